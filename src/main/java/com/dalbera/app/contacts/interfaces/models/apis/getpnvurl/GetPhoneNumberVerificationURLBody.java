package com.dalbera.app.contacts.interfaces.models.apis.getpnvurl;

import com.dalbera.app.contacts.interfaces.models.data.enums.ClientConfig;
import com.dalbera.app.contacts.interfaces.models.data.enums.UiConfig;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The body of a phone number verification URL request: the actor's token and id, where to return
 * to, and the client and UI configuration the gateway fills in for the calling app.
 */
public class GetPhoneNumberVerificationURLBody {

    @JsonProperty("accessToken")
    private final String accessToken;
    @JsonProperty("actorId")
    private final String actorId;
    @JsonProperty("redirectUrl")
    private final String redirectUrl;
    /**
     * Held as enums but written through the getters below, so the JSON carries each enum's value
     * string rather than its constant name.
     */
    private ClientConfig clientConfig;
    private UiConfig uiConfig;

    public GetPhoneNumberVerificationURLBody(String accessToken, String actorId, String redirectUrl) {
        this.accessToken = accessToken;
        this.actorId = actorId;
        this.redirectUrl = redirectUrl;
    }

    /**
     * @return the client config name sent to the service, or null until set
     */
    @JsonProperty("clientConfig")
    public String getClientConfig() {
        // With no inclusion rule on this class, an unset config is written as an explicit null.
        return clientConfig == null ? null : clientConfig.getValue();
    }

    /**
     * @return the UI config name sent to the service, or null until set
     */
    @JsonProperty("uiConfig")
    public String getUiConfig() {
        return uiConfig == null ? null : uiConfig.getValue();
    }

    public void setClientConfig(ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    public void setUiConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
    }
}
