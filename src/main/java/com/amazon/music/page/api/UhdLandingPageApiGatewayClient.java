package com.amazon.music.page.api;

import com.amazon.music.page.api.model.PageResponse;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;

/**
 * The parameter list matches the ThreeD client's pageGet; only the base endpoint differs.
 */
@Service(endpoint = "https://us-east-1.prod.api.uhd.music.amazon.dev/v1")
public interface UhdLandingPageApiGatewayClient {
    /**
     * UHD Landing Page
     * 
     * @param deviceType A value of type String
     * @param xAmzDeviceId A value of type String
     * @param xAmzAccessToken A value of type String
     * @param xAmzCustomerId A value of type String
     * @param deviceId A value of type String
     * @param locale A value of type String
     * @param xAmzDeviceType A value of type String
     * @param musicTerritory A value of type String
     * @param requestedContent A value of type String
     * @param widgetId A value of type String
     * @param customerId A value of type String
     * @param mricToken A value of type String
     * @param nextToken A value of type String
     * @param isExplicitLanguageFilterEnabled A value of type String
     * @return pageResponse A value of type PageResponse
     */
    @Operation(path = "/page", method = "GET")
    PageResponse pageGet(@Parameter(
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
                        name = "deviceId"
                                )
             String deviceId,
             @Parameter(
                        location = "query",
                        name = "locale"
                                )
             String locale,
             @Parameter(
                        location = "header",
                        name = "x-amz-device-type"
                                )
             String xAmzDeviceType,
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
                        name = "nextToken"
                                )
             String nextToken,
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
                        name = "mricToken"
                                )
             String mricToken,
             @Parameter(
                         location = "query",
                         name = "isExplicitLanguageFilterEnabled"
             )
             String isExplicitLanguageFilterEnabled);

}
