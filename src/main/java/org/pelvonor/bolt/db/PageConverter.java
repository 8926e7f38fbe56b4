/*
 * Room converters for a List<Pages> kept as one JSON text column through a shared Gson. A NULL
 * column reads back as an immutable empty list, but a null list is written as the text null, which
 * reads back as null rather than empty.
 */
package org.pelvonor.bolt.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import org.pelvonor.bolt.model.Pages;

public class PageConverter {

    static Gson gson = new Gson();

    @TypeConverter
    public static List<Pages> stringToPageList(String data) {
        if (data == null) {
            return Collections.emptyList();
        }

        Type listType = new TypeToken<List<Pages>>() {}.getType();

        return gson.fromJson(data, listType);
    }

    @TypeConverter
    public static String PageListToString(List<Pages> pages) {
        return gson.toJson(pages);
    }
}
