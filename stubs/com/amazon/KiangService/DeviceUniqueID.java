// Stand-in for the Kiang push registration service model (com.amazon.KiangService), an outside generated client
// that no registry serves. A device identifier: its kind (e.g. "UDID") and value.
package com.amazon.KiangService;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUniqueID {
    private String type;
    private String value;

    public void setType(String type) { this.type = type; }

    public void setValue(String value) { this.value = value; }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", type).put("value", value);
    }
}
