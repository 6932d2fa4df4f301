package com.ralritix.adapter;

import com.ralritix.interfaceMgr.JobPhotosCallback;

import java.util.ArrayList;

/**
 * Pick-up and drop photo grids of the courier details screen; the same tiles as the service flow's
 * job photos.
 */
public class CourierFlowJobPhotosAdapter extends ServiceFlowJobPhotosAdapter {

    /**
     * All tile behaviour comes from ServiceFlowJobPhotosAdapter; canbeEdited is passed on
     * unchanged.
     */
    public CourierFlowJobPhotosAdapter(ArrayList<String> imageSource, JobPhotosCallback callback, boolean canbeEdited) {
        super(imageSource, callback, canbeEdited);
    }
}
