/*
 * Serves both as the parsed account and as the form sent at sign-up. The fields with setters are
 * the ones the form fills. The twelve with only getters (sid, token, requester_id, countryCode,
 * referralcode, fcmTopic, currencyCode, the four keys and cardDetail) hold values only in a parsed
 * instance.
 */
package com.ralritix.pojoResponce;

/**
 * The customer's account as returned by sign-in and sign-up (session token, keys, profile and
 * default card); also filled locally with the sign-up form. loginType 1 is email, otherwise
 * Facebook.
 */
public class SignUpData {

    private String sid;
    private String token;
    private String requester_id;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Set from the form; a parsed answer leaves it null unless the JSON has a password key.
     */
    private String password;
    private String countryCode;
    private String phone;
    /**
     * A free-form string; no date format is checked here.
     */
    private String datOB;
    private String profilePic;
    /**
     * Set when the form carries a Facebook account, which goes with a loginType other than 1.
     */
    private String fbId;
    /**
     * An int that defaults to 0, so an instance whose login type was never set counts as a
     * Facebook login, not email.
     */
    private int loginType;
    private String referralcode;
    private String fcmTopic;
    private String currencyCode;
    private String publishableKey;
    private String publicKey;
    /**
     * Each key is kept as received; none is derived or checked in this class.
     */
    private String secretKey;
    private String encryptionKey;
    /**
     * Null when the answer carries no cardDetail.
     */
    private CardGetResponse.CardDetail cardDetail;

    public String getSid() {
        return sid;
    }

    public String getToken() {
        return token;
    }

    public String getRequester_id() {
        return requester_id;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDatOB() {
        return datOB;
    }

    public void setDatOB(String datOB) {
        this.datOB = datOB;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getReferralcode() {
        return referralcode;
    }

    public String getFcmTopic() {
        return fcmTopic;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getPublishableKey() {
        return publishableKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public CardGetResponse.CardDetail getCardDetail() {
        return cardDetail;
    }
}
