/*
 * Creates and prepares the player's application-wide singletons. The private constructor, run once
 * through the lazy holder, initializes the profiler, watchdog and system monitor, each wrapped in
 * a profiler trace. preInitializeWithValidContext sets up the singletons that need the
 * Application. preInitialize installs the no-op weblab proxy. initializeCoreTasks returns the
 * tasks for device identity, session id, service client and identity, and the last of these blocks
 * on the other three before the startup config synchronizer starts. InitParams carries the
 * context, device id and device type id to these tasks.
 */
package com.amazon.avod.playback.core;

import amazon.android.config.ConfigRegistry;

import android.app.Application;
import android.content.Context;

import com.amazon.avod.config.ServiceDebugConfig;
import com.amazon.avod.config.internal.PlayerAppStartupConfigSynchronizer;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.core.ApplicationComponentsBase;
import com.amazon.avod.core.Framework;
import com.amazon.avod.core.InitializationException;
import com.amazon.avod.experiments.NoOpWeblabClientProxy;
import com.amazon.avod.experiments.WeblabClientProxyProvider;
import com.amazon.avod.http.ServiceClient;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.qahooks.PlaybackQASettings;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.session.ServiceSessionManager;
import com.amazon.avod.threading.SystemMonitor;
import com.amazon.avod.threading.Watchdog;
import com.amazon.avod.util.CurrentActivityTracker;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

/**
 * Provide singleton access to the application-scope singletons of the player.
 * The instance is created on demand through a lazy holder.
 */
public class PlayerApplicationComponents extends ApplicationComponentsBase {

    /**
     * Construct via {@link PlayerApplicationComponents#getInstance}
     */
    private PlayerApplicationComponents() {
        final TraceKey profilerInitialize = Profiler.beginTrace(Profiler.TraceLevel.INFO, "Profiler:Initialize");
        // The profiler is initialized first, using the perf settings from PlaybackQASettings.
        Profiler.initialize(PlaybackQASettings.getInstance().getPerfSettings());
        Profiler.endTrace(profilerInitialize);

        final TraceKey watchdogInitialize = Profiler.beginTrace(Profiler.TraceLevel.INFO, "Watchdog:Initialize");
        Watchdog.getInstance().initialize();
        Profiler.endTrace(watchdogInitialize);

        final TraceKey systemMonitorInitialize = Profiler.beginTrace(Profiler.TraceLevel.INFO, "SystemMonitor:Initialize");
        SystemMonitor.getInstance().initialize();
        Profiler.endTrace(systemMonitorInitialize);
    }

    /**
     * Retrieve an instance of PlayerApplicationComponents
     *
     * @return The instance of PlayerApplicationComponents that is currently in use
     */
    public static PlayerApplicationComponents getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected ImmutableList<InitializationTask> initializeCoreTasks(final ApplicationComponentsBase.InitParams initParams) {
        final Context appContext = initParams.getContext();

        // The tasks share no state among themselves; InitializeIdentity instead waits on the
        // singletons that the first three tasks initialize.
        return ImmutableList.of(
                new InitializeDeviceProperties((PlayerApplicationComponents.InitParams) initParams),
                new InitializeSession(),
                new InitializeServiceClient(appContext),
                new InitializeIdentity());
    }

    @Override
    protected void preInitialize(final ApplicationComponentsBase.InitParams initParams) {
        // The player supplies a no-op implementation.
        DLog.logf("No-op initialization of weblab client proxy provider");
        // Every player build gets NoOpWeblabClientProxy, so the provider is set up before the core
        // tasks run.
        WeblabClientProxyProvider.getInstance().initialize(new NoOpWeblabClientProxy());
    }

    /**
     * Initializes application singletons that depend on a context outside of an Activity (workflow).
     * @param application
     */
    public void preInitializeWithValidContext(final Application application) {
        // Traced at CRITICAL level, like the session, service client and identity tasks.
        final TraceKey appContextInit = Profiler.beginTrace(
                Profiler.TraceLevel.CRITICAL, "ApplicationComponents:preInitializeWithValidContext");

        // Each of these is handed the Application rather than an Activity context, so they do not
        // depend on any one Activity's lifetime.
        ConfigRegistry.getInstance().initialize(application);
        ServiceSessionManager.getInstance().initialize(application);
        NetworkConnectionManager.getInstance().initialize(application);
        ServiceTypesProxy.getInstance().initialize(new ServiceTypesFrameworkProxy());
        // Registers the lifecycle tracker on the Application so it sees the activities of the
        // whole app.
        CurrentActivityTracker.getInstance().attachActivityLifecycleTracker(application);

        Profiler.endTrace(appContextInit);
    }

    /**
     * Used to wrap all parameters required to initialize {@link PlayerApplicationComponents}.
     */
    public static class InitParams implements ApplicationComponentsBase.InitParams {
        private final Context mContext;
        private final String mDeviceId;
        private final String mDeviceTypeId;

        public InitParams(
                final Context context,
                final String deviceId,
                final String deviceTypeId) {
            // All three values are rejected if null at construction, so the tasks can read them
            // without checks.
            mContext = Preconditions.checkNotNull(context, "context");
            mDeviceId = Preconditions.checkNotNull(deviceId, "deviceId");
            mDeviceTypeId = Preconditions.checkNotNull(deviceTypeId, "deviceTypeId");
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        public String getDeviceId() {
            return mDeviceId;
        }

        public String getDeviceTypeId() {
            return mDeviceTypeId;
        }
    }

    /**
     * Initializes the {@link AndroidDeviceIdentity} object.
     */
    /* package */static class InitializeDeviceProperties implements InitializationTask {

        /**
         * Kept until initialize runs and then passed through unchanged to AndroidDeviceIdentity.
         */
        private final PlayerApplicationComponents.InitParams mInitParams;

        /* package */InitializeDeviceProperties(final PlayerApplicationComponents.InitParams initParams) {
            mInitParams = initParams;
        }

        @Override
        public void initialize() throws InitializationException {
            // Fills the shared identity singleton, which InitializeIdentity later waits on. An
            // InitializationException from it propagates out of this task.
            AndroidDeviceIdentity.getInstance().initialize(mInitParams);
            DLog.devf("DeviceProperties initialized");
        }
    }

    /**
     * Retrieves the session id through {@link ServiceSessionManager}.
     */
    /* package */static class InitializeSession implements InitializationTask {

        @Override
        public void initialize() {
            final TraceKey retrieveSessionId = Profiler.beginTrace(Profiler.TraceLevel.CRITICAL, "ApplicationComponents:RetrieveSessionId");
            // The trace is ended only after the session id call returns, so it measures the
            // retrieval time.
            ServiceSessionManager.getInstance().retrieveSessionId();
            DLog.logf("SessionId initialized");
            Profiler.endTrace(retrieveSessionId);
        }
    }

    /**
     * Initializes the {@link ServiceClient} object.
     */
    /* package */static class InitializeServiceClient implements InitializationTask {

        /**
         * Only these two API paths are passed to ServiceDebugConfig, and only when debug
         * configuration is enabled.
         */
        private static final ImmutableSet<String> SUPPORTED_DEBUG_APIS = ImmutableSet.of(
                "/cdp/usage/v3/GetAppStartupConfig",
                "/cdp/catalog/GetPlaybackResources");

        private final Context mContext;

        /* package */InitializeServiceClient(final Context context) {
            mContext = context;
        }

        @Override
        public void initialize() {
            final TraceKey initializeServiceClient =
                    Profiler.beginTrace(Profiler.TraceLevel.CRITICAL, "ApplicationComponents:InitializeServiceClient");

            // The client gets the context captured when the task list was built, which is the one
            // from the init params.
            ServiceClient.getInstance().initialize(mContext);

            // In builds without debug configuration, ServiceDebugConfig is left uninitialized.
            if (Framework.isDebugConfigurationEnabled()) {
                ServiceDebugConfig.getInstance().initialize(SUPPORTED_DEBUG_APIS);
            }

            DLog.logf("ServiceClient initialized");
            Profiler.endTrace(initializeServiceClient);
        }
    }

    /**
     * Waits for the identity dependencies and initializes the startup config synchronizer.
     */
    /* package */static class InitializeIdentity implements InitializationTask {

        @Override
        public void initialize() throws InitializationException {

            final TraceKey initializeIdentity =
                    Profiler.beginTrace(Profiler.TraceLevel.CRITICAL, "ApplicationComponents:InitializeIdentity");

            // Blocks until the service client, device identity and session manager each report
            // that they are initialized, so the synchronizer below starts only after all three.
            ServiceClient.getInstance().waitOnInitialized();
            AndroidDeviceIdentity.getInstance().waitOnInitialized();
            ServiceSessionManager.getInstance().waitOnInitialized();

            // Runs only after the three waits above return.
            PlayerAppStartupConfigSynchronizer.getInstance().initialize();

            DLog.logf("Identity initialized");
            Profiler.endTrace(initializeIdentity);
        }
    }

    // LazyHolder idiom (Lazy initialization on demand)
    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call, and that is when the constructor's profiler,
         * watchdog and system monitor setup runs.
         */
        public static final PlayerApplicationComponents INSTANCE = new PlayerApplicationComponents();
    }
}
