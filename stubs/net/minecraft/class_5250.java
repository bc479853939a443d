// Stand-in for the host: Minecraft's MutableText, which Text's literal returns.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String text;

    class_5250(String text) { this.text = text; }

    @Override public String method_10851() { return text; }
}
