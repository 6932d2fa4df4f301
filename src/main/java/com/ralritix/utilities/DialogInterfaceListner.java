package com.ralritix.utilities;

/**
 * Answer of an AlertProgress dialog: true for the positive button, false for the negative one.
 */
public interface DialogInterfaceListner {
    void dialogClick(boolean isClicked);
}
