/*
 * Implements the post-manifest client with methods that do nothing, so every record passed in is
 * dropped.
 */
package com.amazon.avod.postmanifest;

public class PostManifestNoOpServiceClient implements PostManifestServiceClient {

    @Override
    public void saveRecord(final String record, final PostManifestStreamType postManifestStreamType) {
    }

    @Override
    public void submitAllRecords() {
    }
}
