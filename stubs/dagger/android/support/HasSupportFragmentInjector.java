// Stand-in for dagger-android-support's HasSupportFragmentInjector on AndroidX: every served
// dagger-android-support is built on the old support library, not on androidx.
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

public interface HasSupportFragmentInjector {
    AndroidInjector<Fragment> supportFragmentInjector();
}
