// Stands in for Minecraft's MinecraftClient; its player is the server's one here.
package net.minecraft;

public class class_310 {
    /** player, null while not in a game */
    public class_3222 field_1724;
}
