/*
 * Storage contract for per-track lyric state: finding track info that needs lyrics or already has
 * them, and reading or writing a lyric status per ASIN.
 */
package com.amazon.mp3.lyrics;

import com.amazon.mp3.lyrics.item.LyricsStatus;
import com.amazon.mp3.lyrics.item.LyricsTrackInfo;

import java.util.List;
import java.util.Set;

public interface LyricsDB {
    public Set<LyricsTrackInfo> loadTrackInfoForAllTracksWithLyrics();
    public List<LyricsTrackInfo> loadTrackInfoForNewTracks(int count);
    public List<LyricsTrackInfo> loadTrackInfoForAsins(List<String> asins);
    
    public LyricsStatus loadLyricsStatusForTrackInfo(LyricsTrackInfo trackInfo);
    public void updateLyricsStatusForAsins(LyricsStatus status, List<String> asins);
}
