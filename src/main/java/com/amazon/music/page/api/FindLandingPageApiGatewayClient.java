package com.amazon.music.page.api;

import com.amazon.music.page.api.model.PageResponse;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;

/**
 * The base endpoint already includes a version segment, so operation paths are appended after it.
 */
@Service(endpoint = "https://us-east-1.prod.api.find.music.amazon.dev/v6")
public interface FindLandingPageApiGatewayClient {
    /**
     *
     * @param xAmzDeviceId A value of type String
     * @param xAmzDeviceType A value of type String
     * @param xAmzAccessToken A value of type String
     * @param xAmzCustomerId A value of type String
     * @param musicTerritory A value of type String
     * @param requestedContent A value of type String
     * @param deviceType A value of type String
     * @param deviceId A value of type String
     * @param locale A value of type String
     * @param sessionId A value of type String
     * @param nextToken A value of type String
     * @param featureFlags A value of type String
     * @param widgetId A value of type String
     * @param customerId A value of type String
     * @return pageResponse A value of type PageResponse
     */
    @Operation(path = "/page", method = "GET")
    PageResponse pageGet(
        @Parameter(
                name = "x-amz-device-id",
                location = "header"
        )
        String xAmzDeviceId,
        @Parameter(
                name = "x-amz-device-type",
                location = "header"
        )
        String xAmzDeviceType,
        @Parameter(
                name = "x-amz-access-token",
                location = "header"
        )
        String xAmzAccessToken,
        @Parameter(
                name = "x-amz-customer-id",
                location = "header"
        )
        String xAmzCustomerId,
        @Parameter(
                name = "musicTerritory",
                location = "query"
        )
        String musicTerritory,
        @Parameter(
                name = "requestedContent",
                location = "query"
        )
        String requestedContent,
        @Parameter(
                name = "deviceType",
                location = "query"
        )
        String deviceType,
        @Parameter(
                name = "deviceId",
                location = "query"
        )
        String deviceId,
        @Parameter(
                name = "locale",
                location = "query"
        )
        String locale,
        @Parameter(
                name = "sessionId",
                location = "query"
        )
        String sessionId,
        @Parameter(
                name = "featureFlags",
                location = "query"
        )
        String featureFlags,
        @Parameter(
                name = "nextToken",
                location = "query"
        )
        String nextToken,
        @Parameter(
                name = "widgetId",
                location = "query"
        )
        String widgetId,
        @Parameter(
                name = "customerId",
                location = "query"
        )
        String customerId
    );

}
