package org.pelvonor.bolt.model;

import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * One received push notification (row of the FCMNotification table). dateReceived is the time of
 * receipt in epoch milliseconds, as text. Two rows are equal when all their fields are, which is
 * how the notification feed tells a new row from one it already shows.
 */
public class FCMNotification {
    @PrimaryKey(autoGenerate = true)
    int id;
    String title;
    String body;
    String dateReceived;

    public FCMNotification() {
    }

    public FCMNotification(String title, String body, String dateReceived) {
        this.title = title;
        this.body = body;
        this.dateReceived = dateReceived;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDateReceived() {
        return dateReceived;
    }

    public void setDateReceived(String dateReceived) {
        this.dateReceived = dateReceived;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FCMNotification that = (FCMNotification) o;
        return id == that.id && Objects.equals(title, that.title) && Objects.equals(body, that.body)
                && Objects.equals(dateReceived, that.dateReceived);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, body, dateReceived);
    }
}
