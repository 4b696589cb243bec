/*
 * Converts a BrowseHierarchyV2Response into RefinementGroups. It scans the hierarchy entries,
 * keeping the object list of the GENRES and MOODS_AND_ACTIVITIES entries and the language list of
 * the LANGUAGES entry, then maps each list to Refinement objects through the two helpers. A
 * missing category becomes an empty list, so genres, moods and languages in the result are never
 * null.
 */
package com.amazon.music.browse;

import com.amazon.musicensembleservice.BrowseFilter;
import com.amazon.musicensembleservice.BrowseHierarchyV2;
import com.amazon.musicensembleservice.BrowseHierarchyV2Response;
import com.amazon.musicensembleservice.BrowseObject;
import com.amazon.musicensembleservice.LanguageFilter;
import com.amazon.musicensembleservice.LanguageObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Refinements {
    public static RefinementGroups fromBrowseHierarchyV2Response(BrowseHierarchyV2Response resp) throws Exception {
        List<BrowseObject> genres = null;
        List<BrowseObject> moods = null;
        List<LanguageObject> languages = null;
        // Entries of any other type are skipped; if a type appears twice, the later entry's list
        // replaces the earlier one.
        for (BrowseHierarchyV2 browseHierarchys: resp.getBrowseHierarchy()) {
            try {
                // An entry whose type is null throws NullPointerException here, which the
                // ClassCastException handler does not catch.
                if (browseHierarchys.getType().equals("GENRES")) {
                    genres = ((BrowseFilter) browseHierarchys).getBrowseObjects();
                } else if (browseHierarchys.getType().equals("MOODS_AND_ACTIVITIES")) {
                    moods = ((BrowseFilter) browseHierarchys).getBrowseObjects();
                } else if (browseHierarchys.getType().equals("LANGUAGES")) {
                    languages = ((LanguageFilter) browseHierarchys).getLanguageObjects();
                }
            } catch (ClassCastException e) {
                throw new Exception(e);
            }
        }
        // Languages are attached after construction because RefinementGroups takes only genres and
        // moods in its constructor.
        return new RefinementGroups(fromBrowseNodes(genres), fromBrowseNodes(moods)).withLanguages(fromLanguageNodes(languages));
    }

    private static List<Refinement> fromBrowseNodes(List<BrowseObject> nodes) {
        // A null or empty list gives an immutable empty list, so a missing category still yields a
        // non-null value.
        if (nodes == null || nodes.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<Refinement> refinements = new ArrayList<Refinement>(nodes.size());
            for (BrowseObject node: nodes) {
                // Each node's browse id and name become a Refinement without children; a node with
                // an empty id or name makes Refinement throw, which fails the whole conversion.
                refinements.add(new Refinement(node.getBrowseId(),
                        node.getBrowseName(),
                        null));
            }
            return refinements;
        }
    }

    private static List<Refinement> fromLanguageNodes(List<LanguageObject> nodes) {
        if (nodes == null || nodes.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<Refinement> refinements = new ArrayList<Refinement>(nodes.size());
            for (LanguageObject node: nodes) {
                // The language-of-performance filter value becomes the refinement id and the
                // language name its display name.
                refinements.add(new Refinement(node.getLanguagesOfPerformanceFilter(),
                        node.getLanguageName(),
                        null));
            }
            return refinements;
        }
    }
}
