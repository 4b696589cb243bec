package com.amazon.avod.pmet;

import com.amazon.avod.metrics.pmet.MetricParameter;

/**
 * Content type common to multiple features that must be logged with metrics and errors to enable pivot functionality.
 */
public enum ContentTypePivot implements MetricParameter {
	/**
	 * Video on demand. Covers T-VOD, S-VOD and everything under
	 * the umbrella of the usual definition of VOD.
	 */
	VOD,
	
	/**
	 * Live content. Covers anything streamed live.
	 */
	LIVE,
	
	/**
	 * Content with an unknown type.
	 */
	UNKNOWN;

	@Override
    public String toReportableString() {
        // Reports the constant name as the pivot value, so renaming VOD, LIVE or UNKNOWN changes
        // what gets logged.
        return name();
    }
}
