// Stand-in for the host: Minecraft's NbtCompound, holding bytes (type id 1).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, Byte> bytes = new HashMap<>();

    public void method_10567(String key, byte value) { bytes.put(key, value); }
    /**
     * Rejects 99, unlike Minecraft's any-number type.
     */
    public boolean method_10573(String key, int type) { return type == 1 && bytes.containsKey(key); }
    public byte method_10571(String key) { return bytes.getOrDefault(key, (byte) 0); }
}
