/*
 * Decides whether a player may pass through barrier blocks by combining a per-player access flag,
 * a per-player override, a registry of pluggable conditions and, last, the config. canPass checks
 * the player's access flag first, then the override, and only a DEFAULT override reaches decide.
 * decide asks the registered conditions in registration order and falls back to the config when
 * all of them abstain. Per-player state lives on the player object through the PlayerBarrierAccess
 * interface. The condition map is guarded by one lock, while the global enabled flag is volatile.
 */
package com.telnoro.conditionalbarriers.core;

import com.telnoro.conditionalbarriers.ConditionalBarriers;
import com.telnoro.conditionalbarriers.access.PlayerBarrierAccess;
import com.telnoro.conditionalbarriers.api.BarrierCondition;
import com.telnoro.conditionalbarriers.api.BarrierConditionContext;
import com.telnoro.conditionalbarriers.api.BarrierDecision;
import com.telnoro.conditionalbarriers.api.PlayerBarrierOverride;
import com.telnoro.conditionalbarriers.config.BarrierConfigManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class BarrierAccessController {
    /**
     * Guards every read and write of CONDITIONS; evaluation copies the entries under it and then
     * runs the conditions without holding it.
     */
    private static final Object CONDITION_LOCK = new Object();
    /**
     * Insertion order is the order in which conditions are consulted; re-registering an existing
     * id replaces the condition but keeps its original position.
     */
    private static final Map<class_2960, BarrierCondition> CONDITIONS = new LinkedHashMap<>();
    /**
     * Used as the starting value of a newly created player's access flag and copied to online
     * players by setEnabled(server, ...); canPass never reads it directly.
     */
    private static volatile boolean enabled = true;

    private BarrierAccessController() {
    }

    public static void registerCondition(class_2960 id, BarrierCondition condition) {
        synchronized (CONDITION_LOCK) {
            CONDITIONS.put(Objects.requireNonNull(id, "id"), Objects.requireNonNull(condition, "condition"));
        }
    }

    /**
     * Removing an id that is not registered leaves the map unchanged.
     */
    public static void unregisterCondition(class_2960 id) {
        synchronized (CONDITION_LOCK) {
            CONDITIONS.remove(Objects.requireNonNull(id, "id"));
        }
    }

    /**
     * Returns false whenever the player's access flag is off, whatever the override. Example: flag
     * on, override DEFAULT, no conditions registered gives the config's isPassableFor(player).
     */
    public static boolean canPass(class_1657 player, class_1922 world, class_2338 position) {
        Objects.requireNonNull(player, "player");
        Objects.requireNonNull(world, "world");
        Objects.requireNonNull(position, "position");

        PlayerBarrierAccess state = stateOf(player);
        if (!state.conditionalbarriers$isAccessEnabled()) return false;

        return switch (state.conditionalbarriers$getOverride()) {
            case ALLOW -> true;
            case DENY -> false;
            case DEFAULT -> decide(player, world, position);
        };
    }

    /**
     * Reports only the global flag; a player's own access flag may differ from it.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Changes only the global default, so existing players keep their current access flag.
     */
    public static void setEnabled(boolean enabled) {
        BarrierAccessController.enabled = enabled;
    }

    /**
     * Sets the global flag and also writes the same value onto each class_3222 the server
     * enumerates, so those players change at once.
     */
    public static void setEnabled(MinecraftServer server, boolean enabled) {
        Objects.requireNonNull(server, "server");
        BarrierAccessController.enabled = enabled;
        for (class_3222 player : server.method_3760().method_14571()) {
            stateOf(player).conditionalbarriers$setAccessEnabled(enabled);
        }
    }

    public static void setOverride(class_1657 player, PlayerBarrierOverride override) {
        stateOf(Objects.requireNonNull(player, "player")).conditionalbarriers$setOverride(
            Objects.requireNonNull(override, "override")
        );
    }

    public static PlayerBarrierOverride getOverride(class_1657 player) {
        return stateOf(Objects.requireNonNull(player, "player")).conditionalbarriers$getOverride();
    }

    // Registered conditions take precedence; the config decides when all of them abstain.
    private static boolean decide(class_1657 player, class_1922 world, class_2338 position) {
        BarrierDecision decision = evaluateConditions(player, world, position);
        if (decision == BarrierDecision.ALLOW) return true;
        if (decision == BarrierDecision.DENY) return false;
        return BarrierConfigManager.get().isPassableFor(player);
    }

    /**
     * Returns the first ALLOW or DENY in registration order, and any other result, null included,
     * moves on to the next condition. A condition that throws is logged with its id and treated as
     * abstaining. Example: A gives ABSTAIN, B throws, C gives DENY, so A is skipped, B is logged
     * and the result is DENY.
     */
    private static BarrierDecision evaluateConditions(class_1657 player, class_1922 world, class_2338 position) {
        List<Map.Entry<class_2960, BarrierCondition>> conditions;
        synchronized (CONDITION_LOCK) {
            conditions = new ArrayList<>(CONDITIONS.entrySet());
        }

        // One context object is shared by all conditions consulted in this call.
        BarrierConditionContext context = new BarrierConditionContext(player, world, position);
        for (Map.Entry<class_2960, BarrierCondition> entry : conditions) {
            try {
                BarrierDecision decision = entry.getValue().evaluate(context);
                if (decision == BarrierDecision.ALLOW || decision == BarrierDecision.DENY) return decision;
            } catch (Exception exception) {
                ConditionalBarriers.LOGGER.error("Condition {} failed while evaluating barrier access", entry.getKey(), exception);
            }
        }
        return BarrierDecision.ABSTAIN;
    }

    /**
     * All player-facing methods go through here, and it throws IllegalStateException when the
     * player does not implement PlayerBarrierAccess.
     */
    private static PlayerBarrierAccess stateOf(class_1657 player) {
        if (player instanceof PlayerBarrierAccess state) return state;
        throw new IllegalStateException("ConditionalBarriers PlayerEntity mixin is missing");
    }
}
