/*
 * Registers a client key binding and a client-side /killbind command, and turns both into custom
 * packets for the server logic in SimpleKillbindMod. A key press sends an empty TRIGGER packet at
 * the end of a client tick. Each command branch sends a CONFIG packet whose first byte is one of
 * the ACTION_ constants, followed by that action's payload. No settings are stored on the client;
 * the server answers changes and status requests in chat.
 */
package com.example.simplekillbind;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * Client-side entry point.
 * Owns: key binding for the trigger, and the /killbind Brigadier command tree.
 */
public class SimpleKillbindClient implements ClientModInitializer {

    /**
     * Kept in a static field because the tick listener registered in onInitializeClient reads it
     * on every client tick.
     */
    private static class_304 triggerKey;

    @Override
    public void onInitializeClient() {
        // Default bind is K (key code 75).
        triggerKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.simplekillbind.trigger",
                class_3675.class_307.field_1668,
                75,
                "key.category.simplekillbind"
        ));

        // Each time the loop condition reports true, one TRIGGER packet is sent, so several
        // presses within one tick each count as a separate trigger. The packet carries no data
        // because the server decides everything from the player's current state. While
        // client.field_1724 is null the loop still runs but no packet is sent.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (triggerKey.method_1436()) {
                if (client.field_1724 != null) {
                    ClientPlayNetworking.send(SimpleKillbindMod.TRIGGER_PACKET_ID, PacketByteBufs.create());
                }
            }
        });

        registerCommands();
    }

    private void registerCommands() {
        // The seconds argument is bounded to 1..600 here, the same range setTime checks again on
        // the server, because the server cannot rely on the client's bounds.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(
                        ClientCommandManager.literal("killbind")
                                .then(ClientCommandManager.literal("time")
                                        .then(ClientCommandManager.argument("seconds", IntegerArgumentType.integer(1, 600))
                                                .executes(SimpleKillbindClient::runSetTime)))
                                .then(ClientCommandManager.literal("confirmation")
                                        .then(ClientCommandManager.argument("enabled", BoolArgumentType.bool())
                                                .executes(SimpleKillbindClient::runSetConfirmation)))
                                .then(ClientCommandManager.literal("status")
                                        .executes(SimpleKillbindClient::runStatus))
                )
        );
    }

    /**
     * Payload is the action byte, then the seconds written with method_10804. The server's CONFIG
     * receiver reads them back with readByte and method_10816 in the same order, so the two sides
     * must change together. Returning 1 tells Brigadier the command succeeded.
     */
    private static int runSetTime(CommandContext<FabricClientCommandSource> ctx) {
        int seconds = IntegerArgumentType.getInteger(ctx, "seconds");
        class_2540 buf = PacketByteBufs.create();
        buf.writeByte(SimpleKillbindMod.ACTION_SET_TIME);
        buf.method_10804(seconds);
        ClientPlayNetworking.send(SimpleKillbindMod.CONFIG_PACKET_ID, buf);
        return 1;
    }

    /**
     * Payload is the action byte followed by a single boolean, which the server reads back with
     * readBoolean.
     */
    private static int runSetConfirmation(CommandContext<FabricClientCommandSource> ctx) {
        boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
        class_2540 buf = PacketByteBufs.create();
        buf.writeByte(SimpleKillbindMod.ACTION_SET_CONFIRMATION);
        buf.writeBoolean(enabled);
        ClientPlayNetworking.send(SimpleKillbindMod.CONFIG_PACKET_ID, buf);
        return 1;
    }

    /**
     * Sends only the action byte; the server replies with the current settings in chat.
     */
    private static int runStatus(CommandContext<FabricClientCommandSource> ctx) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeByte(SimpleKillbindMod.ACTION_STATUS);
        ClientPlayNetworking.send(SimpleKillbindMod.CONFIG_PACKET_ID, buf);
        return 1;
    }
}
