/*
 * Groups the genre, mood and language refinements returned by a browse hierarchy lookup. Genres
 * and moods are required at construction. Languages are attached afterwards with withLanguages,
 * which changes this object and returns it so the calls can be chained.
 */
package com.amazon.music.browse;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.Validate;

public final class RefinementGroups {
    private final List<Refinement> genres;
    private final List<Refinement> moods;

    /**
     * Null until withLanguages is called, so getLanguages returns null before then.
     */
    private List<Refinement> languages;

    public RefinementGroups(List<Refinement> genres, List<Refinement> moods) {
        Validate.notNull(genres, "genres can't be null");
        Validate.notNull(moods, "moods can't be null");

        // Read-only views: callers can't modify the lists through the getters, but later changes
        // to the caller's original lists still show through.
        this.genres = Collections.unmodifiableList(genres);
        this.moods = Collections.unmodifiableList(moods);
    }

    public List<Refinement> getGenres() {
        return genres;
    }

    public List<Refinement> getLanguages() {
        return languages;
    }

    public List<Refinement> getMoods() {
        return moods;
    }

    public RefinementGroups withLanguages(List<Refinement> languages) {
        // Passing null throws NullPointerException from Collections.unmodifiableList; calling it
        // again replaces the earlier languages.
        this.languages = Collections.unmodifiableList(languages);
        return this;
    }
}
