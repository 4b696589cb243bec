package com.amazon.music.search;

import com.amazon.tenzing.textsearch.v1_1.AutoCorrection;
import com.amazon.tenzing.textsearch.v1_1.DidYouMeanCorrection;
import com.amazon.tenzing.textsearch.v1_1.SpellCorrection;
import com.amazon.tenzing.textsearch.v1_1.SpellCorrectionResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Corrections may be offered for a query, or a correction may be applied directly to perform the search.
 */
public final class SpellCorrections{

    private DidYouMeanCorrection mDidYouMeanCorrection = null;
    private AutoCorrection mAutoCorrection = null;
    private String mDidYouMeanCorrectionId;
    private List<String> mAutoCorrectionText;
    private String mAutoCorrectionId;
    private String mBlockRef;
    private String mDidYouMeanCorrectionText;

    /**
     * Text and ids are copied out of whichever corrections are present; absent ones leave their
     * fields null.
     */
    private SpellCorrections(DidYouMeanCorrection correction, AutoCorrection auto, String blockRef) {
        mDidYouMeanCorrection = correction;
        mAutoCorrection = auto;
        mBlockRef = blockRef;
        if (hasDidYouMeanCorrection()) {
            mDidYouMeanCorrectionText = mDidYouMeanCorrection.getText();
            mDidYouMeanCorrectionId = mDidYouMeanCorrection.getId();
        }
        if (hasAutoCorrection()) {
            // The auto-correction text is copied into a new list so callers receive a separate
            // list.
            mAutoCorrectionText = new ArrayList<String>(mAutoCorrection.getText());
            mAutoCorrectionId = mAutoCorrection.getId();
        }
    }

    /**
     * Returns null when neither an offer nor an executed correction exists, so callers must handle
     * null.
     */
    static SpellCorrections create(SpellCorrectionResponse spellCorrections) {
        SpellCorrection offer = spellCorrections.getOffer();
        SpellCorrection executed = spellCorrections.getExecuted();
        String blockRef = spellCorrections.getBlockRef();
        if (offer != null || executed != null) {
            // An offer without a did-you-mean part, or an execution without an auto-correction,
            // still yields an instance whose has-methods report false.
            DidYouMeanCorrection dym = offer == null ? null : offer.getDidYouMean();
            AutoCorrection auto = executed == null ? null : executed.getAutoCorrect();
            return new SpellCorrections(dym, auto, blockRef);
        } else {
            return null;
        }
    }

    /**
     * @return the id for the autocorrection if available.
     */
    public String getAutoCorrectionId() {
        return mAutoCorrectionId;
    }

    /**
     * @return the revised search terms used to service the request.
     */
    public List<String> getAutoCorrectionText() {
        return mAutoCorrectionText;
    }

    /**
     *A reference to the block in the response that this correction applies to.
     */
    public String getBlockRef() {
        return mBlockRef;
    }

    /**
     * @return the id for the did you mean correction if available.
     */
    public String getDidYouMeanCorrectionId() {
        return mDidYouMeanCorrectionId;
    }

    /**
     * @return the revised search terms suggested by the did you mean correction, if available.
     */
    public String getDidYouMeanCorrectionText() {
        return mDidYouMeanCorrectionText;
    }

    /**
     * @return true if an autocorrection was applied to perform the search.
     */
    public boolean hasAutoCorrection() {
        return mAutoCorrection != null;
    }

    /**
     * @return true if a correction is available, either an autocorrection, a
     * didYouMean correction, or both.
     */
    public boolean hasCorrection() {
        return hasDidYouMeanCorrection() || hasAutoCorrection();
    }

    /**
     * @return true if a didYouMean correction is offered for this block.
     */
    public boolean hasDidYouMeanCorrection() {
        return mDidYouMeanCorrection != null;
    }
}
