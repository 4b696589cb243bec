// Stand-in for the AWS remote configuration (Arcus) client, com.amazonaws.mobileconnectors.remoteconfiguration,
// which no registry serves. One manager per app configuration id. The last
// configuration received is kept in the app's private preferences ("arcus_<appId>"). sync() posts
// the attributes as JSON to <endpoint>/<appId>, where <endpoint> is the system property
// "arcus.endpoint" (a local configuration server); the JSON answer is the new configuration, and
// HTTP 429 with Retry-After (seconds) is a throttle. Without the property every sync fails.
package com.amazonaws.mobileconnectors.remoteconfiguration;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigurationManager {
    static final String ENDPOINT_PROPERTY = "arcus.endpoint";
    private static final String KEY_CONFIG = "configuration";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final Map<String, RemoteConfigurationManager> INSTANCES = new HashMap<>();

    private final String appId;
    private final SharedPreferences preferences;
    private final Attributes attributes = new Attributes();

    private RemoteConfigurationManager(final Context context, final String appId) {
        this.appId = appId;
        this.preferences = context.getSharedPreferences("arcus_" + appId, Context.MODE_PRIVATE);
    }

    public static Builder forAppId(final Context context, final String appId) {
        return new Builder(context, appId);
    }

    /** @throws IllegalStateException when no manager was created for the id */
    public static RemoteConfigurationManager getInstance(final String appId) {
        synchronized (INSTANCES) {
            final RemoteConfigurationManager manager = INSTANCES.get(appId);
            if (manager == null) {
                throw new IllegalStateException("No RemoteConfigurationManager for " + appId);
            }
            return manager;
        }
    }

    public static final class Builder {
        private final Context context;
        private final String appId;

        Builder(final Context context, final String appId) {
            if (context == null || appId == null || appId.isEmpty()) {
                throw new IllegalArgumentException("context and app id are required");
            }
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.appId = appId;
        }

        public RemoteConfigurationManager createOrGet() {
            synchronized (INSTANCES) {
                RemoteConfigurationManager manager = INSTANCES.get(appId);
                if (manager == null) {
                    manager = new RemoteConfigurationManager(context, appId);
                    INSTANCES.put(appId, manager);
                }
                return manager;
            }
        }
    }

    /** The last configuration received, or an empty one dated 1970 before the first sync. */
    public Configuration openConfiguration() {
        return new Configuration(preferences.getString(KEY_CONFIG, "{}"),
                new Date(preferences.getLong(KEY_TIMESTAMP, 0L)));
    }

    public Attributes openAttributes() {
        return attributes;
    }

    /** Fetches the configuration on a background thread and reports to the callback there. */
    public void sync(final ConfigurationSyncCallback callback) {
        new Thread(() -> {
            try {
                fetch(callback);
            } catch (Exception e) {
                callback.onFailure(e);
            }
        }, "arcus-sync-" + appId).start();
    }

    private void fetch(final ConfigurationSyncCallback callback) throws IOException {
        final String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        if (endpoint == null || endpoint.isEmpty()) {
            throw new IOException("No remote configuration endpoint set (system property " + ENDPOINT_PROPERTY + ")");
        }
        final HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + "/" + appId).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new JSONObject(attributes.getAllAttributes()).toString().getBytes(StandardCharsets.UTF_8));
        }
        final int status = connection.getResponseCode();
        if (status == 429) {
            final long seconds = connection.getHeaderFieldLong("Retry-After", 60L);
            callback.onThrottle(seconds * 1000L);
            return;
        }
        if (status / 100 != 2) {
            throw new IOException("Remote configuration service answered HTTP " + status);
        }
        final String json;
        try (InputStream in = connection.getInputStream()) {
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            json = body.toString("UTF-8");
        }
        try {
            new JSONObject(json);
        } catch (org.json.JSONException e) {
            throw new IOException("Remote configuration is not a JSON object", e);
        }
        final boolean modified = !json.equals(preferences.getString(KEY_CONFIG, null));
        preferences.edit().putString(KEY_CONFIG, json).putLong(KEY_TIMESTAMP, System.currentTimeMillis()).apply();
        if (modified) {
            callback.onConfigurationModified(openConfiguration());
        } else {
            callback.onConfigurationUnmodified(openConfiguration());
        }
    }
}
