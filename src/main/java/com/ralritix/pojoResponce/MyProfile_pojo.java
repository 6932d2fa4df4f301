/*
 * Holds the profile answer as parsed. The fields sit under data, and each one is a string that is
 * null when its key is missing.
 */
package com.ralritix.pojoResponce;

/**
 * Gson model of the customer's profile.
 */
public class MyProfile_pojo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String name;
        private String email;
        private String countryCode;
        private String phone;
        private String profilePic;
        /**
         * Kept as the raw string from the answer; nothing here parses it or checks its format.
         */
        private String dateOfBirth;

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getPhone() {
            return phone;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }
    }
}
