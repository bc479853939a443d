/*
 * Injects at the head of method_26194 on class_4970.class_4971 to give an empty shape to players
 * that BarrierAccessController.canPass lets through. It acts only when the state is field_10499
 * and the context is a class_3727 whose method_32480 is a class_1657. In every other case it
 * returns without setting a value, so the original method computes the shape.
 */
package com.telnoro.conditionalbarriers.mixin;

import com.telnoro.conditionalbarriers.core.BarrierAccessController;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3727;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4970.class_4971.class)
public abstract class BarrierCollisionMixin {
    @Inject(method = "method_26194", at = @At("HEAD"), cancellable = true)
    private void conditionalbarriers$customBarrierCollision(
        class_1922 world,
        class_2338 pos,
        class_3726 context,
        CallbackInfoReturnable<class_265> cir
    ) {
        // The cast goes through Object because the mixin class does not itself extend class_2680.
        class_2680 state = (class_2680) (Object) this;
        if (!state.method_27852(class_2246.field_10499)) {
            return;
        }

        if (context instanceof class_3727 entityContext) {
            class_1297 entity = entityContext.method_32480();
            if (entity instanceof class_1657 player) {
                // Players allowed through get an empty collision shape
                if (BarrierAccessController.canPass(player, world, pos)) {
                    // setReturnValue also cancels the original method. Players refused by canPass
                    // fall through to the normal shape.
                    cir.setReturnValue(class_259.method_1073());
                }
            }
        }
    }
}
