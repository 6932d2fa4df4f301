package com.ralritix.pojoResponce;

/**
 * One origin-destination element of a Distance Matrix row; value is metres or seconds.
 */
public class Elements {

    private String status;
    private TextValue distance;
    private TextValue duration;

    public String getStatus() {
        return status;
    }

    public TextValue getDistance() {
        return distance;
    }

    public TextValue getDuration() {
        return duration;
    }

    public static class TextValue {

        /**
         * Text for display, as sent; value is the number to compute with.
         */
        private String text;
        /**
         * Reads 0 when the key is absent, which cannot be told apart from a real zero.
         */
        private int value;

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }
    }
}
