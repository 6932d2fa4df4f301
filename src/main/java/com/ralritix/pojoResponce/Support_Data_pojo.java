package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * A support topic: either a link or a list of sub-topics.
 */
public class Support_Data_pojo {

    private String name;
    /**
     * Only one of link or subcat is set, so check subcat for null or empty before opening
     * sub-topics.
     */
    private String link;
    private ArrayList<Support_Subcat_pojo> subcat;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public ArrayList<Support_Subcat_pojo> getSubcat() {
        return subcat;
    }
}
