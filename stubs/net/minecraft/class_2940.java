// Stand-in for the host: Minecraft's TrackedData: a key of a data tracker.
package net.minecraft;

public final class class_2940<T> {}
