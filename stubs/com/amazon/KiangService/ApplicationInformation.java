// Stand-in for the Kiang push registration service model (com.amazon.KiangService), an outside generated client
// that no registry serves. What the app install is: device, OS and app version.
package com.amazon.KiangService;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationInformation {
    private String ubid;
    private String hardwareIdentifier;
    private String osIdentifier;
    private String osVersion;
    private String applicationIdentifier;
    private String applicationVersion;
    private String associateTag;
    private DeviceUniqueID deviceUniqueId;

    public void setUbid(String ubid) { this.ubid = ubid; }

    public void setHardwareIdentifier(String hardwareIdentifier) { this.hardwareIdentifier = hardwareIdentifier; }

    public void setOsIdentifier(String osIdentifier) { this.osIdentifier = osIdentifier; }

    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }

    public void setApplicationIdentifier(String applicationIdentifier) { this.applicationIdentifier = applicationIdentifier; }

    public void setApplicationVersion(String applicationVersion) { this.applicationVersion = applicationVersion; }

    public void setAssociateTag(String associateTag) { this.associateTag = associateTag; }

    public void setDeviceUniqueId(DeviceUniqueID deviceUniqueId) { this.deviceUniqueId = deviceUniqueId; }

    public String getHardwareIdentifier() { return hardwareIdentifier; }

    public String getOsIdentifier() { return osIdentifier; }

    public String getOsVersion() { return osVersion; }

    public String getApplicationIdentifier() { return applicationIdentifier; }

    public String getApplicationVersion() { return applicationVersion; }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("ubid", ubid).put("hardwareIdentifier", hardwareIdentifier)
                .put("osIdentifier", osIdentifier).put("osVersion", osVersion)
                .put("applicationIdentifier", applicationIdentifier).put("applicationVersion", applicationVersion)
                .put("associateTag", associateTag)
                .put("deviceUniqueId", deviceUniqueId == null ? null : deviceUniqueId.toJson());
    }
}
