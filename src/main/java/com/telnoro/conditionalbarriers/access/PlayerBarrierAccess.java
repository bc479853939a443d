/*
 * Accessors for per-player barrier state: an override, an access-enabled flag and a permission
 * level. BarrierConfig's OPERATOR_LEVEL rule reads the level for players that aren't class_3222.
 */
package com.telnoro.conditionalbarriers.access;

import com.telnoro.conditionalbarriers.api.PlayerBarrierOverride;

public interface PlayerBarrierAccess {
    PlayerBarrierOverride conditionalbarriers$getOverride();
    void conditionalbarriers$setOverride(PlayerBarrierOverride override);
    boolean conditionalbarriers$isAccessEnabled();
    void conditionalbarriers$setAccessEnabled(boolean enabled);
    int conditionalbarriers$getPermissionLevel();
    void conditionalbarriers$setPermissionLevel(int level);
}
