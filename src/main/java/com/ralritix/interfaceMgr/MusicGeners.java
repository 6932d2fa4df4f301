/*
 * Delivers a list of MusciGenresData on success, or an error message.
 */
package com.ralritix.interfaceMgr;

import com.ralritix.pojoResponce.MusciGenresData;

import java.util.ArrayList;

public interface MusicGeners {
    void onSuccess(ArrayList<MusciGenresData> genresPojo);
    void onError(String msg);
}
