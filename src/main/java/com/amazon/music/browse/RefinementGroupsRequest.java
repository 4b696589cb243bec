/*
 * Holds validated inputs for a refinement-groups request: the content selector value, device id
 * and type, and a language string resolved from the locale. The getters are package-private, so
 * only code in this package reads them.
 */
package com.amazon.music.browse;

import java.util.Locale;

import org.apache.commons.lang3.Validate;

public class RefinementGroupsRequest {
    final private String requestContent;
    final private String deviceId;
    final private String deviceType;
    final private String lang;

    public RefinementGroupsRequest(BrowseContentSelector contentSelector, String deviceId, String deviceType,
                                      Locale locale) {
        // Reads the selector's value field directly and does not check it for emptiness; a null
        // selector throws NullPointerException.
        this.requestContent = contentSelector.value;
        this.deviceId = Validate.notEmpty(deviceId, "deviceId cannot be null or empty");
        this.deviceType = Validate.notEmpty(deviceType, "deviceType cannot be null or empty");
        // When the locale resolves to null, the stored language is null rather than the string
        // "null".
        Locale lang = LocaleResolver.resolveLocale(locale);
        this.lang = lang == null ? null : lang.toString();
    }

    String getDeviceId() {
        return deviceId;
    }

    String getDeviceType() {
        return deviceType;
    }

    String getLanguage() {
        return lang;
    }

    String getRequestedContent() {
        return requestContent;
    }

}
