/*
 * Wraps a registration Callback so that each outcome is first recorded in metrics and then passed
 * to the wrapped delegate. On error, an optional finish callback gets an empty bundle. Counters
 * are then incremented for the MAP error type and the registration error name, a failure metric
 * event may be sent, and the reporter's timer is stopped. On success, a "Success" result may be
 * recorded and a success event sent. The delegate always gets the original bundle last, so metrics
 * are in place before caller code runs.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;

public final class RegistrationCallback implements Callback
{
    /**
     * An optional timer whose elapsed time becomes the event duration. With no timer, the duration
     * stays at the -1.0 sentinel.
     */
    public final MetricTimer2 timer;
    /**
     * Optional metrics sink. When it is null, all counter, event and timer work is skipped.
     */
    public final AttributeReadOptions reporter;
    public final boolean logSuccess;
    public final Callback delegate;
    public final FinishCallback finishCallback;
    public final AmazonAppContext context;
    /**
     * The bundle key read for the int registration error code.
     */
    public final String errorTypeKey;
    /**
     * The fallback error for a missing or unknown code. It must be non-null whenever a reporter is
     * set, since its value is read unconditionally.
     */
    public final MAPAccountManager.RegistrationError defaultError;

    public RegistrationCallback(final MetricTimer2 timer, final AttributeReadOptions reporter, final boolean logSuccess, final Callback delegate, final FinishCallback finishCallback, final AmazonAppContext context, final String errorTypeKey, final MAPAccountManager.RegistrationError defaultError) {
        super();
        this.timer = timer;
        this.reporter = reporter;
        this.logSuccess = logSuccess;
        this.delegate = delegate;
        this.finishCallback = finishCallback;
        this.context = context;
        this.errorTypeKey = errorTypeKey;
        this.defaultError = defaultError;
    }

    @Override
    public void onError(final Bundle bundle) {
        // The finish callback gets a fresh empty bundle, not the error bundle, and before any
        // metrics are recorded.
        if (this.finishCallback != null) {
            // The tag is resolved but not logged.
            LogTags.tag(DebugLog.TAG);
            this.finishCallback.onFinish(new Bundle());
        }
        double duration;
        if (this.timer != null) {
            duration = this.timer.elapsedTime();
        }
        else {
            duration = -1.0;
        }
        if (this.reporter != null) {
            // Optional string error type. For example, "X" increments counter "MAPError:X". A
            // missing value skips this counter but still goes into the event as null.
            final String errorType = bundle.getString("com.amazon.map.error.errorType");
            if (errorType != null) {
                final AttributeReadOptions reporter = this.reporter;
                final StringBuilder sb = new StringBuilder();
                sb.append("MAPError:");
                sb.append(errorType);
                final String counterName = sb.toString();
                final String[] array = new String[1];
                String deviceType;
                // Without a context, the counter is tagged with a null device type. With a
                // context, the device type comes from the "dcp_device_info" service.
                if (this.context == null) {
                    deviceType = null;
                }
                else {
                    deviceType = ((DeviceInfoService)this.context.getSystemService("dcp_device_info")).getDeviceType();
                }
                array[0] = deviceType;
                reporter.incrementCounter(counterName, array);
            }
            // The int stored under errorTypeKey is read, with defaultError's value as the default,
            // and mapped back to a RegistrationError, with defaultError again as the fallback. A
            // missing key thus yields counter "Error:" plus defaultError's name.
            final String name = MAPAccountManager.RegistrationError.fromValue(bundle.getInt(this.errorTypeKey, this.defaultError.value()), this.defaultError).getName();
            final AttributeReadOptions reporter2 = this.reporter;
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("Error:");
            sb2.append(name);
            final String errorCounterName = sb2.toString();
            final String[] array2 = new String[1];
            String deviceType2;
            if (this.context != null) {
                deviceType2 = ((DeviceInfoService)this.context.getSystemService("dcp_device_info")).getDeviceType();
            }
            else {
                deviceType2 = null;
            }
            array2[0] = deviceType2;
            reporter2.incrementCounter(errorCounterName, array2);
            if (this.reporter.emitMetricEvent) {
                final MinervaMetricEvent.Builder builder = DebugLog.createMetricEventBuilder();
                final MinervaMetricEvent.BuilderImpl event = (MinervaMetricEvent.BuilderImpl)builder;
                event.eventName = this.reporter.operationName;
                event.success = Boolean.FALSE;
                event.errorType = errorType;
                // Only a real timer reading is attached as the duration. The -1.0 sentinel means
                // there is no duration.
                if (duration != -1.0) {
                    event.durationMs = duration;
                }
                event.build().send();
            }
            // The reporter's own timer is stopped whether or not an event was emitted.
            this.reporter.timer.stop();
        }
        if (this.delegate != null) {
            this.delegate.onError(bundle);
        }
    }

    @Override
    public void onSuccess(final Bundle bundle) {
        double duration;
        if (this.timer != null) {
            duration = this.timer.elapsedTime();
        }
        else {
            duration = -1.0;
        }
        if (this.reporter != null) {
            // "Success" is recorded only when the caller asked for it. Events and timer stopping
            // do not depend on this flag.
            if (this.logSuccess) {
                this.reporter.recordResult("Success");
            }
            if (this.reporter.emitMetricEvent) {
                final MinervaMetricEvent.Builder builder = DebugLog.createMetricEventBuilder();
                final MinervaMetricEvent.BuilderImpl event = (MinervaMetricEvent.BuilderImpl)builder;
                event.eventName = this.reporter.operationName;
                event.success = Boolean.TRUE;
                if (duration != -1.0) {
                    event.durationMs = duration;
                }
                event.build().send();
            }
            this.reporter.timer.stop();
        }
        if (this.delegate != null) {
            this.delegate.onSuccess(bundle);
        }
    }
}
