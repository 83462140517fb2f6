// Stands in for Minecraft's ServerPlayerEntity: prints its chat lines, sounds and death.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3222 {
    private final UUID uuid = UUID.randomUUID();
    public final List<String> chat = new ArrayList<>();
    public boolean dead;
    /** 4 as for the host of a world with cheats on; a server's ordinary player has 0. */
    public int permissionLevel = 4;

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** hasPermissionLevel */
    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    /** sendMessage */
    public void method_7353(class_2561 message, boolean overlay) {
        chat.add(message.string());
        System.out.println(message.string());
    }

    /** playSound */
    public void method_17356(class_3417 sound, class_3419 category, float volume, float pitch) {
        System.out.println("[sound " + sound + "]");
    }

    /** kill */
    public void method_5768() {
        dead = true;
        System.out.println("[the player is killed]");
    }
}
