package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.ExternalDestination;
import com.amazon.music.destination.core.DeeplinkParser;

/**
 * Parser for Unknown/External deeplinks, those not matching any application-level scheme.
 */
public class ExternalDeeplinkParser implements DeeplinkParser<ExternalDestination> {
    /**
     * Also the regex, so the prefix must match literally; ref and tag are passed as empty strings.
     */
    private static final String EXTERNAL_TAG = "external://url=";

    @Override
    public String getUrlRegex() {

        return EXTERNAL_TAG;
    }

    @Override
    public ExternalDestination parse(final Uri uri) {

        // Removes every occurrence of the prefix, not only the leading one.
        final String externalUrl = uri.toString().replace(EXTERNAL_TAG, "");

        return new ExternalDestination(externalUrl, "", "");
    }
}
