/*
 * Builds parental-control objects for two different service client types, one from the brush
 * package and one from the top-level package, each from a single flag.
 */
package com.amazon.music.browse.util;

import com.amazon.musicensembleservice.brush.AllowedParentalControls;

public class ParentalControlsUtil {
    public static AllowedParentalControls getBrushParentalControls(boolean filterExplicit) {
        AllowedParentalControls allowedParentalControls = new AllowedParentalControls();
        // The flag is inverted: filterExplicit true gives hasExplicitLanguage false, so explicit
        // language is allowed only when filtering is off.
        allowedParentalControls.setHasExplicitLanguage(!filterExplicit);
        return allowedParentalControls;
    }

    public static com.amazon.musicensembleservice.AllowedParentalControls getParentalControls(boolean filterExplicit) {
        com.amazon.musicensembleservice.AllowedParentalControls allowedParentalControls = new com.amazon.musicensembleservice.AllowedParentalControls();
        allowedParentalControls.setHasExplicitLanguage(!filterExplicit);
        return allowedParentalControls;
    }
}
