package com.amazon.mp3.amplifyqueue.model;

import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.ModelProvider;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The set of the cloud queue's DataStore model classes, handed to the schema registry and the
 * DataStore plugin. The version changes whenever the set of models changes, which tells the
 * DataStore that its local schema must be rebuilt.
 */
public final class AmplifyModelProvider implements ModelProvider {
    private static AmplifyModelProvider sInstance;

    private final Set<Class<? extends Model>> mModels;
    private final String mVersion;

    private AmplifyModelProvider() {
        // A LinkedHashSet keeps insertion order, which fixes the order of names feeding the
        // version below.
        final Set<Class<? extends Model>> models = new LinkedHashSet<>();
        models.add(CustomerDeviceSettings.class);
        models.add(DevicePlaybackState.class);
        models.add(MetricsContext.class);
        models.add(ProposedDevicePlaybackState.class);
        models.add(Queue.class);
        models.add(QueueCapabilitySet.class);
        models.add(QueueCapabilitySetV2.class);
        models.add(QueueEntityCapabilitySet.class);
        models.add(QueueEntityMetadata.class);
        models.add(QueueSequenceSlice.class);
        models.add(Setting.class);
        mModels = Collections.unmodifiableSet(models);
        final StringBuilder names = new StringBuilder();
        for (Class<? extends Model> model : mModels) {
            names.append(model.getSimpleName()).append(';');
        }
        // Hex of the String hashCode of "CustomerDeviceSettings;DevicePlaybackState;...;".
        // Reordering or renaming a model changes the version too; a negative hash shows as two's
        // complement, e.g. -1 gives "ffffffff".
        mVersion = Integer.toHexString(names.toString().hashCode());
    }

    /**
     * Synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized AmplifyModelProvider getInstance() {
        if (sInstance == null) {
            sInstance = new AmplifyModelProvider();
        }
        return sInstance;
    }

    @Override
    public Set<Class<? extends Model>> models() {
        return mModels;
    }

    @Override
    public String version() {
        return mVersion;
    }
}
