// Stand-in for the host: Minecraft's PlayerEntity: a profile and a game mode ("survival", "creative", "spectator").
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1297 {
    private final GameProfile profile;
    /**
     * A settable string here. Minecraft's player takes its game mode from game-mode state and has
     * no such field.
     */
    public String gameMode = "survival";

    protected class_1657(GameProfile profile) {
        this.profile = profile;
        this.uuid = profile.getId();
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {}
    @Override public void method_5652(class_2487 nbt) {}
    @Override public void method_5749(class_2487 nbt) {}
    @Override public void method_5773() {}
    public boolean method_7337() { return gameMode.equals("creative"); }
    public boolean method_7325() { return gameMode.equals("spectator"); }
    public GameProfile method_7334() { return profile; }
}
