/*
 * Turns search hits for Sports requests into SportsItem objects, using the document class to pick
 * the type. LiveSportsCompetition becomes Competition and LiveSportsProgram becomes Program;
 * ResultItemPagerIterator supplies the paging around these calls.
 */
package com.amazon.music.search;

import com.amazon.music.platform.model.Document;
import com.amazon.music.platform.model.LiveSportsCompetition;
import com.amazon.music.platform.model.LiveSportsProgram;
import com.amazon.tenzing.textsearch.v1_1.Hit;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.Map;

final class SportsPagerIterator extends ResultItemPagerIterator<SportsItem> {

    SportsPagerIterator(final SearchService service,
                                  final com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest,
                                  final ResultSpecification resultSpecification) {
        super(service, searchRequest, resultSpecification);
    }

    @Override
    protected SportsItem getResultItem(final Hit hit, final Map<String, String> highlights) {
        final Document doc = hit.getDocument();
        if (doc instanceof LiveSportsCompetition) {
            return new Competition(hit, highlights);
        } else if (doc instanceof LiveSportsProgram) {
            return new Program(hit, highlights);
        }
        // Any other document class yields null instead of an exception.
        return null;
    }
}
