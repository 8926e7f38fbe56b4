/*
 * Room type converters that turn a List<QuestionAnswers> column into JSON text and back through
 * one shared static Gson. The TypeToken keeps the generic element type, so Gson builds
 * QuestionAnswers objects rather than maps.
 */
package org.pelvonor.bolt.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import org.pelvonor.bolt.model.QuestionAnswers;

public class AnswersConverter {

    static Gson gson = new Gson();

    @TypeConverter
    public static List<QuestionAnswers> stringToAnswerList(String data) {
        // A NULL column reads as an immutable empty list.
        if (data == null) {
            return Collections.emptyList();
        }

        Type listType = new TypeToken<List<QuestionAnswers>>() {}.getType();

        return gson.fromJson(data, listType);
    }

    @TypeConverter
    public static String AnswersListToString(List<QuestionAnswers> questionAnswers) {
        return gson.toJson(questionAnswers);
    }
}
