package com.amazon.identity.auth.device;

import com.amazon.minerva.client.thirdparty.api.AmazonMinerva;

/**
 * Static slot for the shared client, set by MinervaClientInitializer; readers must allow for null.
 */
public final class MinervaClientHolder {
    public static AmazonMinerva minervaClient;
}
