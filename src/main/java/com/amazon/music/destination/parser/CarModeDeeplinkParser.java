/*
 * Turns a car-mode deep link into a CarModeDestination. getUrlRegex supplies the path pattern for
 * these links. parse reads the preset name, preset number and action from the query, takes ref and
 * tag through ParserUtil, and lets getCarModeDestinationType pick the type string from the last
 * path segment and those same parameters. The helpers keep no state between calls, so one parser
 * can handle any number of links.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.core.DeeplinkParser;
import com.amazon.music.destination.parser.ParserUtil;

import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.amazon.music.destination.CarModeDestination;

public class CarModeDeeplinkParser implements DeeplinkParser<CarModeDestination> {

    static Logger LOG = Logger.getLogger(CarModeDeeplinkParser.class.getSimpleName());

    /**
     * Returns the action query value, or null when the link is null, has no action parameter, or
     * has an empty one.
     */
    private String getCarModeAction(Uri uri) {
        return Optional.ofNullable(uri)
                .map(value -> value.getQueryParameter("action"))
                .map(value -> value)
                .filter(s -> !s.isEmpty())
                .orElse(null);
    }

    private String getCarModeDestinationType(Uri uri) {
        String lastComponent = uri.getLastPathSegment();
        LOG.log(Level.INFO, "Last component - {}", lastComponent);
        // Within presets, a preset name wins over a preset number, which wins over the action. For
        // example presets?presetNumber=3&action=next yields PLAYBACK_PRESET_NUMBER, while
        // presets?presetNumber=abc&action=next finds no usable number and yields
        // PLAYBACK_PRESET_NEXT.
        switch (lastComponent) {
            case "presets":
                // Checking for a presetName query parameter
                if (getPresetName(uri) != null) {
                    LOG.log(Level.INFO,
                            "Uri is for Car mode preset with presetName - {}",
                            getPresetName(uri));
                    return "PLAYBACK_PRESET_NAME";
                }

                if (getPresetNumber(uri) != null) {
                    LOG.log(Level.INFO,
                            "Uri is for Car mode preset with presetNumber - {}",
                            getPresetNumber(uri));
                    return "PLAYBACK_PRESET_NUMBER";
                }

                String action = getCarModeAction(uri);
                LOG.log(Level.INFO, "Uri has action - {}", action);
                // The comparison ignores case, so NEXT or Prev match as well.
                if ("next".equalsIgnoreCase(action)) {
                    return "PLAYBACK_PRESET_NEXT";
                } else if ("prev".equalsIgnoreCase(action)) {
                    return "PLAYBACK_PRESET_PREV";
                } else {
                    // If action is not present - return base case
                    return "ENTER_CARMODE";
                }

            case "exit":
                return "EXIT_CARMODE";

            // Any other last segment falls back to entering car mode.
            default:
                return "ENTER_CARMODE";
        }
    }

    private String getCarModeUrlRegex() {
        // The pattern is /car-mode, then a slash, then any characters, including none.
        return new StringBuilder().append("/car-mode").append("/.*").toString();
    }

    private String getPresetName(Uri uri) {
        return uri.getQueryParameter("presetName");
    }

    /**
     * A non-numeric value such as "abc" is ignored and yields null. An absent parameter yields
     * null.
     */
    private Integer getPresetNumber(Uri uri) {
        String presetNumber = uri.getQueryParameter("presetNumber");
        if (presetNumber != null) {
            try {
                return Integer.valueOf(presetNumber);
            } catch (NumberFormatException e) {
                LOG.log(Level.WARNING, "Ignoring non-numeric presetNumber");
            }
        }
        return null;
    }

    @Override
    public String getUrlRegex() {
        return getCarModeUrlRegex();
    }

    @Override
    public CarModeDestination parse(Uri uri) {
        return new CarModeDestination(uri,
                getPresetName(uri),
                getPresetNumber(uri),
                getCarModeDestinationType(uri),
                ParserUtil.getAction(uri),
                ParserUtil.getRefQueryParam(uri),
                ParserUtil.getTagQueryParam(uri)
        );
    }
}
