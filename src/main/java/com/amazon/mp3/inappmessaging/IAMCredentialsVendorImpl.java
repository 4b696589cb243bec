/*
 * Supplies the in-app messaging library with an IAMCredentials value built on demand. It draws on
 * the injected credential storage, auth info and application attributes, plus static territory and
 * user-agent lookups. Each getIamCredentials call reads current values, so a changed sign-in shows
 * up on the next call. Auth lookup failures are logged and replaced with empty strings rather than
 * thrown.
 */
package com.amazon.mp3.inappmessaging;

import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.net.UserAgent;
import com.amazon.mp3.store.html5.map.CookiesManager;
import com.amazon.mp3.util.Log;
import com.amazon.music.authentication.AuthDataType;
import com.amazon.music.authentication.AuthInfo;
import com.amazon.music.authentication.AuthenticationException;
import com.amazon.music.inappmessaging.external.IAMCredentials;
import com.amazon.music.inappmessaging.external.IAMCredentialsVendor;

public class IAMCredentialsVendorImpl implements IAMCredentialsVendor {
    private final AccountCredentialStorage mAccountCredentialStorage;
    private final AuthInfo mAuthInfoMAPR5;
    private final CookiesManager mCookiesManager;
    private final AccountDetailUtil mAccountDetailUtil;
    private final ApplicationAttributes mApplicationAttributes;

    private String TAG = IAMCredentialsVendorImpl.class.getSimpleName();

    public IAMCredentialsVendorImpl(AccountCredentialStorage credentialStorage,
                                    AuthInfo authInfoMAPR5,
                                    CookiesManager cookiesManager,
                                    AccountDetailUtil accountDetailUtil,
                                    ApplicationAttributes applicationAttributes) {
        mAccountCredentialStorage = credentialStorage;
        mAuthInfoMAPR5 = authInfoMAPR5;
        mCookiesManager = cookiesManager;
        mAccountDetailUtil = accountDetailUtil;
        mApplicationAttributes = applicationAttributes;
    }

    /**
     * Returns an empty string when AuthInfo throws AuthenticationException, so getIamCredentials
     * can still build credentials when the ID cannot be read.
     */
    private String getDirectedId() {
        try {
            return mAuthInfoMAPR5.find(AuthDataType.DIRECTED_ID);
        } catch (AuthenticationException e) {
            Log.error(TAG, "Unable to fetch directed ID from AuthInfo", e);
        }

        return "";
    }

    /**
     * Uses the same empty-string fallback as getDirectedId, here for the session ID.
     */
    private String getSessionId() {
        try {
            return mAuthInfoMAPR5.find(AuthDataType.SESSION_ID);
        } catch (AuthenticationException e) {
            Log.error(TAG, "Unable to fetch directed ID from AuthInfo", e);
        }

        return "";
    }

    @Override
    public IAMCredentials getIamCredentials() {
        // The argument order must match the IAMCredentials constructor: device ID, device type,
        // directed ID, session ID, territory of residence, app version, token provider, user
        // agent. A new TokenProviderImpl is created on every call.
        return new IAMCredentials(mAccountCredentialStorage.getDeviceId(),
                mAccountCredentialStorage.getDeviceType(),
                getDirectedId(),
                getSessionId(),
                AccountDetailUtil.getMusicTerritoryOfResidence(),
                mApplicationAttributes.getVersion(),
                new TokenProviderImpl(),
                UserAgent.getUserAgent());
    }
}
