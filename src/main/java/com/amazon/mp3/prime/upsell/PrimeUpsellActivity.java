/*
 * Hosts the Prime sign-up flow for the web target passed in the launching intent. On every resume
 * it checks connectivity and sign-in, then shows either a confirmation dialog or a web form
 * fragment. Events posted by the page are mapped to outcomes: success and deferral queue a
 * FinishPrimeUpsellJob, and when that job reports back the activity returns its PrimeUpsellResult
 * and finishes. Offer pages for India open in an external browser instead, and coming back from
 * the browser closes the activity and goes home. mFinishUpsellJobId ensures only one finish job is
 * pending at a time.
 */
package com.amazon.mp3.prime.upsell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.activity.SsoWelcomeActivity;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.BaseWebActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.upsellweb.PrimeOfferPageWebTargetBuilderFactory;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.SplashScreen;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.web.WebEvent;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.events.NavigationAppEvent;

import java.util.Set;

public class PrimeUpsellActivity extends BaseWebActivity implements PrimeDialogFragment.PrimeDialogListener {
    private static final String TAG = PrimeUpsellActivity.class.getSimpleName();
    /**
     * Request code for the external browser launch; onActivityResult also accepts the form
     * fragment's own browser request code and handles both the same way.
     */
    public static final int PRIME_UPSELL_EXTERNAL_BROWSER_REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();
    public static final int REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();
    private PrimeUpsellDialogFragment mDialogFragment;
    private PrimeUpsellFormFragment mFormFragment;
    private Context mContext;
    /**
     * -1 means no finish job is pending; finishWithResult stores the queued job's id and
     * onJobFinished resets it after finishing.
     */
    private long mFinishUpsellJobId = -1;
    private WebTarget mWebTarget;

    /**
     * Ids of events sent by the web page; handleWebEvent converts the id with valueOf, so an id
     * matching no constant throws IllegalArgumentException.
     */
    public enum UpsellWebEventEnum {
        EXPLORE_PRIME_MUSIC,
        CUSTOMER_UPGRADED,
        CUSTOMER_DEFERRED,
        SIGNUP_ERROR,
        CONTINUE_TO_SIGN_UP
    }

    /**
     * Outcome placed in the result intent that the caller receives once the finish job completes.
     */
    public enum PrimeUpsellResult {
        EXPLORE_PRIME_MUSIC,
        UPSELL_SUCCESS,
        UPSELL_DEFER,
        UPSELL_BACK_BUTTON
    }

    /**
     * Read from the launching intent in onCreate and cleared in onAccept, so later init calls go
     * straight to the web view instead of showing the dialog again.
     */
    private boolean mShowDialogBeforeWebTarget = false;

    /**
     * Intent.getExtras returns a copy, so the flag is set on that copy and written back with
     * putExtras; the flag is then read in onCreate.
     */
    public static Intent getDialogBeforeWebIntent(Context context, WebTarget webTarget) {
        Intent intent = getWebIntent(context, webTarget);

        Bundle extras = intent.getExtras();
        extras.putBoolean("com.amazon.mp3.extra.PrimeUpsellActivity.SHOW_DIALOG_BEFORE_WEB_TARGET", true);
        intent.putExtras(extras);

        return intent;
    }

    public static Intent getWebIntent(final Context context, final WebTarget target) {
        return getTargetStartEvent(context, PrimeUpsellActivity.class, target,
                "com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();

        mShowDialogBeforeWebTarget = getIntent()
                .getBooleanExtra("com.amazon.mp3.extra.PrimeUpsellActivity.SHOW_DIALOG_BEFORE_WEB_TARGET", false);

        mWebTarget = (WebTarget)getIntent()
                .getSerializableExtra("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET");
        // A missing target fails here, before init or any fragment can use it.
        if (mWebTarget == null) {
            throw new IllegalArgumentException("Cannot start Prime Upsell Activity without a web" +
                    " target.");
        }
    }

    @Override
    protected void init() {
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            handleNetworkError();
        } else if (AccountCredentialUtil.get().isSignedIn()) {
            if (mShowDialogBeforeWebTarget) {
                showUpsellDialog();
            } else {
                showUpsellWebView(mWebTarget);
            }
        } else {
            AccountCredentialUtil.get(this).synchronizeWithDeviceRegistration(this, shouldEnsureRegistration());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful SSO welcome result re-runs init; any other result starts the registration
        // sync again rather than closing the activity.
        if (requestCode == SsoWelcomeActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                init();
            } else {
                AccountCredentialUtil.get(this)
                        .synchronizeWithDeviceRegistration(this, shouldEnsureRegistration());
            }
        } else if (requestCode == PRIME_UPSELL_EXTERNAL_BROWSER_REQUEST_CODE
                || requestCode == PrimeUpsellFormFragment.PRIME_UPSELL_EXTERNAL_BROWSER_REQUEST_CODE) {
            // No result is set here, so the caller sees the activity's default result.
            finish();
            BrushFragmentNavigation.navigateToHome(this);
        }
    }

    @Override
    public void onBackPressed() {
        // If the form fragment reports that it handled the back press, the activity stays open.
        if (mFormFragment != null && mFormFragment.handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public View onCreateView(final String name, final Context context, final AttributeSet attrs) {
        final View view = super.onCreateView(name, context, attrs);
        // The JS bridge publisher is set up on each view created through the activity, before the
        // form fragment receives it in showUpsellWebView.
        setupPublisherForJSBridge();
        return view;
    }

    @Override
    public void onDismiss() {
        // Dismissing the dialog counts as deferring: it goes home when this is the task root and
        // finishes with UPSELL_DEFER.
        onCustomerDeferred();
    }

    @Override
    public void onAccept() {
        // Cleared before hiding so that the init call on the next resume shows the web view, not
        // the dialog.
        mShowDialogBeforeWebTarget = false;
        hideUpsellDialog();
        showUpsellWebView(mWebTarget);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because init runs on each resume, returning from another screen re-evaluates
        // connectivity and sign-in every time.
        init();
        SplashScreen.PRIME_UPSELL.setShown(null);
    }

    @Override
    protected void onJobFinished(final long jobId, final Job job, final int resultCode,
                                 final Bundle resultData) {
        super.onJobFinished(jobId, job, resultCode, resultData);
        // Only the job queued by finishWithResult is handled here; other jobs go only to the
        // superclass. The result intent carries the job's PrimeUpsellResult, and the id is reset
        // after finish.
        if (jobId == mFinishUpsellJobId) {
            final FinishPrimeUpsellJob finishJob = (FinishPrimeUpsellJob) job;
            Intent intent = new Intent();
            intent.putExtra("com.amazon.mp3.extra.PrimeUpsellActivity.PrimeUpsellResult", finishJob.getUpsellResult());
            setResult(Activity.RESULT_OK, intent);
            finish();
            mFinishUpsellJobId = -1;
        }
    }

    @Override
    protected void handleWebEvent(final WebEvent event) {
        switch(UpsellWebEventEnum.valueOf(event.id())) {
            case EXPLORE_PRIME_MUSIC:
                onCustomerUpgradeSuccess(PrimeUpsellResult.EXPLORE_PRIME_MUSIC);
                break;
            case CUSTOMER_UPGRADED:
                // Only CUSTOMER_UPGRADED marks Prime music accessible locally; EXPLORE_PRIME_MUSIC
                // takes the same success path without setting that flag.
                AccountDetailStorage.get().setPrimeMusicAccessible(true);
                onCustomerUpgradeSuccess(PrimeUpsellResult.UPSELL_SUCCESS);
                break;
            case CUSTOMER_DEFERRED:
                onCustomerDeferred();
                break;
            case SIGNUP_ERROR:
                onSignupError();
                break;
            case CONTINUE_TO_SIGN_UP:
                onContinueToSignUp();
        }
    }

    private void showUpsellDialog() {
        // Publishes a navigation event every time the dialog is shown, including re-shows from
        // repeated init calls.
        NavigationAppEvent.builder("PrimeBrowseUpsellFTU").publish();
        mDialogFragment = getDialogFragment();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mDialogFragment.show(transaction, "TAG_DIALOG_FRAGMENT");
    }

    private PrimeUpsellDialogFragment getDialogFragment() {
        // Any dialog still registered under the tag is removed first, and a new instance is always
        // returned, so a repeated init does not leave two dialogs.
        final PrimeUpsellDialogFragment fragment =
                (PrimeUpsellDialogFragment) getSupportFragmentManager().findFragmentByTag(
                        "TAG_DIALOG_FRAGMENT");
        if (fragment != null) {
            removeFragmentFromFragmentManager(fragment);
        }
        return PrimeUpsellDialogFragment.newInstance(new Bundle());
    }

    private void hideUpsellDialog() {
        // The dialog is looked up by tag, so if none is attached nothing is removed and
        // mDialogFragment ends up null.
        mDialogFragment = (PrimeUpsellDialogFragment)
                getSupportFragmentManager()
                        .findFragmentByTag("TAG_DIALOG_FRAGMENT");
        if (mDialogFragment != null) {
            removeFragmentFromFragmentManager(mDialogFragment);
        }
    }

    private void removeFragmentFromFragmentManager(
            final PrimeUpsellDialogFragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    private void showUpsellWebView(final WebTarget target) {
        // An attached form fragment is reused. In that case the external-browser check is skipped,
        // and only the publisher is set again.
        mFormFragment = (PrimeUpsellFormFragment)getSupportFragmentManager()
                .findFragmentByTag("TAG_FORM_FRAGMENT");

        if (mFormFragment == null) {
            // For example, a URL containing "signup" for a resident of India launches the browser,
            // adds no fragment and leaves mFormFragment null.
            if (shouldSkipWebView(target)) {
                launchUrlOutsideApp(target.getUrl());
                return;
            } else {
                mFormFragment = PrimeUpsellFormFragment.newInstance(target);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.FragmentContainer, mFormFragment,
                                "TAG_FORM_FRAGMENT")
                        .commit();
            }
        }
        mFormFragment.setPublisher(mWebEventPublisher);
    }

    private void launchUrlOutsideApp(final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Coming back from the browser is handled in onActivityResult, which finishes and
        // navigates home.
        startActivityForResult(intent, PRIME_UPSELL_EXTERNAL_BROWSER_REQUEST_CODE);
    }

    private boolean shouldSkipWebView(final WebTarget target){
        // The territory check only applies to offer pages; any other target always stays in the
        // web view.
        return isOfferPage(target) && AccountDetailUtil.getMusicTerritoryOfResidence().equals(
                MusicTerritory.INDIA.value);
    }

    /**
     * Checks whether a WebTarget shows the offer page to a customer.
     * @param target a WebTarget
     * @return true if a customer should be shown the offer page. Otherwise return false.
     */
    private boolean isOfferPage(final WebTarget target) {
        // A plain substring test: any URL containing "signup" anywhere counts, and a null target
        // yields false.
        return target != null && target.getUrl().contains("signup");
    }

    private void onCustomerUpgradeSuccess(final PrimeUpsellResult result) {
        // When this capability is on, the activity does not navigate home right away. It registers
        // a listener that opens the Prime section with refresh on the next account state change.
        // Both branches then queue the finish job.
        if (AmazonApplication.getCapabilities().shouldForceRefreshBrowseTab()) {
                AccountManagerSingleton.get().registerListener(
                        new AccountStateChangeListener() {
                            @Override
                            public void onAccountStateChange(
                                    final Set<AccountStateField> set) {
                                MusicHomeActivity.startPrimeSectionWithRefresh(
                                        PrimeUpsellActivity.this);
                            }
                        }
                );
            finishWithResult(result);
        } else {
            shouldLaunchBrowseHome();
            finishWithResult(result);
        }
    }

    private void onCustomerDeferred() {
        shouldLaunchBrowseHome();
        finishWithResult(PrimeUpsellResult.UPSELL_DEFER);
    }

    private void onContinueToSignUp() {
        // Replaces the target with the offer page tagged with reporting parameters and pushes it
        // into the existing form fragment. Because that fragment is still attached, init reuses it
        // rather than rechecking the external-browser case.
        mWebTarget = new PrimeOfferPageWebTargetBuilderFactory(mContext).newBuilder().
                withReportingParameters("first_login", "join prime button").build();
        mFormFragment.resetWebTarget(mWebTarget);
        init();
    }

    private void onSignupError() {
        Log.warning(TAG, "Received an error during the prime signup process");
        // Sets result code 2 without finishing; the form is removed and an error dialog takes its
        // place, so the activity stays open behind it.
        setResult(2);
        getSupportFragmentManager().beginTransaction().remove(mFormFragment).commit();
        final PrimeSignupErrorDialogFragment dialogFragment = PrimeSignupErrorDialogFragment.newInstance(false);
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    private void shouldLaunchBrowseHome() {
        // If the Prime Upsell activity is the task root, navigate to home
        if (this.isTaskRoot()) {
            BrushFragmentNavigation.navigateToHome(PrimeUpsellActivity.this);
        }
    }

    private void finishWithResult(final PrimeUpsellResult result) {
        // Repeated success or defer events while a finish job is pending do not queue a second
        // job.
        if (mFinishUpsellJobId == -1) {
            mFinishUpsellJobId = addJob(new FinishPrimeUpsellJob(result));
        }
    }
}
