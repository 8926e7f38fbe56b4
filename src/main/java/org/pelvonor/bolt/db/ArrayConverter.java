/*
 * Room converters storing a String[] as JSON array text, building a new Gson on each call; a NULL
 * column reads back as a null array.
 */
package org.pelvonor.bolt.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ArrayConverter {

    @TypeConverter
    public static String[] fromString(String value) {
        Type listType = new TypeToken<String[]>(){}.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromArray(String[] list) {
        return new Gson().toJson(list);
    }

}
