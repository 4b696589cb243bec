// Stand-in for the Kiang push registration service model (com.amazon.KiangService), an outside generated client
// that no registry serves. The answer to registering an install: the install id the service assigned.
package com.amazon.KiangService;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import org.json.JSONObject;

public class RegisterApplicationInstallResponse implements ClientOutput {
    private final String applicationInstallId;

    public RegisterApplicationInstallResponse(String applicationInstallId) {
        this.applicationInstallId = applicationInstallId;
    }

    public static RegisterApplicationInstallResponse fromJson(JSONObject json) {
        return new RegisterApplicationInstallResponse(json.optString("applicationInstallId", null));
    }

    public String getApplicationInstallId() { return applicationInstallId; }
}
