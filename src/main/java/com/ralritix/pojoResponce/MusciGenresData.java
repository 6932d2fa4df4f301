package com.ralritix.pojoResponce;

/**
 * A music genre a customer can pick.
 */
public class MusciGenresData {

    /**
     * The id is a String, so compare genres with equals, not ==.
     */
    private String id;
    private String catName;

    public String getId() {
        return id;
    }

    public String getCatName() {
        return catName;
    }
}
