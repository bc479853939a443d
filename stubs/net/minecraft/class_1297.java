// Stand-in for the host: Minecraft's Entity, only as far as ConditionalBarriers uses it.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public abstract class class_1297 {
    protected UUID uuid = UUID.randomUUID();
    private final Set<String> commandTags = new HashSet<>();
    private final class_2945 dataTracker;

    protected class_1297() {
        class_2945.class_9222 builder = new class_2945.class_9222();
        method_5693(builder);
        dataTracker = builder.build();
    }

    protected void method_5693(class_2945.class_9222 builder) {}
    public void method_5652(class_2487 nbt) {}
    public void method_5749(class_2487 nbt) {}
    /**
     * Does nothing here, unlike Minecraft's entity tick, which updates the entity's movement and
     * state.
     */
    public void method_5773() {}
    public class_2945 method_5841() { return dataTracker; }
    public UUID method_5667() { return uuid; }
    public Set<String> method_5752() { return commandTags; }
}
