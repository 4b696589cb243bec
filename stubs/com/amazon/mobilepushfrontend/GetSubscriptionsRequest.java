// Stand-in for the mobile push frontend service model (com.amazon.mobilepushfrontend), an outside generated client
// that no registry serves. Asks for the topics of an install in a marketplace and locale.
package com.amazon.mobilepushfrontend;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSubscriptionsRequest {
    private String applicationInstallId;
    private String marketplaceId;
    private String locale;

    public void setApplicationInstallId(String applicationInstallId) { this.applicationInstallId = applicationInstallId; }

    public void setMarketplaceId(String marketplaceId) { this.marketplaceId = marketplaceId; }

    public void setLocale(String locale) { this.locale = locale; }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("applicationInstallId", applicationInstallId).put("marketplaceId", marketplaceId)
                .put("locale", locale);
    }
}
