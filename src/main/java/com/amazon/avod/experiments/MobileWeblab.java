package com.amazon.avod.experiments;

import com.amazon.avod.experiments.override.PersistentOverride;
import com.amazon.avod.experiments.override.ServerConfigClampOverride;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.concurrent.atomic.AtomicReference;

/** Implements the Mobile weblab flow. */
public class MobileWeblab {

    /**
     * Caches the first result when persisting for the app life-cycle; null means not yet fetched.
     */
    private final AtomicReference<TreatmentFetchResult> mFetchResult
            = new AtomicReference<TreatmentFetchResult>(null);
    private final String mName;
    private final WeblabTreatment mDefaultTreatment;
    private final boolean mShouldPersistForAppLifeCycle;
    private final ServerConfigClampOverride mServerConfigClampOverride;
    private final PersistentOverride mDebugOverride;
    private final WeblabClientProxyProvider mWeblabClientProxyProvider;

    /** Constructs a {@link MobileWeblab} instance with {@link WeblabTreatment#C} as the default
     * treatment, persisted for the app life-cycle.
     *
     * @param name The name of the weblab.
     */
    public MobileWeblab(final String name) {
        this(name, WeblabTreatment.C, true);
    }

    /** Constructs a {@link MobileWeblab} instance with the given default {@link WeblabTreatment}.
     *
     * @param name The name of the weblab.
     * @param defaultTreatment The default {@link WeblabTreatment} to return for the weblab.
     * @param shouldPersistForAppLifeCycle Whether the application should use the
     *             *ForAppLifecycle flavor, meaning, that even if the treatment is changed on
     *             a subsequent request, the treatment returned for the current app life-cycle
     *             never changes.
     */
    public MobileWeblab(final String name, final WeblabTreatment defaultTreatment,
            final boolean shouldPersistForAppLifeCycle) {
        this(name, defaultTreatment, shouldPersistForAppLifeCycle, new ServerConfigClampOverride(),
            new PersistentOverride(name, "debugOrQaHooks"),
            WeblabClientProxyProvider.getInstance());
    }

    MobileWeblab(final String name, final WeblabTreatment defaultTreatment,
            final boolean shouldPersistForAppLifeCycle,
            final ServerConfigClampOverride serverConfigClampOverride,
            final PersistentOverride debugOverride,
            final WeblabClientProxyProvider weblabClientProxyProvider) {
        mName = Preconditions.checkNotNull(name, "name");
        mDefaultTreatment = Preconditions.checkNotNull(defaultTreatment, "defaultTreatment");
        mShouldPersistForAppLifeCycle = shouldPersistForAppLifeCycle;
        mServerConfigClampOverride = Preconditions.checkNotNull(serverConfigClampOverride, "serverConfigClampOverride");
        mDebugOverride = Preconditions.checkNotNull(debugOverride, "debugOverride");
        mWeblabClientProxyProvider = Preconditions.checkNotNull(weblabClientProxyProvider, "weblabClientProxyProvider");
    }

    /**
     * Precedence: not initialized gives the debug override's value, then an enabled debug
     * override, then a server clamp, then the client proxy.
     */
    private TreatmentFetchResult fetchResult() {
        //If the client proxy provider hasn't been initialized yet, we return the debug override's treatment.
        //Otherwise the debug override wins, then a server config clamp, and finally the client proxy's fetchResult.
        if (!mWeblabClientProxyProvider.isInitialized()) {
            Preconditions2.failWeakly("Early weblab access for [%s] - this weblab may be stuck returning the default treatment.", mName);
            // Marked as overridden so isOverrideEnabledAndInUse reports true for these early
            // reads.
            return new TreatmentFetchResult(mDebugOverride.getTreatmentOverride(mName), true, "AccessedTooEarly");
        } else {
            if (mDebugOverride.isOverrideEnabled()) {
                return new TreatmentFetchResult(mDebugOverride.getTreatmentOverride(mName), true, "DebugOverride");
            }
            final Optional<WeblabTreatment> clamp = mServerConfigClampOverride.getClamp(mName);
            if (clamp.isPresent()) {
                return new TreatmentFetchResult(clamp.get(), true, "Clamp");
            }

            // Safe to dereference only because isInitialized was checked first; getClientProxy
            // returns null before initialize.
            return mWeblabClientProxyProvider.getClientProxy().fetchResult(mName, mDefaultTreatment);
        }
    }

    private TreatmentFetchResult getResult() {
        if (!mShouldPersistForAppLifeCycle) {
            return this.fetchResult();
        }

        // fetchResult runs on every call even once cached, and under a race two threads may fetch
        // but only the first value is kept; later calls return the stored result.
        mFetchResult.compareAndSet(null, this.fetchResult());
        return mFetchResult.get();
    }

    /** @return The current {@link WeblabTreatment} value. This may change
     *          if shouldPersistForAppLifeCycle is false.
     * */
    public WeblabTreatment getCurrentTreatment() {
        // With persistence off, this and isOverrideEnabledAndInUse each fetch separately and may
        // disagree.
        return getResult().treatment;
    }

    public String getName() {
        return mName;
    }

    public boolean isOverrideEnabledAndInUse() {
        return getResult().isConfigOverridden;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .omitNullValues()
                .add("name", mName)
                .add("defaultTreatment", mDefaultTreatment)
                .add("shouldPersistForAppLifeCycle", mShouldPersistForAppLifeCycle)
                .add("fetchResult", mFetchResult.get())
                .toString();
    }

    public void trigger() {
        // Before initialization the trigger is skipped entirely, not deferred.
        if (mWeblabClientProxyProvider.isInitialized()) {
            // Two separate getResult calls; with persistence off the override flag and treatment
            // can come from different fetches.
            mWeblabClientProxyProvider.getClientProxy().trigger(mName, isOverrideEnabledAndInUse(), getCurrentTreatment());
        }
    }
}
