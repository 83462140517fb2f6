/*
 * Runs the server side of the killbind: shared packet ids and action codes, CONFIG handlers that
 * change or report the settings in SimpleKillbindConfig, and a per-player state machine driven by
 * TRIGGER packets and the server tick. Packet receivers decode the buffer at once, then hand the
 * work to server.execute, so onTrigger, the setters and tick all touch playerStates on the
 * server's main thread. A player with no map entry is idle. onTrigger adds or replaces an entry,
 * and tick counts it down each tick, removing it on timeout, on completion, or when the player is
 * offline.
 */
package com.example.simplekillbind;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-side logic and shared constants.
 *
 * Flow:
 *   - Player presses the keybind -> client sends TRIGGER packet to server.
 *   - Server looks up the player's PlayerState:
 *       * If COUNTING_DOWN, cancel the countdown.
 *       * Else if PENDING_CONFIRM, start the configured countdown.
 *       * Else if confirmation is enabled, enter PENDING_CONFIRM with a 3s window.
 *       * Else start the configured countdown immediately.
 *   - While a countdown is active, the kill executes when ticksLeft hits 0.
 */
public class SimpleKillbindMod implements ModInitializer {
    public static final String MOD_ID = "simplekillbind";
    public static final Logger LOGGER = LoggerFactory.getLogger("Simple Killbind");

    /**
     * Both ids must match on client and server; the client sends on them through these same
     * constants.
     */
    public static final class_2960 TRIGGER_PACKET_ID = new class_2960(MOD_ID, "trigger");
    public static final class_2960 CONFIG_PACKET_ID  = new class_2960(MOD_ID, "config");

    /**
     * Leading byte of every CONFIG packet; a byte matching none of these is read and then ignored.
     */
    public static final byte ACTION_SET_TIME         = 0;
    public static final byte ACTION_SET_CONFIRMATION = 1;
    public static final byte ACTION_STATUS           = 2;

    /** A second press in PENDING_CONFIRM within this many ticks starts the countdown (~3s). */
    private static final int CONFIRM_WINDOW_TICKS = 3 * 20;

    /**
     * PENDING_CONFIRM waits for a second press and COUNTING_DOWN counts toward the kill; being
     * idle is shown by having no map entry, not by a phase.
     */
    private enum Phase { PENDING_CONFIRM, COUNTING_DOWN }

    /**
     * Mutable on purpose: tick decrements ticksLeft in place on the same object the map holds.
     */
    private static final class PlayerState {
        Phase phase;
        int ticksLeft;
        PlayerState(Phase phase, int ticksLeft) {
            this.phase = phase;
            this.ticksLeft = ticksLeft;
        }
    }

    /**
     * Keyed by player UUID, so each player has at most one state and a new put replaces any
     * previous one. It is a plain HashMap with no locking, which relies on every access going
     * through the server thread.
     */
    private static final Map<UUID, PlayerState> playerStates = new HashMap<>();

    @Override
    public void onInitialize() {
        SimpleKillbindConfig.get(); // load on startup

        ServerPlayNetworking.registerGlobalReceiver(TRIGGER_PACKET_ID,
                (server, player, handler, buf, responseSender) ->
                        server.execute(() -> onTrigger(player)));

        ServerPlayNetworking.registerGlobalReceiver(CONFIG_PACKET_ID,
                (server, player, handler, buf, responseSender) -> {
                    // The action byte and its payload are read here and captured by value in the
                    // scheduled lambdas, so the scheduled work never touches buf.
                    byte action = buf.readByte();
                    if (action == ACTION_SET_TIME) {
                        int seconds = buf.method_10816();
                        server.execute(() -> setTime(player, seconds));
                    } else if (action == ACTION_SET_CONFIRMATION) {
                        boolean enabled = buf.readBoolean();
                        server.execute(() -> setConfirmation(player, enabled));
                    } else if (action == ACTION_STATUS) {
                        server.execute(() -> sendStatus(player));
                    }
                });

        ServerTickEvents.END_SERVER_TICK.register(this::tick);
        LOGGER.info("Simple Killbind initialized.");
    }

    private void setTime(class_3222 player, int seconds) {
        // The settings are the whole server's, so only operators change them.
        if (!player.method_5687(2)) {
            player.method_7353(class_2561.method_43470("Only operators can change the killbind settings.")
                    .method_27692(class_124.field_1061), false);
            return;
        }
        // Checked again even though the client command limits the argument, because a CONFIG
        // packet can carry any integer.
        if (seconds < 1 || seconds > 600) {
            player.method_7353(class_2561.method_43470("Countdown time must be between 1 and 600 seconds.")
                    .method_27692(class_124.field_1061), false);
            return;
        }
        // The new value is written to the shared config and saved. Countdowns already running keep
        // the ticks they started with, because beginCountdown reads countdownSeconds only when a
        // countdown begins.
        SimpleKillbindConfig cfg = SimpleKillbindConfig.get();
        cfg.countdownSeconds = seconds;
        cfg.save();
        // Pluralizes the unit: 1 gives "1 second" and 30 gives "30 seconds".
        player.method_7353(class_2561.method_43470("Killbind countdown set to ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(seconds + " second" + (seconds == 1 ? "" : "s"))
                        .method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470(".").method_27692(class_124.field_1080)), false);
    }

    private void setConfirmation(class_3222 player, boolean enabled) {
        // Same level-2 permission gate as setTime.
        if (!player.method_5687(2)) {
            player.method_7353(class_2561.method_43470("Only operators can change the killbind settings.")
                    .method_27692(class_124.field_1061), false);
            return;
        }
        SimpleKillbindConfig cfg = SimpleKillbindConfig.get();
        cfg.confirmationEnabled = enabled;
        cfg.save();
        player.method_7353(class_2561.method_43470("Killbind confirmation is now ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(enabled ? "ENABLED" : "DISABLED")
                        .method_27692(enabled ? class_124.field_1060 : class_124.field_1061))
                .method_10852(class_2561.method_43470(".").method_27692(class_124.field_1080)), false);
    }

    /**
     * Unlike the setters, this has no permission check, so any player may request the status; it
     * only reads the config.
     */
    private void sendStatus(class_3222 player) {
        SimpleKillbindConfig cfg = SimpleKillbindConfig.get();
        player.method_7353(class_2561.method_43470("Simple Killbind settings:")
                .method_27695(class_124.field_1065, class_124.field_1067), false);
        player.method_7353(class_2561.method_43470("  Countdown: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(cfg.countdownSeconds + "s").method_27692(class_124.field_1054)), false);
        player.method_7353(class_2561.method_43470("  Confirmation: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(cfg.confirmationEnabled ? "ON" : "OFF")
                        .method_27692(cfg.confirmationEnabled ? class_124.field_1060 : class_124.field_1061)), false);
    }

    /**
     * Order matters. A running countdown is checked first, so any press cancels it even when
     * confirmation is on. A pending confirmation comes next, so the second press starts the
     * countdown. Only an idle player reaches the confirmation setting.
     */
    private void onTrigger(class_3222 player) {
        UUID id = player.method_5667();
        PlayerState state = playerStates.get(id);

        if (state != null && state.phase == Phase.COUNTING_DOWN) {
            playerStates.remove(id);
            player.method_7353(class_2561.method_43470("Kill canceled.")
                    .method_27695(class_124.field_1080, class_124.field_1056), false);
            return;
        }

        if (state != null && state.phase == Phase.PENDING_CONFIRM) {
            beginCountdown(player);
            return;
        }

        if (SimpleKillbindConfig.get().confirmationEnabled) {
            // tick counts the 60-tick window down; if no second press arrives before it reaches 0,
            // the entry is dropped with a timeout message.
            playerStates.put(id, new PlayerState(Phase.PENDING_CONFIRM, CONFIRM_WINDOW_TICKS));
            player.method_7353(class_2561.method_43470("Press the killbind again within 3 seconds to confirm.")
                    .method_27692(class_124.field_1054), false);
        } else {
            beginCountdown(player);
        }
    }

    private void beginCountdown(class_3222 player) {
        int seconds = SimpleKillbindConfig.get().countdownSeconds;
        // Seconds become ticks at 20 per second, e.g. 10 seconds gives 200 ticks. This put
        // replaces a PENDING_CONFIRM entry for the same player.
        playerStates.put(player.method_5667(), new PlayerState(Phase.COUNTING_DOWN, seconds * 20));
        player.method_7353(class_2561.method_43470("Countdown started: ").method_27692(class_124.field_1061)
                .method_10852(class_2561.method_43470(String.valueOf(seconds))
                        .method_27695(class_124.field_1067, class_124.field_1061)), false);
        player.method_17356(class_3417.field_15057, class_3419.field_15248, 1f, 1f);
    }

    private void tick(MinecraftServer server) {
        // Returning early keeps an idle server from copying the map every tick.
        if (playerStates.isEmpty()) return;

        // Copy so we can mutate the map during iteration safely.
        for (Map.Entry<UUID, PlayerState> entry : new HashMap<>(playerStates).entrySet()) {
            UUID id = entry.getKey();
            // The copy is shallow, so state is the same object the map holds and the ticksLeft
            // writes below take effect in playerStates.
            PlayerState state = entry.getValue();
            class_3222 player = server.method_3760().method_14602(id);

            // Leaving the server cancels a pending confirmation or countdown without any message.
            if (player == null) {
                // Player is no longer online — drop the state.
                playerStates.remove(id);
                continue;
            }

            // Both phases lose exactly one tick per server tick.
            int newTicksLeft = state.ticksLeft - 1;

            if (state.phase == Phase.PENDING_CONFIRM) {
                // An entry created with the 60-tick window goes 59, 58, … and expires on the 60th
                // tick after it was created.
                if (newTicksLeft <= 0) {
                    playerStates.remove(id);
                    player.method_7353(class_2561.method_43470("Confirmation timed out. Kill canceled.")
                            .method_27695(class_124.field_1080, class_124.field_1056), false);
                } else {
                    state.ticksLeft = newTicksLeft;
                }
                continue;
            }

            // COUNTING_DOWN
            if (newTicksLeft <= 0) {
                // Trace for a 3-second countdown: it starts at 60 ticks, chat shows 2 at 40 and 1
                // at 20, then 0 and the kill on the tick that reaches 0. The starting number is
                // posted by beginCountdown, not here.
                playerStates.remove(id);
                // Show "0" in chat, then execute the kill.
                player.method_7353(class_2561.method_43470("0")
                        .method_27695(class_124.field_1067, class_124.field_1079), false);
                player.method_5768();
            } else {
                state.ticksLeft = newTicksLeft;
                // Only whole-second boundaries post a number, so chat updates once every 20 ticks
                // rather than on every tick.
                if (newTicksLeft % 20 == 0) {
                    int secondsLeft = newTicksLeft / 20;
                    player.method_7353(class_2561.method_43470(String.valueOf(secondsLeft))
                            .method_27695(class_124.field_1067, class_124.field_1061), false);
                }
            }
        }
    }
}
