/*
 * Handles one token request for an app by parsing the token key and branching on its token type to
 * the host's data store, OAuth, ATZ or encryption-key paths, with every outcome delivered through
 * the given callback. The host's initializer runs first. The application queryer is told the
 * request started for the key's package, and a finally block tells it the request finished. ADP
 * and private-key types must first pass a platform restriction check. Unrecognized types fall back
 * to whatever raw value the data store holds for the full key.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPError;
import com.amazon.identity.auth.device.api.MAPErrorCallbackHelper;
import com.amazon.identity.auth.device.framework.MAPApplicationInformationQueryer;
import com.amazon.identity.auth.device.storage.BackwardsCompatiableDataStorage;
import com.amazon.identity.auth.device.token.MobileAuthEncryptionKeyManager;

public class GetTokenTask implements RequestRegistry.TokenCallback {
    public final RequestHost manager;
    public final String appId;
    public final String tokenKey;
    public final Bundle options;
    public final AttributeReadOptions requestContext;

    public GetTokenTask(RequestHost requestHost, String appId, String tokenKey, Bundle bundle, AttributeReadOptions attributeReadOptions) {
        this.manager = requestHost;
        this.appId = appId;
        this.tokenKey = tokenKey;
        this.options = bundle;
        this.requestContext = attributeReadOptions;
    }

    @Override
    public String getDescription() {
        return "GetToken:" + this.tokenKey;
    }

    @Override
    public boolean isRetryable() {
        // The task reports itself as not retryable.
        return false;
    }

    @Override
    public void getToken(Callback callback) {
        RequestHost requestHost = this.manager;
        // Initialization runs before any branch reads the data store or calls the host's token
        // methods.
        requestHost.initializer.init();
        String appId = this.appId;
        TokenKey parsedKey = TokenKey.parse(this.tokenKey);
        // Paired with onRequestFinished in the finally block, so every path, including the early
        // refusal return and thrown exceptions, reports the request as finished for the same
        // package.
        MAPApplicationInformationQueryer.getInstance(requestHost.context).onRequestStarted(parsedKey.packageName);
        try {
            String logTag = RequestHost.LOG_TAG;
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append("GetToken: ");
            messageBuilder.append(this.tokenKey);
            LogTags.getTag(logTag);
            String tokenType = parsedKey.tokenType;
            if ("com.amazon.dcp.sso.token.device.adptoken".equals(tokenType)
                    || "com.amazon.dcp.sso.token.device.privatekey".equals(tokenType)) {
                Bundle bundle = this.options;
                boolean blocked;
                // Setting the ignore.platform.restrictions option to true skips the whole check
                // and leaves blocked false.
                if (bundle == null || !bundle.getBoolean("ignore.platform.restrictions", false)) {
                    Context context = requestHost.context;
                    String deviceTypeKey = DeviceTypeProvider.TYPE;
                    boolean hasOwnDeviceType = false;
                    // The caller counts as having its own device type only when DeviceCheckUtil
                    // supports the application context and the package has non-empty MAPDeviceType
                    // metadata.
                    if (DeviceCheckUtil.isSupported(AmazonAppContext.getApplicationContext(context))) {
                        String metadataTag = ApplicationMetadata.TAG;
                        if (!TextUtils.isEmpty(ApplicationMetadata.getStringMetaData(context, context.getPackageName(), "MAPDeviceType"))) {
                            hasOwnDeviceType = true;
                        }
                    }
                    if (!hasOwnDeviceType) {
                        String packageName = parsedKey.packageName;
                        // Without its own device type, the request is refused when the key has no
                        // package name or when DeviceTypeProvider.isAllowedPackage returns true
                        // for that package.
                        blocked = packageName == null || DeviceTypeProvider.isAllowedPackage(requestHost.context, packageName);
                    } else {
                        blocked = false;
                    }
                } else {
                    blocked = false;
                }
                if (blocked) {
                    String format = String.format("Apps using the central device type are not permitted to retrieve the central ADP token. Please use %s instead to authenticate a request with ADP.", AuthenticatedURLConnection.class.getName());
                    // The refusal returns at once, but the finally block still reports the request
                    // as finished.
                    CallbackHelper.sendErrorWithCode(callback, MAPError.CommonError.BAD_REQUEST, format, 7, format);
                    return;
                }
                // The host prepares the request before the DMS token is read from the store.
                requestHost.prepareRequest(appId, parsedKey, this.requestContext);
                try {
                    String dmsToken = requestHost.dataStore.getDmsToken(appId, parsedKey.fullKey);
                    CallbackHelper.sendResult(callback, dmsToken, false);
                } catch (BackwardsCompatiableDataStorage.BackwardsCompatibleDataStorageException e) {
                    Log.e(LogTags.getTag(RequestHost.LOG_TAG), "Fail to get DMS token, throw recover bundle to clients");
                    MAPError commonError = MAPError.CommonError.BACKWARDS_INCOMPATIBILITY;
                    CallbackHelper.sendError(callback, commonError, commonError.getErrorMessage(), e);
                }
            } else if ("com.amazon.dcp.sso.token.oauth.amazon.access_token".equals(parsedKey.tokenType)) {
                this.manager.getOAuthToken(appId, parsedKey, this.options, callback, this.requestContext);
            } else if ("com.amazon.dcp.sso.token.oauth.amazon.refresh_token".equals(parsedKey.tokenType)) {
                this.manager.getRefreshToken(appId, parsedKey, callback, this.requestContext);
            } else if ("com.amazon.dcp.sso.token.oauth.atz.access_token".equals(parsedKey.tokenType)) {
                this.manager.getAtzToken(appId, parsedKey, this.options, callback, this.requestContext);
            } else if ("com.amazon.identity.cookies.xfsn".equals(parsedKey.tokenType)) {
                // The stored value is sent as is, with no emptiness check, unlike the fallback
                // branch below.
                CallbackHelper.sendResult(callback, this.manager.dataStore.getValue(appId, parsedKey.fullKey), false);
            } else if ("com.amazon.mobile.auth.encryption_key".equals(parsedKey.tokenType)) {
                // Only an options bundle with the get-request flag set takes the synchronous
                // key-manager path and calls onSuccess directly. A missing bundle or an unset flag
                // goes to the host's getEncryptionKey instead.
                if (this.options != null && this.options.getBoolean("com.amazon.identity.auth.device.api.TokenKeys.Options.MobileAuthEncryptionKeyGetRequest")) {
                    try {
                        callback.onSuccess(this.manager.encryptionKeyManager.getKey(appId, this.requestContext));
                    } catch (MobileAuthEncryptionKeyManager.MobileAuthEncryptionKeyManagerException e) {
                        // The error code and message are logged before the key manager's MAP error
                        // is forwarded to the callback.
                        LogTags.logError(RequestHost.LOG_TAG, "Failed to get MobileAuth Encryption Key. ErrorCode: %d ErrorMessage: %s", Integer.valueOf(e.getError().getErrorCode()), e.getErrorMessage());
                        MAPErrorCallbackHelper.onError(callback, e.getError());
                    }
                } else {
                    this.manager.getEncryptionKey(appId, parsedKey, callback, this.requestContext);
                }
            } else {
                LogTags.logDebug(RequestHost.LOG_TAG, "requesting an unrecognized token :%s", this.tokenKey);
                String value = requestHost.dataStore.getValue(appId, parsedKey.fullKey);
                // A null or empty stored value means the key is unknown and is answered with
                // BAD_REQUEST. Any other value is returned as the token.
                if (TextUtils.isEmpty(value)) {
                    String format2 = String.format("Token key %s is not recognized", this.tokenKey);
                    CallbackHelper.sendErrorWithCode(callback, MAPError.CommonError.BAD_REQUEST, format2, 7, format2);
                } else {
                    CallbackHelper.sendResult(callback, value, false);
                }
            }
        } finally {
            MAPApplicationInformationQueryer.getInstance(requestHost.context).onRequestFinished(parsedKey.packageName);
        }
    }
}
