/*
 * Sends one remote skill call: it builds an identity from app, device, user, request and account
 * data, wraps it with the preset, extras and client states into a Request, and POSTs it as JSON to
 * the given URL. The target is sent as a header. A 200 reply is parsed back into a Response, and
 * every failure path returns null. The compression flag is read once at construction and decides
 * two things together: whether the shared HTTP client adds the gzip interceptor, and whether the
 * Content-Encoding header is sent. The call blocks the calling thread, both for the OAuth lookup
 * and for the HTTP exchange.
 */
package com.amazon.podcast.interaction;

import ZalleDor.v1_0.AccountIdentity;
import ZalleDor.v1_0.ApplicationIdentity;
import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.DeviceIdentity;
import ZalleDor.v1_0.Identity;
import ZalleDor.v1_0.Request;
import ZalleDor.v1_0.RequestIdentity;
import ZalleDor.v1_0.Response;
import ZalleDor.v1_0.UserIdentity;

import com.amazon.music.platform.Outcome;
import com.amazon.music.platform.data.OAuthInfo;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.podcast.bootstrap.UserInfoProvider;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.mappers.Mappers;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All inputs are fixed at construction, but each execute call builds a new identity, timestamp and
 * request ids, so one instance can send repeated calls with the same payload settings.
 */
final class InvokeRemoteSkillTask {

    /**
     * Media type of the POST body; execute also sets an explicit Content-Type header with the same
     * value.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Logger logger = LoggerFactory.getLogger("InvokeRemoteSkillTask");

    private final String url;
    private final String target;
    private final String preset;
    private final Map<String, String> extras;
    private final DeviceInfoProvider deviceInfoProvider;
    private final BuildInfoProvider buildInfoProvider;
    private final UserInfoProvider userInfoProvider;
    private final AuthenticationProvider authProvider;
    private final Map<String, ClientState> clientStateMap;
    /**
     * Snapshot of the feature gate, so toggling the gate later does not change an already-built
     * task.
     */
    private final boolean isPodcastCompressRequestsEnabled;
    private final CustomerMetadataProvider customerMetadataProvider;

    /**
     * One client per task, reused by every execute call on this instance.
     */
    private final OkHttpClient okHttpClient;

    public InvokeRemoteSkillTask(final String url,
                                 final String target,
                                 final String preset,
                                 final DeviceInfoProvider deviceInfoProvider,
                                 final BuildInfoProvider buildInfoProvider,
                                 final Map<String, String> extras,
                                 final UserInfoProvider userInfoProvider,
                                 final AuthenticationProvider authProvider,
                                 final Map<String, ClientState> clientStateMap) {
        this.url = url;
        this.target = target;
        this.preset = preset;
        this.extras = extras;
        this.deviceInfoProvider = deviceInfoProvider;
        this.buildInfoProvider = buildInfoProvider;
        this.userInfoProvider = userInfoProvider;
        this.authProvider = authProvider;
        this.clientStateMap = clientStateMap;
        // This must be assigned before getOkHttpClient runs below, because that method reads the
        // flag; in the other order it would still hold the default false.
        this.isPodcastCompressRequestsEnabled = PodcastFeatureGating.PODCAST_COMPRESSED_REQUEST.isEnabled();
        // Resolved from the service locator once; getIdentity reads the session id from it on
        // every call.
        this.customerMetadataProvider = Providers.INSTANCE.get(CustomerMetadataProvider.class);
        this.okHttpClient = getOkHttpClient();
    }

    /**
     * Called once per execute. It fails if the locale list is empty or if no OAuth token is
     * available; execute catches both failures and returns null.
     */
    private Identity getIdentity() {
        final ApplicationIdentity application = ApplicationIdentity.builder()
                .withVersion(buildInfoProvider.getAppVersion())
                .build();

        final String deviceId = deviceInfoProvider.getDeviceIdentity().getDeviceId();
        final String deviceType = deviceInfoProvider.getDeviceIdentity().getDeviceTypeId();
        // Screen sizes are sent as float text, for example a width of 1080f becomes "1080.0".
        final String width = Float.toString(deviceInfoProvider.getScreenWidth());
        final String height = Float.toString(deviceInfoProvider.getScreenHeight());
        // Only the first locale becomes the device language; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        final List<String> locales = deviceInfoProvider.getLocales();
        final DeviceIdentity device = DeviceIdentity.builder()
                .withId(deviceId)
                .withTypeId(deviceType)
                .withModel(deviceInfoProvider.getModel())
                .withManufacturer(deviceInfoProvider.getManufacturer())
                .withOsVersion(deviceInfoProvider.getOsVersion())
                .withTimeZone(deviceInfoProvider.getTimeZone())
                .withLanguage(locales.get(0))
                .withWidth(width)
                .withHeight(height)
                .build();

        // This id is independent of the random x-amzn-RequestId header value made in execute, so
        // the two ids differ.
        final String requestId = UUID.randomUUID().toString();
        logger.debug("requestId {}", requestId);
        final RequestIdentity request = RequestIdentity.builder()
                .withTimestamp(System.currentTimeMillis())
                .withId(requestId)
                .withSessionId(customerMetadataProvider.getCustomerMetadata().getSessionId())
                .build();

        final AccountIdentity account = Accounts.getAccountIdentity(userInfoProvider);

        return Identity.builder()
                .withApplication(application)
                .withDevice(device)
                .withUser(userIdentity())
                .withRequest(request)
                .withAccount(account)
                .build();
    }

    /**
     * When compression is on, the interceptor is added to the client and execute omits the
     * Content-Encoding header. When it is off, a default client is used and the header is added
     * instead.
     */
    private OkHttpClient getOkHttpClient() {
        if (isPodcastCompressRequestsEnabled) {
            return new OkHttpClient.Builder()
                    .addInterceptor(new GzipRequestInterceptor())
                    .build();
        } else {
            return new OkHttpClient();
        }
    }

    private OkHttpClient getUnsafeOkHttpClient() {
        try {
            final TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
                @Override
                public void checkClientTrusted(final X509Certificate[] chain, final String authType)
                    throws CertificateException {
                }

                @Override
                public void checkServerTrusted(final X509Certificate[] chain, final String authType)
                    throws CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }};

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, new SecureRandom());

            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (isPodcastCompressRequestsEnabled) {
                builder.addInterceptor(new GzipRequestInterceptor());
            }
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustAllCerts[0]);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(final String hostname, final SSLSession session) {
                    return true;
                }
            });

            return builder.build();
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Blocks until OAuth info is available. Any outcome other than Success throws
     * UnsupportedOperationException, which execute turns into a logged error and a null result.
     */
    private UserIdentity userIdentity() {
        final Outcome<OAuthInfo> outcome = authProvider.getOAuthInfoBlocking();
        if (outcome instanceof Outcome.Success) {
            final String oAuthToken = ((Outcome.Success<OAuthInfo>)outcome).getValue().getAccessToken();
            return UserIdentity.builder()
                    .withAuthentication(oAuthToken)
                    .withCustomerId(userInfoProvider.customerId())
                    .build();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Returns the parsed Response only for status 200 with a body. It returns null for any other
     * status, a missing body, or any exception from building the identity, parsing the URL, the
     * network, or JSON mapping.
     */
    public Response execute() {
        try {
            final Headers.Builder builder = new Headers.Builder()
                    .add("Accept", "application/json")
                    .add("Accept-Charset", "utf-8")
                    .add("Content-Type", "application/json; charset=UTF-8")
                    .add("Connection", "keep-alive")
                    .add("x-amzn-RequestId", UUID.randomUUID().toString())
                    .add("x-amz-target", target);
            // Only sent on the uncompressed path, so that it never coexists with the interceptor's
            // handling.
            if (!isPodcastCompressRequestsEnabled) {
                builder.add("Content-Encoding", "amz-1.0");
            }

            final Headers headers = builder.build();

            // Building the identity here performs the blocking OAuth fetch before any network
            // request is made.
            final Request request = Request.builder()
                    .withPreset(preset)
                    .withExtra(extras)
                    .withClientStates(clientStateMap)
                    .withIdentity(getIdentity())
                    .build();

            // Round-trips the URL through HttpUrl. An unparseable URL yields null from parse, and
            // the resulting NullPointerException falls into the catch below.
            final String downloadUrl = HttpUrl.parse(url)
                    .newBuilder()
                    .build()
                    .uri()
                    .toString();

            // The same shared mapper later reads the reply, so both directions use one
            // configuration.
            final String json = Mappers.mapper().writeValueAsString(request);

            final RequestBody requestBody = RequestBody.create(JSON, json);

            final okhttp3.Request.Builder requestBuilder = new okhttp3.Request
                    .Builder();
            final okhttp3.Request httpRequest = requestBuilder
                    .headers(headers)
                    .post(requestBody)
                    .url(downloadUrl)
                    .build();

            // Synchronous call on the caller's thread; an IOException here is caught and logged.
            final okhttp3.Response response = okHttpClient
                    .newCall(httpRequest)
                    .execute();

            int responseCode = response.code();
            // Only exactly 200 counts as success; for example 204 or 201 falls through to the null
            // return without being logged.
            if (responseCode == 200) {
                final ResponseBody body = response.body();
                if (body != null) {
                    // Reads the entire body into memory before mapping it.
                    String responseString = body.string();

                    return Mappers.mapper().readValue(responseString, Response.class);
                }
            } else {
                logger.error("Error making network call, response code {}", responseCode);
            }
        } catch (final Exception exception) {
            logger.error("Error making network call", exception);
        }
        // Reached for non-200 status, a null body or any caught exception; callers must handle
        // null.
        return null;
    }
}
