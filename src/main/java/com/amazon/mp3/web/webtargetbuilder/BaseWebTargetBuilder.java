/*
 * Builds a WebTarget URL from the account's marketplace and the device's attributes. The
 * constructor picks a base endpoint by marketplace category and seeds a map with the required
 * device parameters. withQueryParamsToForward then merges caller parameters, dropping the reserved
 * tag unless persist_tag is true. build appends every collected pair to the shared Uri.Builder and
 * wraps the result in a BasicWebTarget. Calling build twice appends every parameter again.
 */
package com.amazon.mp3.web.webtargetbuilder;

import android.net.Uri;

import com.amazon.mp3.account.AccountInfo;
import com.amazon.mp3.account.DeviceAttributes;
import com.amazon.mp3.account.MarketplaceCategory;
import com.amazon.mp3.web.webtarget.BasicWebTarget;
import com.amazon.mp3.web.webtarget.WebTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BaseWebTargetBuilder implements WebTargetBuilder {

    protected final AccountInfo accountInfo;
    protected final WebTargetEndpoints endpoints;
    protected final DeviceAttributes deviceAttributes;

    protected Uri.Builder uriBuilder;

    protected Map<String, String> paramMap;

    /**
     * Names that forwarded parameters may not override. Only tag is listed, so the device's
     * associate tag wins over a tag the caller supplies.
     */
    private static final List<String> RESERVED_QUERY_PARAMETER_NAMES = new ArrayList<>();

    static {
        RESERVED_QUERY_PARAMETER_NAMES.add("tag");
    }

    protected BaseWebTargetBuilder(
            final AccountInfo accountInfo,
            final WebTargetEndpoints endpoints,
            final DeviceAttributes deviceAttributes
    ) {
        this.accountInfo = accountInfo;
        this.endpoints = endpoints;
        this.deviceAttributes = deviceAttributes;
        // getDomainForMarketplaceType reads the accountInfo and endpoints fields, so those
        // assignments must come before this parse.
        Uri taskUri = Uri.parse(getDomainForMarketplaceType());
        paramMap = new HashMap<>();
        uriBuilder = taskUri.buildUpon();
        addToParamMap(getRequiredParams());
    }

    private void addToParamMap(final Map<String, String> parameters) {
        paramMap.putAll(parameters);
    }

    private String getDomainForMarketplaceType() {
        MarketplaceCategory type = accountInfo.getMarketplaceCategory();

        // ROW_PRIME_ONLY and ROW each map to their own endpoint. Any other category, including
        // null, falls back to the default endpoint.
        if (type == MarketplaceCategory.ROW_PRIME_ONLY)
            return endpoints.getRowPrimeOnlyWebEndpoint();

        if (type == MarketplaceCategory.ROW)
            return endpoints.getApexRowMusicWebEndpoint();

        return endpoints.getDefaultWebEndpoint();
    }

    private Map<String, String> getRequiredParams() {
        Map<String, String> requiredParams = new HashMap<>();
        requiredParams.put("deviceType", deviceAttributes.getDeviceType());
        requiredParams.put("deviceId", deviceAttributes.getDeviceId());
        requiredParams.put("appVersion", deviceAttributes.getAppVersion());
        requiredParams.put("tag", deviceAttributes.getPreloadAssociateTagOrDefault());
        requiredParams.put("renderingType", "mobile");
        return requiredParams;
    }

    private void removeReservedQueryParameters(final Map<String, String> queryParamsToForward) {
        // A forwarded persist_tag of "true", in any letter case, keeps the caller's tag. Otherwise
        // a forwarded tag is removed from the caller's own map, which mutates the argument.
        if (!(queryParamsToForward.get("persist_tag") == null) &&
            Objects.requireNonNull(queryParamsToForward.get("persist_tag")).equalsIgnoreCase("true"))
            return;
        for (String reservedParamName : RESERVED_QUERY_PARAMETER_NAMES) {
            if (queryParamsToForward.get(reservedParamName) != null) {
                queryParamsToForward.remove(reservedParamName);
            }
        }
    }

    protected Uri.Builder addQueryParameters(Map<String, String> parameters) {
        for (String key : parameters.keySet()) {
            // Iteration follows HashMap order, so parameters appear in the URL in no fixed order.
            uriBuilder.appendQueryParameter(key, parameters.get(key));
        }
        return uriBuilder;
    }

    @Override
    public WebTarget build() {
        uriBuilder = addQueryParameters(paramMap);
        return new BasicWebTarget(uriBuilder.build().toString());
    }

    @Override
    public WebTargetBuilder withQueryParamsToForward(
            final Map<String, String> queryParamsToForward
    ) {
        removeReservedQueryParameters(queryParamsToForward);
        // putAll lets forwarded values replace required ones with the same key. For example, a
        // forwarded appVersion=x replaces the device's appVersion; only tag is protected.
        addToParamMap(queryParamsToForward);
        return this;
    }
}
