/*
 * Decides whether a player may pass, checking four sources in order. First comes an enabled flag:
 * the per-player one through PlayerBarrierAccess, or else the static barriersEnabled, and false
 * means the player cannot pass. Next an ALLOW or DENY override on the player decides. Then the
 * first ALLOW or DENY from the registered conditions, in registration order, decides. Last,
 * BarrierConfigManager.get().isPassableFor is used. Conditions live in a LinkedHashMap guarded by
 * CONDITION_LOCK, and they are copied before evaluation so the callbacks run without the lock
 * held.
 */
package com.telnoro.conditionalbarriers.internal;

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

public final class BarrierAccessService {
    /**
     * This lock guards every read and write of CONDITIONS, because LinkedHashMap has no
     * synchronization of its own.
     */
    private static final Object CONDITION_LOCK = new Object();
    /**
     * Insertion order is evaluation order. Registering an existing id again replaces its condition
     * but keeps its original position.
     */
    private static final Map<class_2960, BarrierCondition> CONDITIONS = new LinkedHashMap<>();
    /**
     * The field is volatile, so a change is seen by other threads on their next check.
     * canPlayerPassBarrier reads it only for players without PlayerBarrierAccess.
     */
    private static volatile boolean barriersEnabled = true;

    private BarrierAccessService() {
    }

    public static void registerCondition(class_2960 id, BarrierCondition condition) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(condition, "condition");

        synchronized (CONDITION_LOCK) {
            CONDITIONS.put(id, condition);
        }
    }

    public static void unregisterCondition(class_2960 id) {
        Objects.requireNonNull(id, "id");

        synchronized (CONDITION_LOCK) {
            CONDITIONS.remove(id);
        }
    }

    public static boolean canPlayerPassBarrier(class_1657 player, class_1922 world, class_2338 barrierPos) {
        if (player instanceof PlayerBarrierAccess access) {
            // The player's own flag decides here, and the static flag is not read for these
            // players.
            if (!access.conditionalbarriers$isAccessEnabled()) {
                return false;
            }
        } else if (!barriersEnabled) {
            return false;
        }

        // A player without PlayerBarrierAccess who passed the static flag check makes
        // getPlayerOverride throw IllegalStateException here. Any override other than ALLOW or
        // DENY falls through to the conditions.
        var overrideState = getPlayerOverride(player);
        if (overrideState == PlayerBarrierOverride.ALLOW) {
            return true;
        }

        if (overrideState == PlayerBarrierOverride.DENY) {
            return false;
        }

        BarrierDecision callbackDecision = evaluateRegisteredConditions(player, world, barrierPos);
        if (callbackDecision == BarrierDecision.ALLOW) {
            return true;
        }

        if (callbackDecision == BarrierDecision.DENY) {
            return false;
        }

        // This line is reached only when the override and every condition abstained.
        return BarrierConfigManager.get().isPassableFor(player);
    }

    public static boolean areBarriersEnabled() {
        return barriersEnabled;
    }

    /**
     * Only the static flag changes here; players with PlayerBarrierAccess keep their own flag.
     */
    public static void setBarriersEnabled(boolean enabled) {
        barriersEnabled = enabled;
    }

    public static void setBarriersEnabled(MinecraftServer server, boolean enabled) {
        barriersEnabled = enabled;

        // Each player returned by server.method_3760().method_14571() gets the new flag. Players
        // not in that list keep the value they had.
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player instanceof PlayerBarrierAccess access) {
                access.conditionalbarriers$setAccessEnabled(enabled);
            }
        }
    }

    /**
     * Throws IllegalStateException when the player does not implement PlayerBarrierAccess.
     */
    public static void setPlayerOverride(class_1657 player, PlayerBarrierOverride overrideState) {
        if (player instanceof PlayerBarrierAccess access) {
            access.conditionalbarriers$setOverride(overrideState);
            return;
        }

        throw new IllegalStateException("Conditional Barriers mixin is missing from PlayerEntity");
    }

    /**
     * Throws IllegalStateException when the player does not implement PlayerBarrierAccess.
     */
    public static PlayerBarrierOverride getPlayerOverride(class_1657 player) {
        if (player instanceof PlayerBarrierAccess access) {
            return access.conditionalbarriers$getOverride();
        }

        throw new IllegalStateException("Conditional Barriers mixin is missing from PlayerEntity");
    }

    private static BarrierDecision evaluateRegisteredConditions(class_1657 player, class_1922 world, class_2338 barrierPos) {
        List<Map.Entry<class_2960, BarrierCondition>> snapshot;
        synchronized (CONDITION_LOCK) {
            // Copying under the lock lets a condition register or unregister others while it runs,
            // without a ConcurrentModificationException. Such changes take effect on the next
            // check.
            snapshot = new ArrayList<>(CONDITIONS.entrySet());
        }

        // When nothing is registered, this returns before building a context.
        if (snapshot.isEmpty()) {
            return BarrierDecision.ABSTAIN;
        }

        BarrierConditionContext context = new BarrierConditionContext(player, world, barrierPos);
        for (Map.Entry<class_2960, BarrierCondition> entry : snapshot) {
            try {
                BarrierDecision decision = entry.getValue().evaluate(context);
                // ABSTAIN or null falls through to the next condition.
                if (decision == BarrierDecision.ALLOW || decision == BarrierDecision.DENY) {
                    return decision;
                }
            } catch (Exception exception) {
                // A throwing condition is logged and skipped, which counts as ABSTAIN.
                ConditionalBarriers.LOGGER.error("Condition {} failed while evaluating barrier access", entry.getKey(), exception);
            }
        }

        return BarrierDecision.ABSTAIN;
    }
}
