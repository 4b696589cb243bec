package com.amazon.avod.pmet;

import com.amazon.avod.metrics.pmet.MetricParameter;

/**
 * The metric parameters of live trickplay (scrubbing preview images): what its image downloaders count and time,
 * and what the trickplay view reports.
 */
public final class LiveTrickplayMetrics {
    /**
     * This class only holds the enums and is never instantiated.
     */
    private LiveTrickplayMetrics() {
    }

    /**
     * Counts of image downloads, reported per download strategy.
     */
    public enum ImageDownloaderCounterMetrics implements MetricParameter {
        /** Every image download attempted: succeeded, failed or cancelled. */
        TOTAL_DOWNLOAD,
        /** Image downloads that failed. */
        FAILED_DOWNLOAD,
        /** Image downloads cancelled before they finished. */
        CANCELLED_DOWNLOAD;

        @Override
        public String toReportableString() {
            // The constant's name is the reported value, so renaming a constant changes the
            // metric.
            return name();
        }
    }

    /**
     * Timings and rates of image downloads, reported per download strategy.
     */
    public enum ImageDownloaderTimerMetrics implements MetricParameter {
        /** The summary of a downloader's downloads (a diagnostic event). */
        IMAGE_DOWNLOAD_SUMMARY,
        /** The download throughput, in kbps. */
        THROUGHPUT,
        /** The median time to download an image. */
        DOWNLOAD_TIME,
        /** The median time to the first byte of an image. */
        LATENCY,
        /** The time until all images were downloaded. */
        TIME_TO_FINISH,
        /** The time until enough images were downloaded to show trickplay. */
        TIME_TO_READY;

        @Override
        public String toReportableString() {
            // The constant's name is the reported value, so renaming a constant changes the
            // metric.
            return name();
        }
    }

    /**
     * Metrics of the trickplay images themselves.
     */
    public enum LiveTrickplayTimerMetrics implements MetricParameter {
        /** The width of the image quality selected. */
        IMAGE_WIDTH;

        @Override
        public String toReportableString() {
            // The constant's name is the reported value, so renaming it changes the metric.
            return name();
        }
    }
}
