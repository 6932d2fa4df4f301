/*
 * A parsed business group with read-only fields and its category list. isSelected is the only
 * writable field; it starts false unless the parsed JSON carries that key.
 */
package com.ralritix.pojoResponce;

import java.util.ArrayList;

/**
 * A business group with its categories. isSelected is the list's selection state only.
 */
public class GroupDataPojo {

    private String groupId;
    private String groupName;
    private String groupDescription;
    private String sel_img;
    /**
     * Null, not empty, when the group JSON has no "category" key.
     */
    private ArrayList<Category_ProvidersDetails> category;
    private boolean isSelected;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public String getSel_img() {
        return sel_img;
    }

    public ArrayList<Category_ProvidersDetails> getCategory() {
        return category;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
