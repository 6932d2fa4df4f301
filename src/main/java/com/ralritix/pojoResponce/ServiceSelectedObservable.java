package com.ralritix.pojoResponce;

/**
 * The process-wide bus of the service (ServicePojo) picked in a services list.
 */
public class ServiceSelectedObservable extends RxEventObservable<ServicePojo> {

    private static ServiceSelectedObservable serviceSelectedObservable;

    /**
     * Lazily created and not synchronized.
     */
    public static ServiceSelectedObservable getInstance() {
        if (serviceSelectedObservable == null) {
            // Built on the first call, and later calls share it. Emit and subscribe only through
            // getInstance.
            serviceSelectedObservable = new ServiceSelectedObservable();
        }
        return serviceSelectedObservable;
    }
}
