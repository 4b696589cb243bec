package com.amazon.avod.playbackclient.subtitle;

import com.amazon.avod.playbackclient.subtitle.internal.SubtitleConfig;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguagePreference;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.IETFUtils;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Locale;

/**
 * Picks the "best" language for a given subtitle file from a list of available languages. Each subtitle file may contain multiple languages, and the picker
 * uses a given preference to select the language.
 */
public class SubtitleLanguagePicker {

    /**
     * The match strategies are given by importance order. Higher priority is at the head to the list. The algorithm will try to match all the available
     * languages for the first strategy, if no language is accepted, then it will try the second strategy and so on.
     */
    final ImmutableList<MatchStrategy> MATCH_STRATEGIES = ImmutableList.of(
            // Case 1:
            // * Matching the language exactly (i.e. "fr-ca" will not match a preference given to "fr")
            // * With the type matching as well (i.e. "forced" will match a preference of "forced")
            new MatchStrategy(false, true),
            // Case 2:
            // * Matching the language only (i.e. "fr-ca" will match a preference given to "fr")
            // * With the type matching as well (i.e. "forced" will match a preference of "forced")
            new MatchStrategy(true, true),
            // Case 3:
            // * Matching the language exactly (i.e. "fr-ca" will not match a preference given to "fr")
            // * With the type ignored (i.e. "closed" will match a preference of "forced" or "normal")
            new MatchStrategy(false, false),
            // Case 4:
            // * Matching the language only (i.e. "fr-ca" will match a preference given to "fr")
            // * With the type ignored (i.e. "closed" will match a preference of "forced" or "normal")
            new MatchStrategy(true, false)
            );

    private final String mUiLanguageCode;
    private final SubtitleConfig mSubtitleConfig;

    /**
     * Calls {@link #SubtitleLanguagePicker(String, SubtitleConfig)} with {@code uiLanguageCode} equal to
     * {@link IETFUtils#toIETFLanguageTag(Locale)} on {@link Locale#getDefault()} and {@code subtitleConfig} equal to {@link SubtitleConfig#getInstance()}
     */
    public SubtitleLanguagePicker() {
        // The UI language is taken from the default locale when the picker is built, so later
        // locale changes do not affect it.
        this(IETFUtils.toIETFLanguageTag(Locale.getDefault()), SubtitleConfig.getInstance());
    }

    /**
     * @param uiLanguageCode The IETF language code for the UI
     * @param subtitleConfig The singleton {@link SubtitleConfig}
     */
    public SubtitleLanguagePicker(final String uiLanguageCode, final SubtitleConfig subtitleConfig) {
        this.mUiLanguageCode = Preconditions.checkNotNull(uiLanguageCode, "uiLanguageCode");
        this.mSubtitleConfig = Preconditions.checkNotNull(subtitleConfig, "subtitleConfig");
    }

    /**
     * @param availableLanguages The available languages
     * @param preference         The preference
     * @return The first matching {@link SubtitleLanguage} from {@code availableLanguages} using the {@link #MATCH_STRATEGIES} or {@code null} if nothing
     * matched "enough"
     */
    private SubtitleLanguage getMatchingSubtitleLanguage(final Collection<SubtitleLanguage> availableLanguages,
                                                         final SubtitleLanguagePreference preference) {
        DLog.logf("Searching subtitle for preference %s, %s", preference.getLanguageCode(), preference.getSubtitleType());

        // Strategies form the outer loop, so a stricter strategy on any language wins over a
        // looser strategy on an earlier one. For example, with "fr-ca" listed before "fr" and a
        // preference of "fr", "fr" is returned by case 1.
        for (final MatchStrategy matchStrategy : MATCH_STRATEGIES) {
            for (final SubtitleLanguage language : availableLanguages) {
                if (matchStrategy.accepts(language, preference)) {
                    return language;
                }
            }
        }
        // A null return means no strategy accepted any language, including when availableLanguages
        // is empty.
        return null;
    }

    /**
     * Gets the best match from a subtitle file for a given preference. If there is no match and "allowSelectingUiLanguageAsFallback" is set for the device,
     * the picker will perform a similar search using the UI language.
     *
     * @param availableLanguages The available subtitle languages, cannot be null or contain null.
     * @param preference         The user's preference, cannot be null.
     * @return The matching {@link SubtitleLanguage} in {@code availableLanguages} as per the {@link #MATCH_STRATEGIES}, or {@code null} if no
     * language matched any strategy.
     */
    public SubtitleLanguage getBestMatch(final Collection<SubtitleLanguage> availableLanguages,
                                         final SubtitleLanguagePreference preference) {
        Preconditions.checkNotNull(availableLanguages, "availableLanguages");
        Preconditions.checkNotNull(preference, "preference");

        // Look for a subtitle language using the user's preference
        final SubtitleLanguage bestMatch = getMatchingSubtitleLanguage(availableLanguages, preference);

        if (bestMatch != null) {
            return bestMatch;
        }

        // Maybe we can match using the UI language?
        if (mSubtitleConfig.allowSelectingUiLanguageAsFallback()) {
            // The fallback keeps the user's subtitle type and swaps only the language code for the
            // UI language, and the same four strategies are used again.
            return getMatchingSubtitleLanguage(availableLanguages,
                    new SubtitleLanguagePreference(mUiLanguageCode, preference.getSubtitleType()));
        }

        // Still no results here...
        return null;
    }

    private static class MatchStrategy {
        /**
         * Make the acceptor compare only the language portion of the language code.
         */
        private final boolean mUseOnlyLanguage;

        /**
         * Make the acceptor consider the type of the subtitle. i.e., if {@code false}, {@link #accepts(SubtitleLanguage, SubtitleLanguagePreference)} will
         * accept any subtitle type for the {@link SubtitleLanguage}
         */
        private final boolean mUseType;

        /**
         * Constructor
         *
         * @param useOnlyLanguage Should only the language portion of the language code be used.
         * @param useType         Should the subtitle type be used to accept.
         */
        public MatchStrategy(final boolean useOnlyLanguage, final boolean useType) {
            this.mUseOnlyLanguage = useOnlyLanguage;
            this.mUseType = useType;
        }

        /**
         * @param language       The language
         * @param subtitleLanguagePreference       The preference
         * @return {@code true} if the language code matches the preference and, when {@link #mUseType} is {@code true}, the subtitle types are equal,
         * {@code false} otherwise
         */
        public boolean accepts(final SubtitleLanguage language, final SubtitleLanguagePreference subtitleLanguagePreference) {
            // Languages without a code are never accepted. This also matters because an empty
            // sanitized code would be contained in every preference string in the language-only
            // branch.
            if (Strings.isNullOrEmpty(language.getLanguageCode())) {
                return false;
            }

            // In language-only mode only the primary language subtag is kept, so "fr-ca" becomes
            // "fr".
            final String actualValueToCheck = mUseOnlyLanguage ? IETFUtils.getLocaleFromLanguageTag(language.getLanguageCode()).getLanguage() : language
                    .getLanguageCode();
            
            final String urlSafeLanguage = IETFUtils.sanitize(actualValueToCheck);
            final String urlSafePreferenceLanguage = IETFUtils.sanitize(subtitleLanguagePreference.getLanguageCode());
            
            
            final boolean accepted;
            if (mUseOnlyLanguage) {
                // This is a substring check on the preference, not equality, so it accepts any
                // preference whose sanitized code contains the language, for example "fr" within
                // "fr-ca".
                accepted = urlSafePreferenceLanguage.contains(urlSafeLanguage);
            } else {
                accepted = urlSafePreferenceLanguage.equals(urlSafeLanguage);
            }

            // Subtitle types are compared by reference with ==.
            return accepted && (!mUseType || language.getSubtitleType() == subtitleLanguagePreference.getSubtitleType());
        }
    }
}
