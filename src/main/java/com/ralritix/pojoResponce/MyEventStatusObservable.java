package com.ralritix.pojoResponce;

/**
 * The process-wide bus of job-status updates (MyEventStatus) from the MQTT job-status topic.
 */
public class MyEventStatusObservable extends RxEventObservable<MyEventStatus> {

    private static MyEventStatusObservable myEventStatusObservable;

    /**
     * Lazily created and not synchronized.
     */
    public static MyEventStatusObservable getInstance() {
        if (myEventStatusObservable == null) {
            // Built on the first call, and later calls share it. Emit and subscribe only through
            // getInstance.
            myEventStatusObservable = new MyEventStatusObservable();
        }
        return myEventStatusObservable;
    }
}
