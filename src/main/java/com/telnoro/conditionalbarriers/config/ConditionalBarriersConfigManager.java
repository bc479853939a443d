/*
 * Loads the rules from conditionalbarriers.json in the loader's config directory and keeps the
 * active instance in a static field. A missing or empty file is replaced by normalized defaults,
 * which are also written to disk. A read or parse failure is logged and leaves the previous
 * instance in place. Every public method is synchronized on the class, so getConfig waits for any
 * running load and then sees its result.
 */
package com.telnoro.conditionalbarriers.config;

import com.telnoro.conditionalbarriers.ConditionalBarriers;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.fabricmc.loader.api.FabricLoader;

public final class ConditionalBarriersConfigManager {
    private static final Gson GSON = new GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create();

    private static final Path CONFIG_PATH = FabricLoader.getInstance()
        .getConfigDir()
        .resolve("conditionalbarriers.json");

    /**
     * This holds the defaults until load first runs. Every path in load assigns a non-null
     * instance or keeps the old one, so getConfig never returns null.
     */
    private static ConditionalBarriersConfig config = ConditionalBarriersConfig.createDefault();

    private ConditionalBarriersConfigManager() {
    }

    public static synchronized void load() {
        if (Files.notExists(CONFIG_PATH)) {
            ConditionalBarriersConfig defaults = ConditionalBarriersConfig.createDefault();
            defaults.normalize();
            config = defaults;
            writeConfig(defaults);
            return;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            ConditionalBarriersConfig loaded = GSON.fromJson(reader, ConditionalBarriersConfig.class);
            // Gson returns null for a file with no content, and that case is handled like a
            // missing file.
            if (loaded == null) {
                ConditionalBarriers.LOGGER.warn("Configuration file was empty, regenerating {}", CONFIG_PATH);
                ConditionalBarriersConfig defaults = ConditionalBarriersConfig.createDefault();
                defaults.normalize();
                config = defaults;
                writeConfig(defaults);
                return;
            }

            loaded.normalize();
            config = loaded;
        } catch (IOException | JsonParseException exception) {
            ConditionalBarriers.LOGGER.error("Failed to read config file {}", CONFIG_PATH, exception);
        }
    }

    /**
     * This does the same work as load. Java monitors are reentrant, so calling the synchronized
     * load from inside this synchronized method does not block.
     */
    public static synchronized void reload() {
        load();
    }

    public static synchronized ConditionalBarriersConfig getConfig() {
        return config;
    }

    private static void writeConfig(ConditionalBarriersConfig value) {
        try {
            // The parent directory is created first so that newBufferedWriter does not fail when
            // it is missing.
            Files.createDirectories(CONFIG_PATH.getParent());

            // TRUNCATE_EXISTING removes any longer old content, so no trailing JSON remains after
            // the new text.
            try (Writer writer = Files.newBufferedWriter(
                CONFIG_PATH,
                StandardCharsets.UTF_8,
                StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING,
                StandardOpenOption.WRITE
            )) {
                GSON.toJson(value, writer);
            }
        } catch (IOException exception) {
            // A write failure is only logged; the in-memory defaults stay active.
            ConditionalBarriers.LOGGER.error("Failed to write config file {}", CONFIG_PATH, exception);
        }
    }
}
