// Stand-in for the DCM client metrics library (com.amazon.client.metrics), which no registry serves.
package com.amazon.client.metrics.common.transport;

/** Hands the metrics transport the OAuth access token its uploads are signed with. */
public interface OAuthHelper {
    String getAccessToken() throws Exception;
}
