// Stand-in for the host: Minecraft's ServerPlayerEntity: its operator level is the one its server gives its profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;

    public class_3222(MinecraftServer server, GameProfile profile) {
        super(profile);
        this.server = server;
    }

    public boolean method_5687(int level) { return server.operators.getOrDefault(method_5667(), 0) >= level; }
}
