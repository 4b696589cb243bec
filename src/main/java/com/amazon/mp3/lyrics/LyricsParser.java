package com.amazon.mp3.lyrics;

import com.amazon.mp3.lyrics.exception.LyricsParseExeption;
import com.amazon.mp3.lyrics.item.ExplicitStatus;
import com.amazon.mp3.lyrics.item.ExplicitWord;
import com.amazon.mp3.lyrics.item.Lyrics;
import com.amazon.mp3.lyrics.item.LyricsLine;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LyricsParser {

    /**
     * A missing or empty array gives a zero-length array, never null; a non-string element is
     * converted by JSONArray.getString, which fails only on JSON null.
     */
    private String[] convertToStringArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() == 0) {
            return new String[0];
        }
        String[] response = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            response[i] = jsonArray.getString(i);
        }
        return response;
    }

    private LyricsLine parseLine(JSONObject lyricsLineJson) throws JSONException {
        LyricsLine line = new LyricsLine();
        line.setLine(lyricsLineJson.getString("text"));
        // Start and end times default to -1 when absent, while "text" is required and throws when
        // missing.
        line.setStartTime(lyricsLineJson.optLong("startTime", -1));
        line.setEndTime(lyricsLineJson.optLong("endTime", -1));
        JSONArray explicitList = lyricsLineJson.optJSONArray("explicitWordMarkerList");
        if (explicitList != null) {
            for (int i = 0; i < explicitList.length(); i++) {
                JSONObject explicitJson = explicitList.getJSONObject(i);
                // Each marker must carry integer startIndex and endIndex; one bad marker fails the
                // whole parse.
                ExplicitWord explicit = new ExplicitWord(explicitJson.getInt("startIndex"), explicitJson.getInt("endIndex"));
                line.addExplicitWord(explicit);
            }
        }
        return line;
    }

    /**
     * Appends to whatever list the Lyrics object already holds, so reusing one Lyrics across
     * parses accumulates lines.
     */
    private void parseLines(Lyrics lyrics, JSONArray lines) throws JSONException {
        List<LyricsLine> lyricsLines = lyrics.getLines();
        for (int i = 0; i < lines.length(); i++) {
            LyricsLine line = parseLine(lines.getJSONObject(i));
            lyricsLines.add(line);
        }
        lyrics.setLines(lyricsLines);
    }

    /**
     * Only malformed JSON text reaches this catch; errors in the structure are already wrapped by
     * parse(JSONObject, Lyrics).
     */
    public Lyrics parse(String jsonResponse) throws LyricsParseExeption {
        try {
            JSONObject json = new JSONObject(jsonResponse);
            return parse(json);
        } catch (JSONException mp3Exception) {
            throw new LyricsParseExeption("Could not read lyrics");
        }
    }

    public Lyrics parse(JSONObject jsonResponse) throws LyricsParseExeption {
        Lyrics lyrics = new Lyrics();
        parse(jsonResponse, lyrics);
        return lyrics;
    }

    public void parse(JSONObject jsonResponse, Lyrics lyrics) throws LyricsParseExeption {
        try {
            lyrics.setSource(jsonResponse.optString("lyricsSource"));
            lyrics.setExternalId(jsonResponse.optString("externalTrackId"));

            // Required fields are trackAsinAndMarketplace, its asin, lyrics and lyrics.lines;
            // every other field is optional, and optString yields an empty string when absent.
            JSONObject asinMarketplaceId = jsonResponse.getJSONObject("trackAsinAndMarketplace");
            lyrics.setAsin(asinMarketplaceId.getString("asin"));
            lyrics.setMarketplace(asinMarketplaceId.optString("marketplaceId"));


            JSONObject lyricsObj = jsonResponse.getJSONObject("lyrics");

            parseLines(lyrics, lyricsObj.getJSONArray("lines"));
            lyrics.setCopyrights(convertToStringArray(lyricsObj.optJSONArray("copyrightNotices")));
            lyrics.setWriter(convertToStringArray(lyricsObj.optJSONArray("writers")));
            lyrics.setExplicitStatus(ExplicitStatus.fromString(lyricsObj.optString("explicitLyricsStatus")));
        } catch (JSONException mp3Exception) {
            throw new LyricsParseExeption("Parse error");
        }
    }
}
