/*
 * Drives the mod end to end through Main's game loop. A static block writes a settings file, loads
 * the entrypoints named in fabric.mod.json once and records the first status reply. Each test then
 * feeds input lines and ticks through play and compares the chat lines that result. All tests
 * share one player, one config file and the mod's settings, so each test first sets the countdown
 * and confirmation it needs rather than relying on test order. sendConfig puts a raw packet on the
 * config channel to check the server side on its own.
 */
package com.example.simplekillbind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.Gson;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the mod in the stand-in game, loaded once, as a player plays it.
 */
class SimpleKillbindTest {
    /**
     * This must be the file the config code resolves, config/<MOD_ID>.json under the working
     * directory, or the startup values and saved() would not line up.
     */
    private static final Path CONFIG = Path.of("config", "simplekillbind.json");
    private static final class_3222 PLAYER = Main.PLAYER;
    private static final List<String> STATUS_AT_START;

    static {
        try {
            Files.createDirectories(CONFIG.getParent());
            // Written before load with values unlike the defaults of 5 and false, so a status
            // showing 9s and ON proves the file was read.
            Files.writeString(CONFIG, "{\"countdownSeconds\": 9, \"confirmationEnabled\": true}");
            Main.load();
        } catch (Exception e) {
            // Turns any load failure into a failed class initialization, so every test errors
            // instead of running on a half-loaded game.
            throw new ExceptionInInitializerError(e);
        }
        // Captured here, before any test changes the settings.
        STATUS_AT_START = play(1, "/killbind status");
    }

    /** Feeds the input lines, runs the ticks and returns the chat lines they gave. */
    private static List<String> play(int ticks, String... lines) {
        // Only chat added after this index is returned, so earlier lines never leak into a result.
        int from = PLAYER.chat.size();
        // All lines go in before any tick, so two presses passed together land in the same client
        // tick.
        for (String line : lines) Main.handle(line);
        for (int i = 0; i < ticks; i++) Main.tick();
        // The copy matters because subList is a view of the live chat list, which later calls keep
        // growing.
        return List.copyOf(PLAYER.chat.subList(from, PLAYER.chat.size()));
    }

    private static SimpleKillbindConfig saved() throws Exception {
        // Reads the file itself, not the instance that SimpleKillbindConfig.get() caches, so the
        // asserts check what was actually saved.
        return new Gson().fromJson(Files.readString(CONFIG), SimpleKillbindConfig.class);
    }

    private static List<String> sendConfig(int action, int seconds) {
        class_2540 buf = PacketByteBufs.create();
        // The layout is one action byte followed by the seconds as a VarInt.
        buf.writeByte(action);
        buf.method_10804(seconds);
        ClientPlayNetworking.send(SimpleKillbindMod.CONFIG_PACKET_ID, buf);
        // One tick follows so that anything the receiver queued on the server runs before the chat
        // is read.
        return play(1);
    }

    @BeforeEach
    void alive() {
        // A previous test can leave the player killed.
        PLAYER.dead = false;
    }

    @Test
    void loadsBothEntrypointsWithTheSavedSettings() {
        assertEquals(List.of("Simple Killbind settings:", "  Countdown: 9s", "  Confirmation: ON"), STATUS_AT_START);
    }

    @Test
    void countdownAnnouncesEachSecondAndKillsAtZero() {
        play(1, "/killbind confirmation false", "/killbind time 3");
        assertEquals(List.of("Countdown started: 3"), play(2, "k"));
        // Ticks since the press add up at 20 a second: 2+19=21 shows 2, 41 shows 1, and only the
        // 61st tick shows 0 and kills.
        assertEquals(List.of("2"), play(19));
        assertEquals(List.of("1"), play(20));
        assertEquals(List.of(), play(19));
        assertFalse(PLAYER.dead);
        assertEquals(List.of("0"), play(1));
        assertTrue(PLAYER.dead);
    }

    @Test
    void secondPressCancelsEvenInTheSameClientTick() {
        play(1, "/killbind confirmation false", "/killbind time 1");
        // Both presses are counted before the single client tick reads them.
        assertEquals(List.of("Countdown started: 1", "Kill canceled."), play(2, "k", "k"));
        assertEquals(List.of(), play(40));
        assertFalse(PLAYER.dead);
    }

    @Test
    void confirmationWantsASecondPressWithinThreeSeconds() {
        play(1, "/killbind confirmation true", "/killbind time 1");
        String ask = "Press the killbind again within 3 seconds to confirm.";
        assertEquals(List.of(ask), play(2, "k"));
        // A second press inside the window starts the countdown, and a third press cancels it.
        assertEquals(List.of("Countdown started: 1"), play(2, "k"));
        assertEquals(List.of("Kill canceled."), play(2, "k"));

        assertEquals(List.of(ask), play(2, "k"));
        // 2+58 gives 60 ticks, exactly three seconds, with no message; the timeout appears on the
        // 61st tick.
        assertEquals(List.of(), play(58));
        assertEquals(List.of("Confirmation timed out. Kill canceled."), play(1));
        assertFalse(PLAYER.dead);
    }

    @Test
    void leavingDropsTheCountdownSilently() {
        play(1, "/killbind confirmation false", "/killbind time 1");
        play(2, "k");
        assertEquals(List.of(), play(1, "leave"));
        assertEquals(List.of(), play(40, "join"));
        assertFalse(PLAYER.dead);
        assertEquals(List.of("Countdown started: 1"), play(2, "k"));
        // Cancels the new countdown so that it cannot print or kill during a later test.
        play(2, "k");
    }

    @Test
    void timeIsSavedAndKeptWithinOneTo600Seconds() throws Exception {
        assertEquals(List.of("Killbind countdown set to 1 second."), play(1, "/killbind time 1"));
        assertEquals(List.of("Killbind countdown set to 12 seconds."), play(1, "/killbind time 12"));
        assertEquals(12, saved().countdownSeconds);

        // Out-of-range words are stopped by the command's integer argument before the mod sees
        // them.
        assertEquals(List.of("0 is not a whole number from 1 to 600", "601 is not a whole number from 1 to 600"),
                play(1, "/killbind time 0", "/killbind time 601"));
        String refusal = "Countdown time must be between 1 and 600 seconds.";
        // The packet path skips the command parser, so the server must apply its own 1 to 600
        // check.
        assertEquals(List.of(refusal), sendConfig(SimpleKillbindMod.ACTION_SET_TIME, 0));
        assertEquals(List.of(refusal), sendConfig(SimpleKillbindMod.ACTION_SET_TIME, 601));
        assertEquals(12, saved().countdownSeconds);
    }

    @Test
    void confirmationIsSaved() throws Exception {
        assertEquals(List.of("Killbind confirmation is now ENABLED."), play(1, "/killbind confirmation true"));
        assertTrue(saved().confirmationEnabled);
        assertEquals(List.of("Killbind confirmation is now DISABLED."), play(1, "/killbind confirmation false"));
        assertFalse(saved().confirmationEnabled);
    }

    @Test
    void onlyOperatorsChangeTheSettings() {
        play(1, "/killbind time 7", "/killbind confirmation false");
        // Level 1 is below the operator level, so every change is refused while status still
        // answers.
        PLAYER.permissionLevel = 1;
        List<String> chat = play(1, "/killbind time 30", "/killbind confirmation true", "/killbind status");
        // Restored so that later tests keep operator rights.
        PLAYER.permissionLevel = 4;
        String refusal = "Only operators can change the killbind settings.";
        assertEquals(List.of(refusal, refusal, "Simple Killbind settings:", "  Countdown: 7s", "  Confirmation: OFF"), chat);
    }

    @Test
    void unknownActionGetsNoReply() {
        // Action 3 matches no action the test names, and it should get no reply at all.
        assertEquals(List.of(), sendConfig(3, 5));
    }
}
