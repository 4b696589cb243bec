package com.amazon.mp3.net.stratus.preferences;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.net.stratus.StratusRequest;

import org.json.JSONObject;

/**
 * Reads the customer's privacy-compliance preferences from Stratus. The call is synchronous; run
 * it off the main thread.
 */
public class PrivacyCompliancePreferencesAPIProvider {
    /** Value Stratus gives when no cookie consent is on record. */
    public static final String CONSENT_UNDEFINED = "undefined";
    static final String COOKIE_CONSENT_KEY = "cookieConsent";

    /**
     * @return the cookie consent on record for the signed-in customer, {@link #CONSENT_UNDEFINED}
     * when there is none
     * @throws Exception when the request fails, so the caller can tell "unknown" from "none"
     */
    public String getCookieConsentStatus() throws Exception {
        Context context = AmazonApplication.getContext();
        AccountCredentialStorage credentials = AccountCredentialStorage.get(context);
        JSONObject params = new JSONObject();
        params.put("customerId", AccountDetailUtil.get(context).getCustomerId());
        params.put("deviceId", credentials.getDeviceId());
        params.put("deviceType", credentials.getDeviceType());
        JSONObject response = StratusRequest.RetrievePrivacyCompliancePreferences.execute(params);
        if (response == null || response.isNull(COOKIE_CONSENT_KEY)) {
            return CONSENT_UNDEFINED;
        }
        return response.getString(COOKIE_CONSENT_KEY);
    }
}
