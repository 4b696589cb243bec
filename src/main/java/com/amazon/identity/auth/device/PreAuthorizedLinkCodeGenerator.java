/*
 * Creates a pre-authorized link code for an account registered on this device by posting its
 * refresh token to a remote service. The method checks the account, gets either the account's own
 * refresh token or an actor refresh token, builds the endpoint URL for the realm, posts a body
 * built by LinkCodeRequest and parses the JSON reply. Outcomes go only to the callback, through
 * sendResult on success or reportResult with a numeric code on failure, and the method returns
 * null whenever it returns. Timers and counters are recorded on the metrics object given at
 * construction.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.env.EnvironmentUtils;
import com.amazon.identity.auth.device.framework.RetryLogic;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class PreAuthorizedLinkCodeGenerator implements DeregistrationApi.Listener2 {
    public final String actorId;
    public final String directedId;
    /**
     * Used twice: as the read options for the actor refresh token lookup and as the sink for
     * timers and counters.
     */
    public final AttributeReadOptions metrics;
    public final LinkCodeManager manager;
    public final Bundle options;
    public final String realm;
    /**
     * Passed unchanged into the request body together with the refresh token and actor id.
     */
    public final long requestTime;

    /**
     * Stores every argument as given, with no checks.
     */
    public PreAuthorizedLinkCodeGenerator(LinkCodeManager linkCodeManager, String directedId, String actorId, AttributeReadOptions attributeReadOptions, String realm, long requestTime, Bundle bundle) {
        this.manager = linkCodeManager;
        this.directedId = directedId;
        this.actorId = actorId;
        this.metrics = attributeReadOptions;
        this.realm = realm;
        this.requestTime = requestTime;
        this.options = bundle;
    }

    @Override
    public Bundle generatePreAuthorizedLinkCode(final Callback callback) {
        String tag;
        // An unknown directed id skips all network work and reports code 3 from the final else
        // branch.
        if (this.manager.accountStore.containsAccount(this.directedId)) {
            String refreshToken;
            // A null or empty actor id selects the account's own refresh token; any other value
            // selects the actor's token.
            if (TextUtils.isEmpty(this.actorId)) {
                Log.i(LogTags.tag(LinkCodeManager.TAG), "Generating refresh token");
                refreshToken = LinkCodeManager.getRefreshToken(this.manager, this.directedId);
            } else {
                Log.i(LogTags.tag(LinkCodeManager.TAG), "Generating refresh token for actor id");
                try {
                    refreshToken = this.manager.tokenService.getActorRefreshToken(this.directedId, this.actorId, (String) null, this.metrics);
                } catch (Exception e) {
                    Log.e(LogTags.tag(LinkCodeManager.TAG), "Exception while trying to get the actor refresh token in the generatePreAuthorizedLinkCode API", e);
                    refreshToken = null;
                }
            }
            if (TextUtils.isEmpty(refreshToken)) {
                LinkCodeManager.reportResult(1, "Could not get the auth token for the customer to authorize the link code", callback, null);
            } else {
                URL url;
                try {
                    // A malformed URL returns before any connection exists, so the finally block
                    // below is never entered on this path.
                    String host = EnvironmentUtils.instance.getPandaHost(this.realm);
                    url = EnvironmentUtils.instance.buildUrl(host, "/auth/create/code");
                } catch (MalformedURLException e) {
                    Log.e(LogTags.tag(LinkCodeManager.TAG), "MalformedURLException while trying to generate url to call generate pre-authorized link code", e);
                    LinkCodeManager.reportResult(1, "Could not construct the url to authorize the link code.", callback, null);
                    return null;
                }
                HttpsURLConnection connection = null;
                try {
                    // The timer covers connecting, writing the body and waiting for the response
                    // code; it is stopped before the JSON body is parsed.
                    MetricTimer2 timer = this.metrics.startTimer(IntentFactory.requestMetric(url));
                    connection = LinkCodeManager.openConnection(url, this.realm);
                    LinkCodeRequest linkCodeRequest = new LinkCodeRequest(AmazonAppContext.from(this.manager.context), this.metrics);
                    StreamUtils.write(connection.getOutputStream(), linkCodeRequest.buildRequestBody(this.requestTime, refreshToken, this.actorId).getBytes());
                    int responseCode = RetryLogic.getResponseCode(connection);
                    tag = LinkCodeManager.TAG;
                    StringBuilder stringBuilder2 = new StringBuilder("The generate pre-authorized code web service call http response code is ");
                    stringBuilder2.append(responseCode);
                    Log.i(LogTags.tag(tag), stringBuilder2.toString());
                    timer.stop();
                    // The body is parsed for success and error codes alike; a parse failure throws
                    // JSONException and is reported as code 4.
                    JSONObject json = JsonResponseParser.parse(connection);
                    if (responseCode == 200) {
                        timer.setName(IntentFactory.responseCodeMetric(url, responseCode));
                        LinkCodeRequest.LinkCodeResponse linkCodeResponse = linkCodeRequest.parseResponse(json);
                        // A null parse result returns without timer.record, though the finally
                        // block still disconnects.
                        if (linkCodeResponse == null) {
                            LinkCodeManager.reportResult(4, "Received a successful response from server but it was missing required values", callback, null);
                            return null;
                        }
                        LinkCodeManager.sendResult(linkCodeResponse.mPreAuthorizedCode, "pre_authorized_link_code", linkCodeResponse.mExpirationTime, null, callback);
                    } else {
                        ErrorResponse errorResponse = IntentFactory.parseErrorResponse(json);
                        String errorCode = errorResponse.mErrorCode;
                        String errorDescription = errorResponse.mErrorDescription;
                        String errorIndex = errorResponse.mErrorIndex;
                        // Null error fields appear as the text "null" in this message.
                        String message = "Response code : " + responseCode + " Error Code : " + errorCode + " Description : " + errorDescription + " Error Index : " + errorIndex;
                        timer.setName(IntentFactory.errorCodeMetric(url, responseCode, errorCode));
                        Context context = this.manager.context;
                        // TextUtils.equals accepts a null error code, which simply fails the
                        // match.
                        if (TextUtils.equals(errorCode, "CredentialError")) {
                            // DeviceCheckUtil chooses between letting the manager handle the
                            // credential error and deregistering the account.
                            if (DeviceCheckUtil.shouldSkipDeregistration(context)) {
                                this.manager.handleCredentialError(this.directedId, "generate pre-authorized code", "GeneratePreAuthorizedCode:CredentialError", callback);
                            } else {
                                Log.i(LogTags.tag(tag), "Deregistering account because while generating pre-authorized public code, Panda told us the refresh token is invalid");
                                // Deregistration is started and the callback is told code 3 right
                                // away, without waiting for the listener.
                                this.manager.deregistrationApi.deregisterAccount(this.directedId, new DeregistrationListener(this.manager, "generatePreAuthorizedLinkCode"));
                                LinkCodeManager.reportResult(3, "Could not generate pre-authorized code because the account credentials that MAP had was invalid. This happens if the account was deregistered from the server side.", callback, null);
                            }
                            // A credential error is not recorded on the timer
                            return null;
                        }
                        // Every other non-200 response, such as an error code of null, is reported
                        // as code 5 with the full message.
                        LinkCodeManager.reportResult(5, message, callback, null);
                    }
                    // Reached only after a success or a non-credential error, so only those
                    // outcomes are recorded on the timer.
                    timer.record();
                } catch (IOException e) {
                    Log.e(LogTags.tag(LinkCodeManager.TAG), "IOException while making request to Panda to generate pre-authorized code:", e);
                    // Two counters are bumped per IOException: a general failure and one derived
                    // from the exception itself.
                    this.metrics.incrementCounter(IntentFactory.failureMetric(url));
                    this.metrics.incrementCounter(IntentFactory.ioExceptionMetric(url, e, this.manager.context));
                    LinkCodeManager.reportResult(5, "Got an IOException while talking to the server : " + e.getMessage(), callback, null);
                } catch (JSONException e) {
                    // JSON failures bump no counter and leave the timer unrecorded.
                    LinkCodeManager.reportResult(4, "Could not parse the response from our service to generate the link code", callback, null);
                } finally {
                    // Still null if openConnection threw, in which case there is nothing to
                    // disconnect.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        } else {
            LinkCodeManager.reportResult(3, "The directedID passed in the generatePreAuthorizedLinkCode API is not registered on this device", callback, null);
        }
        return null;
    }
}
