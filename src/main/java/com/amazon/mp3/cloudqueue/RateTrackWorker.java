/*
 * Sends one track rating to the cloud queue service as a background task. RateTrackManager builds
 * it with values it has already checked and runs it on its single-thread executor. run builds a
 * rate-entity request from those values, the current time, the customer and device identity and
 * the explicit-language setting, then calls the service once. Network errors are dropped without a
 * trace, account errors are only logged, and no result reaches the caller.
 */
package com.amazon.mp3.cloudqueue;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.util.Log;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.MusicAccountNotCreatedException;
import com.amazon.musicplayqueueservice.client.common.AllowedParentalControls;
import com.amazon.musicplayqueueservice.client.v2.RateEntityRequest;
import com.amazon.musicplayqueueservice.model.CustomerInformation;
import com.android.volley.VolleyError;

final class RateTrackWorker implements Runnable {
    private static final String TAG = RateTrackWorker.class.getSimpleName();

    private final String trackId;

    private final String queueId;

    private final Rating rating;

    private final int millisecondsPlayedBeforeRating;

    private final CloudQueueService cloudQueueService;

    /**
     * Nothing is checked here; RateTrackManager has already required a non-null track id and
     * rating and a non-negative duration before constructing the worker.
     */
    RateTrackWorker(CloudQueueService cloudQueueService, String trackId, String queueId,
                    Rating rating, int millisecondsPlayedBeforeRating) {
        this.cloudQueueService = cloudQueueService;
        this.trackId = trackId;
        this.queueId = queueId;
        this.rating = rating;
        this.millisecondsPlayedBeforeRating = millisecondsPlayedBeforeRating;
    }

    @Override
    public void run() {
        try {
            RateEntityRequest rateEntityRequest = new RateEntityRequest();
            rateEntityRequest.setEntityReference(trackId);
            rateEntityRequest.setQueueId(queueId);
            // The rating is sent as its enum constant name, for example "THUMBS_UP".
            rateEntityRequest.setRating(rating.name());
            rateEntityRequest.setDurationPlayedInMilliseconds(millisecondsPlayedBeforeRating);
            // The timestamp is taken when the worker runs, not when the rating was requested, so
            // time spent waiting in the executor queue moves it later.
            rateEntityRequest.setUtcTimeStamp(System.currentTimeMillis());
            CustomerInformation customerInformation = new CustomerInformation();
            AccountCredentialStorage credentialStorage = AccountCredentialStorage.get(AmazonApplication.getApplication());
            customerInformation.setCustomerId(AccountManagerSingleton.get().getUser().getCustomerId());
            customerInformation.setDeviceId(credentialStorage.getDeviceId());
            customerInformation.setDeviceType(credentialStorage.getDeviceType());
            AllowedParentalControls allowedParentalControls = new AllowedParentalControls();
            // Explicit content is allowed only when the filter is off: if the filter is enabled,
            // hasExplicitLanguage is false.
            allowedParentalControls.setHasExplicitLanguage(!AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled());
            rateEntityRequest.setAllowedParentalControls(allowedParentalControls);
            rateEntityRequest.setCustomerInfo(customerInformation);
            // Any VolleyError thrown in this block is discarded by the first catch, with no log
            // and no retry.
            cloudQueueService.rateEntity(rateEntityRequest);
        } catch (VolleyError volleyError) {
            //Error will be ignored.
        } catch (MusicAccountNotCreatedException | DataNotReadyException e) {
            // If the account data is not ready or does not exist, the rating is not sent and only
            // this message is logged.
            Log.error(TAG, "Error when sending rate entity request");
        }
    }
}
