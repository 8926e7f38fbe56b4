/*
 * Room converters for a List<PageActivityTracker> stored as JSON text in one column through a
 * shared static Gson. The anonymous TypeToken subclass captures the generic element type at
 * runtime, so Gson rebuilds tracker objects rather than plain maps.
 */
package org.pelvonor.bolt.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import org.pelvonor.bolt.model.PageActivityTracker;

public class PageTrackerConverter {

    static Gson gson = new Gson();

    @TypeConverter
    public static List<PageActivityTracker> stringToPageList(String data) {
        // A NULL column yields an immutable empty list.
        if (data == null) {
            return Collections.emptyList();
        }

        Type listType = new TypeToken<List<PageActivityTracker>>() {}.getType();

        return gson.fromJson(data, listType);
    }

    @TypeConverter
    public static String PageListToString(List<PageActivityTracker> pagesactivity) {
        return gson.toJson(pagesactivity);
    }
}
