/*
 * Static facade for other code. Condition registration, pass checks, per-player overrides and the
 * enabled flag all delegate to BarrierAccessController, and reloadConfig delegates to
 * BarrierConfigManager. It holds no state of its own, and the private constructor keeps it from
 * being instantiated.
 */
package com.telnoro.conditionalbarriers.api;

import com.telnoro.conditionalbarriers.config.BarrierConfigManager;
import com.telnoro.conditionalbarriers.core.BarrierAccessController;

import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

public final class ConditionalBarriersApi {
    private ConditionalBarriersApi() {}
    /**
     * Conditions are keyed by their class_2960 id, the same id unregisterCondition takes to remove
     * one.
     */
    public static void registerCondition(class_2960 id, BarrierCondition c) { BarrierAccessController.registerCondition(id, c); }
    public static void unregisterCondition(class_2960 id) { BarrierAccessController.unregisterCondition(id); }
    public static boolean canPass(class_1657 p, class_1922 w, class_2338 pos) { return BarrierAccessController.canPass(p, w, pos); }
    public static void setOverride(class_1657 p, PlayerBarrierOverride o) { BarrierAccessController.setOverride(p, o); }
    public static PlayerBarrierOverride getOverride(class_1657 p) { return BarrierAccessController.getOverride(p); }
    /**
     * If the file cannot be read or parsed, the previous configuration stays active and this returns false.
     */
    public static boolean reloadConfig() { return BarrierConfigManager.reload(); }
    public static boolean isEnabled() { return BarrierAccessController.isEnabled(); }
    public static void setEnabled(boolean enabled) { BarrierAccessController.setEnabled(enabled); }
    /**
     * The on and off commands use this overload, passing the command source's server; the overload
     * above passes no server.
     */
    public static void setEnabled(MinecraftServer server, boolean enabled) { BarrierAccessController.setEnabled(server, enabled); }
}
