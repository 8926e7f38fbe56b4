/*
 * Room converters that store an org.json JSONArray as Gson JSON text and parse it back with one
 * shared Gson; with no adapter registered for this type, Gson maps its fields reflectively.
 */
package org.pelvonor.bolt.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONArray;

public class JsonArrayConverter {

    static Gson gson = new Gson();

    @TypeConverter
    public static JSONArray stringToJSONArray(String data){
        Type jsonArray = new TypeToken<JSONArray>(){}.getType();
        return  gson.fromJson(data, jsonArray);
    }

    @TypeConverter
    public static String JSONArrayToString(JSONArray jsonArray){
        return gson.toJson(jsonArray);
    }


}
