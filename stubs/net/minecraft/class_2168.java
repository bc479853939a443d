// Stand-in for the host: Minecraft's ServerCommandSource: a permission level, a server, and where feedback goes.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final int level;
    private final Consumer<class_2561> output;

    public class_2168(MinecraftServer server, int level, Consumer<class_2561> output) {
        this.server = server;
        this.level = level;
        this.output = output;
    }

    public boolean method_9259(int level) { return this.level >= level; }
    public MinecraftServer method_9211() { return server; }
    /**
     * This stub ignores broadcastToOps. Minecraft also relays the feedback to operators when it is
     * true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { output.accept(feedback.get()); }
    public void method_9213(class_2561 error) { output.accept(error); }
}
