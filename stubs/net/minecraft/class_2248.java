// Stand-in for the host: Minecraft's Block.
package net.minecraft;

public class class_2248 {}
