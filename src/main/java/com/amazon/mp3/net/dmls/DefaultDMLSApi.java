package com.amazon.mp3.net.dmls;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.capability.PlatformNameProvider;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.UserAgent;
import com.amazon.mp3.net.dmls.model.ContentType;
import com.amazon.mp3.net.dmls.model.CustomerInfo;
import com.amazon.mp3.net.dmls.model.DrmType;
import com.amazon.mp3.net.dmls.model.Entitlement;
import com.amazon.mp3.net.dmls.model.Format;
import com.amazon.mp3.net.dmls.model.Protocol;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.chromecast.ChromecastFeatureGate;
import com.amazon.music.media.playback.config.BitRateSelection;
import com.amazon.music.subscription.UserSubscription;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and sends DMLS locator requests and turns the replies into ContentResponse lists; one
 * shared instance comes from getInstance().
 */
public class DefaultDMLSApi implements DMLSApi {
    private static final String TAG = DefaultDMLSApi.class.getSimpleName();

    /**
     * Number of retries already made for the current stream URL request.
     */
    private int mRetry = 0;
    /**
     * The first call plus up to this many retries: mRetry is checked before it is bumped, so a
     * persistent HTTP failure makes at most 4 attempts.
     */
    private static final int MAX_NUM_OF_RETRIES = 3;
    /**
     * Wait between HTTP retries, so three retries add at least 15 seconds before the last failure
     * is rethrown.
     */
    private static final int RETRY_SLEEP_IN_MS = 5000;

    /**
     * Lazily created without synchronization, and mRetry is shared by every caller of this one
     * instance.
     */
    private static DefaultDMLSApi sInstance;

    // executes the request, retrying on HTTP client failures while a connection is available
    private List<ContentResponse> retrieveGetStreamUrlResponses(JSONObject request,
                                                                LocatorRequest locatorRequest,
                                                                StreamingBitrate streamingBitrate)
            throws DMLSExceptions.DMLSException, AbstractHttpClient.HttpClientException, JSONException {
        List<ContentResponse> responses = new ArrayList<ContentResponse>();
        try {
            JSONObject json = locatorRequest.execute(request);
            JSONArray rawResponses = json.getJSONArray("contentResponseList");

            // Only the first-chunk V2 reply carries cut lists, so parsing is told to read them
            // just for that request.
            boolean includeCutList = LocatorRequest.GetStreamingURLsWithFirstChunkV2.equals(
                    locatorRequest);
            for (int i = 0; i < rawResponses.length(); i++) {
                ContentResponse response = ContentResponse.fromJSON(streamingBitrate,
                                                                    rawResponses.getJSONObject(i),
                                                                    false,
                                                                    includeCutList);
                responses.add(response);
            }
        } catch (JSONException e) {
            Log.warning(TAG, "JSON Exception during request", e);
            throw e;
        } catch (AbstractHttpClient.HttpClientException e) {
            Log.warning(TAG, "HTTP Client unable to complete request", e);
            // With no connection at all, retrying cannot help, so a new exception is thrown at
            // once and the original cause is dropped.
            if (ConnectivityUtil.hasAnyInternetConnection() == false) {
                throw new AbstractHttpClient.HttpClientException();
            }
            // Post-increment: the value compared is the count before this failure, so retries
            // happen while it is 0, 1 and 2.
            int iRetry = mRetry++;
            if (iRetry >= MAX_NUM_OF_RETRIES) {
                Log.error(TAG, "HttpClientException: reached max of retries, failing...");
                throw e; // rethrow the exception
            } else {
                try {
                    Thread.sleep(RETRY_SLEEP_IN_MS);
                } catch (InterruptedException e1) {
                    Log.error(TAG, "HttpClientException: interrupted while retrying, failing...");
                }
            }
            // Retries by recursion with the same request object, so the retry depth grows the
            // stack by at most 3 frames.
            Log.info(TAG, "HttpClientException: retrying...");
            // retrying same DMLS call
            responses = retrieveGetStreamUrlResponses(request, locatorRequest, streamingBitrate);
        }
        return responses;
    }

    /**
     * Creates the DMLS appmetadata JSONObject.
     * 
     * @return DMLS appmetadata JSONObject.
     * @throws JSONException
     */
    protected JSONObject createAppMetadata() throws JSONException {
        Context context = AmazonApplication.getContext();
        ApplicationAttributes attributes = ApplicationAttributes.getInstance(context);

        JSONObject appMetadata = new JSONObject()
                .put("appId", "MP3")
                .put("appVersion", attributes.getVersion())
                .put("userAgent", UserAgent.getUserAgent())
                .put("https", "true");

        return appMetadata;
    }

    /**
     * Creates the DMLS clientmetadata JSONObject.
     * 
     * @return DMLS clientmetadata JSONObject.
     * @throws JSONException
     */
    protected JSONObject createClientMetadata() throws JSONException {
        JSONObject clientMetadata = new JSONObject()
                .put("clientId", PlatformNameProvider.getPlatformNameForDMLSRequests());

        return clientMetadata;
    }

    /**
     * Creates a JSONArray containing the JSON representation of the given list
     * of ContentIds.
     * 
     * @param contentIds A list of ContentIds to be converted to a JSON array.
     * @return A JSON array containing a JSON representation of the ContentID.
     * @throws JSONException
     */
    protected JSONArray createContentIdJSONArray(List<ContentId> contentIds) throws JSONException {
        JSONArray contentIdJSONArray = new JSONArray();
        for (ContentId contentId : contentIds) {
            JSONObject contentIdJSON = new JSONObject()
                    .put("identifier", contentId.getId())
                    .put("identifierType", contentId.getType())
                    .put("uniqueId", "foo");
            contentIdJSONArray.put(contentIdJSON);
        }
        return contentIdJSONArray;
    }

    /**
     * Creates the DMLS device token JSONObject.
     * 
     * @return DMLS device token JSONObject.
     * @throws JSONException
     */
    protected JSONObject createDeviceToken() throws JSONException {
        AccountCredentialStorage storage = AccountCredentialStorage.get();
        JSONObject deviceToken = new JSONObject()
                .put("deviceTypeId", storage.getDeviceType())
                .put("deviceId", storage.getDeviceId());

        return deviceToken;
    }

    /**
     * Creates a base JSONObject for the GetStreamUrls DMLS API call containing
     * the fields that the different GetStreamUrls calls have in common.
     * 
     * @param contentIds A list of ContentIds to be sent in the JSON request
     * @return The base request for calls to DMLS GetStreamUrls API calls.
     * @throws JSONException
     */
    protected JSONObject createGetStreamUrlsBaseRequest(List<ContentId> contentIds) throws
            JSONException {
        JSONObject request = new JSONObject()
                .put("contentIdList", createContentIdJSONArray(contentIds))
                .put("deviceToken", createDeviceToken())
                .put("appMetadata", createAppMetadata())
                .put("clientMetadata", createClientMetadata());

        UserSubscription subscription = UserSubscriptionUtil.getUserSubscription();
        // Katana subscribers let the service swap in another ASIN for the requested one.
        if (subscription.isKatana()) {
            request.put("tryAsinSubstitution", true);
        }
        return request;
    }

    /**
     * Creates a JSONObject for the GetStreamUrls DMLS API call.
     * 
     * @param contentIds A list of ContentIds to be sent in the JSON request
     * @return The JSON request for calls to DMLS GetStreamUrls
     * @throws JSONException
     */
    protected JSONObject createGetStreamUrlsRequest(List<ContentId> contentIds) throws
            JSONException {
        Context context = AmazonApplication.getContext();
        String multiBitrateStreamingPreference = SettingsUtil.getMultiBitrateStreamingPreferenceForDMLS(context);
        JSONObject request = createGetStreamUrlsBaseRequest(contentIds);
        // The raw setting string is sent as bitRate; unlike the parsed bitrate used for responses,
        // KATANA is not mapped to HIGH here.
        request.put("bitRate", multiBitrateStreamingPreference);
        return request;
    }

    /**
     * Creates a JSONObject for the GetStreamingURLsWithFirstChunkV2 DMLS API call.
     *
     * @param contentIds A list of ContentIds to be sent in the JSON request
     * @param bitRateSelection A BitRateSelection, used to determine the requested content types
     * @return The JSON request for calls to DMLS GetStreamingURLsWithFirstChunkV2
     * @throws JSONException
     */
    protected JSONObject createGetStreamingURLsWithFirstChunkV2(List<ContentId> contentIds,
                                                                BitRateSelection bitRateSelection,
                                                                boolean includeStereoFile) throws JSONException {

        return createGetStreamUrlsBaseRequest(contentIds)
                .put("protocol", Protocol.DASH)
                .put("drmType", DrmType.WIDEVINE)
                .put("format", Format.ENCRYPTED_OPUS_FLAC)
                .put("customerInfo", createCustomerInfo())
                .put("customerId", AccountDetailUtil.get().getCustomerId())
                .put("contentTypeList", createContentTypeList(bitRateSelection, includeStereoFile));
    }

    /**
     * Creates JSONArray for content types
     */
    private JSONArray createContentTypeList(BitRateSelection bitRateSelection, boolean includeStereoFile) {
        JSONArray contentTypeList = new JSONArray();

        // KATANA asks for HI_FI and HI_RES only, AUTO adds STD_RES, and every other selection,
        // MEDIUM included, asks for STD_RES alone.
        switch (bitRateSelection) {
            case KATANA:
                contentTypeList.put(ContentType.HI_FI).put(ContentType.HI_RES);
                break;
            case AUTO:
                contentTypeList.put(ContentType.HI_FI).put(ContentType.HI_RES).put(ContentType.STD_RES);
                break;
            default:
                contentTypeList.put(ContentType.STD_RES);
        }

        if (includeStereoFile) {
            contentTypeList.put(ContentType.THREE_DIMENSIONAL);

            // The 360 format is requested only alongside the stereo file, and only while the
            // feature gate is on.
            if (ChromecastFeatureGate.CHROMECAST_RA360.isEnabled()) {
                contentTypeList.put(ContentType.REAL_AUDIO_360_MHM1);
            }
        }

        return contentTypeList;
    }

    /**
     * Creates a JSONObject for the CustomerInfo DMLS API call.
     *
     * @return The JSON customerInfo request for DMLS
     * @throws JSONException
     */
    private  JSONObject createCustomerInfo() throws JSONException {

        final AccountDetailUtil accountDetailUtil = AccountDetailUtil.get();

        return CustomerInfo.builder()
                .withEntitlementList(createEntitlementList())
                .withMarketplaceId(accountDetailUtil.getHomeMarketPlaceId())
                .withTerritoryId(AccountDetailUtil.getMusicTerritoryOfResidence())
                .build()
                .toJSONObject();
    }

    /**
     * Flags are independent, so a subscriber may get several entitlements, or an empty list when
     * none apply.
     */
    private List<Entitlement> createEntitlementList() {
        List<Entitlement> entitlements = new ArrayList<Entitlement>();
        final UserSubscription userSubscription = UserSubscriptionUtil.getUserSubscription();

        if (userSubscription.isNightwingOnly()) {
            entitlements.add(Entitlement.NIGHTWING);
        }
        if (userSubscription.isPrime()) {
            entitlements.add(Entitlement.ROBIN);
        }
        if (userSubscription.isHawkfireAllDevices()) {
            entitlements.add(Entitlement.HAWKFIRE);
        }
        if (userSubscription.isKatana()) {
            entitlements.add(Entitlement.KATANA);
        }
        if (userSubscription.isSonicRush()) {
            entitlements.add(Entitlement.SONIC_RUSH);
        }

        return entitlements;
    }

    /**
     * Creates the DMLS JSONObject for the UpdateStreamingStatus and TerminateStreamingStatus calls.
     * 
     * @param contentId the ContentId to include.
     * @param streamingStatus the StreamingStatus to include.
     * @param contentDuration the content duration to include.
     * @param currentPlayTime the current play time to include.
     * @return The JSONObject to include in DMLS requests.
     * @throws JSONException
     */
    protected JSONObject createStreamingConcurrencyRequestParameters(ContentId contentId,
            StreamingStatus streamingStatus, long contentDuration, long currentPlayTime,
            String oldDeviceName) throws JSONException {
        // build the JSON object
        JSONObject jsonObject = new JSONObject()
                .put("contentID", contentId.toJSON())
                .put("streamingStatus", streamingStatus.toString())
                .put("contentDuration", contentDuration)
                .put("currentPlayTime", currentPlayTime)
                .put("deviceToken", createDeviceToken())
                .put("clientMetadata", createClientMetadata());

        // Only the terminate call passes a device name; update passes null, so the key is left
        // out.
        if (oldDeviceName != null)
        {
            jsonObject.put("oldDeviceName", oldDeviceName);
        }
        return jsonObject;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ContentResponse retrieveGetStreamUrlResponse(ContentId contentId)
            throws DMLSExceptions.DMLSException, AbstractHttpClient.HttpClientException, JSONException {
        // Sized for the single ID; the first response is assumed to match it and is validated
        // before return.
        ArrayList<ContentId> contentIds = new ArrayList<ContentId>(1);
        contentIds.add(contentId);
        ContentResponse streamUrl = retrieveGetStreamUrlResponses(contentIds).get(0);
        DMLSExceptions.validateContentResponse(streamUrl);
        return streamUrl;
    }

    public List<ContentResponse> retrieveGetStreamUrlResponses(List<ContentId> contentIds)
            throws DMLSExceptions.DMLSException, AbstractHttpClient.HttpClientException, JSONException {
        Context context = AmazonApplication.getContext();
        String multiBitrateStreamingPreference = SettingsUtil.getMultiBitrateStreamingPreferenceForDMLS(context);
        StreamingBitrate streamingBitrate = StreamingBitrate.fromEntryValueForDMLS(multiBitrateStreamingPreference);
        JSONObject request = createGetStreamUrlsRequest(contentIds);
        // start counting retries from 0 for each new request
        mRetry = 0;
        return retrieveGetStreamUrlResponses(request, LocatorRequest.GetStreamingUrls, streamingBitrate);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ContentResponse> retrieveStreamingURLsWithFirstChunkV2(List<ContentId> contentIds,
                                                                       BitRateSelection bitRateSelection,
                                                                       boolean includeStereoFile)
            throws DMLSExceptions.DMLSException, AbstractHttpClient.HttpClientException, JSONException {
        final JSONObject request = createGetStreamingURLsWithFirstChunkV2(contentIds, bitRateSelection, includeStereoFile);
        final StreamingBitrate streamingBitrate = StreamingBitrate.fromBitRateSelection(bitRateSelection);
        // start counting retries from 0 for each new request
        mRetry = 0;
        return retrieveGetStreamUrlResponses(request, LocatorRequest.GetStreamingURLsWithFirstChunkV2, streamingBitrate);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IStreamingConcurrencyStatusResponse terminateAndUpdateStreamingStatus(
            ContentId contentId, StreamingStatus streamingStatus, long contentDuration,
            long currentPlayTime, String oldDeviceName)
            throws DMLSExceptions.DMLSException, AbstractHttpClient.HttpClientException,
            JSONException {
        // Only logged, not refused: the network call still runs on the main thread.
        if (AmazonApplication.onMainThread()) {
            Log.error(TAG, "terminateAndUpdateStreamingStatus call on main thread! This should be fixed PRONTO!");
        }
        // build the JSON object
        try {
            JSONObject jsonObject = createStreamingConcurrencyRequestParameters(contentId, streamingStatus,
                    contentDuration, currentPlayTime, oldDeviceName);
            JSONObject json = LocatorRequest.TerminateAndUpdateStreamingStatus.execute(jsonObject);
            return StreamingConcurrencyStatusResponse.createFromJSON(json);
        } catch (DMLSExceptions.DMLSException e) {
            Log.warning(TAG, "DMLS Exception during request: %s", e.toString());
            throw e;
        } catch (JSONException e) {
            Log.warning(TAG, "JSON Exception during request: %s", e.toString());
            throw e;
        } catch (AbstractHttpClient.HttpClientException e) {
            Log.warning(TAG, "HTTP Client unable to complete request: %s", e.toString());
            throw e;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IStreamingConcurrencyStatusResponse updateStreamingStatus(ContentId contentId,
            StreamingStatus streamingStatus, long contentDuration, long currentPlayTime)
            throws DMLSExceptions.DMLSException, AbstractHttpClient.HttpClientException,
            JSONException {
        if (AmazonApplication.onMainThread()) {
            Log.error(TAG, "updateStreamingStatus call on main thread! This should be fixed PRONTO!");
        }
        // build the JSON object
        try {
            JSONObject jsonObject = createStreamingConcurrencyRequestParameters(contentId, streamingStatus,
                    contentDuration, currentPlayTime, null);
            JSONObject json = LocatorRequest.UpdateStreamingStatus.execute(jsonObject);
            return StreamingConcurrencyStatusResponse.createFromJSON(json);
        } catch (DMLSExceptions.StatusCodeException e) {
            Log.warning(TAG, "StatusCode Exception during request: %s", e.toString());
            throw e;
        } catch (DMLSExceptions.DMLSException e) {
            Log.warning(TAG, "DMLS Exception during request: %s", e.toString());
            throw e;
        } catch (JSONException e) {
            Log.warning(TAG, "JSON Exception during request: %s", e.toString());
            throw e;
        } catch (AbstractHttpClient.HttpClientException e) {
            Log.warning(TAG, "HTTP Client unable to complete request: %s", e.toString());
            throw e;
        }
    }

    /**
     * Not thread-safe: two threads racing here can each create an instance.
     */
    static DefaultDMLSApi getInstance() {
        if (sInstance == null) {
            sInstance = new DefaultDMLSApi();
        }
        return sInstance;
    }
    
}
