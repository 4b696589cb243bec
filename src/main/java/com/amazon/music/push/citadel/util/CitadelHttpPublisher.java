package com.amazon.music.push.citadel.util;

import android.content.Context;
import android.util.Log;

import com.amazon.coral.retry.RetryStrategy;
import com.amazon.coral.retry.RetryingCallable;
import com.amazon.music.metrics.technical.TechnicalMetricsCollection;
import com.amazon.music.push.citadel.exception.CitadelServerException;
import com.amazon.music.push.citadel.request.CitadelRequest;
import com.amazon.music.push.citadel.request.CitadelRequestType;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * Publisher for sending Sonar updates to the Citadel service
 */
public class CitadelHttpPublisher {
    private static final String TAG = CitadelHttpPublisher.class.getSimpleName();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient httpClient;
    private TechnicalMetricsCollection technicalMetricsCollection;

    /**
     * Constructor
     * @param httpClient client to send requests to the Citadel service
     * @param technicalMetricsCollection collection for emitting metrics related to Sonar publish
     */
    public CitadelHttpPublisher(
            OkHttpClient httpClient,
            TechnicalMetricsCollection technicalMetricsCollection
    ) {
        this.httpClient = httpClient;
        this.technicalMetricsCollection = technicalMetricsCollection;
    }

    /**
     * Make a request to the Citadel server. Retry requests on failures. MUST be run in background thread
     * @param context application context
     * @param strategy configuration for how to retry when errors are encountered
     * @param citadelRequest event to send to Citadel
     * @param url endpoint to post request to
     * @throws Exception upon failures
     */
    public void publish(final Context context, RetryStrategy<Void> strategy, final CitadelRequest citadelRequest, String url) throws Exception {
        // The body and headers are built once outside the retry loop, so every attempt resends the
        // same payload.
        RequestBody body = RequestBody.create(JSON, citadelRequest.asJson());
        Headers headers = citadelRequest.getHeaders();
        final Request okRequest = new Request.Builder()
                .url(url)
                .put(body)
                .headers(headers)
                .build();
        // Validation runs inside the callable so each retry re-checks request state; an exception
        // it throws is what the strategy decides to retry or rethrow.
        RetryingCallable<Void> retryableCallable = new RetryingCallable<>(strategy, () -> {
            citadelRequest.validate(context); //validate request state before publish
            publish(okRequest, citadelRequest.getType());
            return null;
        });
        // Blocks the calling thread through all attempts and backoff sleeps, which is why this
        // must not run on the main thread.
        retryableCallable.call();

    }

    /**
     * Send request to Citadel on Rx scheduler
     * @param request to send
     * @param type identify request type which determines how it is processed
     */
    void publish(final Request request, final CitadelRequestType type) {
        // The HTTP call runs on the calling thread, which is already the push scheduler, and this
        // method blocks until it finishes; failures are logged, counted and rethrown to the retrying
        // caller, server errors and network failures as CitadelServerException so they are retried.
        Observable.create(new Observable.OnSubscribe<Response>() {
            @Override
            public void call(Subscriber<? super Response> subscriber) {
                // Try-with-resources closes the response on every path, including after its body
                // has been read for the log.
                try (Response response = httpClient.newCall(request).execute()) {
                    if(!response.isSuccessful()) {
                        // Reading the error body consumes it; it cannot be read again later from
                        // this response.
                        Log.w(TAG, String.format("Received error response '%s' from Citadel server", response.body().string()));
                        String requestId = response.headers().get("x-amzn-requestid");
                        if(null != requestId) {
                            Log.w(TAG, "Citadel API failed request id: " + requestId);
                        }
                        // Only ACTION and STATE are counted; any other request type fails without
                        // a metric.
                        if (type == CitadelRequestType.ACTION) {
                            technicalMetricsCollection.incrementCounter("citadelActionUpdateFailure", 1);
                        } else if (type == CitadelRequestType.STATE) {
                            technicalMetricsCollection.incrementCounter("citadelStateUpdateFailure", 1);
                        }
                        subscriber.onError(response.code() >= 500 ? new CitadelServerException()
                                : new IOException("Citadel request failed with code " + response.code()));
                    } else {
                        if (type == CitadelRequestType.ACTION) {
                            Log.d(TAG, "Successfully published Citadel action event.");
                            technicalMetricsCollection.incrementCounter("citadelActionUpdateSuccess", 1);
                        } else if (type == CitadelRequestType.STATE) {
                            Log.d(TAG, "Successfully published Citadel state event.");
                            technicalMetricsCollection.incrementCounter("citadelStateUpdateSuccess", 1);
                        }
                        subscriber.onCompleted();
                    }
                } catch (IOException e) {
                    Log.w(TAG, "IOException when calling Citadel API: " + e.getMessage());
                    subscriber.onError(new CitadelServerException());
                    if (type == CitadelRequestType.ACTION) {
                        technicalMetricsCollection.incrementCounter("citadelActionUpdateFailure", 1);
                    } else if (type == CitadelRequestType.STATE) {
                        technicalMetricsCollection.incrementCounter("citadelStateUpdateFailure", 1);
                    }
                } catch (Exception e) {
                    //capture unexpected errors in log
                    Log.w(TAG, "Exception when calling Citadel API: " + e.getMessage());
                    subscriber.onError(e);
                    if (type == CitadelRequestType.ACTION) {
                        technicalMetricsCollection.incrementCounter("citadelActionUpdateFailure", 1);
                    } else if (type == CitadelRequestType.STATE) {
                        technicalMetricsCollection.incrementCounter("citadelStateUpdateFailure", 1);
                    }
                }

            }
        }).toBlocking().lastOrDefault(null);
    }
}
