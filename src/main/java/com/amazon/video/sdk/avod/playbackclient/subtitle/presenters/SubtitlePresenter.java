/*
 * Keeps subtitle state for playback (the supported and still-available languages, the user's
 * subtitle preferences and the render presets) and drives a SubtitleRenderer and a
 * SubtitleTextController from it. initialize must run first: addDataSource, applyRenderPreset,
 * updateUserPreferences and the two-argument setAvailableLanguages return early until it has set
 * the renderer and stored the two preset sets, and clear undoes that. Language lists arrive
 * through setAvailableLanguages and preferences through updateUserPreferences; both lead to
 * enableSubtitlesIfAvailable, which starts the best matching language or stops rendering. Subtitle
 * data per language comes through addDataSource, and a language with no data is disabled, which
 * can narrow the available set or stop rendering altogether.
 */
package com.amazon.video.sdk.avod.playbackclient.subtitle.presenters;

import android.content.Context;
import android.widget.Toast;

import com.amazon.avod.media.download.plugin.reporting.SubtitleChangeCause;
import com.amazon.avod.playbackclient.subtitle.SubtitleLanguagePicker;
import com.amazon.avod.playbackclient.subtitle.SubtitlePresetSource;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleCollection;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleConfig;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitlePreferences;
import com.amazon.avod.playbackclient.subtitle.presenters.SubtitleRenderer;
import com.amazon.avod.playbackclient.subtitle.views.SubtitleTextController;
import com.amazon.avod.playbackclient.subtitle.views.util.SubtitleRenderPreset;
import com.amazon.avod.playbackclient.subtitle.views.util.SubtitleRenderPresets;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.IETFUtils;
import com.amazon.video.player.R;
import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitleEventReporter;
import com.amazon.video.sdk.avod.playbackclient.subtitle.views.util.TypefaceFactory;
import com.amazon.video.sdk.stream.TimedTextConfig;
import com.amazon.video.sdk.stream.TimedTextUtilsKt;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.google.common.base.Preconditions.checkNotNull;

public class SubtitlePresenter {

    /**
     * Holds one preset set per source; initialize stores the AIV_SERVICE and DEVICE sets here, and
     * a later store for the same source replaces the earlier one.
     */
    private final Map<SubtitlePresetSource, SubtitleRenderPresets> mAvailableRenderPresets = Maps.newHashMap();
    /**
     * Collects languages whose data could not be rendered; its size is compared with the supported
     * set to detect that every supported language has failed.
     */
    private final Set<SubtitleLanguage> mDisabledLanguages;
    /**
     * IETF language tag of the UI, handed to SubtitleLanguagePicker when choosing the best match.
     */
    private final String mUiLanguageCode;
    private final TypefaceFactory mTypefaceFactory;
    private Context mContext;
    private TimedTextConfig mTimedTextConfig;
    private SubtitleRenderer mSubtitleRenderer;
    /**
     * Insertion-ordered copy of the supported languages that shrinks as languages fail; its first
     * element is the fallback written into preferences by disableSubtitles. Null until
     * setAvailableLanguages runs, which the enable and disable methods check.
     */
    private LinkedHashSet<SubtitleLanguage> mAvailableSubtitleLanguages;
    /**
     * Null before the two-argument setAvailableLanguages and after clear; while null,
     * updateSubtitleAvailability does nothing.
     */
    private ImmutableSet<SubtitleLanguage> mSupportedSubtitleLanguages;
    private SubtitlePreferences mSubtitlePreferences;
    private final SubtitleConfig mSubtitleConfig;
    private final SubtitleTextController mSubtitleTextController;
    private Toast mAllFailureToast;
    private boolean mIsInitialized = false;
    private SubtitleEventReporter mSubtitleEventReporter;

    /**
     * Uses the default locale as the UI language tag, the shared config and typeface factory, and
     * a fresh empty set of disabled languages.
     */
    public SubtitlePresenter(final Context context, final SubtitleTextController subtitleTextController, TimedTextConfig timedTextConfig) {
        this(context, subtitleTextController, IETFUtils.toIETFLanguageTag(Locale.getDefault()),
                SubtitleConfig.getInstance(), timedTextConfig, TypefaceFactory.getInstance(), Sets.<SubtitleLanguage>newHashSet());
    }

    /**
     * Every argument is required; a null one fails with a NullPointerException naming the
     * argument.
     */
    SubtitlePresenter(final Context context,
                      final SubtitleTextController subtitleTextController,
                      final String uiLanguageCode,
                      final SubtitleConfig subtitleConfig,
                      final TimedTextConfig timedTextConfig,
                      final TypefaceFactory typefaceFactory,
                      final Set<SubtitleLanguage> disabledLanguages) {

        this.mContext = Preconditions.checkNotNull(context, "context");
        this.mSubtitleTextController = Preconditions.checkNotNull(subtitleTextController, "subtitleTextController");
        this.mUiLanguageCode = Preconditions.checkNotNull(uiLanguageCode, "uiLanguageCode");
        this.mSubtitleConfig = Preconditions.checkNotNull(subtitleConfig, "subtitleConfig");
        this.mTimedTextConfig = Preconditions.checkNotNull(timedTextConfig, "timedTextConfig");
        this.mTypefaceFactory = Preconditions.checkNotNull(typefaceFactory, "typefaceFactory");
        this.mDisabledLanguages = Preconditions.checkNotNull(disabledLanguages, "disabledLanguages");
    }

    /**
     * Rejects a preset set whose own source differs from the expected one, so passing the device
     * presets in the AIV slot of initialize throws IllegalArgumentException.
     */
    private static void checkArgumentRenderPresets(final SubtitleRenderPresets presets,
                                                   final SubtitlePresetSource source) {
        Preconditions.checkNotNull(presets, "Supplied defaults for [%s] were null", source);
        Preconditions.checkArgument(presets.getPresetSource() == source,
                "Supplied defaults for [%s] came from the wrong source [%s]", source, presets.getPresetSource());
    }

    /**
     * Disables the given subtitle and shows a toast if all supported subtitles have been disabled
     *
     * @param subtitleLanguage The subtitle to disable
     */
    private void disableSubtitleLanguage(final SubtitleLanguage subtitleLanguage) {
        // Adding a language twice does not grow the set, so one language failing repeatedly counts
        // once.
        mDisabledLanguages.add(subtitleLanguage);
        // With supported {en, fr}: en fails, sizes 1 and 2 differ, so en is only dropped from the
        // available set; fr then fails, sizes 2 and 2 match, so rendering stops and the toast is
        // shown.
        if (mDisabledLanguages.size() == mSupportedSubtitleLanguages.size()) {
            DLog.warnf("None of the supported subtitle languages are available: %s", mDisabledLanguages);
            mSubtitleRenderer.stopRenderingSubtitles();
            showNoSubtitlesAvailableToast();
        } else {
            disableSubtitlesIfUnavailable(mSubtitlePreferences, subtitleLanguage);
        }
    }

    private void disableSubtitles(final SubtitlePreferences subtitlePreferences) {
        // Points the preferences at the first remaining language so the stored code and type name
        // something still available; with none left the previous language fields are kept.
        if (!mAvailableSubtitleLanguages.isEmpty()) {
            SubtitleLanguage language = mAvailableSubtitleLanguages.iterator().next();
            subtitlePreferences.setLanguageCode(language.getLanguageCode());
            subtitlePreferences.setSubtitleType(language.getSubtitleType());
        }
        // Subtitles are switched off in the preferences even when a fallback language was written
        // above.
        subtitlePreferences.setSubtitlesEnabled(false);
        mSubtitleRenderer.stopRenderingSubtitles();
    }

    /**
     * Stores the given {@link SubtitleRenderPresets}, keyed by their preset source
     */
    private void setAvailableRenderPresetsReferences(final SubtitleRenderPresets subtitleRenderPresets) {
        checkNotNull(subtitleRenderPresets);
        DLog.logf("Storing %s", subtitleRenderPresets);
        mAvailableRenderPresets.put(subtitleRenderPresets.getPresetSource(), subtitleRenderPresets);
    }

    private void showNoSubtitlesAvailableToast() {
        // The toast is kept in a field and shown with long duration; the text comes from a string
        // resource.
        mAllFailureToast = Toast.makeText(mContext, mContext.getString(R.string.AV_MOBILE_ANDROID_ERRORS_SUBTITLES), Toast.LENGTH_LONG);
        mAllFailureToast.show();
    }

    private void updateSubtitleAvailability(final Optional<SubtitleChangeCause> cause, final boolean languageChanged) {
        // Runs only once both the supported languages and the preferences are known, so whichever
        // of setAvailableLanguages and updateUserPreferences arrives second triggers the update.
        if (mSupportedSubtitleLanguages != null && mSubtitlePreferences != null) {
            enableSubtitlesIfAvailable(mSubtitlePreferences, cause, languageChanged);
        }
    }

    public void addDataSource(final SubtitleLanguage subtitleLanguage, final SubtitleCollection subtitleCollection,
                              Optional<Long> startTime, Optional<Long> endTime) {
        if (!isInitialized()) {
            return;
        }
        checkNotNull(subtitleLanguage, "subtitleLanguage");
        checkNotNull(startTime, "startTime");
        checkNotNull(endTime, "endTime");
        // A null or empty collection is never handed to the renderer; the language is disabled
        // instead.
        if (subtitleCollection == null || subtitleCollection.isEmpty()) {
            DLog.warnf("Unable to render subtitle language %s, disabling", subtitleLanguage.toString());
            disableSubtitleLanguage(subtitleLanguage);
            return;
        }

        if (mSubtitleRenderer != null) {
            mSubtitleRenderer.addLanguage(subtitleLanguage, subtitleCollection, startTime, endTime);
        }
    }

    void applyRenderPreset() {
        if (!isInitialized()) {
            return;
        }
        // The preset is rebuilt from the current TimedTextConfig on every call.
        mSubtitleTextController.applyRenderPreset(getSubtitleRenderPreset());
    }

    /**
     * Resets the state of this object to the default.
     * Note that the Toast will still be displayed if it is queued up.
     *
     * @return always true
     */
    public boolean clear() {
        // mIsInitialized is reset here, so entry points guarded by isInitialized are no-ops after
        // clear until initialize runs again.
        mIsInitialized = false;
        // With this null, updateSubtitleAvailability skips work until the supported languages are
        // set again.
        mSupportedSubtitleLanguages = null;
        if (mSubtitleRenderer != null) {
            mSubtitleRenderer.clear();
        }
        mSubtitleTextController.reset();
        // A null renderer makes updateSubtitles skip rendering, and addDataSource is already
        // stopped by the cleared flag.
        mSubtitleRenderer = null;
        // The context is kept, because getSubtitleRenderPreset and the toast still need it after
        // clear.
        return true;
    }

    /**
     * Removes the given language from the available languages and disables subtitles if it fits the preferred language
     *
     * @param subtitlePreferences the subtitle preferences being used by the application
     * @param disabledSubtitleLanguage the language that could not be rendered
     */
    public void disableSubtitlesIfUnavailable(final SubtitlePreferences subtitlePreferences,
                                               final SubtitleLanguage disabledSubtitleLanguage) {
        Preconditions.checkNotNull(subtitlePreferences, "preferences");
        Preconditions.checkNotNull(disabledSubtitleLanguage, "disabledLanguage");
        Preconditions.checkNotNull(mAvailableSubtitleLanguages, "Cannot disable a language before setting available languages");

        // Removing a language that is not present leaves the set unchanged.
        mAvailableSubtitleLanguages.remove(disabledSubtitleLanguage);

        // Subtitles are turned off only when the failed language matches the preferred one; if
        // French is preferred and German fails, German is merely dropped and rendering continues.
        if (disabledSubtitleLanguage.doesFitLanguagePreference(subtitlePreferences.getLanguage())) {
            disableSubtitles(subtitlePreferences);
        }
    }

    /**
     * Starts rendering the best matching available language if subtitles are enabled, otherwise stops rendering
     *
     * @param preferences the subtitle preferences being used by the application
     * @param cause the cause for the preference change
     */
    public void enableSubtitlesIfAvailable(final SubtitlePreferences preferences,
                                           final Optional<SubtitleChangeCause> cause,
                                           final boolean languageChanged) {

        Preconditions.checkNotNull(cause, "cause");
        Preconditions.checkNotNull(preferences, "preferences");
        Preconditions.checkNotNull(mAvailableSubtitleLanguages, "Cannot enable a language before setting available languages");
        // A new picker is built on each call from the UI language and the subtitle config.
        final SubtitleLanguagePicker subtitleLanguagePicker = new SubtitleLanguagePicker(mUiLanguageCode, mSubtitleConfig);
        final SubtitleLanguage bestMatchedLanguage =
                subtitleLanguagePicker.getBestMatch(mAvailableSubtitleLanguages, preferences.getLanguage());

        // Reported before acting, with the enabled flag and the match, which may be null.
        mSubtitleEventReporter.reportTimedTextEventToAloysius(preferences.areSubtitlesEnabled(), bestMatchedLanguage);



        // A disabled preference wins even when a match exists; a match is set as current before
        // rendering starts; with no match, disableSubtitles also switches the preferences off.
        if (!preferences.areSubtitlesEnabled()) {
            mSubtitleRenderer.stopRenderingSubtitles();
        } else if (bestMatchedLanguage != null) {
            mSubtitleRenderer.updateCurrentSubtitleLanguage(bestMatchedLanguage);
            mSubtitleRenderer.startRenderingSubtitles();
        } else {//no matching, have to disable all
            disableSubtitles(preferences);
        }

    }

    /**
     * Returns the same set this class mutates, so callers see later removals; null before any
     * language list is set.
     */
    public LinkedHashSet<SubtitleLanguage> getAvailableSubtitles() {
        return mAvailableSubtitleLanguages;
    }

    SubtitleRenderPreset getSubtitleRenderPreset() {

        // Builds a CLIENT preset from the TimedTextConfig: the font style is converted once for
        // the typeface family and once for its transformation, then edge type, font size and the
        // text, background and window colors.
        return new SubtitleRenderPreset(SubtitlePresetSource.CLIENT.name(), null,
                mTypefaceFactory.getTypefaceFromFamily(mContext, TimedTextUtilsKt.getTimedTextFontStyle(mTimedTextConfig.getFontStyle())),
                mTypefaceFactory.getTypefaceTransformation(TimedTextUtilsKt.getTimedTextFontStyle(mTimedTextConfig.getFontStyle())),
                TimedTextUtilsKt.getEdgeType(mTimedTextConfig.getCharacterEdgeType()),
                TimedTextUtilsKt.getFontSize(mTimedTextConfig.getFontSize()),
                TimedTextUtilsKt.getTimedTextColor(mTimedTextConfig.getTextColor()),
                TimedTextUtilsKt.getTimedTextColor(mTimedTextConfig.getTextBackgroundColor()),
                TimedTextUtilsKt.getTimedTextColor(mTimedTextConfig.getTextWindowColor())
       );


    }

    public void initialize(final SubtitleRenderPresets defaultAivRenderPresets,
                           final SubtitleRenderPresets defaultDeviceRenderPresets,
                           final SubtitleRenderer subtitleRenderer, final SubtitleEventReporter subtitleEventReporter) {
        // The renderer is stored first, so it stays set even if a preset check below fails.
        this.mSubtitleRenderer = Preconditions.checkNotNull(subtitleRenderer, "subtitleRenderer");

        mSubtitleEventReporter = subtitleEventReporter;

        // Both preset sets are validated before either is stored, so a bad argument leaves the
        // preset map untouched.
        checkArgumentRenderPresets(
                Preconditions.checkNotNull(
                        defaultAivRenderPresets,
                        "defaultAivRenderPresets"),
                SubtitlePresetSource.AIV_SERVICE);
        checkArgumentRenderPresets(
                Preconditions.checkNotNull(
                        defaultDeviceRenderPresets,
                        "defaultDeviceRenderPresets"),
                SubtitlePresetSource.DEVICE);

        setAvailableRenderPresetsReferences(defaultAivRenderPresets);
        setAvailableRenderPresetsReferences(defaultDeviceRenderPresets);

        // Set last, so a failed check above leaves the flag unchanged.
        mIsInitialized = true;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * Updates the available subtitle languages, intended for updating a manifest
     *
     * @param subtitleLanguages The available languages
     */
    public void setAvailableLanguages(final ImmutableSet<SubtitleLanguage> subtitleLanguages) {
        checkNotNull(subtitleLanguages, "supportedLanguages");
        // A fresh set replaces the old one, restoring languages removed earlier; it keeps the
        // iteration order of the given set, so its first element stays first. This overload does
        // not check initialization.
        mAvailableSubtitleLanguages = Sets.newLinkedHashSet();
        for (final SubtitleLanguage subtitleLanguage : subtitleLanguages) {
            mAvailableSubtitleLanguages.add(subtitleLanguage);
        }
    }

    /**
     * Sets the supported subtitle languages, makes them available via {@link #setAvailableLanguages(ImmutableSet)}
     * and updates the subtitle rendering accordingly.
     * @param subtitleLanguages The supported languages
     * @param availableLanguages unused
     */
    public void setAvailableLanguages(final ImmutableSet<SubtitleLanguage> subtitleLanguages,
                                      final ImmutableSet<SubtitleLanguage> availableLanguages) {
        if (!isInitialized()) {
            return;
        }

        // Stored before the available set is rebuilt, so a later failure count compares against
        // the new supported set.
        mSupportedSubtitleLanguages = checkNotNull(subtitleLanguages, "subtitleLanguages");

        setAvailableLanguages(subtitleLanguages);

        // An empty list stops rendering right away; the availability update below still runs.
        if (subtitleLanguages.isEmpty()) {
            mSubtitleRenderer.stopRenderingSubtitles();
        }
        // Passed an absent cause and no language change, since only the language list changed.
        updateSubtitleAvailability(Optional.<SubtitleChangeCause>absent(), false);
    }

    /**
     * Sets the TimedText preferences and applies the resulting render preset.
     *
     * @param timedTextConfig the subtitle preferences to apply
     */
    public void setAvailableTimedTexPreferences(TimedTextConfig  timedTextConfig) {
        // Applied to the text controller directly, without checking initialization.
        mTimedTextConfig = checkNotNull(timedTextConfig, "timedTextConfig");
        mSubtitleTextController.applyRenderPreset(getSubtitleRenderPreset());
    }

    public void updateSubtitles() {
        if (mSubtitleRenderer != null) {
            // Does nothing before initialize or after clear, when no renderer is held.
            mSubtitleRenderer.render();
        }
    }

    /**
     * Call when there are new subtitle preferences set by the user or other sources.
     *
     * @param subtitlePreferences the subtitle preferences
     * @param cause the cause for the change in subtitle preferences
     */
    public void updateUserPreferences(final SubtitlePreferences subtitlePreferences, final Optional<SubtitleChangeCause> cause) {
        if (!isInitialized()) {
            return;
        }

        // Computed before the stored preferences are replaced; the first call yields false, and a
        // change from en to fr yields true. Objects.equal also treats two null codes as equal.
        boolean languageChanged = mSubtitlePreferences != null &&
                                !Objects.equal(mSubtitlePreferences.getLanguageCode(), subtitlePreferences.getLanguageCode());


        checkNotNull(cause, "cause");
        this.mSubtitlePreferences = checkNotNull(subtitlePreferences, "preferences");
        DLog.logf("Subtitle preferences have changed to %s", subtitlePreferences);

        String languageCode = subtitlePreferences.getLanguageCode();
        // The text controller gets the new language code before the preset is reapplied.
        mSubtitleTextController.applyLanguageCode(languageCode);

        applyRenderPreset();
        // Availability is updated last, after the text controller has the new code and preset.
        updateSubtitleAvailability(cause, languageChanged);
    }
}
