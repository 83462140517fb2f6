// Stands in for Fabric API's ServerPlayNetworking: keeps the server's packet receivers by channel.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    public static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, Object handler, class_2540 buf, Object responseSender);
    }

    public static void registerGlobalReceiver(class_2960 id, PlayChannelHandler handler) {
        // Replaces any earlier receiver, whereas Fabric's version keeps it and returns false.
        RECEIVERS.put(id, handler);
    }
}
