/*
 * A mutable holder the caller fills through setters before sending. specialRequirement and
 * specialInstruction have setters only, so they can be written but never read back through this
 * class.
 */
package com.ralritix.pojoResponce;

/**
 * Request body of "add dependent"; the field names are the keys of the edit-dependent form.
 * specialRequirement is a comma-separated list of requirement ids.
 */
public class DependentsAddPojo {

    private String firstName;
    private String lastName;
    private String profilePic;
    /**
     * Held as a double rather than an int, so a whole-number code set here is kept and printed as
     * a double, for example 1 as 1.0.
     */
    private double gender;
    private String relationship;
    /**
     * countryCode and phone are separate strings, and this class neither joins nor checks them.
     */
    private String countryCode;
    private String phone;
    /**
     * A plain string. Its format is whatever the caller sets, and nothing here parses or validates
     * it.
     */
    private String dateOfBirth;
    /**
     * One string, not a list, so the caller must join the ids before setting it; for example, ids
     * a and b go in as "a,b". An id that itself contains a comma would be split wrongly on the
     * other side.
     */
    private String specialRequirement;
    private String specialInstruction;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public double getGender() {
        return gender;
    }

    public void setGender(double gender) {
        this.gender = gender;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setSpecialRequirement(String specialRequirement) {
        this.specialRequirement = specialRequirement;
    }

    public void setSpecialInstruction(String specialInstruction) {
        this.specialInstruction = specialInstruction;
    }
}
