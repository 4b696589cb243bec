/*
 * Keeps the custom attribute map last pushed to a RemoteConfigurationManager and serves as a
 * refresh gate. When updateManagerAttributes gets a map that differs from the stored one, the
 * manager's attributes are rewritten and the gate moves to REFRESH_NEEDED; onConfigRefreshed moves
 * it back to REFRESH_ALLOWED. The UPDATING flag is static, so it is shared by every instance.
 */
package com.amazon.music.arcus;

import com.amazonaws.mobileconnectors.remoteconfiguration.Attributes;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class for updating and managing the Arcus RemoteConfigurationManager attributes.
 */
class ConfigAttributesManager implements ConfigRefreshGate {
    private static final Logger LOG =
            LoggerFactory.getLogger(ConfigAttributesManager.class.getSimpleName());

    /**
     * While this shared flag is true, setManagerAttributes skips the update for any instance.
     */
    private static boolean UPDATING;

    /**
     * Holds the same map reference that was passed in; null until the first update, so the first
     * call always counts as a change.
     */
    private Map<String, Object> customAttributes;
    private ConfigRefreshGateState state = ConfigRefreshGateState.REFRESH_ALLOWED;

    /**
    * Constructs a new instance of the ConfigAttributesManager class.
    */
    public ConfigAttributesManager() {
    }

    private boolean setManagerAttributes(final RemoteConfigurationManager manager,
                                         final Map<String, Object> newAttributes) {
        Validate.notNull(manager);
        Validate.notNull(newAttributes);

        // Example: stored {a=1} and new {a=1} gives false; new {a=2} gives true.
        boolean isAttributesUpdated = this.customAttributes == null
                || !this.customAttributes.equals(newAttributes);
        if (isAttributesUpdated && !isUpdating()) {
            LOG.debug("New attributes are not equal to the existing attributes; " +
                    "updating custom attributes.");
            this.setUpdating(true);
            this.customAttributes = newAttributes;

            updateCustomAttributes(manager, newAttributes);
        }

        // Read again after the update: updateCustomAttributes clears the flag when it finishes, so
        // a completed update returns true, while a call that found the flag already set stores
        // nothing and returns false.
        return isAttributesUpdated && !isUpdating();
    }

    @SuppressWarnings("unchecked")
    private void updateCustomAttributes(final RemoteConfigurationManager manager, final Map<String, Object> customAttributes) {
        Validate.notNull(manager);
        Validate.notNull(customAttributes);

        final Attributes attributes = manager.openAttributes();

        // Every existing attribute whose name does not start with an underscore is removed first,
        // so keys absent from the new map do not linger; underscore-prefixed ones are kept.
        for (final String attribute: attributes.getAllAttributes().keySet()) {
            if (!attribute.startsWith("_")) {
                attributes.remove(attribute);
            }
        }

        for (final Map.Entry<String, Object> pair : customAttributes.entrySet()) {
            final String key = pair.getKey();
            final Object value = pair.getValue();

            // Empty or null keys, and null values, are skipped rather than sent.
            if (StringUtils.isEmpty(key) || value == null) {
                continue;
            }

            // Only exact Long, Integer, String, Boolean and Double values are added; other types
            // are dropped silently.
            if (value.getClass().isAssignableFrom(Long.class)) {
                attributes.addAttribute(key, (Long) value);
            } else if (value.getClass().isAssignableFrom(Integer.class)) {
                attributes.addAttribute(key, (Integer) value);
            } else if (value.getClass().isAssignableFrom(String.class)) {
                attributes.addAttribute(key, (String) value);
            } else if (value.getClass().isAssignableFrom(Boolean.class)) {
                attributes.addAttribute(key, (Boolean) value);
            } else if (value.getClass().isAssignableFrom(Double.class)) {
                attributes.addAttribute(key, (Double) value);
            }
        }

        // Cleared only after all attributes have been added, which is what lets
        // setManagerAttributes report success.
        this.setUpdating(false);
    }

    boolean isUpdating() {
        return UPDATING;
    }

    /**
     * Resets the gate so an unchanged attribute map no longer asks for a refresh.
     */
    public void onConfigRefreshed() {
        state = ConfigRefreshGateState.REFRESH_ALLOWED;
    }

    void setUpdating(boolean isUpdating) {
        ConfigAttributesManager.UPDATING = isUpdating;
    }

    public void updateManagerAttributes(final RemoteConfigurationManager manager,
                                        final Map<String, Object> customAttributes) {
        Validate.notNull(manager);
        Validate.notNull(customAttributes);

        // Unchanged maps leave the state as it is, so a pending REFRESH_NEEDED stays until
        // onConfigRefreshed runs.
        boolean isAttributesModified = setManagerAttributes(manager, customAttributes);
        if (isAttributesModified) {
            // state-change.
            state = ConfigRefreshGateState.REFRESH_NEEDED;
        }
    }

    @Override
    public ConfigRefreshGateState getGateState() {
        return state;
    }
}
