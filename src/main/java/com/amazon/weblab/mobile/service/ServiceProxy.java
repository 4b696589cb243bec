/*
 * Sends weblab assignment and trigger requests through a ServiceClient to a host chosen per
 * marketplace and endpoint type, and turns the returned service assignments into
 * TreatmentAssignment maps that expire at a computed date. Assignment results are split into
 * active assignments and builders for deactivated weblabs. constructRecordTriggerMap folds those
 * builders back in, using the treatment names from the client attributes' weblab map, when the DWR
 * cache fix flag is on. Triggers go through a RequestFilterCache so repeated successful triggers
 * skip the network. Allocation mismatches are reported to the listener together with the service's
 * current assignment.
 */
package com.amazon.weblab.mobile.service;

import android.util.Log;

import com.amazon.mls.api.LoggingApi;
import com.amazon.mls.api.events.pmet.PmetEvent;
import com.amazon.weblab.mobile.experimental.PlatformWeblabs;
import com.amazon.weblab.mobile.experimental.PlatformWeblabsGlobalState;
import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.IMobileWeblabRuntimeConfiguration;
import com.amazon.weblab.mobile.settings.Interval;
import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint;
import com.amazon.weblab.mobile.utils.TestUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A proxy to call the weblab assignment and trigger services.
 *
 */
class ServiceProxy implements IServiceProxy {

    /**
     * Supplies the identifier used for every metric, the cache and the client, plus the
     * weblab-name-to-treatment-name map read when the service gives no treatment.
     */
    private IMobileWeblabClientAttributes mAttributes;
    /**
     * Used whenever a service response carries no ttl of its own.
     */
    private Interval mDefaultTtl;
    private ServiceClient mClient;
    private BasePathProvider mBasePathProvider;
    private MobileWeblabServiceEndpoint mEndpointType;
    /**
     * Holds only triggers whose result was SUCCESSFUL, so mismatched or failed triggers are sent
     * again on the next call.
     */
    private RequestFilterCache mRequestFilterCache;
    /**
     * Receives the rebuilt assignment whenever the service reports an allocation mismatch.
     */
    private ITriggerRequestListener mListener;


    /**
     * Creates a new {@link ServiceProxy}.
     *
     * @param attr
     *            - weblab client attributes.
     * @param runtimeConf
     *            - weblab client runtime configurations.
     * @param listener
     *            - listens to all trigger records steps and mismatch allocation.
     */
    ServiceProxy(final IMobileWeblabClientAttributes attr, final IMobileWeblabRuntimeConfiguration runtimeConf, final ITriggerRequestListener listener) {
        // Every argument is checked before any field is set, so a failed check leaves no partly
        // built proxy; the listener is checked first.
        if (listener == null) {
            throw new IllegalArgumentException("listener can't be null.");
        }
        if (attr == null) {
            throw new IllegalArgumentException("attr can't be null.");
        }
        if (attr.getWeblabs() == null) {
            throw new IllegalArgumentException("weblab map in attr can't be null.");
        }
        if (runtimeConf == null) {
            throw new IllegalArgumentException("runtimeConf can't be null.");
        }
        if (runtimeConf.getTtl() == null) {
            throw new IllegalArgumentException("ttl in runtimeConf can't be null.");
        }
        if(runtimeConf.getEndpoint() == null) {
            throw new IllegalArgumentException("endpoint in runtimeConf can't be null.");
        }

        mListener = listener;
        mAttributes = attr;
        mDefaultTtl = runtimeConf.getTtl();
        mEndpointType = runtimeConf.getEndpoint();
        mRequestFilterCache = new RequestFilterCache(mAttributes.getIdentifier());
        mBasePathProvider = new BasePathProvider();
        // ServiceClient itself rejects a negative retry count or a null or empty identifier with
        // IllegalArgumentException, so those also fail this constructor.
        mClient = new ServiceClient(runtimeConf.getNetworkRetries(), mAttributes.getIdentifier());
    }
    /**
     * Constructs a map from weblab name to its {@link TreatmentAssignment} .
     *
     * @param treatmentsFromService - active and deactivated assignments from the service.
     *
     * @return - a map from weblab name to {@link TreatmentAssignment} .
     */
    private Map<String, TreatmentAssignment>  constructRecordTriggerMap(
        MobileWeblabGetTreatmentAssignmentResponse treatmentsFromService) {
        // With the flag off, deactivated builders are dropped, since the old path in
        // constructTreatmentMap has already filled a null treatment from the attributes map where
        // it could.
        if (!PlatformWeblabsGlobalState.isDWRCacheFixEnabled()) {
            return treatmentsFromService.getTreatmentAssignments();
        }

        Map<String, TreatmentAssignment> activeTreatmentAssignments = treatmentsFromService.getTreatmentAssignments();
        Map<String, MobileWeblabGetTreatmentAssignmentResponse.DeactivatedTreatmentAssignmentBuilder> deactivatedTreatmentAssignmentBuilderMap = treatmentsFromService
                .getDeactivatedWeblabs();

        for (Map.Entry<String, MobileWeblabGetTreatmentAssignmentResponse.DeactivatedTreatmentAssignmentBuilder> entry : deactivatedTreatmentAssignmentBuilderMap
                .entrySet()) {
            String deactivatedWeblabName = entry.getKey();
            MobileWeblabGetTreatmentAssignmentResponse.DeactivatedTreatmentAssignmentBuilder deactivatedTreatmentAssignmentBuilder = entry.getValue();
            // Null when the attributes map has no entry for this weblab; the builder then receives
            // a null treatment name.
            String deFallbackTreatmentName = mAttributes.getWeblabs().get(deactivatedWeblabName);

            // A name placed by constructTreatmentMap is in only one of the two maps, so this put
            // adds entries rather than replacing active ones for responses built there.
            activeTreatmentAssignments.put(deactivatedWeblabName,
                    deactivatedTreatmentAssignmentBuilder.build(deFallbackTreatmentName));
        }
        return activeTreatmentAssignments;
    }

    /**
     * Constructs the response from the service response.
     *
     * @param weblabNames
     *            - weblab names.
     * @param serviceAssignments
     *            - service assignments.
     * @param ttl2Use
     *            - treatment assignment time to live. If passed null, get this value from {@link #mDefaultTtl}.
     * @return fors response.
     * @throws MobileWeblabException
     */
    private MobileWeblabGetTreatmentAssignmentResponse constructTreatmentMap(
        final Collection<String> weblabNames, final Map<String, ServiceAssignment> serviceAssignments,
        final Interval ttl2Use) throws MobileWeblabException {
        final Map<String, MobileWeblabGetTreatmentAssignmentResponse.DeactivatedTreatmentAssignmentBuilder> deactivatedTreatmentAssignmentBuilderMap = new HashMap<>();

        // either uses the given "ttl" or the default "ttl" from runtime configuration to compute expire date.
        final Interval ttl = (ttl2Use == null ? mDefaultTtl : ttl2Use);
        // The same instant and expiry are shared by every assignment in this response; for example
        // a one-hour ttl gives 3,600,000 ms, so each assignment expires one hour after
        // lastModifiedDate.
        final long ttlMs = ttl.convertTo(TimeUnit.MILLISECONDS);
        final Date lastModifiedDate = Calendar.getInstance().getTime();
        final Date expireDate = new Date(lastModifiedDate.getTime() + ttlMs);

        final Map<String, TreatmentAssignment> activeWeblabToTreatmentAssignmentMap = new HashMap<>(serviceAssignments.size());
        TreatmentAssignment treatmentAssignment;
        String weblabName, treatmentName, treatmentVersionName;

        // Only requested names are walked: service entries for names not asked for are ignored,
        // and requested names the service omits appear in neither output map.
        for (final String localweblabName : weblabNames) {
            if (serviceAssignments.containsKey(localweblabName)) {
                final ServiceAssignment serviceAssignment = serviceAssignments.get(localweblabName);
                treatmentVersionName = serviceAssignment.getVersion();
                treatmentName = serviceAssignment.getTreatment();

                // If the treatment is hybrid-d (to locked) then set the treatment version to Locked.
                // If the treatment and treatment version are not present set treatmentVersionName
                // to Default.
                if (treatmentName == null || treatmentVersionName == null) {
                    // A null treatment gives the Default version, a treatment with a null version
                    // gives Locked, and when both are present the service's version is kept.
                    if (treatmentName == null) {
                        treatmentVersionName = "com.amazon.weblab.mobile.version.Default";
                    } else {
                        treatmentVersionName = "com.amazon.weblab.mobile.version.Locked";
                    }
                }

                // this is the old fallback behavior
                if (!PlatformWeblabsGlobalState.isDWRCacheFixEnabled() && treatmentName == null) {
                    // May still be null if the attributes map lacks the weblab, in which case the
                    // entry goes to the deactivated map below.
                    treatmentName = mAttributes.getWeblabs().get(localweblabName);
                }

                weblabName = localweblabName;

                // With the flag on, a null treatment always reaches the else branch, deferring the
                // treatment choice to DeactivatedTreatmentAssignmentBuilder.build.
                if (treatmentName != null) {
                    treatmentAssignment = createTreatmentAssignment(weblabName, treatmentName, treatmentVersionName,
                            lastModifiedDate, expireDate, serviceAssignment.getMayTrigger());
                    activeWeblabToTreatmentAssignmentMap.put(weblabName, treatmentAssignment);
                } else {
                    // Keeps the timestamps of this response so a later build produces the same
                    // modified and expiry dates.
                    deactivatedTreatmentAssignmentBuilderMap.put(localweblabName,
                            new DeactivatedTreatmentAssignmentBuilder(localweblabName, lastModifiedDate, expireDate));
                }
            }
        }
        return new MobileWeblabGetTreatmentAssignmentResponse(
                activeWeblabToTreatmentAssignmentMap, deactivatedTreatmentAssignmentBuilderMap);
    }

    /**
     * Constructs a treatment assignment based on the provided parameters.
     *
     * @return a treatment assignment
     */
    private static TreatmentAssignment createTreatmentAssignment(String weblabName,
            String treatmentName, final String treatmentVersionName, final Date lastModifiedDate,
            final Date expireDate, boolean mayTrigger) {

        return new TreatmentAssignment(weblabName, treatmentName, treatmentVersionName, lastModifiedDate,
                expireDate, mayTrigger, 0L);
    }

    /**
     * Implementation of recordTrigger.
     *
     * @param treatment
     *            - treatment to trigger.
     * @param sessionInfo
     *            - session info.
     * @param customerInfo
     *            - customer info.
     * @return record trigger result.
     * @throws MobileWeblabException
     */
    private MobileWeblabTriggerResult recordTriggerImpl(final TreatmentAssignment treatment,
        final SessionInfo sessionInfo, final CustomerInfo customerInfo) throws MobileWeblabException {
        // The host depends on the session's marketplace and the configured endpoint type.
        String basePath = mBasePathProvider.getBasePath(sessionInfo.getMarketplaceId(), mEndpointType);
        TriggersServiceRequest triggerReq = new TriggersServiceRequest(mAttributes, sessionInfo, customerInfo, Collections.singleton(treatment));
        try {
            // The measured duration includes every retry and the payload read inside invoke.
            long startTime = System.currentTimeMillis();
            ServiceResponse serviceResp = mClient.invoke(basePath, triggerReq);
            double callDuration = System.currentTimeMillis() - startTime;

            // check if the assignment fro service is matching the assignment sent
            MobileWeblabTriggerResult triggerResult = serviceResp.getAssignments().containsKey(treatment.getWeblabName())
                            ? MobileWeblabTriggerResult.REJECTED_FOR_ALLOCATION_MISMATCH : MobileWeblabTriggerResult.SUCCESSFUL;

            // The triggered weblab's name appearing among the returned assignments is treated as a
            // mismatch; its absence counts as SUCCESSFUL.
            if (triggerResult == MobileWeblabTriggerResult.REJECTED_FOR_ALLOCATION_MISMATCH) {
                TestUtils.logIfUnderTest("Trigger rejected for allocation mismatch for weblab " + treatment.getWeblabName()
                                + " and treatment " + treatment.getTreatment());
                // Rebuilds the assignment for this one weblab with the response's ttl and passes
                // it through constructRecordTriggerMap, so with the flag on a deactivated weblab
                // is also reported.
                mListener.notifyMismatchAllocation(sessionInfo, customerInfo,
                        constructRecordTriggerMap(constructTreatmentMap(Collections.singleton(treatment.getWeblabName()), serviceResp.getAssignments(), serviceResp.getTtl())));
                MobileWeblabMetricTask.logMetric("ServiceProxyRecordTriggerAllocationMismatch", mAttributes.getIdentifier());
                MobileWeblabMetricTask.logTimerMetric("ServiceProxyRecordTriggerInvokeTime", callDuration,
                                mAttributes.getIdentifier());
            } else {
                TestUtils.logIfUnderTest("Trigger successfully recorded for weblab " + treatment.getWeblabName()
                                + " and treatment " + treatment.getTreatment());
                MobileWeblabMetricTask.logMetric("ServiceProxyRecordTriggerSuccess", mAttributes.getIdentifier());
                // The MLS data loss test weblab is counted three more ways: a per-weblab metric, a
                // high-priority metric and an MLS Pmet event.
                if (treatment.getWeblabName().equals(PlatformWeblabs.MLS_DATA_LOSS_TEST.getWeblabName())) {
                    MobileWeblabMetricTask.logMetric("ServiceProxyRecordTriggerSuccess/" + treatment.getWeblabName(),
                            mAttributes.getIdentifier());
                    MobileWeblabMetricTask.logHighPriorityMetric(
                            "ServiceProxyRecordTriggerSuccessDcmHigh/" + treatment.getWeblabName(),
                            mAttributes.getIdentifier(), 1);
                    // An IllegalArgumentException from the MLS logger is swallowed so the trigger
                    // still returns its result.
                    try {
                        String itemName = "ServiceProxyRecordTriggerSuccessMls/" + treatment.getWeblabName();
                        LoggingApi.getLogger().log(new PmetEvent(mAttributes.getIdentifier(), itemName, 1.0));
                    } catch (IllegalArgumentException e) {
                        // ignored
                    }
                }
                MobileWeblabMetricTask.logTimerMetric("ServiceProxyRecordTriggerInvokeTime", callDuration,
                                mAttributes.getIdentifier());
            }
            return triggerResult;
        } catch (final IOException e) {
         // log exception if it is an underTest
            TestUtils.logIfUnderTest("Exception while recording trigger for weblab " + treatment.getWeblabName()
                + " and treatment " + treatment.getTreatment());
            // One aggregate and one per-weblab failure metric are logged before wrapping.
            MobileWeblabMetricTask.logErrorMetric("ServiceProxyRecordTriggerFailure", e.getMessage(), mAttributes.getIdentifier());
            MobileWeblabMetricTask.logErrorMetric("ServiceProxyRecordTriggerFailure/" + treatment.getWeblabName(), e.getMessage(), mAttributes.getIdentifier());
            throw new MobileWeblabException(e);
        } catch (final UriTooLongException e) {
            TestUtils.logIfUnderTest("Exception while recording trigger for weblab " + treatment.getWeblabName()
                    + " and treatment " + treatment.getTreatment());
            // Kept as a separate metric name so over-long requests can be told apart from network
            // or HTTP failures.
            MobileWeblabMetricTask.logErrorMetric("ServiceProxyRecordTriggerFailureURITooLong", e.getMessage(), mAttributes.getIdentifier());
            throw new MobileWeblabException(e);
        }
    }

    @Override
    public MobileWeblabGetTreatmentAssignmentResponse getTreatmentAssignments(
        final SessionInfo sessionInfo, final CustomerInfo customerInfo,
        final Collection<String> weblabNames) throws MobileWeblabException {

        // Returns empty maps before the sessionInfo check, so a null session with no names does
        // not throw; a null collection fails here on isEmpty.
        if (weblabNames.isEmpty()) {
            return new MobileWeblabGetTreatmentAssignmentResponse(Collections.<String, TreatmentAssignment>emptyMap(),
                    Collections.<String, MobileWeblabGetTreatmentAssignmentResponse.DeactivatedTreatmentAssignmentBuilder>emptyMap());
        }

        if (sessionInfo == null) {
            throw new IllegalArgumentException("sessionInfo can't be null.");
        }

        // A UriTooLongException from invoke is not caught below, so it leaves this method without
        // a failure metric.
        String basePath = mBasePathProvider.getBasePath(sessionInfo.getMarketplaceId(), mEndpointType);
        AssignmentsServiceRequest assignmentReq = new AssignmentsServiceRequest(mAttributes, sessionInfo, customerInfo, weblabNames);

        try {
            long startTime = System.currentTimeMillis();
            ServiceResponse serviceResp = mClient.invoke(basePath, assignmentReq);
            double callDuration = System.currentTimeMillis() - startTime;

            final Map<String, ServiceAssignment> serviceAssignments = serviceResp.getAssignments();
            // A missing or empty assignment map is a failure, never an empty success.
            if (serviceAssignments == null || serviceAssignments.isEmpty()) {
                Log.e("MobileWeblabAndroidClient", "Service doesn't return assignments.");
                MobileWeblabMetricTask.logErrorMetric("ServiceProxyGetTreatmentAssignmentsNullOrEmptyFailure",
                       "Service doesn't return assignments." , mAttributes.getIdentifier());
                throw new MobileWeblabException("Service doesn't return assignments.");
            }
            TestUtils.logDebugForAutomation("Successfully retrieved " + serviceAssignments.size()
                            + " assignments from the service.");
            MobileWeblabMetricTask.logMetric("ServiceProxyGetTreatmentAssignmentsSuccess",mAttributes.getIdentifier());
            // Timer and success metrics are logged only after the assignments pass the empty
            // check.
            MobileWeblabMetricTask.logTimerMetric("ServiceProxyGetTreatmentAssignmentsInvokeTime", callDuration, mAttributes.getIdentifier());
            // construct a treatment map for wlClient to use
            return constructTreatmentMap(weblabNames, serviceAssignments, serviceResp.getTtl());
        } catch (final IOException e) {
            Log.e("MobileWeblabAndroidClient", "Exception retrieving assignments from service.", e);
            MobileWeblabMetricTask.logErrorMetric("ServiceProxyGetTreatmentAssignmentsFailure", e.getMessage(), mAttributes.getIdentifier());
            throw new MobileWeblabException(e);
        }
    }

    @Override
    public MobileWeblabTriggerResult recordTrigger(final TreatmentAssignment treatmentAssignment,
            final SessionInfo sessionInfo, final CustomerInfo customerInfo) throws MobileWeblabException {
        // Both checks run before the cache lookup, which uses both values.
        if (treatmentAssignment == null) {
            throw new IllegalArgumentException("treatment can't be null.");
        }
        if (sessionInfo == null) {
            throw new IllegalArgumentException("sessionInfo can't be null.");
        }

        // check in cache
        if (mRequestFilterCache.isCacheHit(sessionInfo, customerInfo, treatmentAssignment)) {
            // A cache hit returns at once, so neither the network call nor the extra test-service
            // triggers below run.
            return MobileWeblabTriggerResult.SUCCESSFUL;
        }

        // Failures throw MobileWeblabException, which skips the cache update and the extra
        // triggers.
        MobileWeblabTriggerResult result = recordTriggerImpl(treatmentAssignment, sessionInfo, customerInfo);

        // A mismatch result is not cached, so the same trigger will be sent again.
        if (result == MobileWeblabTriggerResult.SUCCESSFUL) {
            // Update cache only when it's successful
            mRequestFilterCache.addTriggerRequest(sessionInfo, customerInfo, treatmentAssignment);
        }

        // These extra triggers run after the main one whatever its result; their results are
        // ignored and never cached, and an exception from any of them ends the loop and leaves
        // this method.
        List<TreatmentAssignment> treatmentList = PlatformWeblabsGlobalState.getTreatmentsToTrigger();
        if (treatmentList != null) {
            // Record trigger based on treatments provided by the test service
            for (TreatmentAssignment triggerTreatment : treatmentList) {
                // The MLS data loss test weblab is triggered only while its test flag is active;
                // every other listed weblab is always triggered.
                if (triggerTreatment.getWeblabName().equals(PlatformWeblabs.MLS_DATA_LOSS_TEST.getWeblabName())) {
                    if (PlatformWeblabsGlobalState.isMlsDataLossTestActive()) {
                        recordTriggerImpl(triggerTreatment, sessionInfo, customerInfo);
                    }
                } else {
                    recordTriggerImpl(triggerTreatment, sessionInfo, customerInfo);
                }
            }
        }

        // Only the main trigger's result is returned.
        return result;
    }

    /**
     * A class used to store deactivated treatment assignments until a fallback treatment is available.
     */
    private static class DeactivatedTreatmentAssignmentBuilder implements
            MobileWeblabGetTreatmentAssignmentResponse.DeactivatedTreatmentAssignmentBuilder {

        /**
         * The dates are fixed when the service response is converted, not when build is later
         * called.
         */
        private final Date mDateModified;
        private final Date mDateExpiration;
        private final String mWeblabName;

        public DeactivatedTreatmentAssignmentBuilder(final String weblabName, final Date dateModified,
                final Date dateExpiration) {
            this.mDateModified = dateModified;
            this.mDateExpiration = dateExpiration;
            this.mWeblabName = weblabName;
        }

        /**
         * Constructs a deactivated treatment assignment based on the provided treatmentName.
         *
         * @return a treatment assignment
         */
        @Override
        public TreatmentAssignment build(final String treatmentName) {
            // A deactivated assignment always uses the Default version and mayTrigger false,
            // whatever treatment name is given.
            return createTreatmentAssignment(
                mWeblabName, treatmentName, "com.amazon.weblab.mobile.version.Default",
                mDateModified, mDateExpiration, false);
        }
    }
}
