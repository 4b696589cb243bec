package com.amazon.mp3.auto.provider;

/**
 * Callback for searching auto item
 */
public interface AutoSearchListener {

    /**
     * On completion of search
     *
     * @param item Search result
     */
    void onAutoSearchCompleted(AutoItem item);
}
