// Stands in for Fabric API's ClientPlayNetworking: hands a packet to the server's receiver, as the network would.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.client.main.Main;

public final class ClientPlayNetworking {
    public static void send(class_2960 id, class_2540 buf) {
        if (Main.CLIENT.field_1724 == null) throw new IllegalStateException("Not in a game: nothing can be sent.");
        ServerPlayNetworking.RECEIVERS.get(id).receive(Main.SERVER, Main.CLIENT.field_1724, null, buf, null);
    }
}
