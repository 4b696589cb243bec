/*
 * Maps transition-timecode element types to the skip card shown for them, with one constant each
 * for intro and recap.
 */
package com.amazon.avod.qos.reporter;

import com.amazon.atvtransitiontimecodeservice.types.ElementType;
import com.amazon.avod.util.Preconditions2;
import com.google.common.collect.ImmutableMap;

/**
 * Various types of Skip Cards.
 */
public enum SkipCardType {
    
    /**
     * Intro Skip Card.
     */
    Intro,
    
    /**
     * Recap Skip Card.
     */
    Recap;
    
    /**
     * Built once at class load and passed through Preconditions2.checkFullKeyMapping against the
     * ElementType class.
     */
    private static final ImmutableMap<ElementType, SkipCardType> ELEMENT_TYPE_TO_SKIP_CARD_TYPE = Preconditions2.checkFullKeyMapping(
            ElementType.class,
            ImmutableMap.<ElementType, SkipCardType>builder()
                        .put(ElementType.INTRO, Intro)
                        .put(ElementType.RECAP, Recap)
                        .build());

    /**
     * Returns null for any element type without an entry, and for a null argument.
     */
    public static SkipCardType lookup(final ElementType element) {
        return ELEMENT_TYPE_TO_SKIP_CARD_TYPE.get(element);
    }

}
