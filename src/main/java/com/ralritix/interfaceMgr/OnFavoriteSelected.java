/*
 * Reports a favourite pick with its data in a Bundle, or that the others option was chosen
 * instead.
 */
package com.ralritix.interfaceMgr;

import android.os.Bundle;

public interface OnFavoriteSelected
{
    void onFavoriteSelected(Bundle bundle);
    void onOthersSelected();
}
