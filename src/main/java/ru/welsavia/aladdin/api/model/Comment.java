/*
 * Holds one review from the server: its id, text, the reviewing user, a float rating and a
 * timestamp. Fields are set during deserialization and read back through getters.
 */
package ru.welsavia.aladdin.api.model;

import java.io.Serializable;
import java.util.Date;

public class Comment implements Serializable {

    private int id;
    private String text;
    private User commentator;
    private float rating;
    private Date datetime;

    public String getText() {
        return text;
    }

    public User getCommentator() {
        return commentator;
    }

    public float getRating() {
        return rating;
    }

    public Date getDatetime() {
        return datetime;
    }

    public int getId() {
        return id;
    }
}
