/*
 * Wraps a source loader and turns each loaded item into another type through a Converter. load
 * does the full conversion and throws an IOException when no source is set; getIfCached returns
 * only what the source already holds, passed through the converter's fast path. The source may be
 * null at construction and supplied later with setSource, which rejects null.
 */
package com.amazon.music.media.playback.config;

import java.io.IOException;

import org.apache.commons.lang3.Validate;

/**
 * Allows you to convert an item from Intermediate type (source loader) to VALUE type (this loader)
 */
public class ConvertingItemLoader<KEY, INTERMEDIATE, VALUE> implements ItemLoader<KEY, VALUE> {
    private Converter<? super INTERMEDIATE, ? extends VALUE> converter;
    private ItemLoader<? super KEY, ? extends INTERMEDIATE> sourceLoader;

    public ConvertingItemLoader(ItemLoader<? super KEY, ? extends INTERMEDIATE> sourceLoader,
                                Converter<? super INTERMEDIATE, ? extends VALUE> converter) {
        this.sourceLoader = sourceLoader;
        this.converter = Validate.notNull(converter);
    }

    @Override
    public VALUE getIfCached(KEY identifier) {
        // Without a source nothing can be cached, so this reports a miss instead of throwing.
        if (this.sourceLoader == null) {
            return null;
        }

        INTERMEDIATE item = this.sourceLoader.getIfCached(identifier);
        if (item == null) {
            return null;
        }
        // fastConvert may itself return null, as the bitmap scaler does when scaling is needed.
        return this.converter.fastConvert(item);
    }

    @Override
    public VALUE load(KEY key) throws IOException {
        if (this.sourceLoader == null) {
            throw new IOException("sourceLoader not set.");
        }
        INTERMEDIATE item = this.sourceLoader.load(key);
        return this.converter.convert(item);
    }

    /**
     * Sets your source ItemLoader.
     */
    public void setSource(ItemLoader<? super KEY, ? extends INTERMEDIATE> sourceLoader) {
        this.sourceLoader = Validate.notNull(sourceLoader);
    }

    public interface Converter<FROM, TO> {
        public TO convert(FROM from) throws IOException;
        public TO fastConvert(FROM from);
    }
}
