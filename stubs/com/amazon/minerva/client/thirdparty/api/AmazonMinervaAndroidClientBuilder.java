// Stand-in for the Minerva metrics client library (com.amazon.minerva.client.thirdparty), which no
// registry serves and whose metrics service is not reachable here. Builds a client that keeps each
// recorded event in memory and writes it to the log, dropping events while usage collection is
// off or a child profile is active, and everything once shut down. Nothing is uploaded.
package com.amazon.minerva.client.thirdparty.api;

import android.content.Context;
import android.util.Log;

import com.amazon.minerva.client.thirdparty.compliance.ChildProfileVerifier;
import com.amazon.minerva.client.thirdparty.compliance.UserControlVerifier;
import com.amazon.minerva.client.thirdparty.transport.OAuthProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AmazonMinervaAndroidClientBuilder {
    private static final String TAG = "Minerva";
    private String region;
    private String deviceType;
    private OAuthProvider oAuthProvider;
    private ChildProfileVerifier childProfileVerifier;
    private UserControlVerifier userControlVerifier;

    private AmazonMinervaAndroidClientBuilder(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
    }

    public static AmazonMinervaAndroidClientBuilder standard(final Context context) {
        return new AmazonMinervaAndroidClientBuilder(context);
    }

    public AmazonMinervaAndroidClientBuilder withRegion(final String region) {
        this.region = region;
        return this;
    }

    public AmazonMinervaAndroidClientBuilder withDeviceType(final String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public AmazonMinervaAndroidClientBuilder withOAuthProvider(final OAuthProvider oAuthProvider) {
        this.oAuthProvider = oAuthProvider;
        return this;
    }

    public AmazonMinervaAndroidClientBuilder withChildProfileVerifier(final ChildProfileVerifier verifier) {
        this.childProfileVerifier = verifier;
        return this;
    }

    public AmazonMinervaAndroidClientBuilder withUserControlVerifier(final UserControlVerifier verifier) {
        this.userControlVerifier = verifier;
        return this;
    }

    public AmazonMinerva build() {
        if (region == null) {
            throw new IllegalStateException("region is required");
        }
        return new LocalMinerva();
    }

    private final class LocalMinerva implements AmazonMinerva {
        private final List<MetricEvent> recorded = Collections.synchronizedList(new ArrayList<>());
        private volatile boolean shutDown;

        @Override
        public void record(final MetricEvent event) {
            if (shutDown || !allowed()) {
                return;
            }
            recorded.add(event);
            Log.i(TAG, region + " " + deviceType + " " + event);
        }

        private boolean allowed() {
            try {
                return (userControlVerifier == null || userControlVerifier.isUsageCollectionEnabled())
                        && (childProfileVerifier == null || !childProfileVerifier.isChildProfile());
            } catch (Exception e) {
                Log.w(TAG, "Cannot check metric collection consent; the event is dropped", e);
                return false;
            }
        }

        @Override
        public void shutdown() {
            shutDown = true;
            recorded.clear();
        }
    }
}
