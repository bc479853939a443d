/*
 * Checks that the mod is running once TestHost loads. The cb command answers a level-4 source with
 * the enabled status, the config file exists on disk, and players made by join are
 * PlayerBarrierAccess instances.
 */
package com.telnoro.conditionalbarriers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnoro.conditionalbarriers.access.PlayerBarrierAccess;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void theLoaderStartsTheModAndTheServerRunsItsCommands() throws Exception {
        assertEquals(List.of("Status: ENABLED (access rules are active)."), TestHost.run("cb status", 4));
        assertTrue(Files.exists(Path.of("config", "conditionalbarriers.json")));
        assertInstanceOf(PlayerBarrierAccess.class, TestHost.join("Steve", "survival"));
    }
}
