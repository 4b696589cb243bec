/*
 * Sends one synchronous profile-update request and turns its outcome into either a normal return
 * or a CustomerProfileService.UpdateException. The constructor captures the customer id, device
 * id, device type and residence territory once, so every request from an instance carries those
 * values. updateInformation fetches an access token, adds each non-null profile field to a JSON
 * body with those identifiers, POSTs it and inspects the JSON reply. The call blocks until the
 * response is read, so it belongs off the UI thread. Token, network and JSON failures surface as
 * error code 4003 with no fields marked updated.
 */
package com.amazon.mp3.customerprofile;

import android.content.Context;

import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.util.Log;
import com.amazon.music.authentication.AuthenticationException;
import com.amazon.music.authentication.mapr5.OAuthProviderMAPR5;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.Validate;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>A service to update the attributes of a customer's Amazon Music profile through the
 * music profile service endpoint.</p>
 */
public final class MusicProfileService {

    private static final String TAG = MusicProfileService.class.getSimpleName();

    private final Context context;
    private final String customerId;
    private final String deviceId;
    private final String deviceType;
    private final String musicTerritory;

    public MusicProfileService(final Context context) {
        this.context = context;

        // Account values are read once here rather than per request, so later account changes are
        // not seen by this instance.
        final AccountCredentialStorage credentialStorage = AccountCredentialStorage.get(context);
        final AccountDetailUtil detailUtil = AccountDetailUtil.get(context);

        this.customerId = detailUtil.getCustomerId();
        this.deviceId = credentialStorage.getDeviceId();
        this.deviceType = credentialStorage.getDeviceType();
        this.musicTerritory = AccountDetailUtil.getMusicTerritoryOfResidence();
    }

    private CustomerProfileService.UpdateException generateUpdateException(int errorResId) {
        return new CustomerProfileService.UpdateException(errorResId, false, false, false, false);
    }

    /**
     * The three trailing flags report which profile fields went through; the one-argument form
     * marks all of them false.
     */
    private CustomerProfileService.UpdateException generateUpdateException(int errorResId,
                                                                           boolean nameUpdated,
                                                                           boolean statusUpdated,
                                                                           boolean shareListeningHistoryUpdated) {
        return new CustomerProfileService.UpdateException(errorResId, false, nameUpdated, statusUpdated,
                shareListeningHistoryUpdated);
    }

    private String retrieveOAuthToken() throws AuthenticationException {

        // A new token provider is built on each call; Validate.notNull throws NullPointerException
        // if the context is null, before any network work.
        final OAuthProviderMAPR5 provider = new OAuthProviderMAPR5(
                Validate.notNull(this.context));

        return provider.getOAuthInfo().accessToken;
    }

    public void updateInformation(final String profileName,
                                  final String profileStatus,
                                  final String shareListeningHistory,
                                  final boolean pictureUpdated) throws CustomerProfileService.UpdateException {

        try {

            final String oAuthToken = this.retrieveOAuthToken();

            final HttpUrl endpoint = HttpUrl.parse(EndpointsProvider.get().getMusicProfileServiceEndpoint());
            final MediaType jsonMediaType = MediaType.parse("application/json");
            // The four account identifiers are always sent; each profile field is added only when
            // its argument is non-null, so passing null omits it from the request.
            final JSONObject requestJson = new JSONObject().put("customerId", this.customerId)
                    .put("deviceId", this.deviceId)
                    .put("deviceType", this.deviceType)
                    .put("musicTerritory", this.musicTerritory);

            // Mutator calls
            if (profileName != null) {
                requestJson.put("publicName", profileName);
            }

            if (profileStatus != null) {
                requestJson.put("profileStatus", profileStatus);
            }

            if (shareListeningHistory != null) {
                requestJson.put("shareListeningHistory", shareListeningHistory);
            }

            // The picture flag is sent only when true; false and absent look the same in the body.
            if (BooleanUtils.isTrue(pictureUpdated)) {
                requestJson.put("isPictureUpdated", pictureUpdated);
            }

            final RequestBody requestBody = RequestBody.create(jsonMediaType, requestJson.toString());

            final Request request = new Request.Builder()
                    .url(endpoint)
                    .post(requestBody)
                    .header("Content-Encoding", "amz-1.0")
                    .header("Content-Type", "amz-1.0")
                    .header("x-amz-access-token", oAuthToken)
                    .header("x-amz-target", "com.amazon.musicprofileservice.MusicProfileService.UpdateProfile")
                    .build();

            final OkHttpClient mOkHttpClient = new OkHttpClient();
            final Response response = mOkHttpClient.newCall(request)
                    .execute();

            // The body is read and parsed before the status code is checked, so a reply that is
            // not a JSON object, such as an empty body, throws JSONException and ends as code
            // 4003.
            final String bodyStr = response.body().string();
            final JSONObject body = new JSONObject(bodyStr);

            Log.debug(TAG, "customerId: " + this.customerId);
            Log.debug(TAG, "deviceId: " + this.deviceId);
            Log.debug(TAG, "deviceType: " + this.deviceType);
            Log.debug(TAG, "musicTerritory: " + this.musicTerritory);
            Log.debug(TAG, "publicName: " + profileName);
            Log.debug(TAG, "profileStatus: " + profileStatus);
            Log.debug(TAG, "shareListeningHistory: " + shareListeningHistory);
            Log.debug(TAG, "Response code: " + response.code());
            Log.debug(TAG, "Response message: " + response.message());
            Log.debug(TAG, "Response body: " + bodyStr);


            // A 200 reply carrying error INVALID_PUBLIC_NAME is reported as code 4000 with every
            // field flag false.
            if (response.code() == HttpURLConnection.HTTP_OK
                    && body.has("error")
                    && body.get("error").equals("INVALID_PUBLIC_NAME")) {
                throw this.generateUpdateException(4000);
            }

            // A field counts as failed only on a 200 reply when it was sent but its key is missing
            // from the reply; on any other status all three flags stay false.
            final boolean nameUpdateFailed = (response.code() == HttpURLConnection.HTTP_OK
                    && profileName != null
                    && !body.has("publicName"));

            final boolean statusUpdateFailed = (response.code() == HttpURLConnection.HTTP_OK
                    && profileStatus != null
                    && !body.has("profileStatus"));

            final boolean shareListeningHistoryUpdateFailed = (response.code() == HttpURLConnection.HTTP_OK
                    && shareListeningHistory != null
                    && !body.has("shareListeningHistory"));

            // Only a failed name or status throws here. Example: name and status are sent and the
            // reply is 200 with only publicName, so statusUpdateFailed is true and the exception
            // flags read name true, status false, history true. A failed history alone falls
            // through and, with a 2xx reply, returns normally.
            if (nameUpdateFailed || statusUpdateFailed) {
                throw this.generateUpdateException(4003,
                        !nameUpdateFailed, !statusUpdateFailed, !shareListeningHistoryUpdateFailed);
            }

            else if (!response.isSuccessful()) {
                // Non-2xx replies whose body still parses as JSON end here with code 4003 and no
                // fields marked updated.
                throw this.generateUpdateException(4003);
            }
        }

        catch (final JSONException | IOException | AuthenticationException e) {
            throw this.generateUpdateException(4003);
        }
    }
}
