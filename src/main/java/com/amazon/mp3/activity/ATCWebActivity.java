/*
 * Hosts a web fragment for a flow and closes once the page reports, through a publisher shared
 * with the fragment, either completion or a load timeout. onCreate builds the publisher and then
 * calls init, which checks connectivity and reads the web target, customer flow and ref marker
 * from the intent before swapping in a new ATCWebFragment. handleWebEvent maps event ids to the
 * completion path, which stores the completed flag in settings, may open home, returns RESULT_OK
 * and finishes. One event starts station playback before completing. onNewIntent reruns the intent
 * handling, so a later intent replaces the current fragment.
 */
package com.amazon.mp3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType;
import com.amazon.mp3.fragment.ATCWebFragment;
import com.amazon.mp3.ftu.FTUSettingsUtil;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.web.ATCUrls;
import com.amazon.mp3.web.WebEvent;
import com.amazon.mp3.web.webtarget.BasicWebTarget;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.station.StationItem;

/**
 * Hosts the ATC web flow and finishes once the web page reports completion or a timeout.
 */
public class ATCWebActivity extends BaseWebActivity {

    /**
     * Used as the log tag and also passed to StationUtils.playStationForATC.
     */
    private static final String TAG = ATCWebActivity.class.getSimpleName();

    /**
     * Drawn from UniqueCodeUtil when the class loads, for callers that start this activity for a
     * result.
     */
    public static final int REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    /**
     * Set on each handled intent and replaced whenever a new intent arrives; once set, back
     * presses go to it.
     */
    private ATCWebFragment mFragment;

    // Set to true once the customer has finished the ATC flow
    private boolean customerCompletedATC = false;

    /**
     * Stays firstTimeCustomer unless an intent carries the flow extra; a later intent without the
     * extra keeps the earlier value.
     */
    private CustomerFlow customerFlow = CustomerFlow.firstTimeCustomer;

    /**
     * Null until an intent carries the ref marker extra; like customerFlow, it survives intents
     * that lack it.
     */
    private String refMarker;

    /**
     * Passed to the fragment as the flow variant and sent between components as a Serializable
     * intent extra.
     */
    public enum CustomerFlow {
        firstTimeCustomer,
        tastesDeeplink,
        ingressFromLibrary
    }

    /**
     * The flag is stored in memory and in settings before finishing. Home is started before
     * finish, so a task that has only this activity still has a screen after it closes.
     */
    private void onATCCompletion() {
        customerCompletedATC = true;
        FTUSettingsUtil.setCustomerCompletedATC(this, true);
        shouldLaunchBrowseHome();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Playback is started while the activity is still alive and usable as a context, before
     * onATCCompletion finishes it.
     */
    private void onATCCompletionShouldStartProactivePlayback() {
        startProactivePlayback();
        onATCCompletion();
    }

    /**
     * Every extra is optional. A missing flow or ref marker keeps its previous or default value,
     * and the web target is passed on even when it is null.
     */
    private void onReceivedIntent(Intent intent) {
        WebTarget webTarget = (WebTarget)intent
                .getSerializableExtra("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET");

        if (intent.getSerializableExtra("com.amazon.mp3.activity.EXTRA_CUSTOMER_FLOW") != null) {
            customerFlow = (CustomerFlow) intent.getSerializableExtra("com.amazon.mp3.activity.EXTRA_CUSTOMER_FLOW");
        }
        if (intent.getStringExtra("com.amazon.mp3.activity.EXTRA_REF_MARKER") != null) {
            refMarker = intent.getStringExtra("com.amazon.mp3.activity.EXTRA_REF_MARKER");
        }

        setupNewFragment(webTarget);

    }

    /**
     * replace() drops any fragment already in FragmentContainer. Passing the publisher lets the
     * fragment's page events reach the subscription made in BaseWebActivity.
     */
    private void setupNewFragment(WebTarget webTarget) {
        mFragment = ATCWebFragment.newInstance(webTarget, customerFlow, refMarker);
        mFragment.setPublisher(mWebEventPublisher);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.FragmentContainer, mFragment, "ATCWebActivity.TAG_WEB_FRAGMENT")
                .commit();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before init, because init builds the fragment with mWebEventPublisher,
        // which is null until this call.
        setupPublisherForJSBridge();
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent means a later init call, such as a network-dialog retry, reads
        // this intent and not the launch intent.
        setIntent(intent);
        onReceivedIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Once a fragment exists, back handling belongs to the fragment. The default back action
        // applies only before the first fragment is set.
        if (mFragment != null) {
            mFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builder for the web activity bundled in an intent.
     * Packages the production ATC web target as an extra.
     *
     * @param context Context to start the new activity.
     *
     * @return Intent Fully packaged intent.
     */
    public static Intent start(Context context) {
        // Carries only the production web target, so the customer flow and ref marker fall back to
        // their defaults.
        return getTargetStartEvent(
                context,
                ATCWebActivity.class,
                new BasicWebTarget(ATCUrls.getProdUrl()),
                "com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET");

    }

    private void shouldLaunchBrowseHome() {
        // True when this activity is the first one in its task, for example when it was launched
        // on its own. Home is then opened so the user does not leave the app.
        if (isTaskRoot()) {
            startHomeActivity();
        }
    }

    private void startHomeActivity() {
        startActivity(PrimeActivityFactory.getHomeIntent(this));
    }

    public boolean getCustomerCompletedATC() {
        return customerCompletedATC;
    }

    public CustomerFlow getCustomerFlow() {
        return customerFlow;
    }

    public String getRefMarker() {
        return refMarker;
    }

    // BaseWeb Activity Methods
    @Override
    protected void handleWebEvent(WebEvent webEvent) {
        // Events are matched by id string, and any id not listed here is ignored.
        if ("CUSTOMER_COMPLETED_ATC".equals(webEvent.id())) {
            onATCCompletion();
        } else if ("CUSTOMER_COMPLETED_ATC_START_PROACTIVE_PLAYBACK".equals(webEvent.id())) {
            onATCCompletionShouldStartProactivePlayback();
        } else if ("ATC_LOAD_TIMED_OUT".equals(webEvent.id())) {
            // A load timeout is handled like a completed flow
            onATCCompletion();
        }
    }

    @Override
    protected void init() {
        // Without a connection the dialog is shown, but the intent is still read and the fragment
        // is still set up. A retry from the dialog calls init again, which builds a new fragment.
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            handleNetworkError();
        }
        onReceivedIntent(getIntent());
    }

    public void startProactivePlayback() {
        // The capability flag picks one of two playback routes. Both use the same station key and
        // MY_SOUNDTRACK page type, and only the second passes refMarker and TAG.
        if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
            FreeTierPlaybackUtil.playCloudStation(this, new PlayableEntityIdentifier("A1ESXGJW9GSMCX",
                    PlayableEntityIdentifierType.STATION_KEY), true, true, true, PlaybackPageType.MY_SOUNDTRACK);

        } else {
            StationItem stationItem = new StationItem(new CatalogStatusTiers(true, true, true,
                    false, true).toSet(), StationItem.buildExplicitMap(false), "", "", "", "",
                    "A1ESXGJW9GSMCX", "STATION_KEY");
            StationUtils.playStationForATC(this, stationItem, true, true,
                    PlaybackPageType.MY_SOUNDTRACK, refMarker, TAG);
        }
        Log.info(TAG, "Starting playback with My Soundtrack");
    }
}
