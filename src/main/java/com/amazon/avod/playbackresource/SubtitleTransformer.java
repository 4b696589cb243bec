package com.amazon.avod.playbackresource;

import com.amazon.atvplaybackresource.SubtitleUrlLanguageOption;
import com.amazon.avod.core.Subtitle;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;

/**
 * Turns the subtitle (or forced narrative) url options of a PlaybackResources response into {@link Subtitle}s.
 * An option without a language, url, type or format cannot be played and is left out; a missing display
 * name falls back to the language code and a missing subtype to the type.
 */
public class SubtitleTransformer {
    @Nonnull
    public ImmutableList<Subtitle> transform(@Nonnull final Optional<ImmutableList<SubtitleUrlLanguageOption>> options,
            final boolean isForcedNarrative) {
        // An absent list gives an empty list rather than null, so callers never need a null check.
        if (!options.isPresent()) {
            return ImmutableList.of();
        }
        final ImmutableList.Builder<Subtitle> subtitles = ImmutableList.builder();
        for (final SubtitleUrlLanguageOption option : options.get()) {
            // Language, url, type and format are required. Skipping one bad option keeps the
            // remaining options instead of failing the whole list.
            if (!option.languageCode.isPresent() || !option.url.isPresent()
                    || !option.type.isPresent() || !option.format.isPresent()) {
                DLog.warnf("Skipping incomplete subtitle option %s", option);
                continue;
            }
            // The track group id is the only field passed on as null when absent.
            subtitles.add(new Subtitle(option.displayName.or(option.languageCode.get()),
                    option.languageCode.get(),
                    option.url.get(),
                    option.type.get(),
                    option.subtype.or(option.type.get()),
                    option.format.get(),
                    option.trackGroupId.orNull(),
                    isForcedNarrative));
        }
        return subtitles.build();
    }
}
