/*
 * Turns incoming deep-link URIs into Destination objects and hands them to the Router, through one
 * process-wide instance obtained with get. Callers first register each destination type with its
 * handler and parser: the parser goes into an ordered list and the handler goes to the Router.
 * When a URI is handled, external links lose the one-click schedule id. Links containing
 * /gp/r.html fire an attribution request and are replaced by their U query parameter. Movable Ink
 * links are resolved by a redirect lookup. The first matching parser then builds the destination
 * the Router navigates to.
 */
package com.amazon.music.deeplink;

import android.content.Context;
import android.net.Uri;

import com.amazon.music.destination.core.DeeplinkParser;
import com.amazon.music.destination.core.Destination;
import com.amazon.music.router.DestinationHandler;
import com.amazon.music.router.Router;
import com.amazon.music.router.UnknownDestinationException;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeeplinksManager {
    private static final String TAG = "DeeplinksManager";
    private static final String ONE_CLICK_QUERY_PARAM_KEY_CODE = "oneClickScheduleId";

    /**
     * Lazily created by get and kept for the life of the process; later calls return the same
     * object whatever context they pass.
     */
    private static DeeplinksManager INSTANCE;

    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * activity alive; also used to reach the Router.
     */
    private Context context;
    /**
     * Parsers in registration order; findParser returns the first one that matches, so earlier
     * registrations win when patterns overlap.
     */
    private final List<DeeplinkParser> parsers = new ArrayList<>();
    
    private DeeplinksManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Substring test on the whole URI string, so the marker matches in the path or anywhere else,
     * including the query.
     */
    private static boolean checkIfSonarUri(final String deepLink) {
        if (deepLink.contains("/gp/r.html")) {
            return true;
        }
        return false;
    }

    /**
     * True when the host text appears anywhere in the string; such links are resolved through
     * MakeMoveableInkCallTask before parsing.
     */
    private static boolean checkIfMoveableInkUri(final String deepLink) {
        if (deepLink.contains("mi.amazonmusic.com")) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the context passed after
     * the first call is ignored.
     */
    public synchronized static DeeplinksManager get(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DeeplinksManager(context.getApplicationContext());
        }
        return INSTANCE;
    }

    /**
     * A parser matches when its getUrlRegex value matches the whole path as a regular expression,
     * or when the full URI string starts with that same value taken literally. Throws
     * UnknownDeeplinkException when nothing matches, including when no parser is registered.
     */
    DeeplinkParser findParser(Uri uri) throws UnknownDeeplinkException {
        for (DeeplinkParser parser : parsers) {
            if (uri.getPath().matches(parser.getUrlRegex()) ||
                    uri.toString().startsWith(parser.getUrlRegex())) {
                return parser;
            }
        }

        throw new UnknownDeeplinkException(uri);
    }

    /**
     * Returns the inner link of a /gp/r.html URI, taken from its U query parameter (already
     * decoded by getQueryParameter), without firing the attribution request that getDestination
     * makes; any other URI is returned unchanged.
     */
    public Uri getBaseDeeplinkUrl(final Uri uri) {
        final Uri returnedUri;
        if (checkIfSonarUri(uri.toString()))
            returnedUri = Uri.parse(uri.getQueryParameter("U"));
        else
            returnedUri = uri;
        return returnedUri;
    }

    public Destination getDestination(Uri uri) throws UnknownDeeplinkException, UnknownDestinationException,
            MalformedURLException, URISyntaxException, UnsupportedEncodingException {
        // The attribution request runs as a background task and is not awaited; its outcome is
        // only logged and does not affect which destination is returned.
        if (checkIfSonarUri(uri.toString())) {
            MakeSonarAttributionCallTask makeSonarAttributionCallTask = new MakeSonarAttributionCallTask();
            makeSonarAttributionCallTask.execute(uri.toString());

            // From here on the inner link is what gets matched, so a wrapped Movable Ink link goes
            // through both steps.
            uri = Uri.parse(uri.getQueryParameter("U"));
        }

        if (checkIfMoveableInkUri(uri.toString())) {
            MakeMoveableInkCallTask makeMoveableInkCallTask = new MakeMoveableInkCallTask();
            makeMoveableInkCallTask.execute(uri.toString());
            
            try {
                // get blocks until the redirect lookup finishes. On an HTTP or I/O failure the
                // task returns the original URI, so parsing continues with it; only an exception
                // from get itself, such as interruption, becomes UnknownDeeplinkException.
                uri = makeMoveableInkCallTask.get();
            } catch (Exception e) {
                throw new UnknownDeeplinkException(uri);
            }
        }
        
        DeeplinkParser parser = findParser(uri);
        return parser.parse(uri);
    }

    /**
     * Removes the one-click schedule id query parameter from the uri.
     *
     * All other query parameters are preserved as is.
     */
    public Uri getSanitizedExternalUri(Uri uri) {
        // getQueryParameterNames gives each name once and getQueryParameter returns only its first
        // value, so a repeated name is written back with one value. Example:
        // a=1&oneClickScheduleId=7&b=2 becomes a=1&b=2.
        Set<String> queryParams = uri.getQueryParameterNames();
        Uri.Builder builder = uri.buildUpon()
                .clearQuery();

        // add all allowed query param back
        for (String queryParam : queryParams) {
            if (!ONE_CLICK_QUERY_PARAM_KEY_CODE.equals(queryParam)) {
                builder.appendQueryParameter(queryParam, uri.getQueryParameter(queryParam));
            }
        }

        return builder.build();
    }

    public void handle(Uri uri) throws UnknownDeeplinkException, UnknownDestinationException,
            MalformedURLException, URISyntaxException, UnsupportedEncodingException {
        handle(uri, null, false);
    }

    public void handle(Uri uri, final Runnable onNavigatedCallback) throws UnknownDeeplinkException, UnknownDestinationException,
            MalformedURLException, URISyntaxException, UnsupportedEncodingException {
        handle(uri, onNavigatedCallback, false);
    }

    /**
     * External links (isInternalDeeplink false) are sanitized before lookup; any exception from
     * parsing propagates before the Router is called, so nothing navigates on failure.
     */
    public void handle(Uri uri, final Runnable onNavigatedCallback, boolean isInternalDeeplink) throws UnknownDeeplinkException, UnknownDestinationException,
            MalformedURLException, URISyntaxException, UnsupportedEncodingException {
        uri =  isInternalDeeplink ? uri : getSanitizedExternalUri(uri);
        Destination destination = getDestination(uri);
        // The wrapper lets callers pass a null callback; it runs the callback only when one was
        // given.
        Router.get(context).navigateTo(destination, new Runnable() {
            @Override
            public void run() {
                if (onNavigatedCallback != null) {
                    onNavigatedCallback.run();
                }
            }
        });
    }

    /**
     * This method can be used to handle an already built destination.
     * If you need to parse an {@link Uri} please see {@link #handle(Uri)}
     *
     * It will navigate to the destination using the {@link Router} and call navigatedCallback method
     * once navigation is finished
     *
     * @param destinationToNavigate
     *           {@link Destination} that we want to navigate to.
     *
     * @param onNavigatedCallback
     *           Callback to be invoked once navigation is finished
     */
    public void handle(Destination destinationToNavigate, final Runnable onNavigatedCallback) throws UnknownDeeplinkException, UnknownDestinationException,
            MalformedURLException, URISyntaxException, UnsupportedEncodingException {
        Router.get(context).navigateTo(destinationToNavigate, new Runnable() {
            @Override
            public void run() {
                if (onNavigatedCallback != null) {
                    onNavigatedCallback.run();
                }
            }
        });
    }

    /**
     * Same as {@link #handle(Uri)} but does not do sanitization
     * of the url before handling it.
     */
    public void handleInternal(Uri uri) throws UnknownDeeplinkException, UnknownDestinationException,
            MalformedURLException, URISyntaxException, UnsupportedEncodingException {
        handle(uri, null, true);
    }

    public <T extends Destination> void register(Class<T> destinationClass, DestinationHandler<T> handler, DeeplinkParser<T> parser) {
        // Uniqueness uses the parser's equals via List.contains; a duplicate throws before
        // anything is stored, so the Router registration is not repeated either.
        if (parsers.contains(parser)) {
            throw new IllegalStateException(String.format("%s: Cannot register the same Deeplink parser twice", TAG));
        }

        // The parser is stored before the handler is registered, and appending means it is tried
        // after all earlier parsers.
        parsers.add(parser);
        Router.get(context).register(destinationClass, handler);
    }

}
