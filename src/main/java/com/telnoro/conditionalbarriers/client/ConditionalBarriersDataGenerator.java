/*
 * Data-generation entrypoint that creates a single pack on the generator and adds no providers to
 * it.
 */
package com.telnoro.conditionalbarriers.client;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class ConditionalBarriersDataGenerator implements DataGeneratorEntrypoint {
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator generator) {
        generator.createPack();
    }
}
