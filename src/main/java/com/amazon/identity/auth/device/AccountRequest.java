package com.amazon.identity.auth.device;

import java.util.Map;

/**
 * The data to store for one account: its user data, tokens and device data, each of which may
 * be absent (null).
 */
public class AccountRequest {
    public final String accountHash;
    public final Map<String, String> userData;
    public final Map<String, String> tokens;
    public final Map<String, String> deviceData;

    public AccountRequest(String accountHash, Map<String, String> userData, Map<String, String> tokens,
            Map<String, String> deviceData) {
        // The maps are kept as passed, not copied, so later changes by the caller show in this
        // request.
        this.accountHash = accountHash;
        this.userData = userData;
        this.tokens = tokens;
        this.deviceData = deviceData;
    }
}
