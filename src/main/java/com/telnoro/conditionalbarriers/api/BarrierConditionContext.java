/*
 * Immutable carrier of the player, world and position that a BarrierCondition evaluates.
 */
package com.telnoro.conditionalbarriers.api;

import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_2338;

public record BarrierConditionContext(class_1657 player, class_1922 world, class_2338 position) {}
