/*
 * Shows one dialog screen in its own activity, picked by a purpose enum name carried in the
 * intent. The showActivity overloads fill in a default theme and an optional track, and add a
 * new-task flag when the caller is not an activity. onCreate applies the theme, resolves the
 * purpose and then either builds the display language choice as a plain alert dialog or puts the
 * matching fragment into the content container. A missing or unknown purpose closes the activity
 * at once.
 */
package com.amazon.mp3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.auto.carmode.fragment.FragmentCarModeFabPreferences;
import com.amazon.mp3.fragment.BetaDialogPurpose;
import com.amazon.mp3.fragment.FragmentAudioStats;
import com.amazon.mp3.fragment.FragmentBetaDialog;
import com.amazon.mp3.fragment.FragmentKatanaPreferences;
import com.amazon.mp3.fragment.FragmentPushTopics;
import com.amazon.mp3.fragment.KatanaPreferencesPurpose;
import com.amazon.mp3.fragment.PushTopicsPurpose;
import com.amazon.mp3.fragment.RedownloadMusicDialogPurpose;
import com.amazon.mp3.fragment.RedownloadOfflineMusicFragment;
import com.amazon.mp3.language.preference.AppDisplayLanguageSetting;
import com.amazon.mp3.language.preference.locale.AppLocales;
import com.amazon.mp3.library.item.RedownloadableTrack;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog-styled activity that shows one settings or notice screen, chosen by its
 * {@link WideDialogActivityPurpose}. The screens close it themselves (activity.finish()) when
 * their dialog is done.
 */
public class WideDialogActivity extends BaseActivity {
    private static final String TAG = WideDialogActivity.class.getSimpleName();

    /**
     * The purpose travels as its enum name, a string, and getPurpose turns it back into the
     * constant.
     */
    private static final String EXTRA_PURPOSE = "com.amazon.mp3.activity.WideDialogActivity.EXTRA_PURPOSE";
    /**
     * A theme of 0 counts as none given, so the activity keeps its declared theme.
     */
    private static final String EXTRA_THEME = "com.amazon.mp3.activity.WideDialogActivity.EXTRA_THEME";
    private static final String EXTRA_REDOWNLOADABLE_TRACK =
            "com.amazon.mp3.activity.WideDialogActivity.EXTRA_REDOWNLOADABLE_TRACK";
    /**
     * The fragment is added under this tag when the activity is first created.
     */
    private static final String CONTENT_TAG = "WideDialogContent";

    public static void showActivity(Context context, WideDialogActivityPurpose purpose) {
        showActivity(context, purpose, R.style.Theme_AmazonMP3_WideDialog);
    }

    public static void showActivity(Context context, WideDialogActivityPurpose purpose, int themeResId) {
        showActivity(context, purpose, themeResId, null);
    }

    /**
     * @param redownloadableTrack the track the dialog is about, when there is one
     */
    public static void showActivity(Context context, WideDialogActivityPurpose purpose, int themeResId,
            RedownloadableTrack redownloadableTrack) {
        final Intent intent = new Intent(context, WideDialogActivity.class)
                .putExtra(EXTRA_PURPOSE, purpose.name())
                .putExtra(EXTRA_THEME, themeResId);
        if (redownloadableTrack != null) {
            // Only put when given; createContent then reads null for the track.
            intent.putExtra(EXTRA_REDOWNLOADABLE_TRACK, redownloadableTrack);
        }
        // Starting an activity from a context that is not an activity, such as the application or
        // a service, needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the views inflated
        // afterwards use it.
        final int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wide_dialog_activity);

        final WideDialogActivityPurpose purpose = getPurpose(getIntent());
        // Covers both a missing extra and a name that no constant matches.
        if (purpose == null) {
            Log.error(TAG, "Started without a known purpose");
            finish();
            return;
        }
        // This purpose has no fragment, and createContent would throw for it, so it is handled
        // first. The dialog is built again on every creation, including after a re-creation,
        // because the fragment manager has nothing to restore for it.
        if (purpose == WideDialogActivityPurpose.SHOW_APP_DISPLAY_LANGUAGE_PREFERENCES) {
            showDisplayLanguageChoice();
            return;
        }
        // On a re-creation the fragment manager restores the screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.wide_dialog_content, createContent(purpose), CONTENT_TAG)
                    .commit();
        }
    }

    /**
     * Returns null instead of throwing, so that onCreate can log the problem and finish.
     */
    private static WideDialogActivityPurpose getPurpose(Intent intent) {
        final String name = intent.getStringExtra(EXTRA_PURPOSE);
        if (name == null) {
            return null;
        }
        try {
            return WideDialogActivityPurpose.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Fragment createContent(WideDialogActivityPurpose purpose) {
        switch (purpose) {
            case SHOW_REDOWNLOAD_DIALOG:
                return RedownloadOfflineMusicFragment.Companion.newInstance(
                        RedownloadMusicDialogPurpose.SHOW_REDOWNLOAD_MESSAGE, null);
            case SHOW_UNAVAILABLE_EXPIRED_KATANA_SUBSCRIPTION:
                return RedownloadOfflineMusicFragment.Companion.newInstance(
                        RedownloadMusicDialogPurpose.DOWNGRADE_KATANA_CONTENT,
                        (RedownloadableTrack) getIntent().getParcelableExtra(EXTRA_REDOWNLOADABLE_TRACK));
            case SHOW_KATANA_AUDIO_QUALITY_PREFERENCES:
                return FragmentKatanaPreferences.Companion.newInstance(KatanaPreferencesPurpose.STREAMING_PREFERENCES);
            case SHOW_KATANA_DOWNLOAD_QUALITY_PREFERENCES:
                return FragmentKatanaPreferences.Companion.newInstance(KatanaPreferencesPurpose.DOWNLOAD_PREFERENCES);
            case SHOW_PUSH_TOPIC_SELECTION:
                return FragmentPushTopics.Companion.newInstance(PushTopicsPurpose.PUSH_TOPICS);
            case SHOW_CAR_MODE_FAB_PREFERENCES:
                return FragmentCarModeFabPreferences.Companion.newInstance();
            case SHOW_BETA_HARLEY_DIALOG:
                return FragmentBetaDialog.Companion.newInstance(BetaDialogPurpose.HARLEY_DIALOG);
            case SHOW_AUDIO_STATS_PAGE:
                return new FragmentAudioStats();
            // Any purpose without a case lands here, including the display language one, which
            // onCreate routes elsewhere first.
            default:
                throw new IllegalArgumentException("No screen for " + purpose);
        }
    }

    /**
     * Lists the display languages the customer's music territory supports, with the current one
     * checked; picking one stores it as the customer's choice.
     */
    private void showDisplayLanguageChoice() {
        // The list offers only the locales that AppDisplayLanguageSetting accepts for this
        // territory.
        final String territory = AccountDetailUtil.getMusicTerritoryOfResidence();
        final String current = AppDisplayLanguageSetting.INSTANCE.getDisplayLanguage(this);
        final List<AppLocales> locales = new ArrayList<>();
        for (AppLocales locale : AppLocales.values()) {
            if (AppDisplayLanguageSetting.INSTANCE.isAppLocaleSupportedByMusicTerritory(locale, territory)) {
                locales.add(locale);
            }
        }
        final CharSequence[] labels = new CharSequence[locales.size()];
        // A value of -1 leaves every item unchecked when the current language matches none of the
        // listed locales.
        int checked = -1;
        for (int i = 0; i < locales.size(); i++) {
            labels[i] = getString(locales.get(i).getEntryResourceId());
            // The stored setting is compared with both the enum name and the entry value, so a
            // match on either form checks the item. If several match, the last one wins.
            if (locales.get(i).name().equals(current) || locales.get(i).getEntryValue().toString().equals(current)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_display_language_dialog_title)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    // The choice is stored as the enum name. Dismissing the dialog, whether by a
                    // pick or by cancelling, then finishes the activity through the dismiss
                    // listener.
                    AppDisplayLanguageSetting.INSTANCE.setDisplayLanguagePreference(this, locales.get(which).name());
                    dialog.dismiss();
                })
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
