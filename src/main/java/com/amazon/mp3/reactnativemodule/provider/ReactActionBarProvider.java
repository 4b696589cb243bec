/*
 * Host-side action bar operations that ActionBarModule invokes from JavaScript.
 */
package com.amazon.mp3.reactnativemodule.provider;

public interface ReactActionBarProvider {
    void removeHeaderView();
    void requestHomeButtonAsBack();
    void setHeaderView(String reactView, Boolean isTransparent);
}
