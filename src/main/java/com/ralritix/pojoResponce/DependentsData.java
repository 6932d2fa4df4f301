/*
 * Filled from the dependents list. Besides getters it has setters for the id, the name parts and
 * specialInstruction, so the edit screen can change its copy. getDependentName joins the two name
 * parts for display.
 */
package com.ralritix.pojoResponce;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A dependent of the customer. Serializable because a row is passed to the edit screen.
 */
public class DependentsData implements Serializable {

    private String dependentId;
    private String firstName;
    private String lastName;
    private String profilePic;
    private String relationship;
    private String phone;
    private String dateOfBirth;
    private String specialInstruction;
    /**
     * Java serialization of the whole object also needs every list element to be serializable, so
     * SpecialRequirementsData must stay Serializable for the object to pass to the edit screen.
     */
    private ArrayList<SpecialRequirementsData> specialRequirement;

    public String getDependentId() {
        return dependentId;
    }

    public void setDependentId(String dependentId) {
        this.dependentId = dependentId;
    }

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

    /**
     * Plain concatenation with one space: first "A" and last "B" give "A B". A null part prints as
     * the text "null", so a missing last name gives "A null".
     */
    public String getDependentName() {
        return firstName + " " + lastName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getPhone() {
        return phone;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getSpecialInstruction() {
        return specialInstruction;
    }

    public void setSpecialInstruction(String specialInstruction) {
        this.specialInstruction = specialInstruction;
    }

    public ArrayList<SpecialRequirementsData> getSpecialRequirement() {
        return specialRequirement;
    }
}
