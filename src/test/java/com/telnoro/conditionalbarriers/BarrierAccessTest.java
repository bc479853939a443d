/*
 * Checks, through TestHost.passes, who gets through the barrier state. Under the default rules,
 * creative and spectator players pass and survival players do not. An override set through
 * ConditionalBarriersApi beats those rules and comes back after the player is written to a
 * class_2487 and read into another player. The global enabled flag is the last case: a player
 * joined before the flag went off keeps passing, while one joined after does not. The API state is
 * static and shared by every test in the JVM, so the flag test switches the flag back on in a
 * finally block.
 */
package com.telnoro.conditionalbarriers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnoro.conditionalbarriers.api.ConditionalBarriersApi;
import com.telnoro.conditionalbarriers.api.PlayerBarrierOverride;

import net.minecraft.class_1297;
import net.minecraft.class_2248;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3727;

import org.junit.jupiter.api.Test;

class BarrierAccessTest {
    @Test
    void withTheDefaultRulesOnlyCreativeAndSpectatorPlayersPassBarriers() {
        class_3222 creative = TestHost.join("Creative", "creative");
        assertTrue(TestHost.passes(creative));
        assertTrue(TestHost.passes(TestHost.join("Spectator", "spectator")));
        assertFalse(TestHost.passes(TestHost.join("Survival", "survival")));

        // Only the barrier state opens. A fresh class_2248 block's state stays closed even for the
        // creative player. The barrier also stays closed for a bare anonymous class_3726 context
        // and for an entity that is not a class_3222.
        assertFalse(TestHost.passes(new class_2680(new class_2248()), new class_3727(creative)));
        assertFalse(TestHost.passes(TestHost.BARRIER, new class_3726() {}));
        assertFalse(TestHost.passes(new class_1297() {}));
    }

    @Test
    void nobodySuffocatesInsideBarriers() {
        assertFalse(TestHost.BARRIER.method_26228(TestHost.WORLD, TestHost.POSITION));
        // A plain block still gives true here, so the false above is particular to the barrier
        // state.
        assertTrue(new class_2680(new class_2248()).method_26228(TestHost.WORLD, TestHost.POSITION));
    }

    @Test
    void anOverrideBeatsTheRulesAndIsSavedWithThePlayer() {
        class_3222 allowed = TestHost.join("Allowed", "survival");
        class_3222 denied = TestHost.join("Denied", "creative");
        // These reverse the default rules: a survival player set to ALLOW passes, and a creative
        // player set to DENY does not.
        ConditionalBarriersApi.setOverride(allowed, PlayerBarrierOverride.ALLOW);
        ConditionalBarriersApi.setOverride(denied, PlayerBarrierOverride.DENY);
        assertTrue(TestHost.passes(allowed));
        assertFalse(TestHost.passes(denied));

        // Each player is written with method_5652 and read into a fresh survival player with
        // method_5749, which must end up with the same override (ALLOW, then DENY).
        for (class_3222 saved : new class_3222[] {allowed, denied}) {
            class_2487 nbt = new class_2487();
            saved.method_5652(nbt);
            class_3222 loaded = TestHost.join("Loaded", "survival");
            loaded.method_5749(nbt);
            assertEquals(ConditionalBarriersApi.getOverride(saved), ConditionalBarriersApi.getOverride(loaded));
        }

        class_2487 unknown = new class_2487();
        // A stored byte that maps to no override (7 here) reads back as DEFAULT. So does reading a
        // class_2487 with no such key, which clears the earlier DENY.
        unknown.method_10567("conditionalbarriers_player_override", (byte) 7);
        allowed.method_5749(unknown);
        assertEquals(PlayerBarrierOverride.DEFAULT, ConditionalBarriersApi.getOverride(allowed));
        denied.method_5749(new class_2487());
        assertEquals(PlayerBarrierOverride.DEFAULT, ConditionalBarriersApi.getOverride(denied));
    }

    @Test
    void aNewPlayerTakesTheGlobalFlagAndWithItOffNeverPasses() {
        class_3222 before = TestHost.join("Before", "creative");
        ConditionalBarriersApi.setEnabled(false);
        try {
            // Even with an ALLOW override, a creative player joined while the flag is off does not
            // pass.
            class_3222 after = TestHost.join("After", "creative");
            ConditionalBarriersApi.setOverride(after, PlayerBarrierOverride.ALLOW);
            assertFalse(TestHost.passes(after));
            assertTrue(TestHost.passes(before));
        } finally {
            ConditionalBarriersApi.setEnabled(true);
        }
    }
}
