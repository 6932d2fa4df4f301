/*
 * List wrapper for the dependents answer. message is kept only for toString, and getData returns
 * the parsed list itself, or null when "data" is absent.
 */
package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * Gson model of the dependents list.
 */
public class DependentsGet {

    private String message;
    private ArrayList<DependentsData> data;

    public ArrayList<DependentsData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "DependentsGet{message='" + message + "', data=" + data + '}';
    }
}
