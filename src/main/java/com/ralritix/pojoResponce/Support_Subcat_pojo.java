package com.ralritix.pojoResponce;

import java.io.Serializable;

/**
 * A support sub-topic with its link; lists of them are passed as the "SUB_CAT" extra.
 */
public class Support_Subcat_pojo implements Serializable {

    /**
     * Holds only Strings, so an ArrayList of these can go into the extra as a Serializable.
     */
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
