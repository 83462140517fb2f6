// Stands in for the game's start: loads the mods that fabric.mod.json names, then runs ticks and the player's input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class Main {
    public static final class_310 CLIENT = new class_310();
    public static final MinecraftServer SERVER = new MinecraftServer();
    public static final class_3222 PLAYER = new class_3222();
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();

    public static void main(String[] args) throws Exception {
        load();
        System.out.println("In the game: type a /command, a key's letter, leave, join or quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // One line of input a tick at most, so that a line's answer comes before the next line.
        while (!in.ready() || handle(in.readLine())) {
            tick();
            Thread.sleep(50);
        }
    }

    public static void load() throws Exception {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"))) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
        ClientCommandRegistrationCallback.EVENT.listeners.forEach(callback -> callback.register(DISPATCHER, null));
        handle("join");
    }

    private static Object create(JsonElement className) throws Exception {
        return Class.forName(className.getAsString()).getConstructor().newInstance();
    }

    /** Handles one line of input; false once it is quit. */
    public static boolean handle(String line) {
        if (line.startsWith("/")) {
            try {
                // A line that no client command matches ends as a chat error here, whereas Fabric
                // API would pass it on to the server.
                DISPATCHER.execute(line.substring(1));
            } catch (CommandSyntaxException | IllegalStateException e) {
                PLAYER.method_7353(class_2561.method_43470(e.getMessage()), false);
            }
        } else if (line.equals("join")) {
            CLIENT.field_1724 = PLAYER;
            SERVER.method_3760().players.put(PLAYER.method_5667(), PLAYER);
        } else if (line.equals("leave")) {
            CLIENT.field_1724 = null;
            SERVER.method_3760().players.clear();
        } else if (line.length() == 1) {
            // A letter's key code is its capital's code point: K is 75.
            class_304.method_1420(Character.toUpperCase(line.charAt(0)));
        }
        return !line.equals("quit");
    }

    /**
     * Client listeners run before the server's, all on one thread, whereas the real game ticks its
     * integrated server on a separate thread.
     */
    public static void tick() {
        SERVER.runTasks();
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.accept(CLIENT));
        ServerTickEvents.END_SERVER_TICK.listeners.forEach(listener -> listener.accept(SERVER));
    }
}
