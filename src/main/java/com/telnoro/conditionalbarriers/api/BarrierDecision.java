/*
 * Three-way verdict a BarrierCondition returns: abstain, allow or deny.
 */
package com.telnoro.conditionalbarriers.api;

public enum BarrierDecision { ABSTAIN, ALLOW, DENY }
