/*
 * Translates hardware and Bluetooth key codes into player command action strings through a fixed
 * static table, and decides whether a key event should be handled as a remote-control key at all.
 * The table is filled once in the static initializer and is only read after that.
 */
package com.amazon.mp3.bluetooth;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class BluetoothKeyHandler {
    private static SparseArray<String> sKeycodeMap = new SparseArray<String>();

    static {
        // Several keys share one command: SPACE, F8 and MEDIA_PLAY_PAUSE all map to togglepause,
        // and DEL, F7 and MEDIA_PREVIOUS all map to previous.
        sKeycodeMap.put(KeyEvent.KEYCODE_SPACE, "com.amazon.mp3.playerservicecommand.togglepause");
        sKeycodeMap.put(KeyEvent.KEYCODE_DEL, "com.amazon.mp3.playerservicecommand.previous");
        sKeycodeMap.put(KeyEvent.KEYCODE_F7, "com.amazon.mp3.playerservicecommand.previous");
        sKeycodeMap.put(KeyEvent.KEYCODE_F8, "com.amazon.mp3.playerservicecommand.togglepause");
        sKeycodeMap.put(KeyEvent.KEYCODE_F9, "com.amazon.mp3.playerservicecommand.next");
        sKeycodeMap.put(KeyEvent.KEYCODE_F10, "com.amazon.mp3.playerservicecommand.mute");
        sKeycodeMap.put(KeyEvent.KEYCODE_F11, "com.amazon.mp3.playerservicecommand.volumedown");
        sKeycodeMap.put(KeyEvent.KEYCODE_F12, "com.amazon.mp3.playerservicecommand.volumeup");
        sKeycodeMap.put(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, "com.amazon.mp3.playerservicecommand.togglepause");
        sKeycodeMap.put(KeyEvent.KEYCODE_MEDIA_PLAY, "com.amazon.mp3.playerservicecommand.play");
        sKeycodeMap.put(KeyEvent.KEYCODE_MEDIA_PAUSE, "com.amazon.mp3.playerservicecommand.pause");
        sKeycodeMap.put(KeyEvent.KEYCODE_MEDIA_STOP, "com.amazon.mp3.playerservicecommand.stop");
        sKeycodeMap.put(KeyEvent.KEYCODE_MEDIA_NEXT, "com.amazon.mp3.playerservicecommand.next");
        sKeycodeMap.put(KeyEvent.KEYCODE_MEDIA_PREVIOUS, "com.amazon.mp3.playerservicecommand.previous");
        // The search key maps to a URI string rather than a playerservicecommand action, so
        // callers get a different kind of value for this code.
        sKeycodeMap.put(KeyEvent.KEYCODE_SEARCH, "https://media.example/search?source=keyCodeSearch");
    }

    /**
     * Returns null for any key code that is not in the table, such as KEYCODE_A.
     */
    public static String getAction(int code) {
        return sKeycodeMap.get(code);
    }

    /**
     * Handle key events that don't come from the soft keyboard, unless the current view is an
     * EditText.
     */
    public static boolean shouldHandleBluetoothKeyEvent(KeyEvent event, View currentView) {
        // Events flagged as coming from the soft keyboard are rejected. A focused EditText rejects
        // every event, so typed keys such as space and delete reach the text field instead of
        // controlling playback.
        boolean canHandle = (event.getFlags() & KeyEvent.FLAG_SOFT_KEYBOARD) == 0;
        if (currentView != null && currentView instanceof EditText){
            canHandle = false;
        }

        return canHandle;
    }
}
