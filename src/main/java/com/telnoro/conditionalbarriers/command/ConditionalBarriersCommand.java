/*
 * Registers /conditionalbarriers with on, off, status and reload subcommands, plus a /cb alias,
 * each gated by method_9259(2) on the source. Each subcommand calls one ConditionalBarriersApi
 * method and replies to the source. The handlers return 1 on success and 0 when a reload fails,
 * and Brigadier uses that value as the command's result.
 */
package com.telnoro.conditionalbarriers.command;

import com.telnoro.conditionalbarriers.api.ConditionalBarriersApi;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public final class ConditionalBarriersCommand {
    private ConditionalBarriersCommand() {}
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("conditionalbarriers").requires(src -> src.method_9259(2))
            .then(class_2170.method_9247("on").executes(ctx -> setEnabled(ctx.getSource(), true)))
            .then(class_2170.method_9247("off").executes(ctx -> setEnabled(ctx.getSource(), false)))
            .then(class_2170.method_9247("status").executes(ctx -> showStatus(ctx.getSource())))
            .then(class_2170.method_9247("reload").executes(ctx -> reloadConfig(ctx.getSource()))));
        // Short alias forwarding to the main command
        dispatcher.register(class_2170.method_9247("cb").requires(src -> src.method_9259(2))
            .redirect(dispatcher.getRoot().getChild("conditionalbarriers")));
    }
    private static int setEnabled(class_2168 src, boolean enabled) {
        // The server from method_9211 goes to the overload that takes a server.
        ConditionalBarriersApi.setEnabled(src.method_9211(), enabled);
        src.method_9226(() -> class_2561.method_43470(enabled ? "ConditionalBarriers enabled: access rules are active." : "ConditionalBarriers disabled: barriers are solid."), true);
        return 1;
    }
    private static int showStatus(class_2168 src) {
        boolean enabled = ConditionalBarriersApi.isEnabled();
        src.method_9226(() -> class_2561.method_43470(enabled ? "Status: ENABLED (access rules are active)." : "Status: DISABLED (barriers are solid)."), false);
        return 1;
    }
    private static int reloadConfig(class_2168 src) {
        // On failure the reply goes through method_9213 and the handler returns 0, so the command
        // counts as unsuccessful.
        if (!ConditionalBarriersApi.reloadConfig()) {
            src.method_9213(class_2561.method_43470("ConditionalBarriers configuration could not be read; the previous configuration stays active."));
            return 0;
        }
        src.method_9226(() -> class_2561.method_43470("ConditionalBarriers configuration reloaded."), true);
        return 1;
    }
}
