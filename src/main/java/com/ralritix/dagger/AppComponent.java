package com.ralritix.dagger;

import android.app.Application;

import com.ralritix.main.ApplicationController;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

/**
 * The application's component (NetworkModule, UtilsModule and the activity subcomponents),
 * implemented by DaggerAppComponent.
 */
public interface AppComponent extends AndroidInjector<DaggerApplication> {

    /**
     * Called with the running ApplicationController to fill in its injected members.
     */
    void inject(ApplicationController applicationController);

    /**
     * application must be given before build, as ApplicationController.applicationInjector does.
     */
    interface Builder {
        Builder application(Application application);

        AppComponent build();
    }
}
