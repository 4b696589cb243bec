package com.amazon.alexa.voice.core.processor.superbowl;

import java.util.HashMap;
import java.util.Map;

/**
 * The contents attached to one response, by Content-ID; a later content with the same id replaces
 * the earlier one.
 */
public final class ContentProvider {
    private final Map<String, Content> contents = new HashMap<>();

    public void add(Content content) {
        contents.put(content.id(), content);
    }

    /** The content with the id, or null when none is attached. */
    public Content get(String id) {
        // Ids are compared exactly, so the caller must pass the id in the same form it was added
        // with.
        return contents.get(id);
    }
}
