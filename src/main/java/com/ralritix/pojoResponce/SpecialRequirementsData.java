package com.ralritix.pojoResponce;

import java.io.Serializable;

/**
 * A special requirement (e.g. of a dependent or a vehicle). isSelected is the list's selection
 * state only.
 */
public class SpecialRequirementsData implements Serializable {

    private String id;
    private String name;
    private String unSelectedIcon;
    /**
     * Not transient, so a serialized item carries its selection with it. Starts as false.
     */
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUnSelectedIcon() {
        return unSelectedIcon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
