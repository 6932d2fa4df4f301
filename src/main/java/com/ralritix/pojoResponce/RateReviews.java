package com.ralritix.pojoResponce;

import java.io.Serializable;

/**
 * A customer review of a provider; reviewAt is in epoch seconds.
 */
public class RateReviews implements Serializable {

    private String reviewBy;
    private String profilePic;
    private String review;
    /**
     * A float, so a rating such as 4.5 keeps its fraction.
     */
    private float rating;
    /**
     * Epoch seconds, so a java.util.Date needs it multiplied by 1000: 1500000000 becomes
     * 1500000000000 ms.
     */
    private long reviewAt;

    public String getReviewBy() {
        return reviewBy;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getReview() {
        return review;
    }

    public float getRating() {
        return rating;
    }

    public long getReviewAt() {
        return reviewAt;
    }
}
