package com.amazon.podcast.redhoodPlus;

import MidaTo.v1_0.ContentTrait;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ContentTraits {
    /**
     * @param traits A content node may provide one or more attributes that provide information about the eligibility of users
     *               to initiate playback for the content node.
     * @return  The supplied traits that are known content traits.
     */
    public static final List<String> traits(final List<String> traits) {
        // Null or empty input gives an immutable empty list; otherwise a new mutable list is
        // returned.
        if (CollectionUtils.isEmpty(traits)) {
            return Collections.emptyList();
        }

        final List<String> retval = new ArrayList<>();
        for(String trait : traits) {
            // Keeps only strings found among ContentTrait.values(), with order and duplicates
            // kept, e.g. ["PRE_RELEASE","x"] gives ["PRE_RELEASE"] when only the first is known.
            if(Arrays.asList(ContentTrait.values()).contains(trait)) {
                retval.add(trait);
            }
        }
        return retval;
    }
}
