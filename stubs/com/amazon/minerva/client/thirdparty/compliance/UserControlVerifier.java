// Stand-in for the Minerva metrics client library (com.amazon.minerva.client.thirdparty), which no
// registry serves and whose metrics service is not reachable here. Tells whether the user allows
// usage collection.
package com.amazon.minerva.client.thirdparty.compliance;

public interface UserControlVerifier {
    boolean isUsageCollectionEnabled() throws Exception;
}
