package com.amazon.music.station.model;

import java.util.Objects;

/**
 * A section of the stations page (e.g. "All stations"), which groups refinements. Two items are
 * equal when id and title are, so an item built again from the same section finds its entries
 * in maps keyed by section.
 */
public class SectionItem {

    private final String id;
    private final String title;

    public SectionItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Uses the same two fields as hashCode, so equal items hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SectionItem)) {
            return false;
        }
        final SectionItem other = (SectionItem) o;
        return Objects.equals(id, other.id) && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title);
    }

    /**
     * Prints only the title, so sections with the same title but different ids print alike.
     */
    @Override
    public String toString() {
        return title;
    }
}
