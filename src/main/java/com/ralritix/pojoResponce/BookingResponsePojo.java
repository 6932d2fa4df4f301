package com.ralritix.pojoResponce;

/**
 * Gson model of the live booking response.
 */
public class BookingResponsePojo {

    /**
     * Has no getter; it is read only by toString.
     */
    private String message;
    private BookingData data;

    public BookingData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BookingResponsePojo{message='" + message + "', data=" + data + '}';
    }
}
