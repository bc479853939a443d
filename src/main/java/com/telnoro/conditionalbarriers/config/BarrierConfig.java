/*
 * Holds the rule list that decides whether a player may pass, as BarrierConfigManager loads it
 * from JSON. Each Rule tests one player property and carries an ALLOW or DENY action.
 * isPassableFor walks the rules in order and falls back to defaultPassable. normalize must run
 * after deserialization and before matching, because it drops null entries and restores null
 * fields that would break matches.
 */
package com.telnoro.conditionalbarriers.config;

import com.telnoro.conditionalbarriers.access.PlayerBarrierAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

public final class BarrierConfig {
    public enum RuleType { CREATIVE, SPECTATOR, OPERATOR_LEVEL, PLAYER_NAME, PLAYER_UUID, SCOREBOARD_TAG }
    public enum RuleAction { ALLOW, DENY }

    public static final class Rule {
        public RuleType type = RuleType.CREATIVE;
        public RuleAction action = RuleAction.ALLOW;
        public String value = "";
        public int operatorLevel = 2;
        public boolean caseSensitive = false;

        public static Rule allow(RuleType type) { Rule r = new Rule(); r.type = type; return r; }

        /**
         * Explicit JSON nulls overwrite the field defaults, so each one is restored here; a null
         * type would otherwise throw in the switch in matches. A negative operatorLevel is
         * clamped, so -3 becomes 0.
         */
        public void normalize() {
            if (type == null) type = RuleType.CREATIVE;
            if (action == null) action = RuleAction.ALLOW;
            if (value == null) value = "";
            operatorLevel = Math.max(0, operatorLevel);
        }

        public boolean matches(class_1657 player) {
            return switch (type) {
                case CREATIVE -> player.method_7337();
                case SPECTATOR -> player.method_7325();
                case OPERATOR_LEVEL -> hasOperatorLevel(player);
                case PLAYER_NAME -> matchesText(player.method_7334().getName(), value, caseSensitive);
                case PLAYER_UUID -> matchesUuid(player.method_5667(), value);
                // A blank value never matches, so a tag rule left at its default empty value has
                // no effect.
                case SCOREBOARD_TAG -> !value.isBlank() && player.method_5752().contains(value);
            };
        }

        /**
         * Server players are checked with method_5687 at the rule's level. Other players fall back
         * to the stored permission level, so a stored 3 against operatorLevel 2 passes. Anything
         * else never matches.
         */
        private boolean hasOperatorLevel(class_1657 player) {
            if (player instanceof class_3222 sp) return sp.method_5687(operatorLevel);
            if (player instanceof PlayerBarrierAccess access) return access.conditionalbarriers$getPermissionLevel() >= operatorLevel;
            return false;
        }

        /**
         * Blank expected text never matches; without caseSensitive, "Steve" matches "steve".
         */
        private static boolean matchesText(String actual, String expected, boolean sensitive) {
            if (actual == null || expected == null || expected.isBlank()) return false;
            return sensitive ? actual.equals(expected) : actual.equalsIgnoreCase(expected);
        }

        /**
         * A malformed UUID string makes fromString throw; that is caught, so the rule simply
         * doesn't match instead of failing the whole check.
         */
        private static boolean matchesUuid(UUID actual, String expected) {
            if (actual == null || expected == null || expected.isBlank()) return false;
            try {
                return actual.equals(UUID.fromString(expected));
            } catch (IllegalArgumentException ignored) {
                return false;
            }
        }
    }

    /**
     * Used only when no rule matches; false keeps barriers solid for every player who matches no
     * rule.
     */
    public boolean defaultPassable = false;
    public List<Rule> rules = new ArrayList<>();

    /**
     * Both default rules allow, so their order changes nothing: spectators and creative players
     * pass, and everyone else gets defaultPassable, which is false.
     */
    public static BarrierConfig defaults() {
        BarrierConfig c = new BarrierConfig();
        c.rules.add(Rule.allow(RuleType.SPECTATOR));
        c.rules.add(Rule.allow(RuleType.CREATIVE));
        return c;
    }

    public void normalize() {
        if (rules == null) { rules = new ArrayList<>(); return; }
        rules.removeIf(r -> r == null);
        rules.forEach(Rule::normalize);
    }

    // The first matching rule decides; otherwise the default applies
    public boolean isPassableFor(class_1657 player) {
        // Order matters: with rules [DENY tag "jail", ALLOW CREATIVE], a creative player tagged
        // jail is denied because the tag rule matches first.
        for (Rule rule : rules)
            if (rule.matches(player))
                return rule.action == RuleAction.ALLOW;
        return defaultPassable;
    }
}
