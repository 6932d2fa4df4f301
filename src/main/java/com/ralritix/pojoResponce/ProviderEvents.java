package com.ralritix.pojoResponce;

import java.io.Serializable;

/**
 * An event type a provider serves, with its selected and unselected icons.
 */
public class ProviderEvents implements Serializable {

    /**
     * Holds only Strings, so the whole object can go into a Bundle as a Serializable.
     */
    private String _id;
    private String name;
    private String selectImage;
    private String unselectImage;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getSelectImage() {
        return selectImage;
    }

    public String getUnselectImage() {
        return unselectImage;
    }
}
