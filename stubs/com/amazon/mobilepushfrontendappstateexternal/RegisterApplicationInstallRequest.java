// Stand-in for the mobile push frontend app-state service model (com.amazon.mobilepushfrontendappstateexternal), an
// outside generated client that no registry serves. Registers a new app install with its app and push information.
package com.amazon.mobilepushfrontendappstateexternal;

import com.amazon.KiangService.ApplicationInformation;
import com.amazon.KiangService.PushInformation;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterApplicationInstallRequest {
    private ApplicationInformation applicationInformation;
    private PushInformation pushInformation;

    public void setApplicationInformation(ApplicationInformation applicationInformation) {
        this.applicationInformation = applicationInformation;
    }

    public void setPushInformation(PushInformation pushInformation) { this.pushInformation = pushInformation; }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("applicationInformation", applicationInformation == null ? null : applicationInformation.toJson())
                .put("pushInformation", pushInformation == null ? null : pushInformation.toJson());
    }
}
