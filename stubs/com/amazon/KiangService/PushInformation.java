// Stand-in for the Kiang push registration service model (com.amazon.KiangService), an outside generated client
// that no registry serves. Where pushes for this install go: provider, provider key and the device's secret (token).
package com.amazon.KiangService;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInformation {
    private String secret;
    private String provider;
    private String providerKey;

    public void setSecret(String secret) { this.secret = secret; }

    public void setProvider(String provider) { this.provider = provider; }

    public void setProviderKey(String providerKey) { this.providerKey = providerKey; }

    public String getSecret() { return secret; }

    public String getProvider() { return provider; }

    public String getProviderKey() { return providerKey; }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("secret", secret).put("provider", provider).put("providerKey", providerKey);
    }
}
