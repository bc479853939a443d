/*
 * Functional hook that turns a player, world and position context into a BarrierDecision.
 */
package com.telnoro.conditionalbarriers.api;

@FunctionalInterface
public interface BarrierCondition { BarrierDecision evaluate(BarrierConditionContext context); }
