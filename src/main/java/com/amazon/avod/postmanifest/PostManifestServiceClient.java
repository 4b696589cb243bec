/*
 * Declares a client that saves string records tagged as manifest or log streams and then submits
 * them.
 */
package com.amazon.avod.postmanifest;

public interface PostManifestServiceClient {
    void saveRecord(final String record, final PostManifestStreamType postManifestStreamType);

    void submitAllRecords();

    enum PostManifestStreamType {
        MANIFESTS,
        LOGS
    }
}
