/*
 * Base for codec settings. It stores a four-character code after checking that it is non-null,
 * exactly four characters long and all ASCII, and subclasses run this check first through super.
 */
package com.amazon.avod.media.playback.util;

import com.google.common.base.CharMatcher;
import com.google.common.base.Preconditions;

public class CodecConfig {
    private final String mFourCC;

    public CodecConfig(final String fourCC) {
        Preconditions.checkNotNull(fourCC);
        Preconditions.checkArgument(fourCC.length() == 4, "fourCC is not 4 characters long.");
        Preconditions.checkArgument(CharMatcher.ascii().matchesAllOf(fourCC),
                "fourCC is not in the ASCII range.");

        mFourCC = fourCC;
    }

    public String getFourCC() {
        return mFourCC;
    }
}
