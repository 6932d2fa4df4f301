package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of a Google Distance Matrix answer: status and rows of elements.
 */
public class DistanceMatrixPojo {

    /**
     * Status of the whole request. Each element carries its own status, which can differ.
     */
    private String status;
    private ArrayList<Row> rows;

    public String getStatus() {
        return status;
    }

    public ArrayList<Row> getRows() {
        return rows;
    }

    public static class Row {

        private ArrayList<Elements> elements;

        public ArrayList<Elements> getElements() {
            return elements;
        }
    }
}
