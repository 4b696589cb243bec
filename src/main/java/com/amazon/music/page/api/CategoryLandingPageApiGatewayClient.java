package com.amazon.music.page.api;

import com.amazon.music.page.api.model.PageRequest;
import com.amazon.music.page.api.model.PageResponse;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;

/**
 * The GET operations pass every value as a header or query parameter. The POST operations send a
 * PageRequest body together with the four identity headers. The new, playlists and popular paths
 * share the same parameter shape, except that only newGet also takes upsellContent. Because the
 * arguments are positional strings, callers must follow each method's declaration order exactly;
 * the documented parameter order does not match it.
 */
@Service(endpoint = "")
public interface CategoryLandingPageApiGatewayClient {
    /**
     * Category New Playlist/Album Landing
     * 
     * @param deviceType A value of type String
     * @param xAmzDeviceId A value of type String
     * @param locale A value of type String
     * @param deviceId A value of type String
     * @param xAmzAccessToken A value of type String
     * @param xAmzCustomerId A value of type String
     * @param xAmzDeviceType A value of type String
     * @param sessionId A value of type String
     * @param musicTerritory A value of type String
     * @param requestedContent A value of type String
     * @param nextToken A value of type String
     * @param widgetId A value of type String
     * @param customerId A value of type String
     * @param gemaId A value of type String
     * @param featureFlags A value of type String
     * @param isExplicitLanguageFilterEnabled A value of type String
     * @param mricToken A value of type String
     * @param upsellContent A value of type String
     * @return pageResponse A value of type PageResponse
     */
    @Operation(path = "/new", method = "GET")
    PageResponse newGet(@Parameter(
                        location = "query",
                        name = "deviceType"
                                )
             String deviceType,
             @Parameter(
                        location = "header",
                        name = "x-amz-device-id"
                                )
             String xAmzDeviceId,
             @Parameter(
                        location = "query",
                        name = "locale"
                                )
             String locale,
             @Parameter(
                        location = "query",
                        name = "deviceId"
                                )
             String deviceId,
             @Parameter(
                        location = "header",
                        name = "x-amz-access-token"
                                )
             String xAmzAccessToken,
             @Parameter(
                        location = "header",
                        name = "x-amz-customer-id"
                                )
             String xAmzCustomerId,
             @Parameter(
                        location = "header",
                        name = "x-amz-device-type"
                                )
             String xAmzDeviceType,
             @Parameter(
                        location = "query",
                        name = "nextToken"
                                )
             String nextToken,
             @Parameter(
                        location = "query",
                        name = "musicTerritory"
                                )
             String musicTerritory,
             @Parameter(
                        location = "query",
                        name = "requestedContent"
                                )
             String requestedContent,
             @Parameter(
                        location = "query",
                        name = "upsellContent"
                                )
             String upsellContent,
             @Parameter(
                        location = "query",
                        name = "widgetId"
                                )
             String widgetId,
             @Parameter(
                        location = "query",
                        name = "customerId"
                                )
             String customerId,
             @Parameter(
                        location = "query",
                        name = "gemaId"
                                )
             String gemaId,
             @Parameter(
                        location = "query",
                        name = "featureFlags"
                                )
             String featureFlags,
             @Parameter(
                        location = "query",
                        name = "isExplicitLanguageFilterEnabled"
                                )
             String isExplicitLanguageFilterEnabled,
             @Parameter(
                        location = "query",
                        name = "sessionId"
                                )
             String sessionId,
             @Parameter(
                        location = "query",
                        name = "mricToken"
                                )
             String mricToken
    );

    /**
     * Category New Playlist/Album Landing
     * 
     * @param xAmzDeviceId A value of type String
     * @param xAmzDeviceType A value of type String
     * @param xAmzAccessToken A value of type String
     * @param xAmzCustomerId A value of type String
     * @return pageResponse A value of type PageResponse
     */
    @Operation(path = "/new", method = "POST")
    PageResponse newPost(@Parameter(
                        location = "header",
                        name = "x-amz-device-id"
                                )
             String xAmzDeviceId,
             @Parameter(
                        location = "header",
                        name = "x-amz-device-type"
                                )
             String xAmzDeviceType,
             PageRequest pageRequest,
             @Parameter(
                        location = "header",
                        name = "x-amz-access-token"
                                )
             String xAmzAccessToken,
             @Parameter(
                        location = "header",
                        name = "x-amz-customer-id"
                                )
             String xAmzCustomerId
    );

    /**
     * Category Playlist Landing
     * 
     * @param deviceType A value of type String
     * @param xAmzDeviceId A value of type String
     * @param locale A value of type String
     * @param deviceId A value of type String
     * @param xAmzAccessToken A value of type String
     * @param xAmzCustomerId A value of type String
     * @param xAmzDeviceType A value of type String
     * @param sessionId A value of type String
     * @param musicTerritory A value of type String
     * @param requestedContent A value of type String
     * @param nextToken A value of type String
     * @param widgetId A value of type String
     * @param customerId A value of type String
     * @param gemaId A value of type String
     * @param featureFlags A value of type String
     * @param isExplicitLanguageFilterEnabled A value of type String
     * @param mricToken A value of type String
     * @return pageResponse A value of type PageResponse
     */
    @Operation(path = "/playlists", method = "GET")
    PageResponse playlistsGet(@Parameter(
                        location = "query",
                        name = "deviceType"
                                )
             String deviceType,
             @Parameter(
                        location = "header",
                        name = "x-amz-device-id"
                                )
             String xAmzDeviceId,
             @Parameter(
                        location = "query",
                        name = "locale"
                                )
             String locale,
             @Parameter(
                        location = "query",
                        name = "deviceId"
                                )
             String deviceId,
             @Parameter(
                        location = "header",
                        name = "x-amz-access-token"
                                )
             String xAmzAccessToken,
             @Parameter(
                        location = "header",
                        name = "x-amz-customer-id"
                                )
             String xAmzCustomerId,
             @Parameter(
                        location = "header",
                        name = "x-amz-device-type"
                                )
             String xAmzDeviceType,
             @Parameter(
                        location = "query",
                        name = "nextToken"
                                )
             String nextToken,
             @Parameter(
                        location = "query",
                        name = "musicTerritory"
                                )
             String musicTerritory,
             @Parameter(
                        location = "query",
                        name = "requestedContent"
                                )
             String requestedContent,
             @Parameter(
                        location = "query",
                        name = "widgetId"
                                )
             String widgetId,
             @Parameter(
                        location = "query",
                        name = "customerId"
                                )
             String customerId,
             @Parameter(
                        location = "query",
                        name = "gemaId"
                                )
             String gemaId,
             @Parameter(
                        location = "query",
                        name = "featureFlags"
                                )
             String featureFlags,
             @Parameter(
                        location = "query",
                        name = "isExplicitLanguageFilterEnabled"
                                )
             String isExplicitLanguageFilterEnabled,
             @Parameter(
                        location = "query",
                        name = "sessionId"
                                )
             String sessionId,
             @Parameter(
                        location = "query",
                        name = "mricToken"
                                )
             String mricToken
    );

    /**
     * Category Playlist Landing
     * 
     * @param xAmzDeviceId A value of type String
     * @param xAmzDeviceType A value of type String
     * @param xAmzAccessToken A value of type String
     * @param xAmzCustomerId A value of type String
     * @return pageResponse A value of type PageResponse
     */
    @Operation(path = "/playlists", method = "POST")
    PageResponse playlistsPost(@Parameter(
                        location = "header",
                        name = "x-amz-device-id"
                                )
             String xAmzDeviceId,
             @Parameter(
                        location = "header",
                        name = "x-amz-device-type"
                                )
             String xAmzDeviceType,
             PageRequest pageRequest,
             @Parameter(
                        location = "header",
                        name = "x-amz-access-token"
                                )
             String xAmzAccessToken,
             @Parameter(
                        location = "header",
                        name = "x-amz-customer-id"
                                )
             String xAmzCustomerId
    );

    /**
     * Category Popular Landing
     * 
     * @param deviceType A value of type String
     * @param xAmzDeviceId A value of type String
     * @param locale A value of type String
     * @param deviceId A value of type String
     * @param xAmzAccessToken A value of type String
     * @param sessionId A value of type String
     * @param xAmzCustomerId A value of type String
     * @param xAmzDeviceType A value of type String
     * @param musicTerritory A value of type String
     * @param requestedContent A value of type String
     * @param nextToken A value of type String
     * @param widgetId A value of type String
     * @param customerId A value of type String
     * @param gemaId A value of type String
     * @param featureFlags A value of type String
     * @param isExplicitLanguageFilterEnabled A value of type String
     * @param mricToken A value of type String
     * @return pageResponse A value of type PageResponse
     */
    @Operation(path = "/popular", method = "GET")
    PageResponse popularGet(@Parameter(
                        location = "query",
                        name = "deviceType"
                                )
             String deviceType,
             @Parameter(
                        location = "header",
                        name = "x-amz-device-id"
                                )
             String xAmzDeviceId,
             @Parameter(
                        location = "query",
                        name = "locale"
                                )
             String locale,
             @Parameter(
                        location = "query",
                        name = "deviceId"
                                )
             String deviceId,
             @Parameter(
                        location = "header",
                        name = "x-amz-access-token"
                                )
             String xAmzAccessToken,
             @Parameter(
                        location = "header",
                        name = "x-amz-customer-id"
                                )
             String xAmzCustomerId,
             @Parameter(
                        location = "header",
                        name = "x-amz-device-type"
                                )
             String xAmzDeviceType,
             @Parameter(
                        location = "query",
                        name = "nextToken"
                                )
             String nextToken,
             @Parameter(
                        location = "query",
                        name = "musicTerritory"
                                )
             String musicTerritory,
             @Parameter(
                        location = "query",
                        name = "requestedContent"
                                )
             String requestedContent,
             @Parameter(
                        location = "query",
                        name = "widgetId"
                                )
             String widgetId,
             @Parameter(
                        location = "query",
                        name = "customerId"
                                )
             String customerId,
             @Parameter(
                        location = "query",
                        name = "gemaId"
                                )
             String gemaId,
             @Parameter(
                        location = "query",
                        name = "featureFlags"
                                )
             String featureFlags,
             @Parameter(
                        location = "query",
                        name = "isExplicitLanguageFilterEnabled"
                                )
             String isExplicitLanguageFilterEnabled,
             @Parameter(
                        location = "query",
                        name = "sessionId"
                                )
             String sessionId,
             @Parameter(
                        location = "query",
                        name = "mricToken"
                                )
             String mricToken );

    /**
     * Category Popular Landing
     * 
     * @param xAmzDeviceId A value of type String
     * @param xAmzDeviceType A value of type String
     * @param xAmzAccessToken A value of type String
     * @param xAmzCustomerId A value of type String
     * @return pageResponse A value of type PageResponse
     */
    @Operation(path = "/popular", method = "POST")
    PageResponse popularPost(@Parameter(
                        location = "header",
                        name = "x-amz-device-id"
                                )
             String xAmzDeviceId,
             @Parameter(
                        location = "header",
                        name = "x-amz-device-type"
                                )
             String xAmzDeviceType,
             PageRequest pageRequest,
             @Parameter(
                        location = "header",
                        name = "x-amz-access-token"
                                )
             String xAmzAccessToken,
             @Parameter(
                        location = "header",
                        name = "x-amz-customer-id"
                                )
             String xAmzCustomerId
    );


}
