package com.example.simplekillbind;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The settings, kept as JSON in config/simplekillbind.json.
 */
public class SimpleKillbindConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static SimpleKillbindConfig instance;

    public int countdownSeconds = 5;
    public boolean confirmationEnabled = false;

    /**
     * The one instance, read from the file the first time. Where there is no file, the defaults
     * are written out at once so that the user finds it.
     */
    public static SimpleKillbindConfig get() {
        if (instance == null) {
            instance = new SimpleKillbindConfig();
            try (Reader reader = Files.newBufferedReader(file())) {
                instance = GSON.fromJson(reader, SimpleKillbindConfig.class);
            } catch (NoSuchFileException e) {
                instance.save();
            } catch (IOException e) {
                SimpleKillbindMod.LOGGER.error("Could not read " + file(), e);
            }
        }
        return instance;
    }

    public void save() {
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), GSON.toJson(this));
        } catch (IOException e) {
            SimpleKillbindMod.LOGGER.error("Could not save " + file(), e);
        }
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(SimpleKillbindMod.MOD_ID + ".json");
    }
}
