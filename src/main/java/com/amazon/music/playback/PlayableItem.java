/*
 * Value object naming one item to play: an identifier string, its IdentifierType and a live flag.
 * All three are set once in the constructor and exposed only through getters. It is Serializable
 * so PlaybackManager can place it in a Bundle when starting playback, and equals and hashCode both
 * cover all three fields.
 */
package com.amazon.music.playback;

import java.io.Serializable;

public class PlayableItem implements Serializable {
    private String identifier;
    private IdentifierType identifierType;
    private boolean isLive;

    public PlayableItem(final String identifier, final IdentifierType identifierType, final boolean isLive) {
        this.identifier = identifier;
        this.identifierType = identifierType;
        this.isLive = isLive;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PlayableItem that = (PlayableItem) o;

        // Identifier and type are compared with equals, then the live flag, so the same id with a
        // different type or live flag is a different item.
        if (!identifier.equals(that.identifier)) {
            return false;
        }
        if (!identifierType.equals(that.identifierType)) {
            return false;
        }
        return isLive == that.isLive;
    }

    public String getIdentifier() {
        return identifier;
    }

    public IdentifierType getIdentifierType() {
        return identifierType;
    }

    @Override
    public int hashCode() {
        int result = identifier != null ? identifier.hashCode() : 0;
        result = 31 * result + (identifierType != null ? identifierType.hashCode() : 0);
        result = 31 * result + (isLive ? 1 : 0);
        return result;
    }

    public boolean isLive() {
        return isLive;
    }

    @Override
    public String toString() {
        return "PlayableItem{" +
                "identifier='" + identifier + '\'' +
                ", identifierType=" + identifierType +
                ", isLive=" + isLive +
                '}';
    }
}
