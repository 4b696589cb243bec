package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.google.common.base.Preconditions;

/**
 * Based on maximum resolution and bit rate which is supported by current device, this component decides the video quality to be played.
 */
public class DeviceCapabilityBitrateSelectionComponent implements StreamingBitrateSelectionComponent{

    private final QualityLevelClamperFactory mClamperFactory;
    private QualityLevelClamper mClamper;

    public DeviceCapabilityBitrateSelectionComponent(final QualityLevelClamperFactory clamperFactory) {
        mClamperFactory = clamperFactory;
    }
    
    /**
     * Must be called before selectQuality. Until then the clamper is null.
     */
    @Override
    public void initialize(final ContentSessionContext sessionContext) {
        // Uses the server-configurable clamper, unlike the other clampers built by the factory.
        mClamper = mClamperFactory.newServerConfigurableQualityLevelClamper(sessionContext.getManifest());
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState state, final QualityLevel baseQualityLevel) {

        // Audio state is rejected with IllegalArgumentException because clamping needs a
        // VideoQualityLevel.
        Preconditions.checkArgument(state.getStream().isVideo(), "Only video streams are supported for now.");
        
        return mClamper.clampQualityLevel((VideoQualityLevel) baseQualityLevel);
    }
}
