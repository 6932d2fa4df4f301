// Stand-in for dagger-android-support's generated DaggerAppCompatActivity_MembersInjector on
// AndroidX (see DaggerAppCompatActivity): the two static field injections the project's code calls.
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class DaggerAppCompatActivity_MembersInjector {
    private DaggerAppCompatActivity_MembersInjector() {
    }

    public static void injectSupportFragmentInjector(
            DaggerAppCompatActivity instance, DispatchingAndroidInjector<Fragment> injector) {
        instance.supportFragmentInjector = injector;
    }

    public static void injectFrameworkFragmentInjector(
            DaggerAppCompatActivity instance, DispatchingAndroidInjector<android.app.Fragment> injector) {
        instance.frameworkFragmentInjector = injector;
    }
}
