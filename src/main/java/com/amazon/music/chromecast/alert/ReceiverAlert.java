/*
 * Base for alerts read from JSON: the constructor keeps the optional attributes object, and
 * getAttribute reads string values from it, keyed by an enum constant of type T.
 */
package com.amazon.music.chromecast.alert;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ReceiverAlert<T extends Enum<T>> {
    protected final Logger logger;
    private final JSONObject jsonAttributes;

    /**
     * A missing attributes key is allowed and leaves jsonAttributes null; a present key whose
     * value is not an object throws InstantiationException.
     */
    protected ReceiverAlert(JSONObject jsonObject) throws InstantiationException {
        this.logger = LoggerFactory.getLogger(getClass().getSimpleName());

        JSONObject innerJSONObject = null;
        if (jsonObject.has("attributes")) {
            try {
                innerJSONObject = jsonObject.getJSONObject("attributes");
            } catch (JSONException ex) {
                logger.error("Alert JSON is not parsable", ex);
                throw new InstantiationException();
            }
        }
        this.jsonAttributes = innerJSONObject;
    }

    /**
     * Returns null when there are no attributes or the key is absent; the lookup uses
     * key.toString().
     */
    public String getAttribute(T key) {
        if (jsonAttributes != null) {
            try {
                return jsonAttributes.getString(key.toString());
            } catch (JSONException ex) {
                logger.error("Alert JSON is not parsable", ex);
            }
        }
        return null;
    }
}
