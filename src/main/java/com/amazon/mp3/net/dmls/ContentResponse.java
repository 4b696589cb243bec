/*
 * Holds one DMLS streaming answer for a content id: status, message, candidate URLs, expiry time,
 * protocol, bitrate and ranked asset qualities. fromJSON builds it from a service JSON object. It
 * starts from defaults and overrides them with optional fields unless minimal is set. The content
 * id and status code are required and abort parsing when absent or invalid. Fields are final, but
 * the lists are stored and returned as passed.
 */
package com.amazon.mp3.net.dmls;

import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentResponse {
    private static final String TAG = ContentResponse.class.getSimpleName();
    /**
     * These are substrings, not full hosts: isDebugUrl flags any URL that contains one of them.
     */
    private static final List<String> DEBUG_URLS_LIST = Arrays.asList("content-delivery-na.example", "bits-central-na.example");

    private final ContentId         mId;
    private final long              mExpiration;
    private final StatusCode        mStatus;
    private final String            mStatusMessage;
    private final List<String>      mUrlList;
    private final Protocol          mProtocol;
    private final StreamingBitrate  mBitrate;
    private final List<AssetQuality> mAssetQualities;

    public static class AssetQuality {
        private final String mQuality;
        private final int mRank;

        public AssetQuality(String quality, int rank) {
            this.mQuality = quality;
            this.mRank = rank;
        }

        public String getQuality() {
            return mQuality;
        }

        public int getRank() {
            return mRank;
        }

        @Override
        public String toString() {
            return "AssetQuality{" +
                    "quality='" + mQuality + '\'' +
                    ", rank=" + mRank +
                    '}';
        }
    }

    public ContentResponse(ContentId               id,
                           long                    expiration,
                           StatusCode              status,
                           String                  statusMessage,
                           List<String>            urlList,
                           Protocol                protocol,
                           StreamingBitrate        bitrate,
                           List<AssetQuality> assetQualities) {
        this.mId            = id;
        this.mExpiration    = expiration;
        this.mStatus        = status;
        this.mStatusMessage = statusMessage;
        this.mUrlList       = urlList;
        this.mProtocol      = protocol;
        this.mBitrate       = bitrate;
        this.mAssetQualities = assetQualities;
    }

    @SuppressWarnings("unused")
    public enum Protocol {
        HLS,
        DASH,
        PROGRESSIVE
    }

    /**
     * Fallback lifetime: a response with no usable expiration expires 900000 ms after parsing.
     */
    private static final long DEFAULT_MILLIS_UNTIL_EXPIRATION = 1000L * 60 * 15; // 15 minutes

    /**
     * Create a response instance from a JSON object
     * @param bitrate The bitrate
     * @param obj The JSON object
     * @param minimal whether to skip the expiration, protocol and asset quality fields
     * @param excludeDebugUrls whether to drop debug URLs from the URL list
     * @return A response object
     * @throws JSONException , InvalidContentIdException
     */
    public static ContentResponse fromJSON(StreamingBitrate bitrate, JSONObject obj, boolean minimal, boolean excludeDebugUrls)
            throws JSONException, DMLSExceptions.InvalidContentIdException {

        // Required: a missing contentID object or bad identifier fields throw before any other
        // field is read.
        ContentId id = ContentId.createFromJSON(obj.getJSONObject("contentID"));

        long now = System.currentTimeMillis();
        long expiration = now + DEFAULT_MILLIS_UNTIL_EXPIRATION;
        // The protocol default depends on the user's subscription: HLS with one, PROGRESSIVE
        // without. A valid protocol field overrides it unless minimal is set.
        Protocol protocol = UserSubscriptionUtil.getUserSubscription().hasSubscription() ? Protocol.HLS : Protocol.PROGRESSIVE;
        // An immutable empty list, so a minimal response returns a list that callers cannot add
        // to.
        List<AssetQuality> assetQualities = Collections.emptyList();
        if (!minimal) {
            try {
                // The field is a seconds string. The cast drops the fraction before scaling to
                // milliseconds, so "12.7" becomes 12000. A value not later than now keeps the
                // default expiry.
                final double expirationDouble = Double.parseDouble(obj.getString("expiration"));
                final long expirationLong = (long) expirationDouble * 1000;
                if (expirationLong > now) {
                    expiration = expirationLong;
                } else {
                    Log.warning(TAG, "'expiration' is before the current time");
                }

            } catch (JSONException | NumberFormatException ex) {
                Log.warning(TAG, "Trouble getting 'expiration' out DMLS ContentResponse", ex);
            }

            try {
                protocol = Protocol.valueOf(obj.getString("protocol"));
            } catch (JSONException | IllegalArgumentException ex) {
                Log.warning(TAG, "Trouble getting 'protocol' out DMLS ContentResponse", ex);
            }

            try {
                final JSONArray assetQualityArray = obj.getJSONArray("assetQualities");
                final int length = assetQualityArray.length();
                // The list is assigned before the loop, so a bad element stops parsing but keeps
                // the earlier ones. For three entries where the second lacks rank, the result
                // holds only the first.
                assetQualities = new ArrayList<>(length);
                for (int i = 0; i < length; ++i) {
                    final JSONObject assetQualityObj = assetQualityArray.getJSONObject(i);
                    final String quality = assetQualityObj.getString("quality");
                    final int rank = assetQualityObj.getInt("rank");
                    assetQualities.add(new AssetQuality(quality, rank));
                }
            } catch (JSONException | IllegalArgumentException ex) {
                Log.warning(TAG, "Trouble getting 'assetQualities' out DMLS ContentResponse", ex);
            }
        }
            // Unlike the optional fields, an absent statusCode throws JSONException and an unknown
            // name throws IllegalArgumentException from valueOf. statusMessage becomes an empty
            // string when missing.
            StatusCode status = StatusCode.valueOf(obj.getString("statusCode"));
            String statusMessage = obj.optString("statusMessage");

            List<String> list = new ArrayList<String>();
            // A missing urlList or a bad entry is logged and leaves the list with whatever URLs
            // were added so far, possibly none, rather than failing the response.
            try {
                JSONArray a = obj.getJSONArray("urlList");
                int len = a.length();
                for (int i = 0; i < len; i++) {
                    String url = a.getString(i);
                    // Debug URLs are dropped only when excludeDebugUrls is true; otherwise every
                    // URL is kept.
                    if (!excludeDebugUrls || !isDebugUrl(url)) {
                        list.add(url);
                    }
                }
            } catch (JSONException ex) {
                Log.error(TAG, "Trouble getting 'urlList' out DMLS ContentResponse");
            }

            return new ContentResponse(id, expiration, status, statusMessage, list, protocol, bitrate, assetQualities);
    }

    /**
     * Linear substring scan: for example, a URL whose host is "x.bits-central-na.example" matches
     * the second entry.
     */
    private static boolean isDebugUrl(final String url) {
        for (String p : DEBUG_URLS_LIST) {
            if (url.contains(p)) {
                return true;
            }
        }

        return false;
    }

    public List<AssetQuality> getAssetQualities() {
        return mAssetQualities;
    }

    public StreamingBitrate getBitrate() {
        return this.mBitrate;
    }

    public long getExpiration() {
        return this.mExpiration;
    }

    public StatusCode getStatus() {
        return this.mStatus;
    }

    public String getStatusMessage() {
        return this.mStatusMessage;
    }

    public List<String> getUrlList() {
        return this.mUrlList;
    }

    @Override
    public String toString() {
        // Shows the expiration as a Date built from the stored epoch milliseconds.
        return "ID: [" + mId.toString() + "]" +
                ", Date: " + new Date(mExpiration).toString() +
                ", Status: " + mStatus.toString() +
                ", Message: " + mStatusMessage +
                ", Protocol: " + mProtocol.toString() +
                ", Bitrate: " + mBitrate.toString();
    }

}
