/*
 * Four read-only strings filled by parsing one favourite entry. Each stays null when its key is
 * absent from the JSON, so callers must check before use.
 */
package com.ralritix.pojoResponce;

/**
 * A favourite provider of the customer.
 */
public class FavProRespData {

    private String providerId;
    private String name;
    private String categoryName;
    private String profilePic;

    public String getProviderId() {
        return providerId;
    }

    public String getName() {
        return name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getProfilePic() {
        return profilePic;
    }
}
