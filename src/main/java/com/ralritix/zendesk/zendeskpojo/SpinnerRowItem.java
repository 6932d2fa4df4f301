package com.ralritix.zendesk.zendeskpojo;

/**
 * A ticket priority choice: its colour resource and title.
 */
public class SpinnerRowItem {

    /**
     * A colour resource id that SpinnerAdapter resolves with ContextCompat.getColor, not an ARGB
     * value.
     */
    private Integer color;
    private String priority;

    public SpinnerRowItem(Integer color, String priority) {
        this.color = color;
        this.priority = priority;
    }

    public Integer getColor() {
        return color;
    }

    public String getPriority() {
        return priority;
    }
}
