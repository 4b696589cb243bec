/*
 * Fetches one page of feed items from the feed endpoint for the signed-in customer. getFeedItems
 * reads credentials from the IdentityProvider, builds a GET url with paging, version and locale
 * parameters, sends it with identity headers over OkHttp, and hands the response text to
 * FeedServiceResponse, which turns it into FeedItem objects.
 */
package com.amazon.music.connect.feed;

import com.amazon.music.connect.IdentityProvider;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Fetches feed items from the feed API.
 */
public class FeedService {

    private static final String TAG = FeedService.class.getSimpleName();

    private final OkHttpClient httpClient;
    private final MediaType mediaType;
    private final String feedApiEndpoint;
    private final String feedVersion;
    public final IdentityProvider identityProvider;

    public FeedService(IdentityProvider identityProvider, String feedVersion, String feedApiEndpoint) {
        this.httpClient = new OkHttpClient();
        this.mediaType = MediaType.parse("application/json");
        this.identityProvider = identityProvider;
        // A null feed version falls back to 2, which is then sent as the feedVersion parameter.
        this.feedVersion = feedVersion == null ? "2" : feedVersion;
        this.feedApiEndpoint = feedApiEndpoint;
    }

    /**
     * size and offset become limit and offset; for size 20 and offset 40 the query starts
     * ?limit=20&offset=40.
     */
    public ArrayList<FeedItem> getFeedItems(int size, int offset) throws Exception {
        String token = this.identityProvider.getToken();
        String customerId = this.identityProvider.getCustomerId();
        String deviceId = this.identityProvider.getDeviceId();
        String deviceType = this.identityProvider.getDeviceType();
        String url = this.feedApiEndpoint;
        // The device's default locale, such as en_US, is sent so the service can localize items.
        String locale = Locale.getDefault().toString();


        // Any missing credential or a missing endpoint throws before a request is made.
        if ( token == null || customerId == null || deviceId == null || deviceType == null || url == null) {
            throw new Exception("Missing required request information");
        }

        if (url != null) {
            url = url + "?limit=" + size;
            url = url + "&offset=" + offset;
            url = url + "&customerId=" + customerId;
            url = url + "&scoreVersion=1";
            url = url + "&feedVersion=" + feedVersion;
            url = url + "&locale=" + locale;
        }

        HttpUrl httpUrl = HttpUrl.parse(url);

        JSONObject codes = new JSONObject();
        RequestBody body = RequestBody.create(this.mediaType, codes.toString());

        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .header("x-amz-access-token", token)
                .header("x-amz-device-type", deviceType)
                .header("x-amz-device-id", deviceId)
                .build();

        // execute runs the call synchronously and blocks the calling thread until the response
        // arrives, so this must run off the main thread.
        Response response = httpClient.newCall(request).execute();
        // The body is read as one string and passed whole to FeedServiceResponse for parsing.
        String jsonString = response.body().string();

        FeedServiceResponse feedServiceResponse = new FeedServiceResponse(jsonString);

        ArrayList<FeedItem> feedItemsFromResponse = feedServiceResponse.getFeedItems();

        return feedItemsFromResponse;
    }
}
