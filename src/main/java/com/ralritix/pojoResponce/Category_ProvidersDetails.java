/*
 * Carries a category's data, name, num and id with its provider list; fields have no
 * SerializedName, so Gson would match JSON keys by field name.
 */
package com.ralritix.pojoResponce;

import java.util.ArrayList;

public class Category_ProvidersDetails {

    private CategoryData categoryData;
    private String categoryName;
    private String num;
    private String categoryId;
    private ArrayList<MqttProviderDetails> providerList;

    public CategoryData getCategoryData() {
        return categoryData;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getNum() {
        return num;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public ArrayList<MqttProviderDetails> getProviderList() {
        return providerList;
    }

    /**
     * Prints category data, name, num and id under the label ClassPojo, leaving out providerList.
     */
    @Override
    public String toString() {
        return "ClassPojo [categoryData = " + categoryData + ", categoryName = " + categoryName + ", num = " + num + ", categoryId = " + categoryId + "]";
    }
}
