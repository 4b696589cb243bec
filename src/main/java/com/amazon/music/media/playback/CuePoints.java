/*
 * Holds nullable start and end offsets in milliseconds and builds an id string carrying them as
 * query parameters.
 */
package com.amazon.music.media.playback;

public class CuePoints {
    private Integer startOffSetInMills;
    private Integer endOffSetInMills;

    public CuePoints(Integer startOffSetInMills, Integer endOffSetInMills) {
        this.startOffSetInMills = startOffSetInMills;
        this.endOffSetInMills = endOffSetInMills;
    }

    public static String createOffsetAsin(String asinOnly, CuePoints cuePoints) {
        String startOffSet = "startOffsetMS=" + cuePoints.getStartOffSetInMills();
        String endOffSet = "endOffsetMS=" + cuePoints.getEndOffSetInMills();
        // For example, "X" with offsets 1000 and 5000 gives
        // "X?startOffsetMS=1000&endOffsetMS=5000". A null offset is appended as the text "null".
        return asinOnly + "?" + startOffSet + "&" + endOffSet;
    }

    public Integer getEndOffSetInMills() {
        return endOffSetInMills;
    }

    public Integer getStartOffSetInMills() {
        return startOffSetInMills;
    }
}
