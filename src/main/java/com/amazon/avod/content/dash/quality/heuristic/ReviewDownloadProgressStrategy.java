package com.amazon.avod.content.dash.quality.heuristic;

/**
 * When the heuristics review the progress of a fragment download to decide whether to abandon it. The native
 * heuristics take it by ordinal, so the order of the constants is part of their contract.
 */
public enum ReviewDownloadProgressStrategy {
    /** Progress is reviewed early in the download, so that a download that cannot finish in time is dropped soon. */
    EARLY_REVIEW_DOWNLOAD_PROGRESS
}
