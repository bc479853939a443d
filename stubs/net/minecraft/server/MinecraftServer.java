// Stand-in for the host: Minecraft's dedicated server. Creating one starts the mods once per JVM
// through the loader stand-in, then builds its command dispatcher and fires the registration event.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3324;
import net.minecraft.class_7157;

public class MinecraftServer {
    /** Operator level of each player id; absent means 0. */
    public final Map<UUID, Integer> operators = new HashMap<>();
    public final CommandDispatcher<class_2168> commands = new CommandDispatcher<>();
    private final class_3324 playerManager = new class_3324();

    public MinecraftServer() {
        StandInLoader.startMods();
        // Registry access here is empty; Minecraft passes the server's registries.
        CommandRegistrationCallback.EVENT.invoker().register(commands, new class_7157() {}, class_2170.class_5364.DEDICATED);
    }

    public class_3324 method_3760() { return playerManager; }
}
