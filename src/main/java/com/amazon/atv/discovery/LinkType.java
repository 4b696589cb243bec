/*
 * Maps each link kind to the lowercase or camel-case string used on the wire, looking constants up
 * by that string and returning it through getValue.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum LinkType implements NamedEnum {

    BROWSE("browse"),
    SETTINGS("settings"),
    EXTERNALLINK("externalLink"),
    YVL("yvl"),
    EXTERNALAPP("externalApp"),
    SIGNUP("signup"),
    ENTITY("entity"),
    INAPPLINK("inAppLink"),
    SHOWCASE("showcase"),
    LANDING("landing"),
    INAPPMESSAGE("inAppMessage"),
    REGISTRATION("registration"),
    XRAY("xray"),
    NONE("none"),
    DOWNLOADS("downloads"),
    HELP("help"),
    RECENTLYWATCHED("recentlyWatched"),
    SEARCH("search"),
    WATCHLIST("watchlist"),
    PRIMESIGNUP("primeSignup"),
    DEREGISTRATION("deregistration"),
    DETAIL("detail"),
    CLIENT_SEARCH_INPUT("clientSearchInput"),
    ZOOM_IN("zoomIn"),
    PLAYER("player"),
    HOME("home");

    private final String strValue;

    private LinkType(String strValue) {
        this.strValue = strValue;
    }

	public static LinkType forValue(final String value) {
        // A null argument throws NullPointerException instead of returning null.
        Preconditions.checkNotNull(value);
        // Linear scan over all constants using exact, case-sensitive equals, so "Browse" matches
        // nothing.
        for (final LinkType candidate : values()) {
            if (candidate.strValue.equals(value)) {
                return candidate;
            }
        }
        // An unknown string gives null rather than an exception, so callers must check the result.
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
