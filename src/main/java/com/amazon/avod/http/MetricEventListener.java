/*
 * Turns bolthttp request lifecycle callbacks into Profiler timer and counter metrics whose names
 * start with an api short name. Each callback asks the ServiceNameProvider for that name from the
 * Request; when the name is null or empty it only logs a warning and reports nothing. Execution
 * start counts a request, network and response-handler events report per-attempt durations plus
 * exception counters on non-success states, network connection events report a duration per
 * connection phase, and execution completion reports overall duration and response size. Metric
 * values go through reportTimerMetric even when they hold byte counts rather than milliseconds.
 */
package com.amazon.avod.http;

import com.amazon.avod.perf.DurationMetric;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleCounterMetric;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.ErrorCodeUtils;
import com.amazon.avod.util.Preconditions2;
import com.amazon.bolthttp.EventListener;
import com.amazon.bolthttp.Request;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import javax.annotation.Nonnull;

/**
 * Collects metrics common to all requests and reports them using {@link Profiler}.
 */
public class MetricEventListener extends EventListener {
    /**
     * Maps each connection phase to the suffix appended to the api name; for example an api name
     * of Search with DNS_LOOKUP_ONLY gives Search-NetworkConn-DnsLookup. The map is passed through
     * Preconditions2.checkFullKeyMapping together with the enum class when the class is loaded.
     */
    private static final ImmutableMap<NetworkConnectionEvent.State, String> NETWORK_CONNECTION_STATE_TO_METRIC_SUFFIX_MAP =
            Preconditions2.checkFullKeyMapping(NetworkConnectionEvent.State.class, ImmutableMap.<NetworkConnectionEvent.State, String>of(
               NetworkConnectionEvent.State.DNS_LOOKUP_ONLY, "-NetworkConn-DnsLookup",
               NetworkConnectionEvent.State.CONNECTION_SETUP_ONLY, "-NetworkConn-ConnectionSetup",
               NetworkConnectionEvent.State.REQUEST_SEND_ONLY, "-NetworkConn-RequestSend",
               NetworkConnectionEvent.State.RESPONSE_FIRST_BYTE, "-NetworkConn-ResponseFirstByte",
               NetworkConnectionEvent.State.RESPONSE_LAST_BYTE, "-NetworkConn-ResponseLastByte"
            ));

    /**
     * Shared by every callback to resolve the metric prefix per request; protected so subclasses
     * can use it as well.
     */
    protected final ServiceNameProvider mServiceNameProvider;

    /**
     * Interface which provides a way for the {@link MetricEventListener} to grab
     * the ATV api name which is then used as the prefix for reported metrics.
     */
    public interface ServiceNameProvider {
        /**
         * Returns the ATV api name which is then used by the {@link MetricEventListener}
         * as the prefix for reported metrics.
         */
        String getApiShortName(Request<?> request);
    }

    /**
     * Creates a MetricEventListener which reports profiling data using information
     * provided by the specified {@link ServiceNameProvider}.
     *
     * @param serviceNameProvider Provider used to get the short name of the api that is making
     *                            the request.
     */
    public MetricEventListener(@Nonnull final ServiceNameProvider serviceNameProvider) {
        // Fails fast with a NullPointerException, so the callbacks never need to null-check the
        // provider itself.
        mServiceNameProvider = Preconditions.checkNotNull(serviceNameProvider, "serviceNameProvider");
    }

    @Override
    public void onExecutionCompleteEvent(@Nonnull final ExecutionCompleteEvent executionCompleteEvent, @Nonnull final Request<?> request) {
        // The name is resolved again on every callback rather than cached, so a single listener
        // can serve requests for different apis.
        final String apiName = mServiceNameProvider.getApiShortName(request);
        // A null or empty name skips all metrics for this event rather than reporting under a bare
        // suffix.
        if (apiName != null && !apiName.isEmpty()) {
            reportExecutionDuration(apiName, executionCompleteEvent);
            reportResponseSize(apiName, executionCompleteEvent);
        } else {
            DLog.warnf("Unable to parse api name for: %s", request.getUrl());
        }
    }

    /**
     * Counts one RequestMade for each execution start, independent of how many network attempts
     * follow.
     */
    @Override
    public void onExecutionStart(@Nonnull final Request<?> request) {
        final String apiName = mServiceNameProvider.getApiShortName(request);
        if (apiName != null && !apiName.isEmpty()) {
            reportRequestMade(apiName);
        } else {
            DLog.warnf("Unable to parse api name for: %s", request.getUrl());
        }
    }

    @Override
    public void onNetworkConnectionEvent(@Nonnull NetworkConnectionEvent networkConnectionEvent, @Nonnull Request<?> request) {
        final String apiName = mServiceNameProvider.getApiShortName(request);
        if (apiName != null && !apiName.isEmpty()) {
            // A request-send phase that carries a byte count yields an extra RequestSizeBytes
            // value; the code then falls through, so this phase also reports its duration below.
            if (networkConnectionEvent.getState() == NetworkConnectionEvent.State.REQUEST_SEND_ONLY
                    && networkConnectionEvent.getByteCount() != null) {
                final String metricName = apiName + "-RequestSizeBytes";
                final ImmutableList<String> metricProperties = ImmutableList.of("Metric");
                // The Long is unboxed only after the null check above.
                final Long requestSizeBytes = networkConnectionEvent.getByteCount();
                Profiler.reportTimerMetric(new DurationMetric(metricName, metricProperties, requestSizeBytes.longValue()));
            }
            // The phase decides the suffix through the static map; the duration comes from the
            // single attempt, not the whole execution.
            final String metricName = apiName + NETWORK_CONNECTION_STATE_TO_METRIC_SUFFIX_MAP.get(networkConnectionEvent.getState());
            final ImmutableList<String> metricProperties = ImmutableList.of("Metric");
            final long durationMillis = networkConnectionEvent.getAttemptDurationMillis();
            Profiler.reportTimerMetric(new DurationMetric(metricName, metricProperties, durationMillis));
        } else {
            DLog.warnf("Unable to parse api name for: %s", request.getUrl());
        }
    }

    /**
     * Reports the attempt duration always, and an exception counter only when the attempt did not
     * succeed.
     */
    @Override
    public void onNetworkEvent(@Nonnull final NetworkEvent networkEvent, @Nonnull final Request<?> request) {
        final String apiName = mServiceNameProvider.getApiShortName(request);
        if (apiName != null && !apiName.isEmpty()) {
            reportNetworkCallDuration(apiName, networkEvent);
            reportNetworkExceptions(apiName, networkEvent);
        } else {
            DLog.warnf("Unable to parse api name for: %s", request.getUrl());
        }
    }

    /**
     * Mirrors onNetworkEvent for the response parsing step, under Parser metric names.
     */
    @Override
    public void onResponseHandlerEvent(@Nonnull final ResponseHandlerEvent responseHandlerEvent, @Nonnull final Request<?> request) {
        final String apiName = mServiceNameProvider.getApiShortName(request);
        if (apiName != null && !apiName.isEmpty()) {
            reportResponseDuration(apiName, responseHandlerEvent);
            reportResponseExceptions(apiName, responseHandlerEvent);
        } else {
            DLog.warnf("Unable to parse api name for: %s", request.getUrl());
        }
    }

    /**
     * Tags the whole execution with a single Success or Failure property; any state other than
     * SUCCESS counts as Failure.
     */
    private static void reportExecutionDuration(@Nonnull final String apiShortName,
                                                @Nonnull final ExecutionCompleteEvent executionCompleteEvent) {
        final String metricName = apiShortName + "-Execution";
        final ImmutableList<String> metricProperties = ImmutableList.of
                (executionCompleteEvent.getState() == ExecutionCompleteEvent.State.SUCCESS ? "Success" : "Failure");
        final long durationMillis = executionCompleteEvent.getExecutionDurationMillis();
        Profiler.reportTimerMetric(new DurationMetric(metricName, metricProperties, durationMillis));
    }

    /**
     * Sends the bytes processed, from the download statistics, as the metric value, tagged Success
     * or Failure the same way as the execution duration.
     */
    private static void reportResponseSize(@Nonnull final String apiShortName,
                                           @Nonnull final ExecutionCompleteEvent networkEvent) {
        final String metricName = apiShortName + "-ResponseSizeBytes";
        final ImmutableList<String> metricProperties = ImmutableList.of
                (networkEvent.getState() == ExecutionCompleteEvent.State.SUCCESS ? "Success" : "Failure");
        final long numberOfBytes = networkEvent.getDownloadStatistics().getBytesProcessed();
        Profiler.reportTimerMetric(new DurationMetric(metricName, metricProperties, numberOfBytes));
    }

    private static void reportNetworkCallDuration(@Nonnull final String apiShortName,
                                                  @Nonnull final NetworkEvent networkEvent) {
        final String metricName = apiShortName + "-NetworkCall";
        // Two properties separate outcome and attempt number; for example a successful second
        // attempt gives Success and SuccessAttempt-2, while a failed first attempt gives Failure
        // and FailureAttempt-1.
        final ImmutableList<String> metricProperties = ImmutableList.of
                (networkEvent.getState() == NetworkEvent.State.SUCCESS ? "Success" : "Failure",
                (networkEvent.getState() == NetworkEvent.State.SUCCESS ? "SuccessAttempt-" : "FailureAttempt-")
                        + Integer.toString(networkEvent.getAttemptCount()));
        final long durationMillis = networkEvent.getAttemptDurationMillis();
        Profiler.reportTimerMetric(new DurationMetric(metricName, metricProperties, durationMillis));
    }

    /**
     * Protected static, so subclasses can call it directly with their own prefix.
     */
    protected static void reportNetworkExceptions(@Nonnull final String apiShortName,
                                                  @Nonnull final NetworkEvent networkEvent) {
        // Successful attempts have no exception to count.
        if (networkEvent.getState() == NetworkEvent.State.SUCCESS) {
            return;
        }
        final String metricName = apiShortName + "-NetworkExceptions";
        // The exception is reduced to a reportable name by ErrorCodeUtils, and that name becomes
        // the only property, so counts group by exception kind.
        final String exceptionName = ErrorCodeUtils.extractReportableMetric(networkEvent.getException());
        final ImmutableList<String> metricProperties = ImmutableList.of(exceptionName);

        Profiler.reportCounterMetric(new SimpleCounterMetric(metricName, metricProperties));
    }

    /**
     * Same two-property layout as reportNetworkCallDuration, applied to parser attempts.
     */
    private static void reportResponseDuration(@Nonnull final String apiShortName,
                                               @Nonnull final ResponseHandlerEvent responseHandlerEvent) {
        final String metricName = apiShortName + "-Parser";
        final ImmutableList<String> metricProperties = ImmutableList.of
                (responseHandlerEvent.getState() == ResponseHandlerEvent.State.SUCCESS ? "Success" : "Failure",
                (responseHandlerEvent.getState() == ResponseHandlerEvent.State.SUCCESS ? "SuccessAttempt-" : "FailureAttempt-")
                        + Integer.toString(responseHandlerEvent.getAttemptCount()));
        final long durationMillis = responseHandlerEvent.getAttemptDurationMillis();
        Profiler.reportTimerMetric(new DurationMetric(metricName, metricProperties, durationMillis));
    }

    private static void reportResponseExceptions(@Nonnull final String apiShortName,
                                                 @Nonnull final ResponseHandlerEvent responseHandlerEvent) {
        // Only failed parser attempts are counted, so ParserExceptions stays at zero for
        // successful responses.
        if (responseHandlerEvent.getState() == ResponseHandlerEvent.State.SUCCESS) {
            return;
        }
        final String metricName = apiShortName + "-ParserExceptions";
        final String exceptionName = ErrorCodeUtils.extractReportableMetric(responseHandlerEvent.getException());
        final ImmutableList<String> metricProperties = ImmutableList.of(exceptionName);

        Profiler.reportCounterMetric(new SimpleCounterMetric(metricName, metricProperties));
    }

    /**
     * A counter with no properties, so every start adds to one total per api.
     */
    private static void reportRequestMade(@Nonnull final String apiShortName) {
        final String metricName = apiShortName + "-RequestMade";
        Profiler.reportCounterMetric(new SimpleCounterMetric(metricName));
    }
}
