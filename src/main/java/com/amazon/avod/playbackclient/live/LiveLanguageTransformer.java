/*
 * Translates between short language codes, manifest keys and display names using the two maps held
 * by a LiveLanguageConfig, and builds subtitle entries for a set of manifest keys. Each lookup
 * lowercases its input with Locale.US first, so only lower-case keys in the config maps can ever
 * match. An unmatched lookup returns null rather than throwing. The language-code map is read in
 * both directions, forward for manifest keys and through its inverse view for short codes.
 */
package com.amazon.avod.playbackclient.live;

import com.amazon.avod.core.Subtitle;
import com.amazon.avod.core.subtitle.SubtitleFormat;
import com.amazon.avod.core.subtitle.SubtitleSubtype;
import com.amazon.avod.core.subtitle.SubtitleType;
import com.amazon.avod.playback.LiveLanguageConfig;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * This class is the source of truth for logic that maps things like:
 * language codes <-> manifest keys
 * manifest keys to -> presentable language names
 */
public class LiveLanguageTransformer {
    /**
     * Format name given to every subtitle built by transformToSubtitles, computed once from the
     * enum constant.
     */
    private static final String DFXP = SubtitleFormat.DFXP.name();

    private final LiveLanguageConfig mLiveLanguageConfig;

    /**
     * Uses the shared LiveLanguageConfig instance; the package-private constructor below lets the
     * caller supply another config.
     */
    public LiveLanguageTransformer() {
        this(LiveLanguageConfig.getInstance());
    }

    LiveLanguageTransformer(final @Nonnull LiveLanguageConfig liveLanguageConfig) {
        mLiveLanguageConfig = Preconditions.checkNotNull(liveLanguageConfig, "liveLanguageConfig");
    }

    public String transformLanguageCodeToManifestCode(final @Nonnull String shortLanguageCode) {
        Preconditions.checkNotNull(shortLanguageCode, "languageCode");

        // Looks up the lowercased short code in the inverse of the manifest-to-code map; for
        // example "EN" becomes "en", and whatever manifest key maps to "en" is lowercased again
        // before return.
        String manifestCode = mLiveLanguageConfig.getLanguageCodeMapping().inverse().get(shortLanguageCode.toLowerCase(Locale.US));
        if (manifestCode == null) {
            return null;
        }
        return manifestCode.toLowerCase(Locale.US);
    }

    public String transformManifestCodeToDisplayName(final @Nonnull String manifestCode) {
        Preconditions.checkNotNull(manifestCode, "manifestCode");

        // Only the key is lowercased; the display name comes back exactly as the config stores it.
        final String displayName = mLiveLanguageConfig.getDisplayNameMapping().get(manifestCode.toLowerCase(Locale.US));
        if (displayName == null) {
            return null;
        }
        return displayName;
    }

    public String transformManifestCodeToLanguageCode(final @Nonnull String manifestCode) {
        Preconditions.checkNotNull(manifestCode, "manifestCode");

        // Forward direction of the same map used above, so a manifest key found here converts back
        // to that key with transformLanguageCodeToManifestCode.
        final String shortLanguageCode = mLiveLanguageConfig.getLanguageCodeMapping().get(manifestCode.toLowerCase(Locale.US));
        if (shortLanguageCode == null) {
            return null;
        }
        return shortLanguageCode.toLowerCase(Locale.US);
    }

    public ImmutableList<Subtitle> transformToSubtitles(Set<String> manifestCodes) {
        final Map<String, String> manifestToLanguageCodeMap = mLiveLanguageConfig.getLanguageCodeMapping();
        final Map<String, String> manifestToDisplayMap = mLiveLanguageConfig.getDisplayNameMapping();

        @SuppressWarnings("unchecked") final Predicate<Subtitle> nonNullStringPredicate = Predicates.notNull();

        // codes lacking a language code or display name map to null and are filtered out
        return FluentIterable.from(manifestCodes)
            .transform(new Function<String, Subtitle>() {
                @Override
                public Subtitle apply(String manifestCode) {
                    // Null entries in the set yield null here and are then dropped by the filter
                    // rather than throwing.
                    if (manifestCode == null) {
                        return null;
                    }

                    String loweredManifestCode = manifestCode.toLowerCase(Locale.US);
                    final String shortCode = manifestToLanguageCodeMap.get(loweredManifestCode);
                    final String displayName = manifestToDisplayMap.get(loweredManifestCode);
                    // A subtitle needs both a short code and a display name; a key present in only
                    // one map is dropped.
                    if (shortCode == null  || displayName == null) {
                        return null;
                    }

                    // Each kept key yields a DFXP dialog subtitle, with the display name first and
                    // the lowercased short code second; results keep the set's iteration order and
                    // toList collects them into an immutable list.
                    return new Subtitle(
                        displayName,
                        shortCode.toLowerCase(Locale.US),
                        "",
                        SubtitleType.SUBTITLE.name(),
                        SubtitleSubtype.DIALOG.name(),
                        DFXP,
                        null,
                        false);
                }
            })
            .filter(nonNullStringPredicate)
            .toList();
    }
}
