/*
 * Pages through top-hits results that mix content types. Each hit's document class picks the
 * ResultItem wrapper, covering music catalog items, sports programs and competitions, and podcast
 * shows and episodes. Paging and iteration come from ResultItemPagerIterator.
 */
package com.amazon.music.search;

import com.amazon.music.platform.model.CatalogPodcastEpisode;
import com.amazon.music.platform.model.CatalogPodcastShow;
import com.amazon.music.platform.model.LiveSportsCompetition;
import com.amazon.music.platform.model.LiveSportsProgram;
import com.amazon.tenzing.textsearch.v1_1.Hit;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.Map;

final class TopHitsPagerIterator extends ResultItemPagerIterator<ResultItem> {

    TopHitsPagerIterator(final SearchService service,
                         final com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest,
                         final ResultSpecification resultSpecification) {
        super(service, searchRequest, resultSpecification);
    }

    @Override
    protected ResultItem getResultItem(Hit hit, Map<String, String> contentInfo) {
        // The checks run in order and the first match wins, so a document that matches more than
        // one type becomes the first one listed.
        if(hit.getDocument() instanceof com.amazon.music.platform.model.Artist) {
            return new Artist(hit, contentInfo);
        }

        if(hit.getDocument() instanceof com.amazon.music.platform.model.Album) {
            return new Album(hit, contentInfo);
        }
        if(hit.getDocument() instanceof com.amazon.music.platform.model.Playlist) {
            return new Playlist(hit, contentInfo);
        }
        if(hit.getDocument() instanceof com.amazon.music.platform.model.Station) {
            return new Station(hit, contentInfo);
        }
        if(hit.getDocument() instanceof com.amazon.music.platform.model.Track) {
            return new Track(hit, contentInfo);
        }
        if(hit.getDocument() instanceof LiveSportsProgram) {
            return new Program(hit, contentInfo);
        }
        if(hit.getDocument() instanceof LiveSportsCompetition) {
            return new Competition(hit, contentInfo);
        }
        if(hit.getDocument() instanceof CatalogPodcastShow) {
            return new PodcastShow(hit, contentInfo);
        }
        if(hit.getDocument() instanceof CatalogPodcastEpisode) {
            return new PodcastEpisode(hit, contentInfo);
        }
        // Unknown document types throw here, unlike SportsPagerIterator, which returns null.
        throw new UnsupportedOperationException("Unrecognized Tenzing document type: " +
                hit.getDocument().getClass().getSimpleName());
    }

    /**
     * Only delegates, so iteration ends exactly when the superclass says it does.
     */
    @Override
    public boolean hasNext() {
        return super.hasNext();
    }
}
