// Stand-in for the Mobile Weblab client (com.amazon.weblab.mobile), which no registry serves.
// There is no weblab service here: every registered weblab answers its default treatment unless
// a treatment is locked on the device, and a trigger counts as recorded without being sent.
package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.IMobileWeblabRuntimeConfiguration;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

final class LocalMobileWeblabClient implements IMobileWeblabClient {
    private final IMobileWeblabClientAttributes mAttributes;
    private final Map<String, String> mLocked = new ConcurrentHashMap<>();
    private final ExecutorService mExecutor;
    private volatile String mSessionId;
    private volatile String mMarketplaceId;
    private volatile String mDirectedId;

    LocalMobileWeblabClient(IMobileWeblabClientAttributes attributes,
            IMobileWeblabRuntimeConfiguration configuration,
            String sessionId, String marketplaceId, String directedId) {
        mAttributes = attributes;
        mExecutor = Executors.newFixedThreadPool(Math.max(1, configuration.getMaxDegreeOfParallelism()));
        setSessionAndMarketplaceId(sessionId, marketplaceId);
        mDirectedId = directedId;
    }

    @Override
    public void addWeblab(String weblabName, String triggerType)
            throws IllegalArgumentException, TooManyRegisteredWeblabsException {
        mAttributes.addWeblab(weblabName, triggerType);
    }

    @Override
    public String getDirectedId() {
        return mDirectedId;
    }

    @Override
    public IMobileWeblabClientAttributes getIMobileWeblabClientAttributes() {
        return mAttributes;
    }

    @Override
    public String getMarketplace() {
        return mMarketplaceId;
    }

    @Override
    public String getSession() {
        return mSessionId;
    }

    @Override
    public IMobileWeblab getWeblab(final String weblabName) throws IllegalArgumentException, IllegalStateException {
        if (weblabName == null || weblabName.isEmpty()) {
            throw new IllegalArgumentException("weblabName can't be null nor empty");
        }
        if (!mAttributes.getWeblabs().containsKey(weblabName)) {
            throw new IllegalStateException("weblab " + weblabName + " is not registered");
        }
        return new IMobileWeblab() {
            @Override
            public IMobileWeblabTreatmentAndTriggerResult getTreatmentAndRecordTrigger() throws RejectedExecutionException {
                final String treatment = getTreatmentAssignment();
                final Future<MobileWeblabTriggerResult> trigger = mExecutor.submit(new Callable<MobileWeblabTriggerResult>() {
                    @Override
                    public MobileWeblabTriggerResult call() {
                        if (mLocked.containsKey(weblabName)) {
                            return MobileWeblabTriggerResult.OVERRIDDEN_LOCALLY;
                        }
                        return MobileWeblabTriggerResult.SUCCESSFUL;
                    }
                });
                return new IMobileWeblabTreatmentAndTriggerResult() {
                    @Override
                    public Future<MobileWeblabTriggerResult> getFutureMobileWeblabTrigger() {
                        return trigger;
                    }

                    @Override
                    public String getTreatment() {
                        return treatment;
                    }
                };
            }

            @Override
            public String getTreatmentAssignment() {
                String locked = mLocked.get(weblabName);
                return locked != null ? locked : mAttributes.getWeblabs().get(weblabName);
            }
        };
    }

    @Override
    public void lockWeblab(String weblab, String treatment) throws IllegalStateException, IllegalArgumentException {
        if (weblab == null || weblab.isEmpty() || treatment == null || treatment.isEmpty()) {
            throw new IllegalArgumentException("weblab and treatment can't be null nor empty");
        }
        if (!mAttributes.getWeblabs().containsKey(weblab)) {
            throw new IllegalStateException("weblab " + weblab + " is not registered");
        }
        mLocked.put(weblab, treatment);
    }

    @Override
    public void setDirectedId(String directedId) {
        mDirectedId = directedId;
    }

    @Override
    public void setMarketplaceId(String marketplaceId) throws IllegalArgumentException {
        if (marketplaceId == null || marketplaceId.isEmpty()) {
            throw new IllegalArgumentException("marketplaceId can't be null nor empty");
        }
        mMarketplaceId = marketplaceId;
    }

    @Override
    public void setSessionAndMarketplaceId(String sessionId, String marketplaceId) throws IllegalArgumentException {
        setSessionId(sessionId);
        setMarketplaceId(marketplaceId);
    }

    @Override
    public void setSessionId(String sessionId) throws IllegalArgumentException {
        if (sessionId == null || sessionId.isEmpty()) {
            throw new IllegalArgumentException("sessionId can't be null nor empty");
        }
        mSessionId = sessionId;
    }

    @Override
    public void unlockWeblab(String weblabName) {
        mLocked.remove(weblabName);
    }

    /**
     * With no service the default treatments are all there is to fetch, so an update always
     * succeeds.
     */
    @Override
    public boolean update() {
        return true;
    }

    @Override
    public Future<Boolean> updateAsync() throws RejectedExecutionException {
        return mExecutor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return update();
            }
        });
    }
}
