/*
 * Turns a list of MTSEvents into one report-client-actions request and reports its outcome to an
 * MTSEventUploaderCallback. uploadEvents is the entry point: an empty list succeeds at once, a
 * failed account or network check goes to onError, and otherwise upload converts each event to a
 * ClientAction and builds a request carrying the config's device fields and token. It then gets
 * auth for that request, applies the retry policy and executes the call with the shared mapper.
 * ResponseCallback sorts each service or Volley outcome into onSuccess, the retryable onError, or
 * onUnrecoverableError.
 */
package com.amazon.music.metrics.mts.android;

import com.amazon.cirrus.libraryservice.external.v3.ReportClientActionsCall;
import com.amazon.cirrus.libraryservice.internal.v3.ReportClientActionsCallback;
import com.amazon.cirrus.libraryservice.v3.ClientAction;
import com.amazon.cirrus.libraryservice.v3.ReportClientActionsRequest;
import com.amazon.cirrus.libraryservice.v3.ReportClientActionsResponse;
import com.amazon.cirrus.shared.model.AccountNotFoundException;
import com.amazon.cirrus.shared.model.AuthenticationException;
import com.amazon.cirrus.shared.model.InvalidParameterException;
import com.amazon.cirrus.shared.model.RequestThrottledException;
import com.amazon.cirrus.shared.model.ResourceNotFoundException;
import com.amazon.cirrus.shared.model.ServiceException;
import com.amazon.hermes.AuthMethod;
import com.amazon.hermes.UnhandledError;
import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.MTSEventUploader;
import com.amazon.music.metrics.mts.MTSEventUploaderCallback;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inspects the data contained in {@link MTSEvent}s and builds an appropriate
 * MTS request.
 */
public class MTSReportClientActionsV3Uploader implements MTSEventUploader {
    private static final Logger LOG = LoggerFactory.getLogger(MTSReportClientActionsV3Uploader.class.getSimpleName());
    /**
     * One shared mapper, reused by every call, that already has the request and response
     * serializers registered.
     */
    private static final ObjectMapper MAPPER = Mappers.getMapper();

    private MTSEventUploadConfig mConfig;
    /**
     * May be null, in which case setRetryPolicy leaves the call's own policy in place.
     */
    private RetryPolicy mRetryPolicy;

    /**
     * Called once per upload, after the request is fully built, so the returned auth can depend on
     * the final request contents.
     */
    public static interface AuthProvider {
        /**
         * Returns an auth method to be used for a request, given the request parameters.
         */
        public AuthMethod provideAuth(Object request);
    }

    /**
     * Every method is read again on each upload and nothing is cached, so changes to account,
     * network, URL or device values apply to the next uploadEvents call.
     */
    public static interface MTSEventUploadConfig {
        public boolean doesCustomerHaveCloudPlayerAccount();

        public boolean doesNetworkSupportUpload();

        public boolean isCompressedCoralRequestsSupported();

        public AuthProvider getAuthProvider();

        public String getDeviceType();

        public String getDeviceId();

        public String getMusicRequestIdentityContextToken();

        public URL getURL();
    }

    public MTSReportClientActionsV3Uploader(MTSEventUploadConfig config) {
        this(config, buildDefaultPolicy());
    }

    public MTSReportClientActionsV3Uploader(MTSEventUploadConfig config,
            RetryPolicy retryPolicy) {
        this.mConfig = config;
        this.mRetryPolicy = retryPolicy;
    }

    private static RetryPolicy buildDefaultPolicy() {
        // Volley arguments: a 40,000 ms initial timeout, 0 retries and a 0 backoff multiplier, so
        // each upload is one attempt that fails with a TimeoutError after 40 seconds.
        return new DefaultRetryPolicy(40 * 1000, 0, 0f);
    }

    private ReportClientActionsCall buildReportClientActionsCall(MTSEventUploadConfig config,
            List<ClientAction> actions) {
        ReportClientActionsRequest request = buildReportClientActionsRequest(config, actions);
        // Auth must come after the request is built, because the provider receives the complete
        // request object.
        AuthMethod authMethod = config.getAuthProvider().provideAuth(request);
        boolean compressRequest = config.isCompressedCoralRequestsSupported();

        ReportClientActionsCall call = new ReportClientActionsCall(authMethod,
                config.getURL(),
                request,
                compressRequest);

        setRetryPolicy(call);
        return call;
    }

    private ReportClientActionsRequest buildReportClientActionsRequest(MTSEventUploadConfig config,
            List<ClientAction> actions) {
        ReportClientActionsRequest request = new ReportClientActionsRequest();
        request.setDeviceType( config.getDeviceType() );
        request.setDeviceId( config.getDeviceId() );
        request.setClientActionList(actions);
        request.setMusicRequestIdentityContextToken(config.getMusicRequestIdentityContextToken());
        return request;
    }

    /**
     * Returns the failure instead of throwing, with null meaning upload may proceed. The account
     * is checked first, so if both checks fail only the account message is reported.
     */
    private Exception canUpload(MTSEventUploadConfig config) {
        Exception ex = null;
        if (!config.doesCustomerHaveCloudPlayerAccount()) {
            ex = new IllegalStateException("Customer account does not exist.");
        } else if (!config.doesNetworkSupportUpload()) {
            ex = new IllegalStateException("Network does not support event uploading.");
        }
        return ex;
    }

    /**
     * Maps one event onto a ClientAction. The name, attributes and timestamp are always copied,
     * while metrics context and content info are set only when they have entries.
     */
    private ClientAction convert(MTSEvent event) {
        String eventName = event.getEventName();

        ClientAction action = new ClientAction();
        action.setActionName(eventName);
        action.setAdditionalDetails(event.getEventAttributes());

        Map<String, String> metricsContext = event.getMetricsContext();
        if (metricsContext != null && metricsContext.size() > 0) {
            action.setMetricsContext(metricsContext);
        }

        List<Map<String, String>> contentInfoAttributes = event.getContentInfoAttributes();
        if (contentInfoAttributes.size() > 0) {
            action.setContentInfo(contentInfoAttributes);
        }

        // The timestamp is treated as milliseconds since the epoch, so 0 becomes the epoch instant
        // and 1000 becomes one second later.
        action.setTimestamp(convert(event.getTimestamp()));

        return action;
    }

    private Date convert(long timestamp) {
        return new Date(timestamp);
    }

    private List<ClientAction> convertToActions(List<MTSEvent> events) {
        // Sized to the event count; actions keep the same order as the events.
        List<ClientAction> actions = new ArrayList<ClientAction>(events.size());
        for (MTSEvent event : events) {
            actions.add(convert(event));
        }
        return actions;
    }

    private void setRetryPolicy(ReportClientActionsCall call) {
        // A null policy is skipped, not passed on to the call.
        if (mRetryPolicy != null) {
            call.setRetryPolicy(mRetryPolicy);
        }
    }

    private void upload(List<MTSEvent> events, MTSEventUploaderCallback callback) {
        List<ClientAction> actions = convertToActions(events);
        ReportClientActionsCall call = buildReportClientActionsCall(mConfig, actions);
        // Results come back only through ResponseCallback, which wraps the caller's callback.
        call.execute(new ResponseCallback(callback), MAPPER);
    }

    @Override
    public void uploadEvents(List<MTSEvent> events, MTSEventUploaderCallback callback) {
        LOG.trace("uploadEvents");
        // An empty list reports success without consulting the config or touching the network.
        if (events.size() == 0) {
            // Short circuit
            callback.onSuccess();
        } else {
            // Pre-upload checks
            Exception e = canUpload(mConfig);
            // A failed pre-check goes to onError, the recoverable path, so a caller such as the
            // real-time handler sends the event to its fallback handler.
            if (e != null) {
                callback.onError(e);
            } else {
                // Upload events
                upload(events, callback);
            }
        }
    }

    /**
     * Each error override calls super first, logs at debug level, then forwards. Account,
     * authentication, invalid-parameter, resource-not-found and unhandled errors become
     * onUnrecoverableError. Network, connection, parse, throttling, server, service and timeout
     * errors become onError.
     */
    private static class ResponseCallback extends ReportClientActionsCallback {
        private final MTSEventUploaderCallback mCallback;

        public ResponseCallback(MTSEventUploaderCallback callback) {
            this.mCallback = callback;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAccountNotFoundException(AccountNotFoundException e) {
            super.onAccountNotFoundException(e);
            LOG.debug("Upload Error: AccountNotFoundException");

            // Unrecoverable: the real-time handler only logs these and does not persist the event
            // for retry.
            this.mCallback.onUnrecoverableError(e);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAuthenticationException(AuthenticationException e) {
            super.onAuthenticationException(e);
            LOG.debug("Upload Error: AuthenticationException");

            this.mCallback.onUnrecoverableError(e);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onInvalidParameterException(InvalidParameterException e) {
            super.onInvalidParameterException(e);
            LOG.debug("Upload Error: InvalidParameterException");

            this.mCallback.onUnrecoverableError(e);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onNetworkError(NetworkError e) {
            super.onNetworkError(e);
            LOG.debug("Upload Error: NetworkError");

            // Recoverable: a later attempt may succeed, so the caller may keep the event.
            this.mCallback.onError(e);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onNoConnectionError(NoConnectionError e) {
            super.onNoConnectionError(e);
            LOG.debug("Upload Error: NoConnectionError");

            this.mCallback.onError(e);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onParseError(ParseError e) {
            super.onParseError(e);
            LOG.debug("Upload Error: ParseError");

            this.mCallback.onError(e);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onRequestThrottledException(RequestThrottledException e) {
            super.onRequestThrottledException(e);
            LOG.debug("Upload Error: RequestThrottledException");

            // Throttling counts as recoverable, since a later upload may be accepted.
            this.mCallback.onError(e);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onResourceNotFoundException(ResourceNotFoundException e) {
            super.onResourceNotFoundException(e);
            LOG.debug("Upload Error: ResourceNotFoundException");

            // A missing resource is treated as permanent, like the account and authentication
            // errors.
            this.mCallback.onUnrecoverableError(e);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onServerError(ServerError e) {
            super.onServerError(e);
            LOG.debug("Upload Error: ServerError");

            this.mCallback.onError(e);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onServiceException(ServiceException e) {
            super.onServiceException(e);
            LOG.debug("Upload Error: ServiceException");

            this.mCallback.onError(e);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onSuccess(ReportClientActionsResponse response) {
            // Unlike the error paths, this does not call super, and the response contents are
            // ignored.
            this.mCallback.onSuccess();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onTimeoutError(TimeoutError e) {
            super.onTimeoutError(e);
            LOG.debug("Upload Error: TimeoutError");

            this.mCallback.onError(e);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onUnhandledError(UnhandledError e) {
            super.onUnhandledError(e);
            LOG.debug("Upload Error: UnhandledError");

            // Anything the other handlers do not classify is treated as permanent, so the event is
            // not retried.
            this.mCallback.onUnrecoverableError(e);
        }
    }
}
