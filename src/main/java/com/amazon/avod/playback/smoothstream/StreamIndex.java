/*
 * Deprecated read-only view of a stream index: quality levels, chunks, URL, language, type, aspect
 * ratio and time scale.
 */
package com.amazon.avod.playback.smoothstream;

@Deprecated
public interface StreamIndex {
    public QualityLevel[] getQualityLevels();

    public Chunk[] getChunks();

    public String getUrl();

    public String getLanguage();

    public String getType();

    public double getDisplayAspectRatio();

    public long getTimeScale();
}
