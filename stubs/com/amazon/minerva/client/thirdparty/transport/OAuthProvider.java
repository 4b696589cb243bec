// Stand-in for the Minerva metrics client library (com.amazon.minerva.client.thirdparty), which no
// registry serves and whose metrics service is not reachable here. Supplies the access token for
// authenticated uploads; throws when none is available.
package com.amazon.minerva.client.thirdparty.transport;

public interface OAuthProvider {
    String getAccessToken() throws Exception;
}
