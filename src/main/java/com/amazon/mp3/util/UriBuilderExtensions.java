/*
 * Rebuilds a URI builder's query with every parameter except the named one.
 */
package com.amazon.mp3.util;

import android.net.Uri;

import java.util.Set;

public class UriBuilderExtensions {

    public Uri.Builder removeQueryParameter(Uri.Builder uriBuilder, final String param) {
        final Uri uri = uriBuilder.build();
        final Set<String> names = uri.getQueryParameterNames();
        uriBuilder =  uri.buildUpon().clearQuery();
        for (String name : names) {
            if (!param.equals(name)) {
                // getQueryParameter returns only the first value for a name, so a parameter that
                // appears several times keeps just one value.
                uriBuilder.appendQueryParameter(name, uri.getQueryParameter(name));
            }
        }
        return uriBuilder;
    }
}
