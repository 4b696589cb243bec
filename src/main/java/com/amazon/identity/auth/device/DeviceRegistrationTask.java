/*
 * Turns a device-registration response into the user-data Bundle carried by a RegistrationResult,
 * and answers two registration error types by deregistering the device. buildRegistrationResult
 * first hands the response to DeviceAuthCore and rejects anonymous credentials. It then copies
 * profile fields, tokens, cookies and a JSON-encoded credentials map under fixed keys, together
 * with the serial name and device type given at construction. onRegisterError is separate from
 * that path and starts MAPAccountManager.deregisterDevice with a callback that only logs the
 * outcome.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPError;
import com.amazon.identity.kcpsdk.auth.RegisterDeviceErrorType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRegistrationTask extends DeviceAuthCore.RegisterDeviceTask {
    public final String serialName;
    public final String deviceType;
    public final DeviceAuthCore authManager;
    public final DcpStorageHolder accountInfo;
    public final String userEmail;
    /**
     * Receives the missing-private-key error; this is the callback given as the sixth constructor
     * argument, while the second argument goes to the superclass constructor.
     */
    public final DeviceAuthCore.RegistrationCallback registrationCallback;

    public DeviceRegistrationTask(DeviceAuthCore authManager,
                                  DeviceAuthCore.RegistrationCallback registrationCallback,
                                  MAPAccountManager accountManager,
                                  DcpStorageHolder storageHolder,
                                  String userEmail,
                                  DeviceAuthCore.RegistrationCallback callback,
                                  String serialName,
                                  String deviceType) {
        super(registrationCallback, accountManager);
        this.authManager = authManager;
        this.accountInfo = storageHolder;
        this.userEmail = userEmail;
        this.registrationCallback = callback;
        this.serialName = serialName;
        this.deviceType = deviceType;
    }

    @Override
    public DeviceAuthCore.RegistrationResult buildRegistrationResult(RegisterDeviceResponse responseEntity) {
        // persistResponse runs before any check, so even a response then rejected as anonymous has
        // passed through it; the anonymous branch then calls clearAccountState with the same
        // response and account info.
        DeviceAuthCore.persistResponse(this.authManager, responseEntity, this.accountInfo);

        // Anonymous credentials yield a failure RegistrationResult with REGISTER_FAILED, whereas a
        // missing private key reports through the callback and returns null.
        if (this.authManager.hasAnonymousCredentials(responseEntity)) {
            DeviceAuthCore.clearAccountState(this.authManager, responseEntity, this.accountInfo);
            Log.w(LogTags.getTag(DeviceAuthCore.TAG), "Cannot register the device, because anonymous credentials were returned from the server. FRO has either already been called or this device is not associated with an account.");
            return new DeviceAuthCore.RegistrationResult(MAPError.AccountError.REGISTER_FAILED, "Cannot register the device, because anonymous credentials were returned from the server. FRO has either already been called or this device is not associated with an account.", MAPAccountManager.RegistrationError.REGISTER_FAILED);
        }

        final Bundle userdata = new Bundle();
        // With no email the key is simply absent from the Bundle rather than stored as null.
        if (this.userEmail != null) {
            userdata.putString("com.amazon.dcp.sso.property.account.useremail", this.userEmail);
        }
        // A null or empty username is stored as a single space, so "" becomes " " and the key
        // never holds an empty value.
        userdata.putString("com.amazon.dcp.sso.property.username", TextUtils.isEmpty(responseEntity.username) ? " " : responseEntity.username);
        userdata.putString("com.amazon.dcp.sso.property.firstname", responseEntity.firstName);
        userdata.putString("com.amazon.dcp.sso.property.devicename", responseEntity.deviceName);
        userdata.putString("com.amazon.dcp.sso.property.deviceemail", responseEntity.deviceEmail);
        userdata.putString("com.amazon.dcp.sso.token.device.adptoken", responseEntity.adpToken);
        if (responseEntity.privateKey != null) {
            Log.i(LogTags.getTag(DeviceAuthCore.TAG), "Registration returned server generated credentials.");
            userdata.putString("com.amazon.dcp.sso.token.device.privatekey", responseEntity.privateKey);
        } else {
            // A missing private key reports an error here and stops building the result.
            this.registrationCallback.onRegistrationError(MAPError.AccountError.REGISTER_FAILED, "No private key to set after register.", MAPAccountManager.RegistrationError.REGISTER_FAILED, "No private key to set after register.", null);
            return null;
        }
        userdata.putString("com.amazon.dcp.sso.token.device.deviceserialname", this.serialName);
        userdata.putString("com.amazon.dcp.sso.token.devicedevicetype", this.deviceType);
        userdata.putString("com.amazon.dcp.sso.property.account.acctId", responseEntity.accountId);
        // The cookie list is wrapped read-only before extraction, so CookieExtractor cannot change
        // the response's own list; a null list makes unmodifiableList throw NullPointerException.
        final List cookies = Collections.unmodifiableList(responseEntity.cookies);
        final CookieExtractor cookieExtractor = new CookieExtractor(cookies);
        cookieExtractor.extract();
        userdata.putString("com.amazon.dcp.sso.token.cookie.xmain", cookieExtractor.xmain);
        userdata.putString("com.amazon.dcp.sso.token.cookie.xmainAndXabcCookies", cookieExtractor.combinedCookies());
        userdata.putString("com.amazon.identity.cookies.xfsn", responseEntity.xfsn);
        userdata.putString("com.amazon.dcp.sso.token.device.accountpool", responseEntity.accountPool);
        userdata.putString("com.amazon.dcp.sso.property.account.customer_region", responseEntity.customerRegion);
        userdata.putString("com.amazon.dcp.sso.property.account.cor", responseEntity.customerRegionalOffering);
        userdata.putString("com.amazon.dcp.sso.property.account.sourceofcor", responseEntity.sourceOfCor);
        userdata.putString("com.amazon.dcp.sso.property.account.pfm", responseEntity.preferredMarketplace);
        // Each value in credentialsMap must itself be a Map, because the loop below casts it, and
        // any other value type throws ClassCastException.
        final HashMap credentials = new HashMap<>();
        credentials.putAll(responseEntity.credentialsMap);
        // Serialize the nested credentials map as a JSON object of JSON objects
        final String credentialMapString;
        // An empty map gives null, so the credentials-map key is left out of the Bundle entirely
        // instead of being stored as "{}".
        if (credentials.size() == 0) {
            credentialMapString = null;
        } else {
            try {
                JSONObject outer = new JSONObject();
                for (Map.Entry entry : (Set<Map.Entry>) credentials.entrySet()) {
                    JSONObject inner = new JSONObject();
                    for (Map.Entry innerEntry : (Set<Map.Entry>) ((Map) entry.getValue()).entrySet()) {
                        // putOpt skips any pair whose key or value is null, so {"a": {"k": "v",
                        // "n": null}} serializes as {"a":{"k":"v"}}.
                        inner.putOpt((String) innerEntry.getKey(), innerEntry.getValue());
                    }
                    outer.put((String) entry.getKey(), inner);
                }
                credentialMapString = outer.toString();
            } catch (JSONException e) {
                // A JSONException, raised for instance by a NaN or infinite number value, escapes
                // as an unchecked RuntimeException instead of a failure result.
                throw new RuntimeException(e);
            }
        }
        if (credentialMapString != null) {
            userdata.putString("com.amazon.dcp.sso.token.device.credentialsmap", credentialMapString);
        }
        userdata.putString("website_cookies_json_array", responseEntity.websiteCookies.toString());
        userdata.putString("com.amazon.dcp.sso.token.oauth.amazon.access_token", responseEntity.accessToken);
        // The int expiry is stored as decimal text, so 3600 becomes "3600".
        userdata.putString("com.amazon.dcp.sso.token.oauth.amazon.access_token.expires_at", Integer.toString(responseEntity.accessTokenExpiresAt));
        userdata.putString("com.amazon.dcp.sso.token.oauth.amazon.refresh_token", responseEntity.refreshToken);
        userdata.putString("isBusinessAccount", String.valueOf(responseEntity.isBusinessAccount));

        if (!userdata.containsKey("com.amazon.dcp.sso.property.username")) {
            throw new IllegalArgumentException("UserData username is invalid because it is not fulfilled on DMS, please contact DMS to fulfill your device.");
        }
        if (!userdata.containsKey("com.amazon.dcp.sso.property.firstname")) {
            throw new IllegalArgumentException("UserData firstname is invalid because it is not fulfilled on DMS, please contact DMS to fulfill your device.");
        }
        if (!userdata.containsKey("com.amazon.dcp.sso.property.devicename")) {
            throw new IllegalArgumentException("UserData devicename is invalid because it is not fulfilled on DMS, please contact DMS to fulfill your device.");
        }
        if (!userdata.containsKey("com.amazon.dcp.sso.token.device.adptoken")) {
            throw new IllegalArgumentException("UserData ADPtoken is invalid because it is not fulfilled on DMS, please contact DMS to fulfill your device.");
        }
        if (!userdata.containsKey("com.amazon.dcp.sso.token.device.privatekey")) {
            throw new IllegalArgumentException("UserData privatekey is invalid because it is not fulfilled on DMS, please contact DMS to fulfill your device.");
        }
        if (!userdata.containsKey("com.amazon.dcp.sso.token.device.deviceserialname")) {
            throw new IllegalArgumentException("UserData is invalid because the serial number has not been set");
        }
        if (!userdata.containsKey("com.amazon.dcp.sso.token.devicedevicetype")) {
            throw new IllegalArgumentException("UserData is invalid because the device type has not been set");
        }
        // Bundle.clone is a shallow copy: the result gets its own key set, while the stored string
        // values are shared.
        Bundle userData = (Bundle) userdata.clone();
        return new DeviceAuthCore.RegistrationResult(userData);
    }

    @Override
    public void onRegisterError(final RegisterDeviceErrorType registerDeviceErrorType) {
        // Only these errors cause the device to be deregistered
        if(registerDeviceErrorType == RegisterDeviceErrorType.RegisterDeviceErrorTypeDeviceNotRegisteredPanda ||
                registerDeviceErrorType == RegisterDeviceErrorType.RegisterDeviceErrorTypePrimaryAccountDeregisteredWhenRegisterSecondary) {

            // Without an account manager deregistration is skipped, and only an error log records
            // which error type triggered it.
            if (this.accountManager == null) {
                Log.e(LogTags.getTag(DeviceAuthCore.TAG), "MAPAccountManager not initialized. Not able to deregister the device due to error " + registerDeviceErrorType.name());
                return;
            }

            // The IMP app skips deregistration.
            if ("com.amazon.imp".equals(this.authManager.appContext.getApplicationContext().getPackageName())) {
                return;
            }

            // This callback only logs, so a failed deregistration is never reported to any
            // registration callback.
            final Callback callback = new Callback() {
                @Override
                public void onError(Bundle bundle) {
                    Log.e(LogTags.getTag(DeviceAuthCore.TAG), "Got error while deregistering device in response to error : " + registerDeviceErrorType.name());
                    // A missing error code is logged as -1, and a missing message as null.
                    int errorCode = bundle.getInt("com.amazon.dcp.sso.ErrorCode", -1);
                    String error = bundle.getString("com.amazon.dcp.sso.ErrorMessage");
                    Log.e(LogTags.getTag(DeviceAuthCore.TAG), "Error Code: " + errorCode);
                    Log.e(LogTags.getTag(DeviceAuthCore.TAG), "Error message: " + error);
                }

                @Override
                public void onSuccess(Bundle bundle) {
                    // A success Bundle that still carries an error code is routed to onError, so
                    // it is logged as a failure.
                    if (bundle.containsKey("com.amazon.dcp.sso.ErrorCode")) {
                        this.onError(bundle);
                        return;
                    }
                    Log.e(LogTags.getTag(DeviceAuthCore.TAG), "Finished deregistering device in response to error : " + registerDeviceErrorType.name());
                }
            };
            this.accountManager.deregisterDevice(callback);
        }
    }
}
