package com.amazon.avod.core.subtitle;

import java.util.Locale;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Matches a TTML attribute value to the enum constant that stands for it.
 */
final class SubtitleAttributeValues {
    private SubtitleAttributeValues() {
    }

    /**
     * @return the constant whose attribute value equals {@code value} (trimmed, any case), or {@code fallback}.
     */
    @Nonnull
    static <E extends Enum<E>> E findMatch(@Nonnull final E[] constants, @Nullable final String value,
            @Nonnull final E fallback, @Nonnull final Function<E, String> attributeValue) {
        if (value == null) {
            return fallback;
        }
        // Locale.US keeps lower-casing stable under locales such as Turkish, where "I" would
        // become a dotless i. Stored values must be lower case to match.
        final String normalized = value.trim().toLowerCase(Locale.US);
        for (final E constant : constants) {
            final String candidate = attributeValue.apply(constant);
            // An empty stored value never matches, so blank input always ends in the fallback.
            if (!candidate.isEmpty() && candidate.equals(normalized)) {
                return constant;
            }
        }
        return fallback;
    }
}
