package com.telnoro.conditionalbarriers;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3727;
import net.minecraft.server.MinecraftServer;

/**
 * What the tests do as the host: a stand-in server (creating it starts the mod once), its players,
 * and the collision shapes they ask barriers for.
 */
final class TestHost {
    /**
     * Static, so the server, and with it the mod, starts once per JVM and is shared by every test
     * class.
     */
    static final MinecraftServer SERVER = new MinecraftServer();
    static final class_1922 WORLD = new class_1922() {};
    static final class_2338 POSITION = new class_2338(4, 64, -2);
    static final class_2680 BARRIER = new class_2680(class_2246.field_10499);

    private TestHost() {}

    static class_3222 join(String name, String gameMode) {
        // A random UUID on each call, so two players with the same name are still different
        // players.
        class_3222 player = new class_3222(SERVER, new GameProfile(UUID.randomUUID(), name));
        player.gameMode = gameMode;
        // Kept in the server's list, so commands that switch every online player also reach this
        // one.
        SERVER.method_3760().method_14571().add(player);
        return player;
    }

    static boolean passes(class_1297 entity) { return passes(BARRIER, new class_3727(entity)); }

    /**
     * Every check uses the same world and position, which condition tests assert they receive.
     */
    static boolean passes(class_2680 state, class_3726 context) { return state.method_26194(WORLD, POSITION, context).method_1110(); }

    /** Runs a command line from a source of the given level and returns the feedback it got. */
    static List<String> run(String command, int level) throws CommandSyntaxException {
        List<String> feedback = new ArrayList<>();
        // Feedback sent to this source is collected as plain strings for the caller.
        SERVER.commands.execute(command, new class_2168(SERVER, level, text -> feedback.add(text.method_10851())));
        return feedback;
    }
}
