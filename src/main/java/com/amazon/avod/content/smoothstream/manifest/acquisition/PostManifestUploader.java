/*
 * Saves each payload's JSON as a record on the manifests stream of the shared post-manifest
 * service, then asks the service to submit all saved records, once per call even for an empty
 * list.
 */
package com.amazon.avod.content.smoothstream.manifest.acquisition;

import com.amazon.avod.postmanifest.PostManifestService;
import com.amazon.avod.postmanifest.PostManifestServiceClient;

import java.util.List;

public class PostManifestUploader implements ManifestUploader{

    @Override
    public void upload(final List<PostManifestPayload> manifestPayloads) {
        for (final PostManifestPayload manifestPayload : manifestPayloads) {
            PostManifestService.getInstance().saveRecord(manifestPayload.toJSON(), PostManifestServiceClient.PostManifestStreamType.MANIFESTS);
        }
        PostManifestService.getInstance().submitAllRecords();
    }
}
