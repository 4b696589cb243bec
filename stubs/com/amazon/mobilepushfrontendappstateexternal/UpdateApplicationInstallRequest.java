// Stand-in for the mobile push frontend app-state service model (com.amazon.mobilepushfrontendappstateexternal), an
// outside generated client that no registry serves. Updates a registered app install; the sequence number orders updates that arrive out of order.
package com.amazon.mobilepushfrontendappstateexternal;

import com.amazon.KiangService.ApplicationInformation;
import com.amazon.KiangService.PushInformation;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApplicationInstallRequest {
    private ApplicationInformation applicationInformation;
    private String applicationInstallId;
    private String localeId;
    private String marketplaceId;
    private PushInformation pushInformation;
    private String osNotificationState;
    private int sequenceNumber;

    public void setApplicationInformation(ApplicationInformation applicationInformation) {
        this.applicationInformation = applicationInformation;
    }

    public void setApplicationInstallId(String applicationInstallId) { this.applicationInstallId = applicationInstallId; }

    public void setLocaleId(String localeId) { this.localeId = localeId; }

    public void setMarketplaceId(String marketplaceId) { this.marketplaceId = marketplaceId; }

    public void setPushInformation(PushInformation pushInformation) { this.pushInformation = pushInformation; }

    public void setOsNotificationState(String osNotificationState) { this.osNotificationState = osNotificationState; }

    public void setSequenceNumber(int sequenceNumber) { this.sequenceNumber = sequenceNumber; }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("applicationInformation", applicationInformation == null ? null : applicationInformation.toJson())
                .put("applicationInstallId", applicationInstallId).put("localeId", localeId)
                .put("marketplaceId", marketplaceId)
                .put("pushInformation", pushInformation == null ? null : pushInformation.toJson())
                .put("osNotificationState", osNotificationState).put("sequenceNumber", sequenceNumber);
    }
}
