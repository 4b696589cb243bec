/*
 * Sends a token request as a signed web service call and routes the response back to the caller's
 * wrapper. requestToken adapts the response-handler callbacks into TokenListener calls, chooses
 * signing credentials for the account and starts the call. The constructor keeps the application
 * context and gets the service caller creator as a system service from it.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.util.Log;

import com.amazon.identity.kcpsdk.common.ParseError;

public class SsoTokenRequester implements TokenRequestHandler {
    public final Context context;
    public final ServiceCallerCreator webServiceCaller;

    @Override
    public void requestToken(String accountId, RequestData requestData, TokenCallbackWrapper tokenCallbackWrapper, AttributeReadOptions attributeReadOptions) {
        // Each callback casts the wrapper to TokenListener, and results are cast to
        // RegisterDeviceResponse, so a wrapper that does not implement TokenListener fails on the
        // first callback.
        CallbackAdapter callbackAdapter = new CallbackAdapter() {
            @Override
            public void onComplete() {
                ((TokenListener) tokenCallbackWrapper).onComplete();
            }

            @Override
            public void onError(ParseError parseError) {
                ((TokenListener) tokenCallbackWrapper).onError();
            }

            @Override
            public void onResult(Object obj) {
                ((TokenListener) tokenCallbackWrapper).onResult((RegisterDeviceResponse) obj);
            }

            @Override
            public void onCancel() {
                ((TokenListener) tokenCallbackWrapper).onCancel();
            }
        };
        SignerState signerState = new SignerState();
        // Credentials and the web call use the caller creator's context rather than the context
        // stored on this object.
        Context context = this.webServiceCaller.context;
        AccountCredentials accountCredentials;
        // The account lookup is synchronized on the provider class, so it runs serially with other
        // code that locks that class.
        synchronized (AccountCredentialsProvider.class) {
            accountCredentials = AccountCredentialsProvider.getCredentials(context, accountId, null);
        }
        LegacySigner legacySigner = new LegacySigner(accountCredentials);
        ResponseParser responseParser = new ResponseParser(signerState);
        // Without valid account credentials, signing moves to the credentials from
        // getOrCreateCredentials, and the legacy flag of the first signer is carried over to the
        // new one.
        if (accountCredentials == null || !accountCredentials.isValid(context)) {
            AccountCredentials orCreateCredentials = AccountCredentialsProvider.getOrCreateCredentials(context, null, null);
            boolean useLegacy = legacySigner.useLegacyAuthentication;
            legacySigner = new LegacySigner(orCreateCredentials);
            legacySigner.useLegacyAuthentication = useLegacy;
            if (useLegacy) {
                String tag = LegacySigner.TAG;
                StringBuilder message = new StringBuilder();
                message.append("Try to set useLegacyAuthentication to be true when algorithm is: ");
                message.append(legacySigner.algorithm);
                Log.i(LogTags.getTag(tag), message.toString());
                // With a signing key present, the signer is initialized and must use
                // SHA256WithRSA. Otherwise an IllegalStateException leaves requestToken before any
                // call starts. Without a key, this check is skipped.
                if (legacySigner.signingKey != null) {
                    legacySigner.initialize();
                    if (!legacySigner.algorithm.equalsIgnoreCase("SHA256WithRSA")) {
                        throw new IllegalStateException("LegacyAuthentication is not compatible with algorithm:" + legacySigner.algorithm);
                    }
                }
            }
        }
        ResponseHandler responseHandler = new ResponseHandler(responseParser, callbackAdapter, requestData.owner);
        // execute starts the call, and its outcome reaches the wrapper only through the response
        // handler and the adapter above.
        new WebServiceCall(context, requestData, responseHandler, legacySigner, attributeReadOptions).execute();
    }

    /**
     * The application context must be an AmazonAppContext, because the system-service lookup casts
     * it to that type.
     */
    public SsoTokenRequester(Context context) {
        this.context = AmazonAppContext.getApplicationContext(context);
        this.webServiceCaller = (ServiceCallerCreator) ((AmazonAppContext) this.context).getSystemService("sso_webservice_caller_creator");
    }
}
