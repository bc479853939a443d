/*
 * Registers conditions as tests:a to tests:e, each wrapped to log its path, then asks
 * ConditionalBarriersApi.canPass for one survival player. The log shows conditions asked in
 * registration order until one returns ALLOW or DENY. ABSTAIN, null and a thrown exception each
 * pass the question on to the next condition. When none decides, the config's rules do. The
 * registry is static and shared, so all five ids are unregistered after each test.
 */
package com.telnoro.conditionalbarriers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnoro.conditionalbarriers.api.BarrierCondition;
import com.telnoro.conditionalbarriers.api.BarrierDecision;
import com.telnoro.conditionalbarriers.api.ConditionalBarriersApi;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConditionsTest {
    /**
     * Paths in the order canPass reached them; cleared between rounds.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * JUnit makes one instance per test method, so each test gets a freshly joined player.
     */
    private final class_3222 survival = TestHost.join("Survival", "survival");

    @AfterEach
    void unregister() { for (String path : List.of("a", "b", "c", "d", "e")) ConditionalBarriersApi.unregisterCondition(id(path)); }

    @Test
    void conditionsAreAskedInOrderAndTheFirstAllowOrDenyDecides() {
        register("a", context -> {
            assertSame(survival, context.player());
            assertSame(TestHost.WORLD, context.world());
            assertSame(TestHost.POSITION, context.position());
            return BarrierDecision.ABSTAIN;
        });
        register("b", context -> null);
        register("c", context -> { throw new IllegalStateException("a failing condition"); });
        register("d", context -> BarrierDecision.ALLOW);
        register("e", context -> BarrierDecision.DENY);
        assertTrue(canPass());
        // e is never asked, since d's ALLOW ends the walk.
        assertEquals(List.of("a", "b", "c", "d"), asked);

        asked.clear();
        // Registering a again with DENY keeps its place at the front: only a is asked, and the
        // player is refused.
        register("a", context -> BarrierDecision.DENY);
        assertFalse(canPass());
        assertEquals(List.of("a"), asked);
    }

    @Test
    void whenEveryConditionAbstainsTheConfigDecides() {
        register("a", context -> BarrierDecision.ABSTAIN);
        // Every condition abstains, so the config decides: survival is refused and creative
        // passes.
        assertFalse(canPass());
        assertTrue(ConditionalBarriersApi.canPass(TestHost.join("Creative", "creative"), TestHost.WORLD, TestHost.POSITION));

        ConditionalBarriersApi.unregisterCondition(id("a"));
        asked.clear();
        register("c", context -> BarrierDecision.ALLOW);
        assertTrue(canPass());
        assertEquals(List.of("c"), asked);
    }

    private boolean canPass() { return ConditionalBarriersApi.canPass(survival, TestHost.WORLD, TestHost.POSITION); }

    private void register(String path, BarrierCondition condition) {
        // Logs the path before delegating, so a condition that throws is still recorded.
        ConditionalBarriersApi.registerCondition(id(path), context -> {
            asked.add(path);
            return condition.evaluate(context);
        });
    }

    private static class_2960 id(String path) { return new class_2960("tests", path); }
}
