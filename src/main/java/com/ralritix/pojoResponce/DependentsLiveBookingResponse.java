/*
 * Four strings filled by parsing one dependent of a booking, each null when its key is missing.
 * Unlike DependentsData, it has no setters and no full-name helper.
 */
package com.ralritix.pojoResponce;

/**
 * A dependent attached to a live booking.
 */
public class DependentsLiveBookingResponse {

    private String dependentId;
    private String firstName;
    private String lastName;
    private String profilePic;

    public String getDependentId() {
        return dependentId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getProfilePic() {
        return profilePic;
    }
}
