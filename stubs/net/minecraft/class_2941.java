// Stand-in for the host: Minecraft's TrackedDataHandler.
package net.minecraft;

public interface class_2941<T> {}
