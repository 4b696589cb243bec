/*
 * Maps each enum key to a ReactInitializer in one static, mutable, unsynchronized map.
 */
package com.amazon.mp3.reactnativecore;

import java.util.HashMap;
import java.util.Map;

public class ReactInitializerRegistry {
    public static Map<Key, ReactInitializer> Registry = new HashMap<>();

    public enum Key {
        FEED,
        MODERATION,
        PLAYLIST_SONG_SEARCH
    }
}
