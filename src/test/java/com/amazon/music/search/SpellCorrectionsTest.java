/*
 * Builds text-search spell-correction responses by hand and checks which term SpellCorrections and
 * getExecutedTerm settle on. An executed auto-correction replaces the query. An offered
 * did-you-mean only suggests a term. A response with neither yields no corrections object at all.
 */
package com.amazon.music.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.music.find.api.util.SpellCorrectionsUtil;
import com.amazon.tenzing.textsearch.v1_1.AutoCorrection;
import com.amazon.tenzing.textsearch.v1_1.DidYouMeanCorrection;
import com.amazon.tenzing.textsearch.v1_1.SpellCorrection;
import com.amazon.tenzing.textsearch.v1_1.SpellCorrectionResponse;

import org.junit.Test;

import java.util.Arrays;

/**
 * Search: the spell corrections of a search response decide which term the results are for.
 */
public class SpellCorrectionsTest {

    /**
     * All given texts go into one executed auto-correction, and the block ref is the only other
     * field set.
     */
    private static SpellCorrections autoCorrected(String... texts) {
        AutoCorrection auto = new AutoCorrection();
        auto.setText(Arrays.asList(texts));
        SpellCorrection executed = new SpellCorrection();
        executed.setAutoCorrect(auto);
        SpellCorrectionResponse response = new SpellCorrectionResponse();
        response.setExecuted(executed);
        response.setBlockRef("block");
        return SpellCorrections.create(response);
    }

    @Test
    public void searchRunsForTheFirstAutoCorrectionThatDiffersFromTheQuery() {
        // "BEYONSE" equals the query apart from case, so it is skipped and "beyonce" becomes the
        // executed term. The first text that differs from the query, ignoring case, is the one
        // run.
        SpellCorrections corrections = autoCorrected("BEYONSE", "beyonce");

        assertTrue(corrections.hasAutoCorrection());
        assertEquals("beyonce", SpellCorrectionsUtil.Companion.getExecutedTerm("beyonse", corrections));
    }

    @Test
    public void withoutCorrectionTheQueryItselfRuns() {
        assertEquals("beyonse", SpellCorrectionsUtil.Companion.getExecutedTerm("beyonse", null));
        // A null corrections object, and an auto-correction that only changes case, both leave the
        // typed query as the executed term.
        assertEquals("beyonse", SpellCorrectionsUtil.Companion.getExecutedTerm("beyonse", autoCorrected("Beyonse")));
    }

    @Test
    public void aResponseWithoutOfferOrExecutedCorrectionHasNoCorrections() {
        assertNull(SpellCorrections.create(new SpellCorrectionResponse()));
    }

    @Test
    public void didYouMeanOffersTheSuggestedTerm() {
        DidYouMeanCorrection didYouMean = new DidYouMeanCorrection();
        didYouMean.setText("adele");
        SpellCorrection offer = new SpellCorrection();
        offer.setDidYouMean(didYouMean);
        SpellCorrectionResponse response = new SpellCorrectionResponse();
        response.setOffer(offer);

        SpellCorrections corrections = SpellCorrections.create(response);

        assertEquals("adele", corrections.getDidYouMeanCorrectionText());
        // A did-you-mean is only offered, so the executed term stays the typed query.
        assertEquals("adel", SpellCorrectionsUtil.Companion.getExecutedTerm("adel", corrections));
    }
}
