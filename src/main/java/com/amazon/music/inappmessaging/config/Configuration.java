/*
 * Holds the in-app messaging endpoint URLs and timeout, derived once at construction and then only
 * read through getters. Each URL is the base endpoint, then a stage segment chosen by the gamma
 * flag, then a fixed service path.
 */
package com.amazon.music.inappmessaging.config;

public class Configuration {
    private static final String IAM_ENDPOINT_SUFFIX = "/v1/inappmessages";
    private static final String DYN_MSG_ENDPOINT_SUFFIX = "/v2/dynamicmessages";
    private static final String WEBLAB_TRIGGER_ENDPOINT_SUFFIX = "/v2/recordWeblabTriggers";
    private static final String HANDLE_ACTION_ENDPOINT_SUFFIX = "/v2/handleaction";
    private static final String GAMMA_STAGE = "/gamma";
    private static final String PROD_STAGE = "/prod";

    private final String iamEndpointUrl;
    private final String dynMsgEndpointUrl;
    private final String weblabTriggerEndpointUrl;
    private final String handleActionEndpointUrl;
    private final Long timeout;

    /**
     * Package-private, so instances come from ConfigurationFactory within this package. Plain
     * concatenation adds no separators beyond those in the constants, so a trailing slash on the
     * base would give a double slash. Example: base <base> with useGamma false gives a dynamic
     * message URL of <base>/prod/v2/dynamicmessages, and with useGamma true gives
     * <base>/gamma/v2/dynamicmessages.
     */
    Configuration(Long timeout, String baseEndpointUrl, boolean useGamma) {
        this.timeout = timeout;

        if (useGamma) {
            this.iamEndpointUrl = baseEndpointUrl + GAMMA_STAGE + IAM_ENDPOINT_SUFFIX;
            this.dynMsgEndpointUrl = baseEndpointUrl + GAMMA_STAGE + DYN_MSG_ENDPOINT_SUFFIX;
            this.weblabTriggerEndpointUrl = baseEndpointUrl + GAMMA_STAGE + WEBLAB_TRIGGER_ENDPOINT_SUFFIX;
            this.handleActionEndpointUrl = baseEndpointUrl + GAMMA_STAGE + HANDLE_ACTION_ENDPOINT_SUFFIX;
        } else {
            this.iamEndpointUrl = baseEndpointUrl + PROD_STAGE + IAM_ENDPOINT_SUFFIX;
            this.dynMsgEndpointUrl = baseEndpointUrl + PROD_STAGE + DYN_MSG_ENDPOINT_SUFFIX;
            this.weblabTriggerEndpointUrl = baseEndpointUrl + PROD_STAGE + WEBLAB_TRIGGER_ENDPOINT_SUFFIX;
            this.handleActionEndpointUrl = baseEndpointUrl + PROD_STAGE + HANDLE_ACTION_ENDPOINT_SUFFIX;
        }
    }

    public String getDynMsgEndpointUrl() {
        return dynMsgEndpointUrl;
    }

    public String getHandleActionEndpointUrl() {
        return handleActionEndpointUrl;
    }

    public String getIamEndpointUrl() {
        return iamEndpointUrl;
    }

    public Long getTimeout() {
        return timeout;
    }

    public String getWeblabTriggerEndpointUrl() {
        return weblabTriggerEndpointUrl;
    }
}
