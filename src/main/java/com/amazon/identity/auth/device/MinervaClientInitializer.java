package com.amazon.identity.auth.device;

import com.amazon.minerva.client.thirdparty.api.AmazonMinervaAndroidClientBuilder;

/**
 * Creates the shared Minerva client that the library's metric events record into, once the library
 * has its application context; before that it leaves the holder empty and events are dropped.
 */
public final class MinervaClientInitializer {
    private MinervaClientInitializer() {
    }

    public static void initialize() {
        // Locking on the holder class makes the null check and the build a single step, so two
        // callers never build two clients.
        synchronized (MinervaClientHolder.class) {
            if (MinervaClientHolder.minervaClient != null) {
                return;
            }
            AmazonAppContext context = AmazonAppContext.current();
            // No context yet: the holder stays null, so a later call tries again.
            if (context == null) {
                return;
            }
            MinervaClientHolder.minervaClient = AmazonMinervaAndroidClientBuilder.standard(context)
                    .withRegion("us-east-1")
                    .build();
        }
    }
}
