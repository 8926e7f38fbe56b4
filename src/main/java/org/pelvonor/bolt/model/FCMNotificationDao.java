package org.pelvonor.bolt.model;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Room access to the FCMNotification table.
 */
@Dao
public interface FCMNotificationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNotification(FCMNotification notification);

    /**
     * Newest first: the notification feed compares the first row with the one it shows on top.
     */
    @Query("select * from FCMNotification order by id desc")
    List<FCMNotification> getMostRecentNotifications();
}
