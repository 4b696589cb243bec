package com.amazon.avod.content.smoothstream.quality.override;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamperFactory;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionState;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the filtered video level that the user selects in a spinner. The spinner is filled with the
 * bitrates of those levels when the session starts; until a valid item is selected the level chosen
 * before this picker is kept.
 */
public class UserControlledQualityPicker extends OverrideQualityPickerBase {
    private final Spinner mSelector;

    public UserControlledQualityPicker(final QualityLevelClamperFactory qLClamperFactory, final Spinner selector) {
        super(qLClamperFactory);
        mSelector = Preconditions.checkNotNull(selector, "selector");
    }

    @Override
    public void initialize(final ContentSessionContext contentSessionContext) {
        super.initialize(contentSessionContext);
        final List<String> labels = new ArrayList<>(mFilteredSortedVideoQualityLevels.length);
        for (final QualityLevel level : mFilteredSortedVideoQualityLevels) {
            // A null level keeps its slot with an empty label, so spinner positions stay aligned
            // with array indices.
            labels.add(level == null ? "" : String.valueOf(level.getBitrate()));
        }
        // Posted because adapter changes must happen on the UI thread. The spinner stays empty
        // until the post runs.
        mSelector.post(() -> mSelector.setAdapter(
                new ArrayAdapter<>(mSelector.getContext(), android.R.layout.simple_spinner_item, labels)));
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState streamingBitrateSelectionState, final QualityLevel selectedQualityLevel) {
        final int position = mSelector.getSelectedItemPosition();
        // When nothing is selected (-1), or the position is outside the array, the earlier choice
        // is kept.
        if (position < 0 || position >= mFilteredSortedVideoQualityLevels.length) {
            return selectedQualityLevel;
        }
        return mFilteredSortedVideoQualityLevels[position];
    }
}
