/*
 * Builds a SignupDestination from /signup/<tier> links. The tier segment is passed to
 * DeeplinkTier.fromString, and the full filtered query map plus ref and tag go with it.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.DeeplinkTier;
import com.amazon.music.destination.SignupDestination;
import com.amazon.music.destination.core.DeeplinkParser;

public class SignupDeeplinkParser implements DeeplinkParser<SignupDestination> {

    private static final String SIGNUP_SEGMENT = "signup";

    @Override
    public String getUrlRegex() {
        StringBuilder regex = new StringBuilder();
        regex.append(ParserUtil.URL_PATH_SEPARATOR)
                .append(SIGNUP_SEGMENT)
                .append(ParserUtil.URL_PATH_SEPARATOR)
                .append(".+");

        return regex.toString();
    }

    @Override
    public SignupDestination parse(Uri uri) {
        // Null if "signup" is the last segment.
        String tier = ParserUtil.findSegmentAfter(uri, SIGNUP_SEGMENT);

        SignupDestination signup = new SignupDestination(DeeplinkTier.fromString(tier),
                ParserUtil.getQueryParameters(uri), ParserUtil.getRefQueryParam(uri), ParserUtil.getTagQueryParam(uri));

        String userConfirmation = ParserUtil.getUserConfirmationParam(uri);
        // Applied only when the parameter is present; otherwise the value set by the constructor
        // stands. parseBoolean gives true only for "true" in any case, so "yes" yields false.
        if (userConfirmation != null) {
            signup.setUserConfirmationRequired(Boolean.parseBoolean(userConfirmation));
        }
            
        return signup;
    }
}
