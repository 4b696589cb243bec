/*
 * Declares storage for the service endpoint and locale, with change listeners that the system
 * plugin uses to react to updates.
 */
package com.amazon.alexa.voice.superbowl.plugins;

import java.util.Locale;

public interface SystemRepository {
    String getEndpoint();
    void setEndpoint(String endpoint);

    Locale getLocale();
    void setLocale(Locale locale);

    void addOnChangedListener(OnChangedListener listener);

    interface OnChangedListener {
        void onEndpointChanged(SystemRepository repository);
        void onLocaleChanged(SystemRepository repository);
    }
}
