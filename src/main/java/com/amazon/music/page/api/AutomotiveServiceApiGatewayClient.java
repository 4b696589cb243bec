package com.amazon.music.page.api;

import com.amazon.music.page.api.model.PageResponse;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;

/**
 * Each query parameter is bound by its annotation name, not by its position, so the Java argument
 * order may differ from the documented order without any effect; callers must still pass the
 * arguments in declaration order. Header parameters carry the device, token and customer identity.
 */
@Service(endpoint = "https://us-east-1.prod.api.automotive.music.amazon.dev")
public interface AutomotiveServiceApiGatewayClient {
    /**
     * Automotive
     * 
     * @param musicTerritory A value of type String
     * @param xAmzDeviceType A value of type String
     * @param xAmzAccessToken A value of type String
     * @param osVersion A value of type String
     * @param locale A value of type String
     * @param customerId A value of type String
     * @param xAmzDeviceId A value of type String
     * @param platform A value of type String
     * @param marketplaceId A value of type String
     * @param downloadedIds A value of type String
     * @param presetIds A value of type String
     * @param recentMusicIds A value of type String
     * @param recentlyCreatedLibraryPlaylistIds A value of type String
     * @param deviceType A value of type String
     * @param xAmzCustomerId A value of type String
     * @param isExplicitLanguageFilterEnabled A value of type String
     * @param requestedContent A value of type String
     * @param deviceModel A value of type String
     * @param appVersion A value of type String
     * @param deviceId A value of type String
     * @return pageResponse A value of type PageResponse
     */
    @Operation(path = "/v1/carmode", method = "GET")
    PageResponse v1CarmodeGet(
        @Parameter(
                location = "header",
                name = "x-amz-device-id"
            )
             String xAmzDeviceId,
             @Parameter(
                location = "header",
                name = "x-amz-device-type"
            )
             String xAmzDeviceType,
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
                location = "query",
                name = "appVersion"
            )
             String appVersion,
             @Parameter(
                location = "query",
                name = "platform"
            )
             String platform,
             @Parameter(
                location = "query",
                name = "osVersion"
            )
             String osVersion,
             @Parameter(
                location = "query",
                name = "musicTerritory"
            )
             String musicTerritory,
             @Parameter(
                location = "query",
                name = "marketplaceId"
            )
             String marketplaceId,
             @Parameter(
                location = "query",
                name = "requestedContent"
            )
             String requestedContent,
             @Parameter(
                location = "query",
                name = "isExplicitLanguageFilterEnabled"
            )
             String isExplicitLanguageFilterEnabled,
             @Parameter(
                location = "query",
                name = "deviceType"
            )
             String deviceType,
             @Parameter(
                location = "query",
                name = "deviceId"
            )
             String deviceId,
             @Parameter(
                location = "query",
                name = "deviceModel"
            )
             String deviceModel,
             @Parameter(
                location = "query",
                name = "locale"
            )
             String locale,
             @Parameter(
                location = "query",
                name = "customerId"
            )
             String customerId,
             @Parameter(
                location = "query",
                name = "presetIds"
            )
             String presetIds,
             @Parameter(
                location = "query",
                name = "downloadedIds"
            )
             String downloadedIds,
             @Parameter(
                location = "query",
                name = "recentMusicIds"
            )
             String recentMusicIds,
             @Parameter(
                location = "query",
                name = "recentlyCreatedLibraryPlaylistIds"
            )
             String recentlyCreatedLibraryPlaylistIds
    );
}
