/*
 * Wraps the play-queue service calls: each public method builds a URL, then runs a call object
 * with the configured request interceptor and a shared Jackson mapper, blocking until it returns
 * or throws VolleyError. The track, rating and create-queue calls go to the configuration's
 * service URL, while connection info uses the URL from MusicURL. startCloudQueue first notifies
 * and drops the registered listeners. getConnectionInfoMetadata wraps the blocking connection
 * lookup in an RxJava stream.
 */
package com.amazon.mp3.cloudqueue;

import android.net.Uri;

import com.amazon.mp3.cloudqueue.model.ConnectionInfoMetadata;
import com.amazon.mp3.environment.MusicURL;
import com.amazon.musicplayqueueservice.client.common.GetConnectionInfoRequest;
import com.amazon.musicplayqueueservice.client.common.GetConnectionInfoResponse;
import com.amazon.musicplayqueueservice.client.v2.RateEntityRequest;
import com.amazon.musicplayqueueservice.client.v2.queue.CreateQueueRequestV1;
import com.amazon.musicplayqueueservice.client.v2.queue.CreateQueueResponse;
import com.amazon.musicplayqueueservice.client.v2.track.GetNextTracksRequestV1;
import com.amazon.musicplayqueueservice.client.v2.track.GetNextTracksResponse;
import com.amazon.musicplayqueueservice.model.client.external.voiceenabled.GetConnectionInfoCall;
import com.amazon.musicplayqueueservice.model.client.v2.external.voiceenabled.CreateQueueCall;
import com.amazon.musicplayqueueservice.model.client.v2.external.voiceenabled.GetNextTracksCall;
import com.amazon.musicplayqueueservice.model.client.v2.external.voiceenabled.RateEntityCall;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.Validate;

public class CloudQueueService  {

    /**
     * One static mapper is passed to every call made by every instance of this service.
     */
    private static final ObjectMapper MAPPER = Mappers.getMapper();

    /**
     * Callback that startCloudQueue runs just before it sends the create request; each listener
     * fires at most once, because it is removed right after it is called.
     */
    public interface CreateCloudQueueListener {
        /**
         * Notifies when a create queue api call is about to start.
         */
        void onCreateQueueCallStarted();
    }

    private RetryPolicy retryPolicy = new DefaultRetryPolicy(
        20000,
        1,
        1.0F
    );
    /**
     * A copy-on-write list lets startCloudQueue remove listeners while it loops, since the loop
     * walks a snapshot and cannot throw ConcurrentModificationException.
     */
    private List<CreateCloudQueueListener> createCloudQueueListeners =
            new CopyOnWriteArrayList<CreateCloudQueueListener>();

    private Configuration configuration;

    public CloudQueueService(Configuration configuration) {
        // Validate.notNull throws NullPointerException here at construction, so later calls can
        // read configuration without a null check.
        this.configuration = Validate.notNull(configuration);
    }

    /**
     * Appends action to the service URL as an already encoded path, so its characters are not
     * escaped again; a malformed result becomes an unchecked RuntimeException, which callers that
     * declare only VolleyError do not catch.
     */
    private final URL getUrl(URL serviceUrl, String action) {
        try {
            Uri.Builder builder =
                Uri.parse(serviceUrl.toString()).buildUpon()
                .appendEncodedPath(action);
            
            return new URL(builder.build().toString());
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    public GetConnectionInfoResponse getConnectionInfo() throws VolleyError {
        GetConnectionInfoRequest request = new GetConnectionInfoRequest();

        // This URL comes from MusicURL rather than from the configuration, although the
        // interceptor below still comes from the configuration.
        URL url = MusicURL.getMusicPlayqueueServiceUrl();

        return new GetConnectionInfoCall(url, request, configuration.getRequestInterceptor()).execute(MAPPER);
    }

    /**
     * Errors never reach subscribers. Any failure ends the stream without an emission, as RxJava
     * carries no null, so callers may get no metadata.
     */
    public synchronized Observable<ConnectionInfoMetadata> getConnectionInfoMetadata() {
        // The body runs only on subscription, so synchronized guards only the building of the
        // Observable, not the network call; subscribeOn moves that blocking call onto the
        // computation scheduler.
        return Observable.<ConnectionInfoMetadata>create(emitter -> {
            try {
                GetConnectionInfoResponse response = getConnectionInfo();
                ConnectionInfoMetadata metadata = QueueEntityUtil.convertConnectionInfoMetadata(response);
                emitter.onNext(metadata);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        })
                .onErrorResumeNext(throwable -> Observable.empty())
                .subscribeOn(Schedulers.computation());
    }

    public GetNextTracksResponse getTrackForCloudQueue(GetNextTracksRequestV1 request) throws VolleyError {
        URL url = getUrl(configuration.getMpqsUrl(), "");
        return new GetNextTracksCall(url, request, configuration.getRequestInterceptor()).execute(MAPPER);
    }

    public void rateEntity(RateEntityRequest request) throws VolleyError {
        URL url = getUrl(configuration.getMpqsUrl(), "");
        new RateEntityCall(url, request, configuration.getRequestInterceptor()).execute(MAPPER);
    }

    public CreateQueueResponse startCloudQueue(CreateQueueRequestV1 request) throws VolleyError {
        // notify each listener once that a create queue call starts, then unregister it
        for (CreateCloudQueueListener listener : createCloudQueueListeners) {
            // Listeners hear about the start before the network call, so they are notified and
            // removed even if the create call then throws.
            listener.onCreateQueueCallStarted();
            unregisterListener(listener);
        }

        URL url = getUrl(configuration.getMpqsUrl(), "");
        return new CreateQueueCall(url, request, configuration.getRequestInterceptor()).execute(MAPPER);
    }

    public void unregisterListener(CreateCloudQueueListener listener) {
        createCloudQueueListeners.remove(listener);
    }
}
