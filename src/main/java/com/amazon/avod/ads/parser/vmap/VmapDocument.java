/*
 * Root of a parsed VMAP document: the version string, its ad breaks and any extensions. Only the
 * version is null-checked, and only the ad break list is exposed, by reference.
 */
package com.amazon.avod.ads.parser.vmap;

import com.google.common.base.Preconditions;

import java.util.List;

public class VmapDocument {
    private final String mVersion;
    private final List<VmapExtension> mExtensions; 
    private final List<VmapAdBreak> mAdBreaks;
    
    public VmapDocument(final String vmapVersion,
                        final List<VmapAdBreak> adBreaks,
                        final List<VmapExtension> extensions) {
        mVersion = Preconditions.checkNotNull(vmapVersion, "version");
        mAdBreaks = adBreaks;
        mExtensions = extensions;
    }
    
    public List<VmapAdBreak> getAdBreaks() {
        return mAdBreaks;
    }
}
