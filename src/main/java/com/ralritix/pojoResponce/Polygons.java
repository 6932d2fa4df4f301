package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * A city zone as a GeoJSON polygon: rings of [longitude, latitude] points.
 */
public class Polygons {

    /**
     * Points are ordered [longitude, latitude]. For example, [10.0, 20.0] is latitude 20 and
     * longitude 10.
     */
    private ArrayList<ArrayList<ArrayList<Double>>> coordinates;

    public ArrayList<ArrayList<ArrayList<Double>>> getCoordinates() {
        return coordinates;
    }
}
