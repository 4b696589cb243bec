package com.amazon.alexa.voice.core.processor.superbowl;

import android.util.ArrayMap;

import com.amazon.alexa.voice.core.internal.util.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A factory for creating {@link SuperbowlDirective} implementations based on the directive namespace and name.
 */
public final class DirectiveFactory {

    public interface Factory<T extends SuperbowlDirective> {

        T create(final JSONObject json, final ContentProvider contentProvider) throws JSONException;

    }

    /**
     * Keys have the form "namespace:name", so a colon inside a namespace or name could make two
     * different pairs share a key.
     */
    private final ArrayMap<String, Factory> factories = new ArrayMap<>();

    private String createKey(final String namespace, final String name) {
        return namespace + ":" + name;
    }

    /**
     * Adds a new directive factory.
     *
     * @param namespace The namespace.
     * @param name The directive name.
     * @param factory The directive factory.
     */
    public void add(final String namespace, final String name, final Factory factory) {
        Preconditions.notNull(namespace, "namespace == null");
        Preconditions.notNull(name, "name == null");
        Preconditions.notNull(factory, "factory == null");
        // Registering the same namespace and name again replaces the earlier factory.
        factories.put(createKey(namespace, name), factory);
    }

    /**
     * Creates and returns a directive based on the specified JSON object and content provider.
     *
     * @param json The JSON representation of a SuperbowlDirective.
     * @param contentProvider The content provider used to retrieve content.
     * @return A superbowl directive, or null if no factory is registered for its namespace and name.
     */
    public SuperbowlDirective create(final JSONObject json, final ContentProvider contentProvider) throws JSONException {
        Preconditions.notNull(json, "json == null");
        Preconditions.notNull(contentProvider, "contentProvider == null");

        // Missing directive, header, namespace or name fields throw JSONException. Only the inner
        // "directive" object is handed to the factory, not the wrapper.
        final JSONObject directive = json.getJSONObject("directive");
        final JSONObject header = directive.getJSONObject("header");
        final String namespace = header.getString("namespace");
        final String name = header.getString("name");
        final Factory factory = factories.get(createKey(namespace, name));

        if (factory == null) {
            return null;
        }

        return factory.create(directive, contentProvider);
    }

}
