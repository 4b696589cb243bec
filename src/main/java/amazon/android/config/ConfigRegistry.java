package amazon.android.config;

import amazon.android.config.internal.ConfigOverrideBroadcastReceiver;
import amazon.android.config.internal.DefaultConfigEditor;
import amazon.android.config.internal.OverrideServerConfigEditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amazon.avod.core.Framework;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the {@link ConfigEditor} to use for each {@link ConfigType}.
 */
public class ConfigRegistry {
    /**
     * Holds no entries in the code shown; only mConfigEditors is consulted by getConfigEditor.
     */
    private final Map<String, ConfigEditor> mProfileEditors = new HashMap<String, ConfigEditor>();

    /** The default ConfigEditors that should be available in any app. */
    private Map<ConfigType, ConfigEditor> mConfigEditors;

    /**
     * Stays null until initialize runs; every preferences supplier checks it and throws if read
     * before then.
     */
    private Context mAppContext;

    // LocalOverride shared preferences can only be accessed after ConfigRegistry is initialized with context
    private final Supplier<SharedPreferences> mOverridePreferences = new Supplier<SharedPreferences>() {
        @Override
        public SharedPreferences get() {
            // Reading override preferences before initialize fails here with a
            // NullPointerException, not an IllegalStateException.
            Preconditions.checkNotNull(mAppContext, CONTEXT_NOT_INITIALIZED);
            // Private to the app like the others.
            return mAppContext.getSharedPreferences("OverrideServerConfigPreferences", Context.MODE_PRIVATE);
        }
    };

    /**
     * Package-private so the holder's single instance is the usual way in. Editors are built
     * eagerly, but none touches a context until its supplier is first called.
     */
    ConfigRegistry() {
        // The map is immutable, so the set of types is fixed here; a type left out makes
        // getConfigEditor return null.
        mConfigEditors = ImmutableMap.<ConfigType, ConfigEditor>builder()
                // ConfigParameters saved in the SERVER prefs file and used by SERVER ConfigValues.
                .put(ConfigType.SERVER, createServerPreferencesEditor("ServerPreferences"))

                // ConfigParameters saved in the ACCOUNT prefs file.
                .put(ConfigType.ACCOUNT, createUserPreferencesEditor())

                // ConfigParameters saved in the INTERNAL prefs file.
                .put(ConfigType.INTERNAL, createDefaultPreferencesEditor("InternalPreferences", ConfigType.INTERNAL))

                // ConfigParameters saved in the PERSISTENT prefs file.
                .put(ConfigType.PERSISTENT, createDefaultPreferencesEditor("PersistentPreferences", ConfigType.PERSISTENT))

                // ConfigParameters saved in the SDK prefs file used by SDK ConfigValues.
                .put(ConfigType.SDK, createDefaultPreferencesEditor(new SdkSharedPreferencesSupplier(), ConfigType.SDK))

                // ConfigParameters saved in the PLAYBACK_HEURISTICS prefs file.
                .put(ConfigType.PLAYBACK_HEURISTICS, createServerPreferencesEditor("PlaybackHeuristicsPreferences"))

                // ConfigParameters saved in the LOCALIZATION prefs file
                .put(ConfigType.LOCALIZATION, createDefaultPreferencesEditor("LocalizationPreferences", ConfigType.LOCALIZATION))

                // ConfigParameters that will override any other config stores for debugging purposes
                .put(ConfigType.DEBUG_OVERRIDES, createDefaultPreferencesEditor(mOverridePreferences, ConfigType.DEBUG_OVERRIDES))

                .build();
    }

    private static final String CONTEXT_NOT_INITIALIZED = 
              "ConfigRegistry must be initialized before accessing the config values.";

    /**
     * Inner class so it can read mAppContext at call time rather than at construction.
     */
    private class SdkSharedPreferencesSupplier implements Supplier<SharedPreferences> {
        @Override
        public SharedPreferences get() {
            Preconditions.checkState(mAppContext != null, CONTEXT_NOT_INITIALIZED);

            return mAppContext.getSharedPreferences("SDKPreferences", Context.MODE_PRIVATE);
        }
    }

    /** Create a {@link DefaultConfigEditor} that operates on a {@link SharedPreferences} with {@code name} */
    private ConfigEditor createDefaultPreferencesEditor(final String name, final ConfigType type) {
        // The name is captured now, but the file is opened lazily, so building the registry needs
        // no context.
        return createDefaultPreferencesEditor(new Supplier<SharedPreferences>() {
            @Override
            public SharedPreferences get() {
                Preconditions.checkState(mAppContext != null, CONTEXT_NOT_INITIALIZED);
                return mAppContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
        }, type);
    }

    /** Create a {@link DefaultConfigEditor} that operates on a single supplied {@link SharedPreferences}. */
    private ConfigEditor createDefaultPreferencesEditor(final Supplier<SharedPreferences> supplier, final ConfigType type) {
        return new DefaultConfigEditor(supplier, type.name());
    }

    /** Create an {@link OverrideServerConfigEditor} that operates on a {@link SharedPreferences} with {@code name} */
    private ConfigEditor createServerPreferencesEditor(final String name) {
        // Server-backed stores share mOverridePreferences with the debug-override editor, so one
        // override file serves all of them.
        return new OverrideServerConfigEditor(new Supplier<SharedPreferences>() {
            @Override
            public SharedPreferences get() {
                Preconditions.checkState(mAppContext != null, CONTEXT_NOT_INITIALIZED);
                return mAppContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
        }, mOverridePreferences);
    }

    /** Create a {@link DefaultConfigEditor} that operates on the default user {@link SharedPreferences} */
    private ConfigEditor createUserPreferencesEditor() {
        return new DefaultConfigEditor(new Supplier<SharedPreferences>() {
            @Override
            public SharedPreferences get() {
                Preconditions.checkState(mAppContext != null, CONTEXT_NOT_INITIALIZED);

                // ACCOUNT uses the app's default preferences file, not a named one.
                return PreferenceManager.getDefaultSharedPreferences(mAppContext);
            }
        }, ConfigType.ACCOUNT.name());
    }

    /** Get the singleton instance of the ConfigRegistry */
    public static ConfigRegistry getInstance() {
        // The holder class loads on first call, so the instance is created lazily and once, with
        // thread safety from class initialization.
        return SingletonHolder.sInstance;
    }

    /**
     * Get a ConfigEditor associated with a given ConfigType
     *
     * @return The registered ConfigEditor, or {@code null} if none is registered for the type.
     */
    public ConfigEditor getConfigEditor(final ConfigType type) {
        Preconditions.checkNotNull(type, "type");
        return mConfigEditors.get(type);
    }

    /**
     * Must run before any config value is read or written; calling it again replaces the context.
     */
    public void initialize(final Context context) {
        mAppContext = Preconditions.checkNotNull(context, "context");

        try {
            // The receiver is registered only in debug configuration, and any failure is logged
            // rather than thrown so startup continues.
            if (Framework.isDebugConfigurationEnabled()) {
                ConfigOverrideBroadcastReceiver configOverrideBroadcastReceiver = new ConfigOverrideBroadcastReceiver(mOverridePreferences);
                configOverrideBroadcastReceiver.register(context);
            }
        } catch (final Exception e) {
            DLog.exceptionf(e, "Exception parsing local override config value");
        }
    }

    /**
     * Initialization-on-demand holder; see getInstance.
     */
    private static final class SingletonHolder {
        public static ConfigRegistry sInstance = new ConfigRegistry();
    }
}
