/*
 * Remote lyric access: downloads lyrics for a set of tracks and pages through update and takedown
 * status changes since a start date, reporting failures as NetworkException.
 */
package com.amazon.mp3.lyrics;

import com.amazon.mp3.lyrics.exception.NetworkException;
import com.amazon.mp3.lyrics.item.LyricsStatusChanges;
import com.amazon.mp3.lyrics.item.LyricsTrackInfo;
import com.amazon.mp3.lyrics.item.UnparsedLyrics;

import java.util.Collection;
import java.util.Map;

interface LyricsFetcher {
    public Map<LyricsTrackInfo, UnparsedLyrics> downloadLyrics(Collection<LyricsTrackInfo> trackInfoList) throws NetworkException;
    public LyricsStatusChanges getRefreshList(long startDate, String pagingToken) throws NetworkException;
    public LyricsStatusChanges getTakedownList(long startDate, String pagingToken) throws NetworkException;
}
