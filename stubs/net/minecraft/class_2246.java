// Stand-in for the host: Minecraft's Blocks: only the barrier.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10499 = new class_2248();
}
