package com.amazon.music.validator;

import java.util.HashMap;

/**
 * This singleton class holds the names of Validators that
 * users are expected to write. Validators can be obtained from this
 * registry via the getValidator method
 */
public final class ValidatorRegistry {
    private static ValidatorRegistry instance = null;
    /**
     * Access happens only inside synchronized methods, so lookups are serialized on the instance.
     */
    private HashMap<String, Validator> validators = new HashMap<String, Validator>();

    /**
     * The map starts empty, so every key resolves to an empty wrapper until validators are added
     * here.
     */
    private ValidatorRegistry() {
        // Register any validators you create with a unique key here.
    }

    /**
     * This method is used to obtain an instance of ValidatorRegistry
     *
     * @return the single instance of ValidatorRegistry
     */
    public static synchronized ValidatorRegistry getInstance() {
        if (instance == null) {
            instance = new ValidatorRegistry();
        }

        return instance;
    }

    /**
     * This method instantiates a Validator wrapper. Provides a way for event subscribers and adapters
     * to determine whether or not they should deliver events to the metrics manager. Returns empty wrapper
     * if the key does not map to a Validator
     *
     * @param key the key of the Validator you want to use
     * @return A ValidatorWrapper with an inner Validator if a Validator is found, otherwise
     *         it returns a ValidatorWrapper with null inner object.
     */
    public synchronized ValidatorWrapper getValidator(String key) {
        // The lookup never returns null: an unknown or null key gives a wrapper with no validator,
        // so callers always get a usable object and choose the fallback through
        // isAllowed(defaultValue).
        return new ValidatorWrapper(validators.get(key));
    }
}
