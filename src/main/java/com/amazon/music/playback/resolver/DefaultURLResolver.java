/*
 * Resolves a PlayableItem to a playback URL. Items of type STREAM_URL are parsed directly. All
 * others become a live or on-demand service request built from the device token, app metadata and
 * client metadata (read from the PlaybackComponent configuration), one content ID and the DASH
 * protocol. Each call goes through the interceptor held by URLResolver and the shared mapper from
 * Mappers. It returns the first URL of the first content response, or null after logging if
 * anything fails.
 */
package com.amazon.music.playback.resolver;

import com.amazon.amazonmusicaudiolocatorservice.model.AppMetadata;
import com.amazon.amazonmusicaudiolocatorservice.model.ClientMetadata;
import com.amazon.amazonmusicaudiolocatorservice.model.ContentID;
import com.amazon.amazonmusicaudiolocatorservice.model.DeviceToken;
import com.amazon.amazonmusicaudiolocatorservice.model.external.GetLiveStreamingURLsCall;
import com.amazon.amazonmusicaudiolocatorservice.model.external.GetOnDemandStreamingURLsCall;
import com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls.GetLiveStreamingURLsRequest;
import com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls.GetLiveStreamingURLsResponse;
import com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls.GetOnDemandStreamingURLsRequest;
import com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls.GetOnDemandStreamingURLsResponse;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.playback.IdentifierType;
import com.amazon.music.playback.PlayableItem;
import com.amazon.music.playback.PlaybackComponent;
import com.amazon.music.playback.errors.LogHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;

import org.slf4j.LoggerFactory;

/**
 * The default {@see URLResolver} implementation that uses the A.M.A.L. service to resolve URLs for playback.
 */
public class DefaultURLResolver extends URLResolver {

    private final static LogHelper logger = new LogHelper(LoggerFactory.getLogger(DefaultURLResolver.class.getSimpleName()));
    /**
     * Shared mapper that already has the request serializers and response deserializers for both
     * calls registered.
     */
    private final static ObjectMapper MAPPER = Mappers.getMapper();

    public DefaultURLResolver(RequestInterceptor requestInterceptor) {
        super(requestInterceptor);
    }

    private String getAppId() {
        // Builds the id from the configured client name: client name "Foo" gives
        // "DMMPlayback-Foo". The same id serves as app id, client id and the first part of the
        // user agent.
        return String.format("DMMPlayback-%s", PlaybackComponent.getInstance().getConfiguration().getClientName());
    }

    private AppMetadata getAppMetadata() {
        String appId = getAppId();
        AppMetadata metadata = new AppMetadata();

        metadata.setAppId(appId);
        // Same version string that getUserAgent(String) appends, so the app metadata and the user
        // agent report one version.
        metadata.setAppVersion("1.6.1095.0");
        metadata.setUserAgent(getUserAgent(appId));

        return metadata;
    }

    private ClientMetadata getClientMetadata() {
        ClientMetadata metadata = new ClientMetadata();

        metadata.setClientId(getAppId());

        return metadata;
    }

    private ContentID getContentID(PlayableItem playableItem) {
        ContentID contentID = new ContentID();

        contentID.setIdentifier(playableItem.getIdentifier());
        // The identifier type is sent as its metric value, not as the enum name.
        contentID.setIdentifierType(playableItem.getIdentifierType().getMetricValue());

        return contentID;
    }

    private DeviceToken getDeviceToken() {
        DeviceToken deviceToken = new DeviceToken();

        // Device id and type are read from the configuration on every request, so configuration
        // changes apply to the next resolution.
        deviceToken.setDeviceId(PlaybackComponent.getInstance().getConfiguration().getDeviceId());
        deviceToken.setDeviceTypeId(PlaybackComponent.getInstance().getConfiguration().getDeviceTypeId());

        return deviceToken;
    }

    private URL getLiveStreamingURL(PlayableItem playableItem) {
        DeviceToken deviceToken = getDeviceToken();
        AppMetadata appMetadata = getAppMetadata();
        ClientMetadata clientMetadata = getClientMetadata();
        ContentID contentID = getContentID(playableItem);

        GetLiveStreamingURLsRequest request = new GetLiveStreamingURLsRequest();

        request.setDeviceToken(deviceToken);
        request.setAppMetadata(appMetadata);
        request.setClientMetadata(clientMetadata);
        // The request carries exactly one content ID, so only the first entry of the response is
        // read below.
        request.setContentIdList(Collections.singletonList(contentID));
        request.setProtocol("DASH");

        try {
            URL methodEndpoint = new URL("https://music.amazon.co.uk/api/amals/");
            GetLiveStreamingURLsCall call = new GetLiveStreamingURLsCall(methodEndpoint, request, requestInterceptor);
            GetLiveStreamingURLsResponse response = call.execute(MAPPER);

            // An empty list, a null response or a bad URL string throws here and lands in the
            // catch below.
            return new URL(response.getContentResponseList().get(0).getUrlList().get(0));
        } catch (Exception e) {
            // Any failure, whether in the call or in parsing, is logged and turned into null, so
            // resolve() returns null instead of throwing.
            logger.error("Unable to resolve URL for playback", e);

            return null;
        }
    }

    private URL getOnDemandStreamingURL(PlayableItem playableItem) {
        DeviceToken deviceToken = getDeviceToken();
        AppMetadata appMetadata = getAppMetadata();
        ClientMetadata clientMetadata = getClientMetadata();
        ContentID contentID = getContentID(playableItem);

        GetOnDemandStreamingURLsRequest request = new GetOnDemandStreamingURLsRequest();

        request.setDeviceToken(deviceToken);
        request.setAppMetadata(appMetadata);
        request.setClientMetadata(clientMetadata);
        request.setContentIdList(Collections.singletonList(contentID));
        request.setProtocol("DASH");

        try {
            URL methodEndpoint = new URL("https://music.amazon.co.uk/api/amals/");
            GetOnDemandStreamingURLsCall call = new GetOnDemandStreamingURLsCall(methodEndpoint, request,
                    requestInterceptor);
            GetOnDemandStreamingURLsResponse response = call.execute(MAPPER);

            // Same extraction and failure handling as the live path; only the request and call
            // types differ.
            return new URL(response.getContentResponseList().get(0).getUrlList().get(0));
        } catch (Exception e) {
            logger.error("Unable to resolve URL for playback", e);

            return null;
        }
    }

    /**
     * Get the User Agent header value to be used when sending HTTP requests
     *
     * @param appId the client identifier to use when constructing the UserAgent
     * @return an appropriately formatted UserAgent header value
     */
    private String getUserAgent(String appId) {
        // For example, app id "DMMPlayback-Foo" gives "DMMPlayback-Foo/1.6.1095.0".
        return String.format("%s/%s", appId, "1.6.1095.0");
    }

    @Override
    public String getUserAgent() {
        return getUserAgent(getAppId());
    }

    @Override
    public URL resolve(PlayableItem playableItem) throws MalformedURLException {
        // A STREAM_URL item already holds its URL as the identifier, so no service call is made. A
        // malformed identifier is thrown as MalformedURLException from here, unlike service
        // failures, which yield null.
        if (playableItem.getIdentifierType() == IdentifierType.STREAM_URL) {
            return new URL(playableItem.getIdentifier());
        }

        // Items where isLive() is true take the live call; every other item uses the on-demand
        // call.
        return playableItem.isLive() ? getLiveStreamingURL(playableItem) : getOnDemandStreamingURL(playableItem);
    }
}
