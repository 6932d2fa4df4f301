/*
 * Two parameterless notices: a category without a schedule, and a category change.
 */
package com.ralritix.interfaceMgr;

public interface CategoryUpdateInterface
{
    void onScheduleNotAvailableToCategory();

    void onCategoryChanged();
}
