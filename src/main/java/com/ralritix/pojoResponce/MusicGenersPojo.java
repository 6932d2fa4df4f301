package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of the music genre list.
 */
public class MusicGenersPojo {

    /**
     * Gson leaves this null when the answer has no data, so guard before iterating.
     */
    private ArrayList<MusciGenresData> data;

    public ArrayList<MusciGenresData> getData() {
        return data;
    }
}
