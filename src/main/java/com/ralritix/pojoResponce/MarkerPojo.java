package com.ralritix.pojoResponce;

import com.google.android.gms.maps.model.Marker;

/**
 * A provider's map marker with the status (1 online, 0 offline) and image it was drawn with.
 */
public class MarkerPojo {

    private int status;
    private Marker markerId;
    private String image;

    /**
     * There are no setters, so a changed status or image needs a new MarkerPojo.
     */
    public MarkerPojo(int status, Marker markerId, String image) {
        this.status = status;
        this.markerId = markerId;
        this.image = image;
    }

    public int getStatus() {
        return status;
    }

    public Marker getMarkerId() {
        return markerId;
    }

    public String getImage() {
        return image;
    }
}
