// Stand-in for the host: Minecraft's BlockView: the world a block is in.
package net.minecraft;

public interface class_1922 {}
