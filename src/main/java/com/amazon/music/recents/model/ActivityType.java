/*
 * Enumerates the kinds of recent activity and converts a list of them into their string values,
 * keeping input order and duplicates.
 */
package com.amazon.music.recents.model;

import java.util.ArrayList;
import java.util.List;

public enum ActivityType {
    PLAYED("PLAYED"),
    ADDED("ADDED"),
    PURCHASED("PURCHASED"),
    UPLOADED("UPLOADED"),
    DOWNLOADED("DOWNLOADED"),
    LIKED("LIKED");

    public final String value;

    private ActivityType(String str) {
        value = str;
    }

    /**
     * A null list throws NullPointerException, and an empty list gives an empty result.
     */
    public static final List<String> toListString(List<ActivityType> list) {
        List<String> resultList = new ArrayList<String>();
        for (ActivityType activityType : list) {
            resultList.add(activityType.value);
        }
        return resultList;
    }
}
