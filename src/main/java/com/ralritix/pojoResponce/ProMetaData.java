package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * One profile field of a provider. fieldType 1 is text, 2 and 6 a comma-separated list in data,
 * 5 a choice from preDefined.
 */
public class ProMetaData {

    private String fieldName;
    private int fieldType;
    /**
     * For types 2 and 6, data "a,b,c" holds three items. For type 5, the choices are in
     * preDefined.
     */
    private String data;
    private ArrayList<String> preDefined;

    public String getFieldName() {
        return fieldName;
    }

    public int getFieldType() {
        return fieldType;
    }

    public String getData() {
        return data;
    }

    public ArrayList<String> getPreDefined() {
        return preDefined;
    }
}
