/*
 * Shows and saves the user's content-language choice. onCreate builds the preference object and
 * finishes if none is available, then creates the view and publishes a navigation metric. The list
 * is either bound from the saved bundle or fetched on a background thread and bound on the UI
 * thread. A Done tap runs on a new background thread. It shows a toast, clears the Hermes request
 * cache, sends the update and dispatches a preference event, then always sends the DONE metric and
 * finishes.
 */
package com.amazon.mp3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amazon.hermes.Hermes;
import com.amazon.mp3.configuration.PreferenceUpdateProvider;
import com.amazon.mp3.language.preference.LanguagePreferenceProvider;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.languagepreference.Language;
import com.amazon.music.languagepreference.LanguagePreference;
import com.amazon.music.languagepreference.LanguagePreferenceException;
import com.amazon.music.widget.languagepreference.LanguagePreferenceView;
import com.amazon.music.widget.languagepreference.MetricConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * This Activity shows the multi-language preference.
 */
public class LanguagePreferenceActivity extends BaseActivity {
    private final static String TAG = LanguagePreferenceActivity.class.getSimpleName();

    /**
     * Taken from UniqueCodeUtil when the class is initialised, so its value differs from other
     * codes that util hands out.
     */
    public static final int REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    /**
     * Created in init, and only after mLanguagePreference turns out non-null.
     */
    private LanguagePreferenceView mLanguagePreferenceView;

    /**
     * Built once in init and then used from the background threads for both the fetch and the
     * update call.
     */
    private LanguagePreference mLanguagePreference;

    /**
     * Called on the UI thread, either straight from restoreLanguagePreference or through
     * runOnUiThread after a fetch; the listener it installs handles the Done button.
     */
    private void bindAvailableLanguages(
            final List<Language> availableLanguages) {
        mLanguagePreferenceView.setAvailableContentLanguage(availableLanguages,
                new View.OnClickListener() {
                    /**
                     * the user clicks the done button, make the call to update
                     * the language preference and finish the activity.
                     */
                    @Override
                    public void onClick(View v) {
                        // Each Done tap starts its own HandlerThread, so the update call does not
                        // run on the UI thread.
                        HandlerThread backgroundThread = new HandlerThread("BackgroundHandlerThread");
                        backgroundThread.start();
                        Handler backgroundHandler = new Handler(backgroundThread.getLooper());
                        backgroundHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final List<Language> selectedLanguages = mLanguagePreferenceView
                                            .getSelectedLanguagePreference();
                                    boolean userHasSelectedPreferredLanguage = false;
                                    // Stops at the first language whose getUserPreferred is true;
                                    // for [A false, B true] the saved toast is shown, while an
                                    // empty list or all-false list shows the clear toast.
                                    for (Language language : selectedLanguages) {
                                        if (language.getUserPreferred()) {
                                            userHasSelectedPreferredLanguage = true;
                                            break;
                                        }
                                    }
                                    if(userHasSelectedPreferredLanguage) {
                                        BauhausToastUtils.showDefaultToast(LanguagePreferenceActivity.this, R.string.dmusic_language_pref_banner_saved, Toast.LENGTH_LONG);
                                    }
                                    else {
                                        BauhausToastUtils.showDefaultToast(LanguagePreferenceActivity.this, R.string.dmusic_language_pref_banner_clear, Toast.LENGTH_LONG);
                                    }
                                    // The request cache is cleared before the update is sent, so
                                    // responses cached under the old preference are not served
                                    // afterwards.
                                    Hermes.get().getRequestQueue().getCache().clear();
                                    mLanguagePreference
                                            .updatePreferePreference(selectedLanguages);
                                    // Reached only when the update call returned without throwing.
                                    PreferenceUpdateProvider.dispatchPreferenceUpdateEvent();

                                } catch (final LanguagePreferenceException e) {
                                    // A failed update is only logged; the finally block still
                                    // closes the activity.
                                    Log.error(TAG,
                                            "Error making update preference call:"
                                                    + e);
                                } finally {
                                    // Runs on success and on failure alike, so every Done tap
                                    // sends the DONE metric and finishes the activity.
                                    mLanguagePreferenceView
                                            .sendUiClickMetric(
                                                    MetricConstants.DONE);
                                    finish();
                                }
                            }
                        });
                    }
                });
    }

    /**
     *
     * This method gets the available content languages on a background thread
     * then binds these data through a view. On error the activity is finished.
     */
    private void fetchAndBindAvailableLanguages() {
        // The fetch is a blocking call, so it runs on a separate HandlerThread rather than the UI
        // thread.
        HandlerThread backgroundThread = new HandlerThread("BackgroundHandlerThread");
        backgroundThread.start();
        Handler backgroundHandler = new Handler(backgroundThread.getLooper());
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Language> availableContentLanguageList = mLanguagePreference
                            .getAvailableContentLanguage();
                    // A null or empty list binds nothing and leaves the activity open; only an
                    // exception finishes it.
                    if (availableContentLanguageList != null
                            && !availableContentLanguageList.isEmpty()) {
                        // Binding touches the view, so it is posted back to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bindAvailableLanguages(availableContentLanguageList);
                            }
                        });
                    }
                } catch (LanguagePreferenceException e) {
                    Log.error(TAG, "Error getting available content languages or retrieving preference:", e);
                    finish();
                }
            }
        });
    }

    /**
     * Returns the intent to launch the Language Preference Activity
     * 
     * @param context
     *            Activity
     * @return Intent
     */
    public static Intent getStartIntent(Activity context) {
        // A plain explicit intent with no extras or flags.
        final Intent intent = new Intent(context,
                LanguagePreferenceActivity.class);
        return intent;
    }

    /**
     * Initialize activity.
     */
    private void init(Bundle savedInstanceState) {
        // A null result ends init here, before any view is created or metric published.
        mLanguagePreference = LanguagePreferenceProvider.buildLanguagePreference(this);
        if (mLanguagePreference == null) {
            finish();
            return;
        }
        mLanguagePreferenceView = new LanguagePreferenceView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(mLanguagePreferenceView, params);
        // Published each time init runs, including recreation after a configuration change, with
        // the current screen orientation.
        NavigationAppEvent.builder(MetricConstants.SEE_LANGUAGE_PREFERENCE.toString()).withOrientation(ScreenUtil.getScreenOrientation(this.getApplicationContext())).publish();
        // Must come after setContentView, because both restore paths bind into
        // mLanguagePreferenceView.
        restoreLanguagePreference(savedInstanceState);
    }

    /**
     * Restore the LanguagePreference. If we have a SavedInstance use it for recreate. Otherwise, we need
     * fetch & bind available languages.
     * @param savedInstanceState to get available languages if they exist.
     */
    private void restoreLanguagePreference(Bundle savedInstanceState) {
        // The key exists only when onSaveInstanceState found a non-empty selection; otherwise the
        // list is fetched again.
        if (savedInstanceState != null 
                && savedInstanceState.containsKey("AvailableLanguages")) {
            // Binding from the bundle skips the network fetch entirely.
            bindAvailableLanguages(savedInstanceState.<Language>getParcelableArrayList(
                    "AvailableLanguages"));
        } else {
            fetchAndBindAvailableLanguages();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    /**
     * Save the latest available languages so they can be restored on recreation.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (null != outState) {
            // What is saved under "AvailableLanguages" is the view's current selection, which
            // restoreLanguagePreference later binds as the available list; a null or empty
            // selection saves nothing.
            final List<Language> availableLanguages = mLanguagePreferenceView.getSelectedLanguagePreference();

            if (null != availableLanguages && !availableLanguages.isEmpty()) {
                outState.putParcelableArrayList(
                        "AvailableLanguages",
                        new ArrayList<>(availableLanguages));
            }
        }
    }
}
