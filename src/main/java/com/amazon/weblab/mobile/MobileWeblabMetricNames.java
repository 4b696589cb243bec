/*
 * Each name is a fixed prefix for one outcome, followed by a slash and the policy name. For
 * example, policyDeniedRequest("X") gives "ServiceProxyRateLimiterPolicyDeniedRequest/X".
 */
package com.amazon.weblab.mobile;

/** Names of the weblab client's rate limiter metrics, one per policy. */
public final class MobileWeblabMetricNames {
    private MobileWeblabMetricNames() {
    }

    public static String policyApplied(String policyName) {
        return "ServiceProxyRateLimiterPolicyApplied/" + policyName;
    }

    public static String policyAllowRequest(String policyName) {
        return "ServiceProxyRateLimiterPolicyAllowRequest/" + policyName;
    }

    public static String policyDeniedRequest(String policyName) {
        return "ServiceProxyRateLimiterPolicyDeniedRequest/" + policyName;
    }
}
