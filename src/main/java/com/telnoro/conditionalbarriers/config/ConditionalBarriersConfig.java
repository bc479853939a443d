/*
 * Holds the rules that decide whether a player may pass, and applies them. isPassableFor checks
 * the rules in list order. The first rule whose matches returns true decides the result through
 * its action, and defaultPassable is returned when no rule matches. createDefault builds two ALLOW
 * rules, SPECTATOR then CREATIVE. normalize repairs null or negative fields, so that matches never
 * switches on a null type or reads a null value.
 */
package com.telnoro.conditionalbarriers.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

public final class ConditionalBarriersConfig {
    /**
     * This is the result of isPassableFor when no rule matches; false keeps the player out.
     */
    public boolean defaultPassable = false;

    public List<Rule> rules = new ArrayList<>();

    public static ConditionalBarriersConfig createDefault() {
        ConditionalBarriersConfig config = new ConditionalBarriersConfig();
        config.rules.add(Rule.allow(RuleType.SPECTATOR));
        config.rules.add(Rule.allow(RuleType.CREATIVE));
        return config;
    }

    /**
     * A null list becomes empty and the method returns early. Null entries are removed before each
     * rule is normalized, because Rule::normalize on a null element would throw.
     */
    public void normalize() {
        if (this.rules == null) {
            this.rules = new ArrayList<>();
            return;
        }

        this.rules.removeIf(Objects::isNull);
        this.rules.forEach(Rule::normalize);
    }

    /**
     * The first match wins. With the default rules, a player who matches both SPECTATOR and
     * CREATIVE is decided by the SPECTATOR rule. A DENY rule placed first overrides every later
     * ALLOW.
     */
    public boolean isPassableFor(class_1657 player) {
        for (Rule rule : this.rules) {
            if (rule.matches(player)) {
                return rule.action == RuleAction.ALLOW;
            }
        }

        return this.defaultPassable;
    }

    public enum RuleType {
        CREATIVE,
        SPECTATOR,
        OPERATOR_LEVEL,
        PLAYER_NAME,
        PLAYER_UUID,
        SCOREBOARD_TAG
    }

    public enum RuleAction {
        ALLOW,
        DENY
    }

    public static final class Rule {
        public RuleType type = RuleType.CREATIVE;
        public RuleAction action = RuleAction.ALLOW;
        /**
         * Only PLAYER_NAME, PLAYER_UUID and SCOREBOARD_TAG rules read this value, and a blank
         * value never matches in any of them.
         */
        public String value = "";
        /**
         * Only OPERATOR_LEVEL rules read this; normalize raises negative values to 0.
         */
        public int operatorLevel = 2;
        /**
         * Only PLAYER_NAME rules read this flag.
         */
        public boolean caseSensitive = false;

        public static Rule allow(RuleType type) {
            Rule rule = new Rule();
            rule.type = type;
            rule.action = RuleAction.ALLOW;
            return rule;
        }

        /**
         * Null fields fall back to the same defaults the field initializers use.
         */
        public void normalize() {
            if (this.type == null) {
                this.type = RuleType.CREATIVE;
            }

            if (this.action == null) {
                this.action = RuleAction.ALLOW;
            }

            if (this.value == null) {
                this.value = "";
            }

            if (this.operatorLevel < 0) {
                this.operatorLevel = 0;
            }
        }

        public boolean matches(class_1657 player) {
            return switch (this.type) {
                case CREATIVE -> player.method_7337();
                case SPECTATOR -> player.method_7325();
                // Only a class_3222 can match this type; any other player yields false before
                // method_5687 is called with operatorLevel.
                case OPERATOR_LEVEL -> player instanceof class_3222 serverPlayer && serverPlayer.method_5687(this.operatorLevel);
                case PLAYER_NAME -> matchesText(player.method_7334().getName(), this.value, this.caseSensitive);
                case PLAYER_UUID -> matchesUuid(player.method_5667(), this.value);
                case SCOREBOARD_TAG -> !this.value.isBlank() && player.method_5752().contains(this.value);
            };
        }

        private static boolean matchesText(String actual, String expected, boolean caseSensitive) {
            if (actual == null || expected == null || expected.isBlank()) {
                return false;
            }

            return caseSensitive ? actual.equals(expected) : actual.equalsIgnoreCase(expected);
        }

        private static boolean matchesUuid(UUID actualUuid, String expectedUuid) {
            if (actualUuid == null || expectedUuid == null || expectedUuid.isBlank()) {
                return false;
            }

            // UUID.fromString throws IllegalArgumentException on a malformed string, and that is
            // treated as no match instead of failing the check.
            try {
                return actualUuid.equals(UUID.fromString(expectedUuid));
            } catch (IllegalArgumentException ignored) {
                return false;
            }
        }
    }
}
