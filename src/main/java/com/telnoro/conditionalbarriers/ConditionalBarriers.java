/*
 * Mod entry point: on initialization it loads the JSON barrier configuration, then registers the
 * command tree through Fabric's command callback, then logs once.
 */
package com.telnoro.conditionalbarriers;

import com.telnoro.conditionalbarriers.command.ConditionalBarriersCommand;
import com.telnoro.conditionalbarriers.config.BarrierConfigManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConditionalBarriers implements ModInitializer {
    public static final String MOD_ID = "conditionalbarriers";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    @Override public void onInitialize() {
        // The boolean from load is not checked; if reading fails, BarrierConfigManager keeps the
        // built-in defaults it starts with.
        BarrierConfigManager.load();
        CommandRegistrationCallback.EVENT.register(ConditionalBarriersCommand::register);
        LOGGER.info("ConditionalBarriers initialized");
    }
}
