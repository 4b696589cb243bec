/*
 * Requests an in-app message for an IAMRequest, shows a loading spinner for explicit requests, and
 * then either renders the result as a full-screen web view dialog or, for json-type results,
 * stores behavioral ads data in shared preferences. loadInAppMessage fetches credentials and
 * device information on the io scheduler, calls the service, turns the first returned message into
 * a Splash and caches the resulting observable per request; displayInAppMessage reuses that cached
 * observable when one exists. Results are observed on the Android main thread, where the spinner,
 * toasts and dialogs are handled and metric events are sent. A request counts as explicit when
 * shouldThrottle() is false; explicit failures show a toast, while throttled ones only report
 * events. The full-screen path enforces the configured timeout and gives the web view only the
 * time left after the service call.
 */
package com.amazon.music.inappmessaging.internal;

import static com.amazon.music.inappmessaging.external.events.EventType.CAMPAIGN_DISPLAYED;
import static com.amazon.music.inappmessaging.external.events.EventType.CAMPAIGN_EXPIRED;
import static com.amazon.music.inappmessaging.external.events.EventType.CAMPAIGN_INELIGIBLE;
import static com.amazon.music.inappmessaging.external.events.EventType.CAMPAIGN_RECEIVED;
import static com.amazon.music.inappmessaging.external.events.EventType.ERROR_EXCEPTION;
import static com.amazon.music.inappmessaging.external.events.EventType.ERROR_MISSING_CREDENTIALS;
import static com.amazon.music.inappmessaging.external.events.EventType.ERROR_TIMEOUT;
import static com.amazon.music.inappmessaging.external.events.EventType.LATENCY_API;
import static com.amazon.music.inappmessaging.external.events.EventType.LATENCY_RENDER;
import static com.amazon.music.inappmessaging.external.events.EventType.LATENCY_TOTAL;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazon.music.inappmessaging.R;
import com.amazon.music.inappmessaging.config.Configuration;
import com.amazon.music.inappmessaging.external.DeviceInformation;
import com.amazon.music.inappmessaging.external.DeviceInformationVendor;
import com.amazon.music.inappmessaging.external.IAMCredentials;
import com.amazon.music.inappmessaging.external.IAMCredentialsVendor;
import com.amazon.music.inappmessaging.external.IAMRequest;
import com.amazon.music.inappmessaging.external.IAMWebViewDeeplinkHandler;
import com.amazon.music.inappmessaging.external.InAppMessageClientApi;
import com.amazon.music.inappmessaging.external.events.EventType;
import com.amazon.music.inappmessaging.external.events.IAMEventSender;
import com.amazon.music.inappmessaging.internal.model.Splash;
import com.amazon.music.inappmessaging.internal.service.InAppMessageJson;
import com.amazon.music.inappmessaging.internal.service.InAppMessageListJson;
import com.amazon.music.inappmessaging.internal.service.InAppMessagesApi;
import com.amazon.music.inappmessaging.internal.util.Timer;
import com.amazon.music.inappmessaging.internal.view.FullPageWebViewFragment;
import com.amazon.music.inappmessaging.internal.view.IAMLoadingSpinnerFragment;
import com.amazon.music.inappmessaging.internal.view.IamWebViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class InAppMessageClientApiImpl extends InAppMessageClientApi {
    private static final Logger LOG = LoggerFactory.getLogger(InAppMessageClientApiImpl.class);

    /**
     * Campaign ids containing this substring mark behavioral ads campaigns; it is matched with
     * contains, not equality.
     */
    private static final String BEHAVIORAL_ADS_COMMON_KEY = "NightwingBehavioralAdsNotification";
    private static final String IAM_LOADING_SPINNER_TAG = "iamLoadingSpinnerTag";
    private static final String IAM_SPLASH_DIALOG_TAG = "iamSplashDialogTag";
    private static final String JSON_RESPONSE_TYPE = "json";
    /**
     * Prefix of the preference file name built in getSharedPrefName.
     */
    private static final String SHARED_PREF_BASE_NAME = "com.amazon.mp3_";
    /**
     * The three keys below live in the same preference file: a show flag, the campaign's iamRef
     * and the raw batch json.
     */
    private static final String SHOW_BEHAVIORAL_ADS_NOTIFICATION = "SHOW_BEHAVIORAL_ADS_NOTIFICATION";
    private static final String IAM_REF_KEY = "IAM_REF";
    private static final String BEHAVIORAL_ADS_JSON_KEY = "BEHAVIORAL_ADS_JSON";

    /**
     * Dismiss visible loading spinner. If there is no loading spinner to be dismissed, this method
     * does nothing.
     *
     * @param fragmentManager FragmentManager from the caller of displayInAppMessage.
     */
    public void dismissVisibleLoadingSpinner(final FragmentManager fragmentManager) {
        // Looks up the spinner by the tag used in displayLoadingSpinner; a fragment with that tag
        // but of another type is left alone.
        Fragment loadingSpinner = fragmentManager.findFragmentByTag(IAM_LOADING_SPINNER_TAG);
        if ( loadingSpinner != null && loadingSpinner instanceof IAMLoadingSpinnerFragment) {
            LOG.debug("Dismissing loading spinner fragment");
            ((IAMLoadingSpinnerFragment)loadingSpinner).dismiss();
        } else {
            LOG.debug("No loading spinner to dismiss");
        }
    }


    @Override
    public void dismissVisibleSplash(final FragmentManager fragmentManager) {
        // Finds the dialog added by displayVisibleSplash under the same tag and dismisses it
        // immediately rather than through its normal dismissal.
        Fragment splashDialog = fragmentManager.findFragmentByTag(IAM_SPLASH_DIALOG_TAG);
        if (splashDialog != null && splashDialog instanceof FullPageWebViewFragment) {
            LOG.debug("Dismissing splash fragment");
            ((FullPageWebViewFragment)splashDialog).dismissView(true /* immediateDismiss */);
        } else {
            LOG.debug("No splash to dismiss");
        }
    }

    // Splash observables cached per request, so that concurrent callers share the same request.
    private final Map<IAMRequest, Observable<Splash>> cachedSplashObservables = new HashMap<>();
    /**
     * Holds at most one batch json string, because each write clears it first; it is written on
     * the io scheduler inside loadInAppMessage and read on the main thread in displayInAppMessage.
     */
    private final List<String> cachedBatchJson = new ArrayList<>();


    public InAppMessageClientApiImpl(Context applicationContext,
                                     InAppMessagesApi inAppMessagesApiClient,
                                     IAMCredentialsVendor credentialsVendor,
                                     DeviceInformationVendor deviceInformationVendor,
                                     IAMWebViewDeeplinkHandler deeplinkHandler,
                                     Configuration configuration) {
        // The API client, vendors, deeplink handler and configuration go to the superclass, whose
        // fields of those names are used by the methods below.
        super(inAppMessagesApiClient, credentialsVendor, deviceInformationVendor, deeplinkHandler, configuration);
        //Pre-load the web views to speed up rendering
            IamWebViewManager.get(applicationContext);
    }

    /**
     * Emits true when a non-null Splash is received and false when none is returned or the load
     * fails; the UI work happens in the internal subscriber whether or not the caller subscribes
     * to the result. Because the splash observable is cached, each subscriber to the result
     * replays the same outcome instead of sending another request.
     */
    @Override
    public Observable<Boolean> displayInAppMessage(@NonNull final FragmentManager fragmentManager, @NonNull final Context context, @NonNull IAMRequest iamRequest, Boolean behavioralAdsNotificationToShow, Boolean isFirstTimeUser) {
        // The timer measures both the service call and the web view render; its total is checked
        // against the configured timeout in showFullPageSplashScreenDialog.
        final Timer timer = new Timer("latency");
        timer.start();
        // A cache hit means an earlier call with an equal request is still running or already
        // succeeded; then no spinner is shown and no new request is made.
        Observable<Splash> splashObservable = cachedSplashObservables.get(iamRequest);
        if (splashObservable == null) {
            // Only explicit requests get a spinner; every subscriber path below calls
            // dismissVisibleLoadingSpinner, which does nothing if no spinner is shown.
            if (!iamRequest.shouldThrottle()) {
                //show a loading spinner while waiting for the response from server
                displayLoadingSpinner(fragmentManager);
            }
            // loadInAppMessage also stores this observable in cachedSplashObservables and starts
            // the request right away.
            splashObservable = loadInAppMessage(iamRequest);
        }

        // We use isExplicitRequest to determine whether to show error messages in the UI or not.
        final boolean _isExplicit = !iamRequest.shouldThrottle();

        // The subscription happens whether or not the observable came from the cache; a cached
        // successful observable replays its splash, so a repeated call handles it again.
        splashObservable.subscribe(
            new Action1<Splash>() {
                @Override
                public void call(final Splash splash) {
                    Timer.Interval interval = timer.logInterval("experienceRetrieved");
                    // Sent for empty results too, then with a null iamRef.
                    IAMEventSender.withType(LATENCY_API).withLatency((float) interval.intervalTime).withIamRef(splash == null ? null : splash.iamRef).send();
                    dismissVisibleLoadingSpinner(fragmentManager);
                    if (splash != null) {
                        IAMEventSender.withType(CAMPAIGN_RECEIVED).withIamRef(splash.iamRef).withDescription(iamRequest.toString()).send();
                        // When the caller asked for the behavioral ads notification but the
                        // received campaign is not a behavioral ads one, the stored show flag is
                        // set to false.
                        if (!splash.campaignId.contains(BEHAVIORAL_ADS_COMMON_KEY) && behavioralAdsNotificationToShow) {
                            setBehaviouralAdsToShow(context, false);
                        }

                        // If jsonResponse type IAM (No UI involved with interactions).
                        if (JSON_RESPONSE_TYPE.equals(splash.responseType)) {
                            // Tells listeners in the app that this result is not shown as a
                            // full-screen splash.
                            context.sendBroadcast(new Intent("non_fullscreen_splash"));

                            // Preferences are written only for a behavioral ads campaign when
                            // cachedBatchJson holds the json that loadInAppMessage fetched for the
                            // latest json-type response.
                            if((cachedBatchJson.size() > 0) && splash.campaignId.contains(BEHAVIORAL_ADS_COMMON_KEY)) {
                                final String responseJson = cachedBatchJson.get(0);
                                LOG.info("Behavioral Ads refMarker retrieved from IAM is " + splash.iamRef);
                                setBehaviouralAdsPrefs(context, responseJson, splash.iamRef);
                            }
                        } else {
                            // Non-json responses take the web view path, which applies the
                            // remaining timeout and may end without showing anything.
                            showFullPageSplashScreenDialog(splash,
                                    context.getApplicationContext(),
                                    fragmentManager,
                                    iamRequest,
                                    timer,
                                    isFirstTimeUser);
                        }
                    } else {
                        // An explicit request that got nothing back tells the user the content has
                        // expired.
                        if (_isExplicit) {
                            Toast.makeText(context, R.string.content_expired, Toast.LENGTH_LONG)
                                    .show();
                            // An explicit request that returned nothing is tracked as expired.
                            IAMEventSender.withType(CAMPAIGN_EXPIRED).withDescription(iamRequest.toString()).send();
                        } else {
                            // A throttled request that asked for the behavioral ads notification
                            // and got nothing back clears the stored show flag.
                            if (behavioralAdsNotificationToShow) {
                                setBehaviouralAdsToShow(context, false);
                            }
                            // A throttled request that returned nothing is tracked as ineligible.
                            IAMEventSender.withType(CAMPAIGN_INELIGIBLE).send();
                        }
                        // Dropping the entry lets the next call with an equal request fetch again
                        // instead of replaying the empty result; non-null results stay cached.
                        cachedSplashObservables.remove(iamRequest);
                    }
                }

            }, new Action1<Throwable>() {
                @Override
                public void call(final Throwable throwable) {
                    dismissVisibleLoadingSpinner(fragmentManager);
                    if (!iamRequest.shouldThrottle()) {
                        //We use the `shouldThrottle` as the sign of explicit call, in which case we need to show
                        //Error message to user. Otherwise only log the error.
                        Toast.makeText(context, R.string.content_expired, Toast.LENGTH_LONG).show();
                    }
                    // On failure, a requested behavioral ads notification whose stored flag is
                    // false or missing is set back to true.
                    if (behavioralAdsNotificationToShow && !hasShownBehavioralAdsNotification(context)) {
                        // If behavioral ads saved preference was not set to true and there is an exception,
                        // we override setting to show:true to try again on startup.
                        LOG.info(String.format("Set behavioral ads notification toShow to true when IAM throws exception: %s", throwable.toString()));
                        setBehaviouralAdsToShow(context, true);
                    }
                    // Throwable.getMessage can return null, so the description may be empty.
                    IAMEventSender.withType(ERROR_EXCEPTION).withDescription(throwable.getMessage()).send();
                    // Removing the failed observable makes a later call with an equal request load
                    // again rather than replay the cached error.
                    cachedSplashObservables.remove(iamRequest);
                }
            }
        );

        // Return whether a splash was received; errors map to false.
        return splashObservable
                .onErrorReturn(new Func1<Throwable, Splash>() {
                    // The subscriber above already handles the error; here it only turns into a
                    // false result.
                    @Override
                    public Splash call(final Throwable throwable) {
                        return null;
                    }
                })
                .map(new Func1<Splash, Boolean>() {
                    @Override
                    public Boolean call(final Splash splash) {
                        return splash != null;
                    }
                });
    }

    // Method to handle NightingBehavioral Ads notifications shared preferences.
    private void setBehaviouralAdsPrefs(final Context context, final String jsonValue, final String iamRef) {
        // Writes the show flag as true together with the iamRef and batch json in one apply, which
        // updates memory at once and writes to disk asynchronously.
        final SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(getSharedPrefName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean(SHOW_BEHAVIORAL_ADS_NOTIFICATION, true);
        editor.putString(IAM_REF_KEY, iamRef);
        editor.putString(BEHAVIORAL_ADS_JSON_KEY, jsonValue);
        editor.apply();
    }

    // Method to handle NightingBehavioral Ads notifications shared preferences.
    private void setBehaviouralAdsToShow(final Context context, final boolean value) {
        // Only the show flag changes; any iamRef and json stored earlier are kept.
        final SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(getSharedPrefName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean(SHOW_BEHAVIORAL_ADS_NOTIFICATION, value);
        editor.apply();
    }


    // Get shared preferences name based on the class name
    private String getSharedPrefName() {
        // For this class the name is "com.amazon.mp3_InAppMessageClientApiImpl"; a subclass gets
        // its own simple name and so a separate preference file.
        return SHARED_PREF_BASE_NAME + this.getClass().getSimpleName();
    }

    /**
     * Returns the stored show flag, or false when it has never been written.
     */
    private boolean hasShownBehavioralAdsNotification(final Context context) {
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(getSharedPrefName(), Context.MODE_PRIVATE);
        return prefs.getBoolean(SHOW_BEHAVIORAL_ADS_NOTIFICATION, false);
    }

    /**
     * Display a spinner.
     *
     * @param fragmentManager FragmentManager from the caller of displayInAppMessage.
     */
    public void displayLoadingSpinner(@NonNull final FragmentManager fragmentManager) {
        // Tagged so dismissVisibleLoadingSpinner can find it later.
        new IAMLoadingSpinnerFragment().show(fragmentManager, IAM_LOADING_SPINNER_TAG);
    }

    /**
     * Given a Splash object containing data necessary to render a IAM, show the
     * fullscreen splash dialog.
     *
     * @param splash Splash object that has all the data to render as fullscreen IAM splash-dialog.
     * @param fragmentManager FragmentManager
     */
    public void displayVisibleSplash(@NonNull final FragmentManager fragmentManager,
                                     @NonNull final Splash splash) {
        // Tagged so dismissVisibleSplash can find it later.
        FullPageWebViewFragment fullScreenTapDialog = FullPageWebViewFragment.create(splash);
        fullScreenTapDialog.show(fragmentManager, IAM_SPLASH_DIALOG_TAG);
    }

    /**
     * Runs the vendor call on the io scheduler when subscribed; cache() makes both zips in
     * loadInAppMessage share one vendor call and its one result, including a failure.
     */
    @VisibleForTesting
    Observable<IAMCredentials> getIAMCredentials() {
        return Observable.fromCallable(
            new Callable<IAMCredentials>() {
                @Override
                public IAMCredentials call() throws Exception {
                    IAMCredentials iamCredentials = credentialsVendor.getIamCredentials();
                    List<String> missingCredentials = iamCredentials.findMissingIAMCredentials();
                    // Any missing credential fails the observable, which fails both zips in
                    // loadInAppMessage and reaches the error subscriber in displayInAppMessage.
                    if (!missingCredentials.isEmpty()) {
                        final String errorMsg = "Missing IAM credentials: "
                            + Arrays.toString(missingCredentials.toArray());
                        IAMEventSender
                            .withType(ERROR_MISSING_CREDENTIALS)
                            .withDescription(errorMsg)
                            .send();

                        throw new Exception(errorMsg);
                    }
                    return iamCredentials;
                }
            }
        ).cache().subscribeOn(Schedulers.io());
    }

    /**
     * Works like getIAMCredentials but never fails on missing fields; they are only logged and the
     * incomplete information is still used.
     */
    @VisibleForTesting
    Observable<DeviceInformation> getDeviceInformation() {
        return Observable.fromCallable(new Callable<DeviceInformation>() {
            @Override
            public DeviceInformation call() {
                DeviceInformation deviceInformation = deviceInformationVendor.getDeviceInformation();
                List<String> missingDeviceInfo = deviceInformation.findMissingDeviceInfo();
                if (!missingDeviceInfo.isEmpty()) {
                    LOG.debug("Not all device information is available. Missing fields are " + missingDeviceInfo);
                }

                return deviceInformation;
            }
        }).cache().subscribeOn(Schedulers.io());
    }

    /**
     * Only the first message in the list is used; the result is null for an empty list, for a
     * first message whose type is not "splash", or for one without splash data.
     */
    @VisibleForTesting
    Splash getSplashInAppMessage(@NonNull final InAppMessageListJson inAppMessageListJson, @NonNull final IAMCredentials iamCredentials) {
        final InAppMessageJson inAppMessageJson = inAppMessageListJson.inAppMessages.isEmpty() ? null : inAppMessageListJson.inAppMessages.get(0);
        return null != inAppMessageJson
                && "splash".equals(inAppMessageJson.type)
                && null != inAppMessageJson.splash
                ? Splash.fromInAppMessageJson(inAppMessageJson, iamCredentials)
                : null;
    }

    /**
     * Builds the request and starts it at once, caches the resulting observable under the request,
     * and returns it; callers that subscribe later get the cached result.
     */
    @Override
    public Observable<Splash> loadInAppMessage(@NonNull final IAMRequest request) {
        // Sent on each call, before any credential or service work.
        IAMEventSender.withType(EventType.CLIENT_REQUEST).withDescription(request.toString()).send();
        final Observable<IAMCredentials> iamCredentialsObservable = getIAMCredentials();
        final Observable<DeviceInformation> deviceInfoObservable = getDeviceInformation();

        // The first zip yields the service's observable rather than its items, so the flatMap
        // below flattens it into response lists.
        final Observable<InAppMessageListJson> inAppMessageServiceResponseObservable = Observable.zip(
                iamCredentialsObservable, deviceInfoObservable, new Func2<IAMCredentials, DeviceInformation, Observable<InAppMessageListJson>>() {
                    @Override
                    public Observable<InAppMessageListJson> call(final IAMCredentials iamCredentials, final DeviceInformation deviceInformation) {
                        return inAppMessagesApiClient.getInAppMessages(iamCredentials, deviceInformation, request);
                    }
                }
            )
            .subscribeOn(Schedulers.io())
            .flatMap(
                new Func1<Observable<InAppMessageListJson>, Observable<? extends InAppMessageListJson>>() {
                    @Override
                    public Observable<? extends InAppMessageListJson> call(final Observable<InAppMessageListJson> observable) {
                        return observable;
                    }
                }
            );

        // The credentials and device information are zipped with the service response so they can be
        // reused to fetch batch.json for json-type responses.
        final Observable<Splash> splashComboObservable = Observable.zip(
                iamCredentialsObservable,
                deviceInfoObservable,
                inAppMessageServiceResponseObservable,
                new Func3<IAMCredentials, DeviceInformation, InAppMessageListJson, Splash>() {
                    // Because the credentials and device sources each emit a single cached item,
                    // this zip produces at most one Splash.
                    @Override
                    public Splash call(final IAMCredentials iamCredentials, final DeviceInformation deviceInformation, final InAppMessageListJson serviceResponse) {
                        final Splash splash = getSplashInAppMessage(serviceResponse, iamCredentials);
                        if (splash != null && JSON_RESPONSE_TYPE.equals(splash.responseType)) {
                            // The batch json call is synchronous and runs on the io scheduler; if
                            // it throws, the whole observable fails and no splash is emitted.
                            final String jsonString = inAppMessagesApiClient.getInAppBatchJson(iamCredentials, deviceInformation, splash.generatedUrl);
                            // Earlier entries are cleared before appending, and readers always take
                            // the first one. A later json-type response therefore replaces what is
                            // read back.
                            cachedBatchJson.clear();
                            cachedBatchJson.add(jsonString);
                        }
                        // Return the splash object.
                        return splash;
                    }

                }
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .cache();

        // Subscribe right away so the request starts now; errors are ignored here by emitting null.
        splashComboObservable.onErrorReturn(new Func1<Throwable, Splash>() {
            @Override
            public Splash call(final Throwable throwable) {
                return null;
            }
        }).subscribe();

        // The stored observable delivers on the Android main thread and, through cache(), replays
        // its single result to every later subscriber.
        cachedSplashObservables.put(request, splashComboObservable);
        return splashComboObservable;
    }

    /**
     * Shows a fullscreen dialog with the IAM displayed in a WebView, once the WebView is loaded
     * within the remaining timeout.
     */
    private void showFullPageSplashScreenDialog(final Splash splash,
                                                final Context applicationContext,
                                                final FragmentManager fragmentManager,
                                                final IAMRequest iamRequest,
                                                final Timer timer,
                                                final Boolean isFirstTimeUser) {


        // The interval's total time counts from when displayInAppMessage started the timer, so the
        // check below covers the whole service call.
        Timer.Interval apiRequestInterval = timer.logInterval("experienceRetrieved");

        //check if we still have timeout buffer-time to show the experience
        long renderTimeLimit = this.configuration.getTimeout();
        // The comparison is strictly greater: with a 3000 ms timeout, a 3500 ms call stops here, a
        // 1200 ms call leaves 1800 ms for the web view load below, and a call of exactly 3000 ms
        // passes with a zero timeout.
        if (apiRequestInterval.totalTime > renderTimeLimit ) {
            //Do not show the experience
            sendErrorTimeout(String.format("Api call took total %d >= max allowed %d. Not showing experience.",
                    apiRequestInterval.totalTime, renderTimeLimit));
            return;
        }


        // Passed to the web view manager, and used below to limit latency metrics to throttled
        // requests.
        final boolean isExplicit = !iamRequest.shouldThrottle();


        //use the remaining timeout time for web view loading
        final Observable<WebView> loadWebViewJob =
            IamWebViewManager.get(applicationContext)
                .loadWebView(splash, this.deeplinkHandler, isExplicit)
                .timeout(renderTimeLimit - apiRequestInterval.totalTime, TimeUnit.MILLISECONDS);


        // Subscribing starts the web view load; if nothing arrives within the remaining time, the
        // timeout ends it with a TimeoutException handled in the error action below.
        loadWebViewJob.subscribe(new Action1<WebView>(){
            @Override
            public void call(WebView loadedWebView) {
                //Show fragment ONLY when web view is loaded and ready.

                LOG.info("onNext subscriber call received from IamWebViewManager.loadWebView()");
                // Display is skipped when the host's fragment manager is destroyed or the web view
                // already has a parent view.
                if(fragmentManager.isDestroyed() || loadedWebView.getParent() != null) {
                    //Fragment or Activity is dismissed, do not attempt to display the Dialog
                    //Or WebView is connected to another fragment, do not connect this one.
                    return;
                }

                //Export latency metrics only for non-explicit actions
                if(!isExplicit) {
                    // Render latency is the time since the previous logged interval; total latency
                    // covers everything since the timer started.
                    Timer.Interval webViewLoadedInterval = timer.logInterval("webViewLoaded");
                    IAMEventSender.withType(LATENCY_RENDER).withLatency((float) webViewLoadedInterval.intervalTime).withIamRef(splash.iamRef).send();
                    IAMEventSender.withType(LATENCY_TOTAL).withLatency((float) webViewLoadedInterval.totalTime).withIamRef(splash.iamRef).send();
                }

                //Show the dialog when ready
                dismissVisibleLoadingSpinner(fragmentManager);
                displayVisibleSplash(fragmentManager, splash);

                timer.logInterval("webViewFragmentDisplayed");
                // The first-time-user flag and the request description are attached only to this
                // displayed event.
                IAMEventSender.withType(CAMPAIGN_DISPLAYED).withIamRef(splash.iamRef).withDescription(iamRequest.toString()).withFTU(isFirstTimeUser).send();
                // Broadcast for listeners in the app, the counterpart of the non_fullscreen_splash
                // broadcast on the json path.
                applicationContext.sendBroadcast(new Intent("splash_displayed"));


            }
        }, new Action1<Throwable>(){
            @Override
            public void call(Throwable error) {
                //Checks for timeout or other error cases (do not show anything)
                dismissVisibleLoadingSpinner(fragmentManager);
                // The timeout operator reports expiry as a TimeoutException; the message gives the
                // configured limit, not the remaining time given to the load.
                if(error instanceof TimeoutException) {
                    String timeoutMessage = String.format("Render time took longer than max allowed %d. Not showing experience.",
                            InAppMessageClientApiImpl.this.configuration.getTimeout());
                    sendErrorTimeout(timeoutMessage);
                } else {
                    // Any other load failure is logged and reported, and nothing is shown.
                    LOG.info("An error happened, not showing IAM", error);
                    IAMEventSender.withType(ERROR_EXCEPTION).withDescription(error.getMessage()).send();
                }
            }
        });

    }

    /**
     * Internal util method to send timeout error
     */
    private void sendErrorTimeout(String message) {
        // Shared by the pre-render check and the render timeout, so both report the same event
        // type.
        LOG.warn(message);
        IAMEventSender.withType(ERROR_TIMEOUT).withDescription(message).send();
    }

}
