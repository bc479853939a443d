// Stand-in for the host: Fabric API's FabricDataGenerator: packs with nothing to generate.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
    public Pack createPack() { return new Pack(); }

    public static final class Pack {}
}
