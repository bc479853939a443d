/*
 * Hooks two block-state methods so that barrier blocks can become passable for permitted players.
 * The collision hook runs at the head of its method and acts only for barrier states queried with
 * an entity context whose entity is a player. It then asks BarrierAccessController.canPass and, on
 * true, returns an empty shape in place of the normal one. The second hook forces false for every
 * barrier state, regardless of who asks.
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
public abstract class BarrierBlockMixin {
    @Inject(method = "method_26194", at = @At("HEAD"), cancellable = true)
    private void conditionalbarriers$collision(
        class_1922 world,
        class_2338 position,
        class_3726 context,
        CallbackInfoReturnable<class_265> callback
    ) {
        // The mixin targets the block-state class, so this is cast through Object to reach the
        // state's own methods.
        class_2680 state = (class_2680)(Object)this;
        if (!state.method_27852(class_2246.field_10499)) return;
        // Queries without an entity context keep the normal shape.
        if (!(context instanceof class_3727 entityContext)) return;

        class_1297 entity = entityContext.method_32480();
        // Entities that are not players keep the normal barrier shape.
        if (!(entity instanceof class_1657 player)) return;
        // Players allowed through get an empty collision shape
        if (BarrierAccessController.canPass(player, world, position)) {
            // Setting the return value cancels the original method; when canPass is false nothing
            // is set and the normal shape is computed.
            callback.setReturnValue(class_259.method_1073());
        }
    }

    @Inject(method = "method_26228", at = @At("HEAD"), cancellable = true)
    private void conditionalbarriers$noSuffocation(class_1922 world, class_2338 position, CallbackInfoReturnable<Boolean> callback) {
        class_2680 state = (class_2680)(Object)this;
        // Applies to every barrier state and every caller, independent of canPass.
        if (state.method_27852(class_2246.field_10499)) {
            callback.setReturnValue(false);
        }
    }
}
