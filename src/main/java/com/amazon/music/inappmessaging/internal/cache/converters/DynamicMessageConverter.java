/*
 * Lets Room store a list of DynamicMessage in one text column by serialising it to JSON with Gson
 * and parsing it back.
 */
package com.amazon.music.inappmessaging.internal.cache.converters;

import androidx.room.TypeConverter;

import com.amazon.music.inappmessaging.internal.model.DynamicMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DynamicMessageConverter {
    private static final Gson gson = new Gson();

    @TypeConverter
    public static String fromDynamicMessages(List<DynamicMessage> dynamicMessages) {
        return gson.toJson(dynamicMessages);
    }

    @TypeConverter
    public static List<DynamicMessage> fromString(String dynamicMessagesString) {
        // The TypeToken keeps the generic List<DynamicMessage> type that erasure would lose, so
        // Gson builds DynamicMessage elements.
        Type type = new TypeToken<List<DynamicMessage>>() {}.getType();
        return gson.fromJson(dynamicMessagesString, type);
    }
}
