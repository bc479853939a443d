/*
 * Owns the single active BarrierConfig, reading it from conditionalbarriers.json in the Fabric
 * config directory and handing it out through get. A missing file is created with defaults. An
 * empty file yields defaults in memory without rewriting the file. A read or parse error leaves
 * the current configuration in place. reload is the same operation as load, so both share its
 * lock.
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

public final class BarrierConfigManager {
    /**
     * Pretty printing keeps the written file easy to edit by hand, and disabling HTML escaping
     * leaves characters such as < and & literal instead of unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("conditionalbarriers.json");
    /**
     * Starts as defaults, so get returns usable rules before any load and after a first load that
     * fails. Because it is volatile, readers see each newly assigned instance without taking the
     * lock.
     */
    private static volatile BarrierConfig config = BarrierConfig.defaults();

    private BarrierConfigManager() {}

    /**
     * Synchronized so that a reload running alongside the initial load cannot interleave reads and
     * writes. Returns false when the file can't be read or parsed.
     */
    public static synchronized boolean load() {
        // write reports nothing back, so a missing file returns true even if writing the defaults
        // fails.
        if (Files.notExists(CONFIG_PATH)) { config = BarrierConfig.defaults(); write(config); return true; }
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            BarrierConfig loaded = GSON.fromJson(reader, BarrierConfig.class);
            // Gson returns null for an empty file rather than throwing, so that case is handled
            // here.
            if (loaded == null) { ConditionalBarriers.LOGGER.warn("Configuration {} is empty; using defaults", CONFIG_PATH); config = BarrierConfig.defaults(); return true; }
            // Normalizing before the assignment means get never hands out a config with null rules
            // or null fields.
            loaded.normalize();
            config = loaded;
            return true;
        } catch (IOException | JsonParseException exception) {
            ConditionalBarriers.LOGGER.error("Failed to read configuration {}; keeping the previous configuration", CONFIG_PATH, exception);
            return false;
        }
    }

    public static boolean reload() { return load(); }
    public static BarrierConfig get() { return config; }

    private static void write(BarrierConfig value) {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            // TRUNCATE_EXISTING drops any longer old content, so no stale bytes trail the new
            // JSON.
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE)) {
                GSON.toJson(value, writer);
            }
        } catch (IOException exception) {
            ConditionalBarriers.LOGGER.error("Failed to write configuration {}", CONFIG_PATH, exception);
        }
    }
}
