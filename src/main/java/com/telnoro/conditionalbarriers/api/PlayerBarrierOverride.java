/*
 * Per-player setting, DEFAULT, DENY or ALLOW, that is set and read through ConditionalBarriersApi.
 */
package com.telnoro.conditionalbarriers.api;

public enum PlayerBarrierOverride { DEFAULT, DENY, ALLOW }
