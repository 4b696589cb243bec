package com.amazon.avod.playbackclient.subtitle.internal;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.core.constants.UrlType;
import com.amazon.avod.core.subtitle.SubtitleType;
import com.amazon.avod.playbackclient.subtitle.SubtitlePresetSource;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.io.File;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Config values used to control the behavior of our subtitle functionality.
 */
public class SubtitleConfig extends ConfigBase {
    /** List of characters which need to be rotated in vertical subtitles */
    private static final ImmutableSet<String> CHARACTERS_TO_ROTATE_IN_VERTICAL_SUBTITLES
            = ImmutableSet.of("（", "〔", "［", "｛", "〈", "<", "《", "「", "『", "【",
            "｟", "〘", "〖", "«", "）", "〕", "］", "｝", "〉", ">", "》", "」", "』", "】"
            ,"｠", "〙", "〗", "»", "‐", "〜", "゠", "–", "—", "…", "‥", "。", "、", "ー"
            ,")", "“", "：", ":", "(", "”", "\"", "―");

    /** Language codes for which the rotation of characters will be enabled */
    private static final ImmutableSet<String> CHARACTER_ROTATION_SUPPORTED_LANGUAGE_CODES = ImmutableSet.of("ja-jp");

    private final Object mListenerLock = new Object();

    /**
     * Weak keys let a listener be collected once nothing else holds it, so forgetting to
     * unregister does not leak it. Guard every access with mListenerLock, because WeakHashMap is
     * not thread-safe.
     */
    private final Set<SubtitleConfigChangeListener> mSubtitleConfigChangeListeners = Collections.newSetFromMap(new WeakHashMap<SubtitleConfigChangeListener, Boolean>());

    private SubtitlePresetSource mPresetSource = SubtitlePresetSource.DEFAULT;

    private boolean mSubtitleSettingsEnabled = true;

    private final SubtitleTextSizeRationalizer mTextSizeRationalizer;

    private final ConfigurationValue<String> mDefaultLanguageCodes;
    private final ConfigurationValue<Boolean> mSupportsMultipleLanguages;
    private final ConfigurationValue<Long> mSubtitleUpdatePollMillis;
    private final ConfigurationValue<String> mDefaultLanguageCode;
    private final ConfigurationValue<String> mDefaultSubtitleType;
    private final ConfigurationValue<Boolean> mIsDynamicPositioningEnabled;
    private final ConfigurationValue<Boolean> mShouldShowPreferredLanguageUnavailableToast;
    private final ConfigurationValue<Boolean> mAllowSelectingUiLanguageAsFallback;
    private final ConfigurationValue<Boolean> mUpdateSubtitlesOnConfigChangeDuringPlayback;
    private final ConfigurationValue<Boolean> mEnableRetriableSubtitleDownloads;
    private final ConfigurationValue<Boolean> mIsSubtitleLanguageFilteringEnabled;
    private final ConfigurationValue<Boolean> mIsNarrativeLanguageFilteringEnabled;
    private final ConfigurationValue<Boolean> mShouldUseTTMLV2Parser;
    private final ConfigurationValue<Boolean> mShouldParseRegionStyle;
    private final ConfigurationValue<Boolean> mIsTTMLV2FullySupportedInRothko;
    private final ConfigurationValue<Boolean> mIsTTMLV2FullySupported;
    private final ConfigurationValue<Boolean> mIsRotationOfCharactersEnabled;
    private final ConfigurationValue<Boolean> mShouldTrimNewLineOverflow;
    private final ConfigurationValue<Float> mRubyToBaseSizeScalingFactor;
    private final ConfigurationValue<Float> mSpacingScaleAroundVerticalSubtitlesRotatedCharacters;
    private final ConfigurationValue<Float> mSubtitleBasePaddingVerticalScaleDownFactor;
    private final ConfigurationValue<Boolean> mSubtitleDynamicPlacementCorrectionEnabled;
    private final ConfigurationValue<Boolean> mShouldScaleDownSubtitleVerticalBasePadding;
    private final ConfigurationValue<Float> mDegreeOfRotationOfVerticalCharacters;
    private final ConfigurationValue<Set<String>> mCharacterRotationSupportedLanguageCodes;
    private final ConfigurationValue<Set<String>> mSetOfCharacterToRotateInVerticalSubtitle;
    private final ConfigurationValue<String> mHorizontalSubtitleExtent;
    private final ConfigurationValue<String> mVerticalSubtitleExtent;
    private final ConfigurationValue<String> mSubtitleTopOrigin;
    private final ConfigurationValue<String> mSubtitleLeftOrigin;
    private final ConfigurationValue<String> mSubtitleRightOrigin;
    private final ConfigurationValue<Boolean> mIsHorizontalSubtitleFontShearEnabled;
    private final ConfigurationValue<Boolean> mIsVerticalSubtitleFontShearEnabled;
    private final ConfigurationValue<Boolean> mIsTextCombineEnabled;
    private final ConfigurationValue<Boolean> mIsTextEmphasisEnabled;
    private final ConfigurationValue<Boolean> mAreAnnotationsEnabled;
    private final ConfigurationValue<Boolean> mIsTextAlignEnabled;
    private final ConfigurationValue<Boolean> mAreVerticalSubtitlesEnabled;
    private final ConfigurationValue<Boolean> mIsSubtitlesEnabledDuringPlayback;
    private final ConfigurationValue<String> mPreferredLanguageCode;
    private final ConfigurationValue<String> mPreferredSubtitleType;
    private final ConfigurationValue<Integer> mPreferredTextSize;
    private final ConfigurationValue<Integer> mPreferredPresetNumber;
    private final ConfigurationValue<Boolean> mHasShownPreferredLanguageUnavailableToast;
    private final ConfigurationValue<Boolean> mShouldHonorWhitespacesBetweenTags;
    private final ConfigurationValue<Boolean> mShouldSetHeightOfReplacementSpan;
    private final ConfigurationValue<Boolean> mShouldReportTTMLv2EventsPerSubtitle;
    private final ConfigurationValue<Long> mSubtitleLanguageInitializationLatchTimeoutInMillis;

    private static final class SingletonHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is built
         * lazily. The JVM's class initialization makes that build thread-safe without a lock.
         */
        private static SubtitleConfig sInstance = new SubtitleConfig();
    }

    /**
     * Gets a thread-safe singleton instance of {@link SubtitleConfig}.
     */
    public static final SubtitleConfig getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * The constructor is package-private so tests can supply their own rationalizer. Production
     * code goes through getInstance.
     */
    SubtitleConfig() {
        this(new SubtitleTextSizeRationalizer());
    }

    SubtitleConfig(final SubtitleTextSizeRationalizer rationalizer) {
        // This name is the namespace for every key below. Changing it would make stored INTERNAL
        // preferences unreadable.
        super("com.amazon.avod.captions");
        // Fail at construction, not on the first preference read, when no rationalizer is given.
        mTextSizeRationalizer = Preconditions.checkNotNull(rationalizer, "rationalizer");
        // The codes are kept as one comma-separated string. getDefaultLanguageCodes splits it on
        // each call, so the server can send any number of codes.
        mDefaultLanguageCodes =
                newStringConfigValue("closedcaptioning_defaultCodes", "en-us,eng-us,en_us,eng_us",
                        ConfigType.SERVER);
        mSupportsMultipleLanguages =
                newBooleanConfigValue("captions_supports_multiple_languages", true,
                        ConfigType.SERVER);
        // This is the interval in milliseconds between subtitle update checks. The default of 500
        // gives two checks per second.
        mSubtitleUpdatePollMillis =
                newLongConfigValue("SubtitleUpdatePollMillis", 500L, ConfigType.SERVER);
        mDefaultLanguageCode =
                newStringConfigValue("closedcaption_preferred_default_language_code", "en-US",
                        ConfigType.SERVER);
        mDefaultSubtitleType =
                newStringConfigValue("preferred_default_type",
                        SubtitleType.AUDIO.name(), ConfigType.SERVER);
        mIsDynamicPositioningEnabled =
                newBooleanConfigValue("isDynamicSubtitlePositioningEnabled", true, ConfigType.SERVER);
        mShouldShowPreferredLanguageUnavailableToast =
                newBooleanConfigValue("show_subtitle_preference_unavailable_toast", true, ConfigType.SERVER);
        mAllowSelectingUiLanguageAsFallback =
                newBooleanConfigValue("captions_allow_selecting_ui_language_fallback", true, ConfigType.SERVER);
        mUpdateSubtitlesOnConfigChangeDuringPlayback =
                newBooleanConfigValue("update_subtitles_on_config_change_during_playback", true, ConfigType.SERVER);
        mEnableRetriableSubtitleDownloads =
                newBooleanConfigValue("captions_enableRetriableDownloads", true, ConfigType.SERVER);
        mIsSubtitleLanguageFilteringEnabled =
                newBooleanConfigValue("subtitle_enableFilteringByTrackGroupId", false, ConfigType.SERVER);
        mIsNarrativeLanguageFilteringEnabled =
                newBooleanConfigValue("narrative_enableFilteringByTrackGroupId", true, ConfigType.SERVER);
        mShouldUseTTMLV2Parser =
                newBooleanConfigValue("subtitle_shouldUseTTMLV2Parser", true, ConfigType.SERVER);
        mShouldParseRegionStyle =
                newBooleanConfigValue("subtitle_shouldParseRegionStyle", true, ConfigType.SERVER);
        mIsTTMLV2FullySupportedInRothko =
                newBooleanConfigValue("subtitle_isTTMLV2FullySupportedInRothko", false,
                        ConfigType.SERVER);
        mIsTTMLV2FullySupported =
                newBooleanConfigValue("subtitle_isTTMLV2FullySupported", true,
                        ConfigType.SERVER);
        mIsRotationOfCharactersEnabled =
                newBooleanConfigValue("subtitle_isRotationOfCharactersEnabled", true, ConfigType.SERVER);
        mShouldTrimNewLineOverflow =
                newBooleanConfigValue("subtitle_shouldTrimNewLineOverflow", true, ConfigType.SERVER);
        // The default of 0.7 makes ruby annotation text 70% of the base text size.
        mRubyToBaseSizeScalingFactor =
                newFloatConfigValue("subtitle_rubyToBaseScalingFactor", 0.7f, ConfigType.SERVER);
        mSpacingScaleAroundVerticalSubtitlesRotatedCharacters =
                newFloatConfigValue("subtitle_spacingScaleAroundVerticalSubtitlesRotatedCharacters", 0.4f,
                        ConfigType.SERVER);
        mSubtitleBasePaddingVerticalScaleDownFactor =
                newFloatConfigValue("subtitle_basePaddingVerticalScaleDownFactor", 0.4f, ConfigType.SERVER);
        mSubtitleDynamicPlacementCorrectionEnabled =
                newBooleanConfigValue("subtitle_dynamicPlacementCorrectionEnabled", true,
                        ConfigType.SERVER);
        mShouldScaleDownSubtitleVerticalBasePadding =
                newBooleanConfigValue("subtitle_shouldScaleDownSubtitleVerticalBasePadding", true,
                        ConfigType.SERVER);
        // 90 is read as degrees. Rotation only applies when the rotation flag is on and the
        // language is listed in the supported codes.
        mDegreeOfRotationOfVerticalCharacters =
                newFloatConfigValue("subtitle_degreeOfRotationOfVerticalCharacters", 90f,
                        ConfigType.SERVER);
        // The default is the built-in set joined with ","; the same delimiter splits it back. Any
        // entry that contains a comma would be split into pieces.
        mCharacterRotationSupportedLanguageCodes =
                newStringSetConfigValue("subtitle_characterRotationSupportedLanguageCodes",
                        Joiner.on(",").join(CHARACTER_ROTATION_SUPPORTED_LANGUAGE_CODES), ",", ConfigType.SERVER);
        // The server value overrides the whole character set rather than adding to it. Entries are
        // split on ",", so a comma can never be one of the characters.
        mSetOfCharacterToRotateInVerticalSubtitle =
                newStringSetConfigValue("subtitle_setOfCharacterToRotateInVerticalSubtitle",
                        Joiner.on(",").join(CHARACTERS_TO_ROTATE_IN_VERTICAL_SUBTITLES), ",", ConfigType.SERVER);
        // Percentages are given as "width height". The vertical extent swaps them to match its
        // rotated layout.
        mHorizontalSubtitleExtent =
                newStringConfigValue("subtitle_horizontalSubtitleExtent", "80% 15%", ConfigType.SERVER);
        mVerticalSubtitleExtent =
                newStringConfigValue("subtitle_verticalSubtitleExtent", "15% 80%", ConfigType.SERVER);
        mSubtitleTopOrigin =
                newStringConfigValue("subtitle_subtitleTopOrigin", "10% 10%", ConfigType.SERVER);
        mSubtitleLeftOrigin =
                newStringConfigValue("subtitle_subtitleLeftOrigin", "5% 10%", ConfigType.SERVER);
        mSubtitleRightOrigin =
                newStringConfigValue("subtitle_subtitleRightOrigin", "80% 10%", ConfigType.SERVER);
        mIsHorizontalSubtitleFontShearEnabled =
                newBooleanConfigValue("subtitle_horizontalSubtitleFontShearEnabled", true, ConfigType.SERVER);
        mIsVerticalSubtitleFontShearEnabled =
                newBooleanConfigValue("subtitle_verticalSubtitleFontShearEnabled", false, ConfigType.SERVER);
        mIsTextCombineEnabled =
                newBooleanConfigValue("subtitle_textCombineEnabled", true, ConfigType.SERVER);
        mIsTextEmphasisEnabled =
                newBooleanConfigValue("subtitle_textEmphasisEnabled", true, ConfigType.SERVER);
        mAreAnnotationsEnabled =
                newBooleanConfigValue("subtitle_annotationsEnabled", true, ConfigType.SERVER);
        mIsTextAlignEnabled =
                newBooleanConfigValue("subtitle_textAlignEnabled", true, ConfigType.SERVER);
        mAreVerticalSubtitlesEnabled =
                newBooleanConfigValue("subtitle_verticalSubtitlesEnabled", true, ConfigType.SERVER);
        // INTERNAL values hold the user's own choices on the device. SERVER values are defaults
        // the server can override.
        mIsSubtitlesEnabledDuringPlayback =
                newBooleanConfigValue("show_cc_during_playback", false, ConfigType.INTERNAL);
        // The default is taken from the server value at the moment this object is built. Later
        // server updates do not change the default of a preference that has already been read.
        mPreferredLanguageCode =
                newStringConfigValue("preferred_caption_language_code",
                        mDefaultLanguageCode.getValue(), ConfigType.INTERNAL);
        // The stored value must be a SubtitleType constant name. getSubtitlePreferences passes it
        // to SubtitleType.valueOf, which throws on an unknown name or on null.
        mPreferredSubtitleType =
                newStringConfigValue("preferred_caption_type",
                        mDefaultSubtitleType.getValue(), ConfigType.INTERNAL);
        // 100 is the font scale in percent, meaning unscaled text. It still passes through the
        // rationalizer when read.
        mPreferredTextSize =
                newIntConfigValue("preferred_caption_text_size", 100, ConfigType.INTERNAL);
        // 0 is the preset number used until the user picks a preset.
        mPreferredPresetNumber =
                newIntConfigValue("preferred_caption_preset_number", 0, ConfigType.INTERNAL);
        mHasShownPreferredLanguageUnavailableToast =
                newBooleanConfigValue("has_shown_subtitle_preference_unavailable_toast", false, ConfigType.INTERNAL);
        mShouldHonorWhitespacesBetweenTags =
                newBooleanConfigValue("subtitle_shouldHonorWhitespacesBetweenTags", true, ConfigType.SERVER);
        mShouldSetHeightOfReplacementSpan =
                newBooleanConfigValue("subtitle_shouldSetHeightOfSpan", true, ConfigType.SERVER);
        mShouldReportTTMLv2EventsPerSubtitle =
                newBooleanConfigValue("subtitle_shouldReportTTMLv2EventsPerSubtitle", false, ConfigType.SERVER);
        // This is a wait bound in milliseconds; the default of 1000 is one second.
        mSubtitleLanguageInitializationLatchTimeoutInMillis =
                newLongConfigValue("subtitleLanguageInitializationLatchTimeoutInMillis", 1000L, ConfigType.SERVER);
    }

    /**
     * Gets whether the UI language may be selected as a fallback subtitle language.
     */
    public boolean allowSelectingUiLanguageAsFallback() {
        return mAllowSelectingUiLanguageAsFallback.getValue();
    }

    /**
     * Flag to check if annotations are enabled in preferences.
     * @return true if {@code <ruby>} tag is enabled, otherwise false.
     */
    public boolean areAnnotationsEnabled() {
        return mAreAnnotationsEnabled.getValue();
    }

    /**
     * Flag to check if vertical subtitles are enabled in the preferences.
     * @return true if vertical subtitles are enabled, otherwise false.
     */
    public boolean areVerticalSubtitlesEnabled() {
        return mAreVerticalSubtitlesEnabled.getValue();
    }

    /**
     * Supported languages code for rotation of characters.
     * @return {@link Set} of language code supported for rotation of characters.
     */
    public Set<String> getCharacterRotationSupportedLanguageCodes() {
        return mCharacterRotationSupportedLanguageCodes.getValue();
    }

    /**
     * List of characters which need to be rotated in vertical subtitles.
     * @return {@link Set} of characters to be rotated.
     */
    public Set<String> getCharactersToRotateInVerticalSubtitles() {
        return mSetOfCharacterToRotateInVerticalSubtitle.getValue();
    }

    /**
     * Gets a collection of language codes which are considered the default languages.
     */
    public Set<String> getDefaultLanguageCodes() {
        // Lower-case the list before splitting, so a lookup works whatever case the server sends.
        // Entries are not trimmed, so "en-us, eng-us" yields " eng-us" with its leading space
        // kept.
        final String defaultLanguageCodes = mDefaultLanguageCodes.getValue().toLowerCase(Locale.US);
        // The result is a new mutable set on each call, so callers may change it without touching
        // the config. A blank value yields a set holding one empty string.
        return Sets.newHashSet(defaultLanguageCodes.split(","));
    }

    /**
     * Read Rotation degree of characters from config.
     * @return Degree of rotation for vertical characters.
     */
    public float getDegreeOfRotation() {
        return mDegreeOfRotationOfVerticalCharacters.getValue();
    }

    /**
     * Returns the horizontal extent of the subtitle.
     * @return the Horizontal extent of subtitle.
     */
    public String getHorizontalSubtitleExtent() {
        return mHorizontalSubtitleExtent.getValue();
    }

    /**
     * Gets the file where a specified subtitle track will be cached on device.
     *
     * @param subtitleDirectory Where subtitle files should be stored.
     * @param language Language of the subtitle file.
     * @param urlType Platform/API/format/encoding/etc. of the subtitle file.
     */
    public File getLegacySubtitleFile(final File subtitleDirectory,
                                      final SubtitleLanguage language,
                                      final UrlType urlType) {
        Preconditions.checkNotNull(subtitleDirectory, "subtitleDirectory");
        Preconditions.checkNotNull(language, "language");
        Preconditions.checkNotNull(urlType, "urlType");

        // Locale.US keeps the formatting independent of the device locale. The same language and
        // type always map to the same legacy file name.
        final String fileName = String.format(Locale.US, "caption_%s_%s.xml",
                                              language.getLanguageCode(), urlType.getLegacyName());

        return new File(subtitleDirectory, fileName);
    }

    /**
     * <i>Note: this method is deprecated, and does not need to be used for new code.</i>
     *
     * Gets the relative path where the subtitle files can be found.
     */
    @Deprecated
    public String getRelativePath() {
        return "closedcaptioning";
    }

    /**
     * Controls how much the size of the annotation text inside a {@code <ruby>} tag is scaled
     * relative to the base text.
     */
    public float getRubyToBaseScalingFactor() {
        return mRubyToBaseSizeScalingFactor.getValue();
    }

    /**
     * The scale required for spacing needed around the rotated characters. This value is used
     * to add spacing around the rotated character in the vertical text.
     *
     * @return return the scale required for additional spacing.
     */
    public float getSpacingScaleAroundVerticalSubtitlesRotatedCharacters() {
        return mSpacingScaleAroundVerticalSubtitlesRotatedCharacters.getValue();
    }

    /**
     * Returns a factor to scale properly the top and bottom padding, in case of vertical-right-left text.
     *
     * @return return the scale required for additional spacing.
     */
    public float getSubtitleBasePaddingVerticalScaleDownFactor() {
        return mSubtitleBasePaddingVerticalScaleDownFactor.getValue();
    }

    /**
     * Gets the file where a specified subtitle track will be cached on device.
     *
     * @param subtitleDirectory Where subtitle files should be stored.
     * @param language Language of the subtitle file.
     * @param urlType Platform/API/format/encoding/etc. of the subtitle file.
     */
    public File getSubtitleFileForTitle(final File subtitleDirectory,
                                        final SubtitleLanguage language,
                                        final UrlType urlType) {
        Preconditions.checkNotNull(subtitleDirectory, "subtitleDirectory");
        Preconditions.checkNotNull(language, "language");
        Preconditions.checkNotNull(urlType, "urlType");
        // Unlike the legacy name, this name includes the forced flag and the subtitle type, so
        // tracks that differ only in those get separate files.
        final String fileName = getSubtitleFileName(language, urlType);
        return new File(subtitleDirectory, fileName);
    }

    public long getSubtitleLanguageInitializationLatchTimeoutInMillis() {
        return mSubtitleLanguageInitializationLatchTimeoutInMillis.getValue();
    }

    /**
     * Returns the left-origin of the subtitle.
     * @return the left-origin subtitle.
     */
    public String getSubtitleLeftOrigin() {
        return mSubtitleLeftOrigin.getValue();
    }

    public SubtitlePreferences getSubtitlePreferences() {
        final boolean areSubtitlesEnabled = mIsSubtitlesEnabledDuringPlayback.getValue();
        final String languageCode = mPreferredLanguageCode.getValue();
        final String subtitleType = mPreferredSubtitleType.getValue();
        final int subtitlePresetNumber = mPreferredPresetNumber.getValue();
        final int textSize = mPreferredTextSize.getValue();
        // Values stored before the rationalizer existed, or written by other means, may fall
        // outside its rules. Rationalizing on read keeps callers from ever seeing such a value.
        final int rationalizedTextSize = mTextSizeRationalizer.rationalize(textSize);

        // Rationalize the text size after fetching the value, and save it back
        if (textSize != rationalizedTextSize) {
            // Write the value back only when it changed, so an ordinary read does not cause a
            // config write.
            mPreferredTextSize.updateValue(rationalizedTextSize);
        }

        final SubtitlePreferences subtitlePreferences = new SubtitlePreferences();

        subtitlePreferences.setSubtitlesEnabled(areSubtitlesEnabled);
        subtitlePreferences.setLanguageCode(languageCode);
        // valueOf throws IllegalArgumentException when the stored name matches no constant, and
        // NullPointerException when it is null. setSubtitlePreferences can store null when the
        // preferences carry no type.
        subtitlePreferences.setSubtitleType(SubtitleType.valueOf(subtitleType));
        subtitlePreferences.setFontScaleInPercent(rationalizedTextSize);
        subtitlePreferences.setPresetNumber(subtitlePresetNumber);
        subtitlePreferences.setPresetSource(mPresetSource);
        subtitlePreferences.setSubtitlesSettingsEnabled(mSubtitleSettingsEnabled);

        return subtitlePreferences;
    }

    /**
     * Returns the right-origin of the subtitle.
     * @return the right-origin subtitle.
     */
    public String getSubtitleRightOrigin() {
        return mSubtitleRightOrigin.getValue();
    }

    /**
     * Returns the top-origin of the subtitle.
     * @return the top-origin subtitle.
     */
    public String getSubtitleTopOrigin() {
        return mSubtitleTopOrigin.getValue();
    }

    public long getSubtitleUpdatePollMillis() {
        return mSubtitleUpdatePollMillis.getValue();
    }

    /**
     * Returns the vertical extent of the subtitle.
     * @return the vertical extent of subtitle.
     */
    public String getVerticalSubtitleExtent() {
        return mVerticalSubtitleExtent.getValue();
    }

    /**
     * Get whether or not subtitle position dynamically moves.
     */
    public boolean isDynamicPositioningEnabled() {
        return mIsDynamicPositioningEnabled.getValue();
    }

    /**
     * Flag to check if horizontal subtitle font shearing is enabled in preferences.
     * @return true if font shearing is enabled, otherwise false
     */
    public boolean isHorizontalSubtitleFontShearEnabled() {
        return mIsHorizontalSubtitleFontShearEnabled.getValue();
    }

    /**
     * Flag to check if narrative (advisory) language filtering by Track Group Id is enabled.
     * @return true if narrative language filtering is enabled, false otherwise.
     */
    public boolean isNarrativeLanguageFilteringEnabled() {
        return mIsNarrativeLanguageFilteringEnabled.getValue();
    }

    /**
     * Gets whether subtitle downloads should be retried or not.
     */
    public boolean isRetriableSubtitleDownloadsEnabled() {
        return mEnableRetriableSubtitleDownloads.getValue();
    }

    /**
     * Determines if we should rotate characters during paint time.
     * @return return true of characters need rotation else false.
     */
    public boolean isRotationOfCharactersEnabled() {
        return mIsRotationOfCharactersEnabled.getValue();
    }

    /**
     * Flag to check if subtitle language filtering by Track Group Id is enabled.
     * @return true if subtitle language filtering is enabled, false otherwise.
     */
    public boolean isSubtitleLanguageFilteringEnabled() {
        return mIsSubtitleLanguageFilteringEnabled.getValue();
    }

    /**
     * Flag to check if all the TTML V2 features should be enabled on Rothko.
     * @return true whether all the TTML V2 features should be enabled on Rothko, else false.
     */
    public boolean isTTMLV2FullySupportedInRothko() {
        return mIsTTMLV2FullySupportedInRothko.getValue();
    }

    /**
     * Determine if the {@literal'tts:textAlign'} attribute is supported by the app.
     * @return true if text align is enabled, otherwise false
     */
    public boolean isTextAlignEnabled() {
        return mIsTextAlignEnabled.getValue();
    }

    /**
     * Flag to check if text combine is enabled in preferences.
     * @return true if text combine is enabled, otherwise false
     */
    public boolean isTextCombineEnabled() {
        return mIsTextCombineEnabled.getValue();
    }

    /**
     * Flag to check if emphasis styling is enabled in preferences.
     * @return true if {@code <emphasis>} tag is enabled, otherwise false
     */
    public boolean isTextEmphasisEnabled() {
        return mIsTextEmphasisEnabled.getValue();
    }

    /**
     * Flag to check if vertical subtitle font shearing is enabled in preferences.
     * @return true if font shearing is enabled, otherwise false
     */
    public boolean isVerticalSubtitleFontShearEnabled() {
        return mIsVerticalSubtitleFontShearEnabled.getValue();
    }

    /**
     * Updates the subtitle preferences.
     */
    public void setSubtitlePreferences(final SubtitlePreferences subtitlePreferences) {
        mIsSubtitlesEnabledDuringPlayback.updateValue(subtitlePreferences.areSubtitlesEnabled());
        mPreferredLanguageCode.updateValue(subtitlePreferences.getLanguageCode());
        final SubtitleType subtitleType = subtitlePreferences.getSubtitleType();
        // A null type is stored as null, not as a name. The next getSubtitlePreferences call will
        // then fail in valueOf.
        mPreferredSubtitleType.updateValue(subtitleType != null ? subtitleType.name() : null);
        // Rationalize before storing, so the saved size and the size returned by
        // getSubtitlePreferences agree.
        mPreferredTextSize.updateValue(mTextSizeRationalizer.rationalize(subtitlePreferences.getFontScaleInPercent()));
        mPreferredPresetNumber.updateValue(subtitlePreferences.getPresetNumber());
        // The preset source and the settings flag are held only in memory. After a new instance is
        // created they go back to DEFAULT and true.
        mPresetSource = subtitlePreferences.getPresetSource();
        mSubtitleSettingsEnabled = subtitlePreferences.areSubtitlesSettingsEnabled();

        // Listeners are told only after every value has been updated, so they never see a
        // half-applied set of preferences.
        onConfigChanged();
    }

    /**
     * Determines if the whitespaces between two consecutive tags
     * should be honored or not.
     * If false then the whitespaces will be removed.
     * @return true if the whitespaces between the consecutive tags
     * are to be honored or not.
     */
    public boolean shouldHonorWhitespacesBetweenTags() {
        return mShouldHonorWhitespacesBetweenTags.getValue();
    }

    /**
     * Gets a flag which determines whether or not region style should be interpreted.
     * @return true if region style should be parsed, otherwise false
     */
    public boolean shouldParseRegionStyle() {
        return mShouldParseRegionStyle.getValue();
    }

    /**
     * Flag to determine if the overflow of newline and tabspace in text elements.
     * e.g. <tb>\n\n Amazon Video \n </tb> should be trimmed to just <tb>Amazon Video</tb>
     * @return true to trim newline overflow, false otherwise
     */
    public boolean shouldTrimNewLineOverflow() {
        return mShouldTrimNewLineOverflow.getValue();
    }

    /**
     * Gets a flag which determines whether or not a TTML V2 parser should be used.
     * @return true if newer parser should be used, otherwise false
     */
    public boolean shouldUseTTMLV2Parser() {
        return mShouldUseTTMLV2Parser.getValue();
    }

    /*
     * Gets a display name of a file containing a specified subtitle track on local storage.
     */
    private String getSubtitleFileName(final SubtitleLanguage language, final UrlType urlType) {
        // Forced tracks get a "narrative" prefix, so a forced track and a normal track with the
        // same language, type and URL type never share a cache file. Example:
        // "subtitle_en-us_AUDIO_<legacy>.xml".
        return String.format(Locale.US, "%s_%s_%s_%s.xml",
                             language.isForced() ? "narrative" : "subtitle",
                             language.getLanguageCode(),
                             language.getSubtitleType().name(), urlType.getLegacyName());
    }

    private void onConfigChanged() {
        final Set<SubtitleConfigChangeListener> listeners;

        synchronized (mListenerLock) {
            // Copy the listeners while holding the lock, then call them outside it, so a listener
            // that adds or removes listeners cannot hit a concurrent modification or deadlock on
            // mListenerLock.
            listeners = Sets.newHashSet(mSubtitleConfigChangeListeners);
        }

        // Listeners in the snapshot may run even after another thread removes them, and they run
        // in no fixed order because the copy is a HashSet.
        for (final SubtitleConfigChangeListener listener : listeners) {
            listener.onConfigChanged();
        }
    }
}
