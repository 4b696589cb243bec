package com.amazon.identity.auth.device;

import com.amazon.minerva.client.api.AmazonMinerva;

/**
 * Static slot for a shared client; nothing here sets it, so readers must allow for null.
 */
public final class MinervaClientHolder {
    public static AmazonMinerva sMinervaClient;
}
