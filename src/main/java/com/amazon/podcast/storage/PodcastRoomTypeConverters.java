package com.amazon.podcast.storage;

import androidx.room.TypeConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PodcastRoomTypeConverters {

    @TypeConverter
    public String stringListToString(List<String> list) {
        // Elements containing ";" are split apart again on read, so such values do not round-trip
        // intact.
        return String.join(";", list);
    }

    @TypeConverter
    public List<String> stringToStringList(String string) {
        // A null or empty column reads back as an empty, immutable list.
        if (string == null || string.isEmpty()) {
            return Collections.emptyList();
        } else {
            // split drops trailing empty strings, so "a;;" gives [a]; the
            // returned list is fixed-size.
            return Arrays.asList(string.split(";"));
        }
    }
}
