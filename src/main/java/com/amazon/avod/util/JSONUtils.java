package com.amazon.avod.util;

import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Helpers for putting header-like maps into JSON payloads.
 */
public final class JSONUtils {
    private JSONUtils() {
    }

    /**
     * @return the map as a multimap, one entry per value; null keys and values are left out.
     */
    @Nonnull
    public static ImmutableMultimap<String, String> mapListToMultimap(@Nullable final Map<String, List<String>> map) {
        // A list multimap keeps each key's values in their order, duplicates included.
        final ImmutableListMultimap.Builder<String, String> builder = ImmutableListMultimap.builder();
        if (map != null) {
            for (final Map.Entry<String, List<String>> entry : map.entrySet()) {
                // A null key or a null list drops the whole entry; null values inside a list are
                // skipped one by one, because the builder rejects nulls.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                for (final String value : entry.getValue()) {
                    if (value != null) {
                        builder.put(entry.getKey(), value);
                    }
                }
            }
        }
        return builder.build();
    }

    /**
     * @return the multimap with each key cut to maxKeyLength and each value to maxValueLength characters.
     */
    @Nonnull
    public static ImmutableMultimap<String, String> truncateMultimap(@Nonnull final Multimap<String, String> multimap,
            final int maxKeyLength, final int maxValueLength) {
        final ImmutableListMultimap.Builder<String, String> builder = ImmutableListMultimap.builder();
        for (final Map.Entry<String, String> entry : multimap.entries()) {
            // Keys and values must not be null, since truncate reads their length. Keys that share
            // their first maxKeyLength characters merge under one key.
            builder.put(truncate(entry.getKey(), maxKeyLength), truncate(entry.getValue(), maxValueLength));
        }
        return builder.build();
    }

    private static String truncate(final String text, final int maxLength) {
        // Math.max keeps a negative limit from reaching substring, which would throw; such a limit
        // cuts the text to "". For example, "Content-Type" with a limit of 7 gives "Content".
        return text.length() <= maxLength ? text : text.substring(0, Math.max(0, maxLength));
    }
}
