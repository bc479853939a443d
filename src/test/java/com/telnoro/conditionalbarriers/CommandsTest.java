/*
 * Runs the mod's commands through TestHost.run under both the cb and conditionalbarriers names. It
 * checks their feedback lines and their effect on the global flag and on the flag stored on an
 * online player. A source below level 2 gets a CommandSyntaxException, and the flag stays on.
 * After each test the server-aware setEnabled turns the flag back on for the tests that follow.
 */
package com.telnoro.conditionalbarriers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.telnoro.conditionalbarriers.access.PlayerBarrierAccess;
import com.telnoro.conditionalbarriers.api.ConditionalBarriersApi;

import java.util.List;

import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CommandsTest {
    @AfterEach
    void switchBackOn() { ConditionalBarriersApi.setEnabled(TestHost.SERVER, true); }

    @Test
    void offAndOnSwitchTheGlobalFlagAndEveryOnlinePlayersFlag() throws Exception {
        class_3222 player = TestHost.join("Alex", "creative");

        assertEquals(List.of("ConditionalBarriers disabled: barriers are solid."), TestHost.run("cb off", 2));
        assertFalse(ConditionalBarriersApi.isEnabled());
        // The off command also clears the flag on the already joined player. BarrierAccessTest
        // instead calls setEnabled(false) without the server, and an earlier player there keeps
        // passing.
        assertFalse(((PlayerBarrierAccess) player).conditionalbarriers$isAccessEnabled());
        assertFalse(TestHost.passes(player));
        assertEquals(List.of("Status: DISABLED (barriers are solid)."), TestHost.run("conditionalbarriers status", 2));

        assertEquals(List.of("ConditionalBarriers enabled: access rules are active."), TestHost.run("conditionalbarriers on", 2));
        assertTrue(ConditionalBarriersApi.isEnabled());
        assertTrue(TestHost.passes(player));
    }

    @Test
    void sourcesBelowLevelTwoAreRefused() {
        // Both names are refused at level 1, because the dispatcher reports a node whose
        // requirement fails as an unknown command.
        assertThrows(CommandSyntaxException.class, () -> TestHost.run("conditionalbarriers off", 1));
        assertThrows(CommandSyntaxException.class, () -> TestHost.run("cb off", 1));
        assertTrue(ConditionalBarriersApi.isEnabled());
    }
}
