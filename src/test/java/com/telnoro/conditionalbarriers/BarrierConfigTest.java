/*
 * Tests how BarrierConfig rules match players and how BarrierConfigManager loads
 * config/conditionalbarriers.json. Each rule type is checked against one player it should match
 * and one it should not. The rule list is checked for first-match order, with defaultPassable as
 * the fallback. A tick is shown to store the operator level that OPERATOR_LEVEL rules compare
 * against. Some tests delete, blank or garble the real file on disk, so its bytes are saved before
 * each test, then written back and reloaded after it, even when the test fails.
 */
package com.telnoro.conditionalbarriers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.telnoro.conditionalbarriers.access.PlayerBarrierAccess;
import com.telnoro.conditionalbarriers.api.ConditionalBarriersApi;
import com.telnoro.conditionalbarriers.config.BarrierConfig;
import com.telnoro.conditionalbarriers.config.BarrierConfig.Rule;
import com.telnoro.conditionalbarriers.config.BarrierConfig.RuleAction;
import com.telnoro.conditionalbarriers.config.BarrierConfig.RuleType;
import com.telnoro.conditionalbarriers.config.BarrierConfigManager;
import com.telnoro.conditionalbarriers.config.ConditionalBarriersConfig;
import com.telnoro.conditionalbarriers.config.ConditionalBarriersConfigManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BarrierConfigTest {
    /**
     * A relative path, resolved from the working directory, which is where the loader's config
     * folder points.
     */
    private static final Path FILE = Path.of("config", "conditionalbarriers.json");
    private byte[] original;

    @BeforeEach
    void keepTheFile() throws Exception {
        // Only forces TestHost to initialise; the returned class is unused.
        TestHost.SERVER.getClass(); // the server starts the mod, which writes a missing file
        original = Files.readAllBytes(FILE);
    }

    @AfterEach
    void restoreTheFile() throws Exception {
        Files.write(FILE, original);
        // Reloads so the config in memory matches the restored file, not whatever the test left
        // behind.
        BarrierConfigManager.load();
    }

    @Test
    void eachRuleTypeMatchesItsOwnPlayers() {
        class_3222 alex = TestHost.join("Alex", "survival");
        class_3222 operator = TestHost.join("Operator", "survival");
        // The operator gets level 3 in the server's operators map, keyed by its method_5667 id,
        // and alex gets the tag guide.
        TestHost.SERVER.operators.put(operator.method_5667(), 3);
        alex.method_5752().add("guide");

        assertMatches(rule(RuleType.CREATIVE, ""), TestHost.join("Creative", "creative"), alex);
        assertMatches(rule(RuleType.SPECTATOR, ""), TestHost.join("Spectator", "spectator"), alex);
        // PLAYER_NAME ignores case by default, so ALEX matches Alex. With caseSensitive set, alex
        // matches only the player named alex.
        assertMatches(rule(RuleType.PLAYER_NAME, "ALEX"), alex, operator);
        Rule caseSensitive = rule(RuleType.PLAYER_NAME, "alex");
        caseSensitive.caseSensitive = true;
        assertMatches(caseSensitive, TestHost.join("alex", "survival"), alex);
        assertMatches(rule(RuleType.PLAYER_UUID, alex.method_5667().toString()), alex, operator);
        assertMatches(rule(RuleType.SCOREBOARD_TAG, "guide"), alex, operator);
        Rule operatorLevel = rule(RuleType.OPERATOR_LEVEL, "");
        operatorLevel.operatorLevel = 3;
        assertMatches(operatorLevel, operator, alex);

        // A single-space value matches nothing for the three text types, even though alex has a
        // name, an id and a tag. A value that is not a UUID gives false rather than throwing.
        for (RuleType type : List.of(RuleType.PLAYER_NAME, RuleType.PLAYER_UUID, RuleType.SCOREBOARD_TAG))
            assertFalse(rule(type, " ").matches(alex));
        assertFalse(rule(RuleType.PLAYER_UUID, "not-a-uuid").matches(alex));
    }

    @Test
    void theFirstMatchingRuleDecidesAndOtherwiseTheDefault() {
        class_3222 guide = TestHost.join("Guide", "creative");
        guide.method_5752().add("jailed");
        // A config built in code, not loaded from disk: a DENY rule for the jailed tag, ahead of
        // an ALLOW rule for creative players.
        BarrierConfig config = new BarrierConfig();
        Rule jailed = rule(RuleType.SCOREBOARD_TAG, "jailed");
        jailed.action = RuleAction.DENY;
        config.rules.add(jailed);
        config.rules.add(rule(RuleType.CREATIVE, ""));

        // Guide is creative but jailed, and the DENY rule comes first, so it is refused. Builder
        // has no tag, reaches the creative rule and passes.
        assertFalse(config.isPassableFor(guide));
        assertTrue(config.isPassableFor(TestHost.join("Builder", "creative")));
        class_3222 survival = TestHost.join("Survival", "survival");
        // Survival matches neither rule, so defaultPassable decides: false at first, then true
        // once it is set.
        assertFalse(config.isPassableFor(survival));
        config.defaultPassable = true;
        assertTrue(config.isPassableFor(survival));
    }

    @Test
    void eachTickStoresTheHighestOperatorLevelThatRulesReadOffTheServer() {
        class_3222 operator = TestHost.join("Operator", "survival");
        TestHost.SERVER.operators.put(operator.method_5667(), 3);
        // A tick (method_5773) copies the level from the operators map: 3 for the operator, 0 for
        // a player not in the map.
        operator.method_5773();
        assertEquals(3, ((PlayerBarrierAccess) operator).conditionalbarriers$getPermissionLevel());
        class_3222 member = TestHost.join("Member", "survival");
        member.method_5773();
        assertEquals(0, ((PlayerBarrierAccess) member).conditionalbarriers$getPermissionLevel());

        // This class_1657 has no server, so its level is set directly. The rule compares against
        // that stored 2: it matches at the rule's default level and fails at 3.
        class_1657 clientPlayer = new class_1657(new GameProfile(UUID.randomUUID(), "Client")) {};
        ((PlayerBarrierAccess) clientPlayer).conditionalbarriers$setPermissionLevel(2);
        Rule operatorLevel = rule(RuleType.OPERATOR_LEVEL, "");
        assertTrue(operatorLevel.matches(clientPlayer));
        operatorLevel.operatorLevel = 3;
        assertFalse(operatorLevel.matches(clientPlayer));
    }

    @Test
    void aMissingFileIsWrittenWithTheDefaultsAndAnEditedOneIsReloaded() throws Exception {
        // After the delete, load writes the file back with the defaults, which the check on the
        // file's text for SPECTATOR confirms.
        Files.delete(FILE);
        BarrierConfigManager.load();
        assertDefaults();
        assertTrue(Files.readString(FILE).contains("\"SPECTATOR\""));

        // The null rule is dropped, leaving one rule. That rule's null fields are filled in: type
        // CREATIVE, value "", and the operator level -5 is raised to 0. The given DENY action and
        // defaultPassable true are kept.
        Files.writeString(FILE, "{\"defaultPassable\": true, \"rules\": [null, {\"type\": null, \"action\": \"DENY\", \"value\": null, \"operatorLevel\": -5}]}");
        // Reloads through the command line, from a level-2 source.
        TestHost.run("cb reload", 2);
        BarrierConfig reloaded = BarrierConfigManager.get();
        assertTrue(reloaded.defaultPassable);
        assertEquals(1, reloaded.rules.size());
        Rule rule = reloaded.rules.get(0);
        assertEquals(List.of(RuleType.CREATIVE, RuleAction.DENY, "", 0), List.of(rule.type, rule.action, rule.value, rule.operatorLevel));

        // A null rules list comes back as an empty list, not null.
        Files.writeString(FILE, "{\"rules\": null}");
        ConditionalBarriersApi.reloadConfig();
        assertEquals(List.of(), BarrierConfigManager.get().rules);
    }

    @Test
    void anEmptyFileGivesTheDefaultsAndMalformedJsonKeepsThePreviousConfig() throws Exception {
        // An empty file yields the defaults. JSON cut off mid-object leaves the very same config
        // object in place, as assertSame checks.
        Files.writeString(FILE, "");
        ConditionalBarriersApi.reloadConfig();
        assertDefaults();

        Files.writeString(FILE, "{\"defaultPassable\": true");
        BarrierConfig before = BarrierConfigManager.get();
        ConditionalBarriersApi.reloadConfig();
        assertSame(before, BarrierConfigManager.get());

        // ConditionalBarriersConfigManager.reload keeps its previous object too.
        ConditionalBarriersConfig otherBefore = ConditionalBarriersConfigManager.getConfig();
        ConditionalBarriersConfigManager.reload();
        assertSame(otherBefore, ConditionalBarriersConfigManager.getConfig());
    }

    /**
     * The defaults that a missing or empty file yields: defaultPassable false, then SPECTATOR and
     * CREATIVE rules, both ALLOW.
     */
    private static void assertDefaults() {
        BarrierConfig config = BarrierConfigManager.get();
        assertFalse(config.defaultPassable);
        assertEquals(List.of(RuleType.SPECTATOR, RuleType.CREATIVE), config.rules.stream().map(rule -> rule.type).toList());
        assertTrue(config.rules.stream().allMatch(rule -> rule.action == RuleAction.ALLOW));
    }

    private static Rule rule(RuleType type, String value) {
        Rule rule = Rule.allow(type);
        rule.value = value;
        return rule;
    }

    /**
     * Checks both directions, so a rule that matched everyone, or no one, fails.
     */
    private static void assertMatches(Rule rule, class_1657 matching, class_1657 other) {
        assertTrue(rule.matches(matching), rule.type + " should match");
        assertFalse(rule.matches(other), rule.type + " should not match");
    }
}
