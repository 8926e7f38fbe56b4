package org.pelvonor.bolt.model;

import androidx.room.Entity;
import androidx.room.Index;

/**
 * Names the FCMNotification table in AppDatabase's entity list; its rows are read and written as
 * FCMNotification.
 */
@Entity(tableName = "FCMNotification", indices = {@Index(value = {"id"}, unique = true)})
public class FCMNotificationModel extends FCMNotification {
}
