package com.amazon.music.station.model;

import java.util.Objects;

/**
 * A refinement (station category, such as a genre) within a section. Two items are equal when
 * title, id and image URL are, so an item built again from the same category finds its stations
 * in maps keyed by refinement.
 */
public class RefinementItem {

    private final String title;
    private final String id;
    private final String imageUrl;

    /**
     * @param title    the text shown for the refinement.
     * @param id       the category id.
     * @param imageUrl the category image, or null.
     */
    public RefinementItem(String title, String id, String imageUrl) {
        this.title = title;
        this.id = id;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    /**
     * Uses the same three fields as hashCode, so equal items hash alike; a null imageUrl is
     * allowed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RefinementItem)) {
            return false;
        }
        final RefinementItem other = (RefinementItem) o;
        return Objects.equals(title, other.title) && Objects.equals(id, other.id)
                && Objects.equals(imageUrl, other.imageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, id, imageUrl);
    }

    /**
     * Prints only the title, so items differing only in id or image print alike.
     */
    @Override
    public String toString() {
        return title;
    }
}
