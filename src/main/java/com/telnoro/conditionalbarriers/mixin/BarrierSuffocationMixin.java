/*
 * Makes method_26228 on class_4970.class_4971 return false for every field_10499 state, whatever
 * the world and position, and without looking at any entity. Other states keep the original
 * result.
 */
package com.telnoro.conditionalbarriers.mixin;

import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4970.class_4971.class)
public abstract class BarrierSuffocationMixin {
    @Inject(method = "method_26228", at = @At("HEAD"), cancellable = true)
    private void conditionalbarriers$noBarrierSuffocation(class_1922 world, class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        class_2680 state = (class_2680) (Object) this;
        if (state.method_27852(class_2246.field_10499)) {
            // Setting the value cancels the method at its head, so the original body never runs
            // for these states.
            cir.setReturnValue(false);
        }
    }
}
