/*
 * Stores each player's barrier state in the player's tracked data and persists the override in the
 * player's NBT. Three tracked entries are defined: the override as a byte, the access flag seeded
 * from the global enabled flag, and a permission level starting at 0. Only the override is saved
 * and loaded; after loading, the access flag keeps its value from creation and the permission
 * level is recomputed by the method_5773 hook for class_3222 players. toRaw and fromRaw convert
 * the override to and from its byte form.
 */
package com.telnoro.conditionalbarriers.mixin;

import com.telnoro.conditionalbarriers.access.PlayerBarrierAccess;
import com.telnoro.conditionalbarriers.api.PlayerBarrierOverride;
import com.telnoro.conditionalbarriers.core.BarrierAccessController;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin implements PlayerBarrierAccess {
    /**
     * Saved overrides are looked up under this exact key; a player whose data lacks it loads as
     * DEFAULT.
     */
    @Unique private static final String OVERRIDE_NBT_KEY = "conditionalbarriers_player_override";
    /**
     * Entries are created once, when the class is initialised, and each needs a default added in
     * the builder hook below before it can be read or written.
     */
    @Unique private static final class_2940<Byte> OVERRIDE = class_2945.method_12791(class_1657.class, class_2943.field_13319);
    @Unique private static final class_2940<Boolean> ACCESS_ENABLED = class_2945.method_12791(class_1657.class, class_2943.field_13323);
    @Unique private static final class_2940<Integer> PERMISSION_LEVEL = class_2945.method_12791(class_1657.class, class_2943.field_13327);

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void conditionalbarriers$initDataTracker(class_2945.class_9222 builder, CallbackInfo ci) {
        // The access flag copies the global flag at the moment the player is built, so players
        // created after setEnabled(false) start disabled.
        builder.method_56912(OVERRIDE, toRaw(PlayerBarrierOverride.DEFAULT));
        builder.method_56912(ACCESS_ENABLED, BarrierAccessController.isEnabled());
        builder.method_56912(PERMISSION_LEVEL, 0);
    }

    @Inject(method = "method_5652", at = @At("TAIL"))
    private void conditionalbarriers$writeCustomDataToNbt(class_2487 nbt, CallbackInfo ci) {
        // Written as 1, 0 or -1 via toRaw.
        nbt.method_10567(OVERRIDE_NBT_KEY, toRaw(conditionalbarriers$getOverride()));
    }

    @Inject(method = "method_5749", at = @At("TAIL"))
    private void conditionalbarriers$readCustomDataFromNbt(class_2487 nbt, CallbackInfo ci) {
        // Type id 1 is a byte tag
        if (nbt.method_10573(OVERRIDE_NBT_KEY, 1)) {
            // Any stored byte other than 1 or 0 loads as DEFAULT through fromRaw.
            conditionalbarriers$setOverride(fromRaw(nbt.method_10571(OVERRIDE_NBT_KEY)));
            return;
        }
        // A missing key, or one holding another tag type, resets to DEFAULT rather than keeping
        // the current value.
        conditionalbarriers$setOverride(PlayerBarrierOverride.DEFAULT);
    }

    @Override
    public PlayerBarrierOverride conditionalbarriers$getOverride() {
        // Decodes the tracked byte on each call, with nothing cached.
        return fromRaw(((class_1657)(Object)this).method_5841().method_12789(OVERRIDE));
    }

    @Override
    public void conditionalbarriers$setOverride(PlayerBarrierOverride override) {
        ((class_1657)(Object)this).method_5841().method_12778(OVERRIDE, toRaw(override));
    }

    @Override
    public boolean conditionalbarriers$isAccessEnabled() {
        // This is the flag canPass checks before looking at the override.
        return ((class_1657)(Object)this).method_5841().method_12789(ACCESS_ENABLED);
    }

    @Override
    public void conditionalbarriers$setAccessEnabled(boolean enabled) {
        ((class_1657)(Object)this).method_5841().method_12778(ACCESS_ENABLED, enabled);
    }

    @Override
    public int conditionalbarriers$getPermissionLevel() {
        // Holds 0 until the sync hook first writes a level.
        return ((class_1657)(Object)this).method_5841().method_12789(PERMISSION_LEVEL);
    }

    @Override
    public void conditionalbarriers$setPermissionLevel(int permissionLevel) {
        ((class_1657)(Object)this).method_5841().method_12778(PERMISSION_LEVEL, permissionLevel);
    }

    @Inject(method = "method_5773", at = @At("TAIL"))
    private void conditionalbarriers$syncPermissionLevel(CallbackInfo ci) {
        class_1657 player = (class_1657)(Object)this;
        // Only class_3222 instances compute a level, so other players keep whatever value was last
        // stored.
        if (!(player instanceof class_3222 serverPlayer)) return;

        // Highest permission level the player holds, 0 if none
        int permissionLevel = 0;
        // Counts down from 4 and stops at the first level held, giving the highest. Example: a
        // player holding level 2 fails 4 and 3, passes 2, and stores 2.
        for (int level = 4; level > 0; level--) {
            if (serverPlayer.method_5687(level)) {
                permissionLevel = level;
                break;
            }
        }
        // Written on every run of the hooked method, even when unchanged.
        conditionalbarriers$setPermissionLevel(permissionLevel);
    }

    @Unique
    private static byte toRaw(PlayerBarrierOverride override) {
        // Exact inverse of fromRaw for the three overrides.
        return switch (override) {
            case ALLOW -> (byte) 1;
            case DENY -> (byte) 0;
            case DEFAULT -> (byte) -1;
        };
    }

    @Unique
    private static PlayerBarrierOverride fromRaw(byte value) {
        // Unknown bytes fall back to DEFAULT, so an out-of-range stored value never throws.
        return switch (value) {
            case 1 -> PlayerBarrierOverride.ALLOW;
            case 0 -> PlayerBarrierOverride.DENY;
            default -> PlayerBarrierOverride.DEFAULT;
        };
    }
}
