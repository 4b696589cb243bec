/*
 * Caches lyric text as files in a ".lyrics" folder under the app's files directory, one file per
 * track named "<marketplaceId>-<asin>". save writes the raw text, and load reads it back and
 * parses it with LyricsParser. removeLyricsNotInList deletes files whose names map to track info
 * outside a given set. Names are mapped back by splitting on '-', so only names with exactly one
 * hyphen are recognised.
 */
package com.amazon.mp3.lyrics;

import android.content.Context;

import com.amazon.mp3.lyrics.exception.LyricsParseExeption;
import com.amazon.mp3.lyrics.item.Lyrics;
import com.amazon.mp3.lyrics.item.LyricsTrackInfo;
import com.amazon.mp3.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;

class LyricsFile {
    private final static String TAG = LyricsFile.class.getSimpleName();
    
    private final Context mContext;
    private final LyricsParser mParser;
    
    public LyricsFile(Context context) {
        mContext = context;
        mParser = new LyricsParser();
    }
    
    /**
     * Swallows IOException and reports it as false.
     */
    private boolean close(Closeable c) {
        try {
            c.close();
            return true;
        } catch (IOException e) {
        }
        return false;
    }

    private File getFile(LyricsTrackInfo trackInfo) {
        String filename = getFileName(trackInfo.getAsin(), trackInfo.getMarketplaceId());
        return new File(getLyricsDirectory(), filename);
    }
    
    private static String getFileName(String asin, String marketplaceId) {
        return marketplaceId + "-" + asin;
    }

    private File getLyricsDirectory() {
        return new File(mContext.getFilesDir(), ".lyrics");
    }
    
    /**
     * For example, "M-A" gives marketplace M and ASIN A. A name with no hyphen or more than one
     * gives null.
     */
    private LyricsTrackInfo getTrackInfoFromFile(File lyricsFile) {
        final String[] fileParts = lyricsFile.getName().split("-");
        if (fileParts.length != 2) {
            return null;
        }
                
        return new LyricsTrackInfo() {
            @Override
            public String getAsin() {
                return fileParts[1];
            }

            @Override
            public String getMarketplaceId() {
                return fileParts[0];
            }
        };
    }

    /**
     * A missing file throws FileNotFoundException from the FileReader constructor. Each line is
     * appended with a '\n' after it, and read errors are turned into FileNotFoundException, so
     * callers handle a single type.
     */
    private String loadRawFile(LyricsTrackInfo trackInfo) throws FileNotFoundException {
        File file = getFile(trackInfo);
        FileReader reader = new FileReader(file);
        BufferedReader buffer = new BufferedReader(reader);

        try {
            StringBuilder builder = new StringBuilder();
            String data;
            while ((data = buffer.readLine()) != null) {
                builder.append(data);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            throw new FileNotFoundException("Could not read the file");
        } finally {
            close(buffer);
            close(reader);
        }
    }

    public void delete(LyricsTrackInfo trackInfo) {
        getFile(trackInfo).delete();
    }

    /**
     * Parse failures propagate as LyricsParseExeption.
     */
    public Lyrics load(LyricsTrackInfo trackInfo) throws FileNotFoundException, LyricsParseExeption {
        String data = loadRawFile(trackInfo);
        return mParser.parse(data);
    }

    /**
     * A null set counts as empty, so every recognised file is deleted. listFiles returns null when
     * the directory is missing, and then nothing happens.
     */
    public void removeLyricsNotInList(Set<LyricsTrackInfo> trackInfoList) {
        if (trackInfoList == null) {
            trackInfoList = Collections.emptySet();
        }
        
        File files[] = getLyricsDirectory().listFiles();
        if (files == null) {
            return;
        }
        
        for (File file : files) {
            LyricsTrackInfo trackInfo = getTrackInfoFromFile(file);
            // For unrecognised names trackInfo is null, and the file is left alone.
            if (trackInfo != null && !trackInfoList.contains(trackInfo)) {
                delete(trackInfo);
            }
        }
        
        Log.info(TAG, "deleted %d files", files.length);
    }

    /**
     * Creates the directory if needed and overwrites any existing file. Returns false on an
     * IOException; the writer is closed whenever it was opened.
     */
    public boolean save(LyricsTrackInfo trackInfo, String data) {
        FileWriter writer = null;
        try {
            File file = getFile(trackInfo);
            // ensure directory exists
            file.getParentFile().mkdirs();

            writer = new FileWriter(file, false);
            writer.write(data);
            writer.flush();
        } catch (IOException e) {
            return false;
        } finally {
            if (writer != null) {
                close(writer);
            }
        }

        return true;
    }
}
