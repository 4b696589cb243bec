/*
 * Converts a Trigger to and from Gson JSON text for Room. The DAO's lookup binds this same text,
 * so rows match only on exactly equal strings.
 */
package com.amazon.music.inappmessaging.internal.cache.converters;

import androidx.room.TypeConverter;

import com.amazon.music.inappmessaging.external.model.Trigger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TriggerConverter {
    private static final Gson gson = new Gson();

    @TypeConverter
    public static Trigger fromString(String triggerString) {
        Type type = new TypeToken<Trigger>() {}.getType();
        return gson.fromJson(triggerString, type);
    }

    @TypeConverter
    public static String fromTrigger(Trigger trigger) {
        return gson.toJson(trigger);
    }
}
