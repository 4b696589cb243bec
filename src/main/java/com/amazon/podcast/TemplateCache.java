/*
 * Keeps an in-memory map from token to template entry on a single enum instance. write, read and
 * delete each act on one token, while keep prunes every entry whose token is missing from the
 * given set, except alert templates, which stay regardless.
 */
package com.amazon.podcast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import BrabeNix.v1_0.Template;

import androidx.annotation.NonNull;

public enum TemplateCache {
    INSTANCE;

    private static final String TAG = "TemplateCache";
    private static final Logger logger = LoggerFactory.getLogger(TAG);

    private final Map<String, TemplateCacheEntry> cache;

    {
        cache = new HashMap<>();
    }

    public void delete(@NonNull final String token) {
        cache.remove(token);
    }

    /**
     * Collects keys first and removes them in a second pass, since removing from a HashMap while
     * iterating its key set throws ConcurrentModificationException.
     */
    public void keep(@NonNull final Set<String> tokens) {
        final Set<String> keys = cache.keySet();
        final Set<String> remove = new HashSet<>();

        for (final String key : keys) {
            if (!tokens.contains(key) && !cache.get(key).isAlertTemplate()) {
                remove.add(key);
            }
        }

        for (final String key : remove) {
            final TemplateCacheEntry cacheEntry = cache.get(key);
            if (cacheEntry == null) {
                continue;
            }

            final Template template = cacheEntry.getTemplate();
            logger.debug("Removing template {}", template.getClass().getSimpleName());

            cache.remove(key);
        }
    }

    /**
     * Returns null for a token that was never written or has been removed.
     */
    public TemplateCacheEntry read(@NonNull final String token) {
        return cache.get(token);
    }

    public void write(@NonNull final String token, @NonNull final TemplateCacheEntry value) {
        cache.put(token, value);
    }
}
