/*
 * Client entrypoint that performs no setup, because onInitializeClient is empty.
 */
package com.telnoro.conditionalbarriers.client;

import net.fabricmc.api.ClientModInitializer;

public class ConditionalBarriersClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}
