/*
 * Single callback that hands over a Bitmap once it is available.
 */
package com.ralritix.interfaceMgr;

import android.graphics.Bitmap;

public interface BitMapFromUrlCallback
{ void onBitMapAvailable(Bitmap bitmap); }
