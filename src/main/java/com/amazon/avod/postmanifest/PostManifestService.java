/*
 * Forwards record saving and submission to a single client that is supplied once through
 * initialize, behind a lazily created singleton. Each forwarding method first asks the latch to
 * check initialization and only then calls the client, so initialize has to run before saveRecord
 * or submitAllRecords.
 */
package com.amazon.avod.postmanifest;

import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;

/**
 * Proxy for a PostManifestServiceClient that is supplied at initialization.
 */
public class PostManifestService {
    /**
     * Assigned only inside initialize, between the latch's start and complete calls.
     */
    private PostManifestServiceClient mServiceClient;

    private final InitializationLatch mInitLatch = new InitializationLatch(this);

    private PostManifestService() {
    }

    public static PostManifestService getInstance() {
        // Holder is loaded on the first call here, and the JVM runs class initialization on one
        // thread, so every caller gets the same instance.
        return Holder.INSTANCE;
    }

    public void initialize(final PostManifestServiceClient postManifestServiceClient) {
        // The latch is started with a 30-second value before the client is assigned and is
        // completed only after the assignment.
        mInitLatch.start(30L, TimeUnit.SECONDS);
        mServiceClient = Preconditions.checkNotNull(postManifestServiceClient, "postManifestServiceClient");
        mInitLatch.complete();
    }

    public void saveRecord(final String record, final PostManifestServiceClient.PostManifestStreamType postManifestStreamType) {
        // The check comes before the client is used, because mServiceClient has no value until
        // initialize assigns it.
        mInitLatch.checkInitialized();
        mServiceClient.saveRecord(record, postManifestStreamType);
    }

    public void submitAllRecords() {
        mInitLatch.checkInitialized();
        mServiceClient.submitAllRecords();
    }

    private static final class Holder {
        static final PostManifestService INSTANCE = new PostManifestService();
    }
}
