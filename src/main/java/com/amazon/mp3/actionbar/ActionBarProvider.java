/*
 * Declares action bar operations: attaching or removing a header view and switching the home
 * button's visibility and role.
 */
package com.amazon.mp3.actionbar;

import android.view.View;

public interface ActionBarProvider {
    void setHeaderView(View headerView);
    void removeHeaderView();
    void setHomeButtonVisibility(int visibility);
    void restoreHomeButton();
    void requestHomeButtonAsBack();
    void requestHomeButtonAsStoreClose();
}
