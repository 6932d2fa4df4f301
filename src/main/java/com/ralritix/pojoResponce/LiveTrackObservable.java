package com.ralritix.pojoResponce;

/**
 * The process-wide bus of provider positions (LiveTackPojo) from the MQTT live-track topic.
 */
public class LiveTrackObservable extends RxEventObservable<LiveTackPojo> {

    private static LiveTrackObservable liveTrackObservable;

    /**
     * Lazily created and not synchronized.
     */
    public static LiveTrackObservable getInstance() {
        if (liveTrackObservable == null) {
            // Created on the first call. Every later call returns this same bus, so emitters and
            // subscribers must both go through getInstance.
            liveTrackObservable = new LiveTrackObservable();
        }
        return liveTrackObservable;
    }
}
