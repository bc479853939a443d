// Stand-in for the host: Minecraft's ShapeContext.
package net.minecraft;

public interface class_3726 {}
