/*
 * Holds one filter group's title, block reference and entity list as plain mutable fields, with
 * equality and hashing both defined over all three, so filters with the same field values compare
 * equal and hash alike.
 */
package com.amazon.musicensembleservice.brush;

import java.util.List;
import java.util.Objects;

/**
 * Filter value object: a titled group of entities (genres, moods...) a page can be narrowed by.
 */
public class Filter {
    private String title;
    private String blockRef;
    private List<Entity> entities;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBlockRef() {
        return blockRef;
    }

    public void setBlockRef(String blockRef) {
        this.blockRef = blockRef;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this filter and
     * change its hash.
     */
    public void setEntities(List<Entity> entities) {
        this.entities = entities;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof test also rejects null and accepts subclasses of Filter.
        if (!(other instanceof Filter)) {
            return false;
        }
        Filter rhs = (Filter) other;
        return Objects.equals(title, rhs.title) && Objects.equals(blockRef, rhs.blockRef)
                && Objects.equals(entities, rhs.entities);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, blockRef, entities);
    }
}
