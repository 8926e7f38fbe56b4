/*
 * Room converters between Date and its epoch-millisecond Long, passing null through in both
 * directions so nullable columns stay NULL.
 */
package org.pelvonor.bolt.db;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateConverter {

    @TypeConverter
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
