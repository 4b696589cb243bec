/*
 * Performs each casting service operation and returns its response once the call completes. It
 * first resolves the endpoint URL from the configured marketplace and environment. It then builds
 * the typed call with the request and the configuration's interceptor, applies a retry policy, and
 * executes the call with the shared Jackson mapper. All five operations follow these same steps
 * and differ only in call and request types.
 */
package com.amazon.music.casting;

import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicplayqueueservice.client.common.CreateQueueRequest;
import com.amazon.musicplayqueueservice.client.common.CreateQueueResponse;
import com.amazon.musicplayqueueservice.client.common.GetConnectionInfoRequest;
import com.amazon.musicplayqueueservice.client.common.GetConnectionInfoResponse;
import com.amazon.musicplayqueueservice.client.common.GetDeviceListRequest;
import com.amazon.musicplayqueueservice.client.common.GetDeviceListResponse;
import com.amazon.musicplayqueueservice.client.common.LoginRequest;
import com.amazon.musicplayqueueservice.client.common.LoginResponse;
import com.amazon.musicplayqueueservice.client.common.TransferQueueRequest;
import com.amazon.musicplayqueueservice.client.common.TransferQueueResponse;
import com.amazon.musicplayqueueservice.model.client.external.voiceenabled.CreateQueueCall;
import com.amazon.musicplayqueueservice.model.client.external.voiceenabled.GetConnectionInfoCall;
import com.amazon.musicplayqueueservice.model.client.external.voiceenabled.GetDeviceListCall;
import com.amazon.musicplayqueueservice.model.client.external.voiceenabled.LoginCall;
import com.amazon.musicplayqueueservice.model.client.external.voiceenabled.TransferQueueCall;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;

public class HttpCastingService implements CastingService {
    /**
     * One mapper, with all request serializers and response deserializers registered, is shared
     * across every instance and call.
     */
    private static final ObjectMapper MAPPER = Mappers.getMapper();
    private final Configuration configuration;
    private final ServiceEnvironment environment;
    private RetryPolicy retryPolicy;
    /**
     * True only when one of the two shorter constructors supplied the default policy; the
     * three-argument constructor leaves it false so the caller's policy is used.
     */
    private boolean freshDefaultPolicy;

    public HttpCastingService(Configuration configuration) {
        // DefaultRetryPolicy(20000, 1, 1.0f) means a 20000 ms initial timeout, one retry and a
        // backoff multiplier of 1.0, so the retry's timeout grows to 20000 + 20000 × 1.0 = 40000
        // ms.
        this(configuration, new ServiceEnvironment_Prod(), new DefaultRetryPolicy(20000, 1, 1.0f));
        // Set after the delegated constructor returns, because the this(...) call must come first.
        this.freshDefaultPolicy = true;
    }

    public HttpCastingService(Configuration configuration, ServiceEnvironment serviceEnvironment) {
        this(configuration, serviceEnvironment, new DefaultRetryPolicy(20000, 1, 1.0f));
        this.freshDefaultPolicy = true;
    }

    public HttpCastingService(Configuration configuration, ServiceEnvironment serviceEnvironment, RetryPolicy retryPolicy) {
        this.configuration = configuration;
        this.environment = serviceEnvironment;
        this.retryPolicy = retryPolicy;
    }

    private void setRetryPolicy(CoralCall coralCall) {
        // Volley's DefaultRetryPolicy counts retries and grows its timeout as it is used. Creating
        // a fresh one per call keeps one call's retries from carrying into the next call. A
        // caller-supplied policy is instead shared by every call made through this service.
        RetryPolicy retryPolicy = this.freshDefaultPolicy ? new DefaultRetryPolicy(20000, 1, 1.0f) : this.retryPolicy;
        // A null policy from the three-argument constructor leaves the call's retry policy
        // untouched.
        if (retryPolicy != null) {
            coralCall.setRetryPolicy(retryPolicy);
        }
    }

    @Override
    public CreateQueueResponse createQueue(CreateQueueRequest createQueueRequest) throws VolleyError {
        // The URL is rebuilt on every call. An unmapped marketplace throws
        // IllegalArgumentException and a malformed URL throws RuntimeException, and neither is a
        // VolleyError.
        URL url = MpqsUrls.create(this.configuration, this.environment);
        RequestInterceptor requestInterceptor = this.configuration.getRequestInterceptor();
        ObjectMapper objectMapper = MAPPER;
        CreateQueueCall createQueueCall = new CreateQueueCall(url, createQueueRequest, requestInterceptor);
        setRetryPolicy(createQueueCall);
        return createQueueCall.execute(objectMapper);
    }

    @Override
    public GetConnectionInfoResponse getConnectionInfo() throws VolleyError {
        URL url = MpqsUrls.create(this.configuration, this.environment);
        RequestInterceptor requestInterceptor = this.configuration.getRequestInterceptor();
        ObjectMapper objectMapper = MAPPER;
        // Connection info, device list and login take no caller input, so an empty request object
        // is sent.
        GetConnectionInfoRequest getConnectionInfoRequest = new GetConnectionInfoRequest();
        GetConnectionInfoCall getConnectionInfoCall = new GetConnectionInfoCall(url, getConnectionInfoRequest, requestInterceptor);
        setRetryPolicy(getConnectionInfoCall);
        return getConnectionInfoCall.execute(objectMapper);
    }

    @Override
    public GetDeviceListResponse getDeviceList() throws VolleyError {
        URL url = MpqsUrls.create(this.configuration, this.environment);
        RequestInterceptor requestInterceptor = this.configuration.getRequestInterceptor();
        ObjectMapper objectMapper = MAPPER;
        GetDeviceListRequest getDeviceListRequest = new GetDeviceListRequest();
        GetDeviceListCall getDeviceListCall = new GetDeviceListCall(url, getDeviceListRequest, requestInterceptor);
        setRetryPolicy(getDeviceListCall);
        return getDeviceListCall.execute(objectMapper);
    }

    @Override
    public LoginResponse login() throws VolleyError {
        URL url = MpqsUrls.create(this.configuration, this.environment);
        RequestInterceptor requestInterceptor = this.configuration.getRequestInterceptor();
        ObjectMapper objectMapper = MAPPER;
        LoginRequest loginRequest = new LoginRequest();
        LoginCall loginCall = new LoginCall(url, loginRequest, requestInterceptor);
        setRetryPolicy(loginCall);
        return loginCall.execute(objectMapper);
    }

    @Override
    public TransferQueueResponse transferQueue(TransferQueueRequest transferQueueRequest) throws VolleyError {
        URL url = MpqsUrls.create(this.configuration, this.environment);
        RequestInterceptor requestInterceptor = this.configuration.getRequestInterceptor();
        ObjectMapper objectMapper = MAPPER;
        TransferQueueCall transferQueueCall = new TransferQueueCall(url, transferQueueRequest, requestInterceptor);
        setRetryPolicy(transferQueueCall);
        return transferQueueCall.execute(objectMapper);
    }
}
