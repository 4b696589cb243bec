package com.amazon.podcast.redhoodPlus;

import MidaTo.v1_0.UpsellType;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Utility classes to work upsell data
 */
public class Upsells {


    /**
     * Sanitizes the upsells
     *
     * @param upsells the upsells list
     *
     * @return list of valid upsell types
     */
    public static final List<String> types(final List<String> upsells) {
        // Null and empty input both yield an immutable empty list.
        if(CollectionUtils.isEmpty(upsells)) {
            return Collections.emptyList();
        }

        List<String> types = new ArrayList<>();

        for (final String upsell : upsells) {
            // UpsellType.values() is converted to a list once per element. Entries not among the
            // values are dropped while order and duplicates are kept, so ["A", "X", "A"] gives
            // ["A", "A"] when only A is valid.
            if (Arrays.asList(UpsellType.values()).contains(upsell)) {
                types.add(upsell);
            }
        }

        return types;
    }

}
