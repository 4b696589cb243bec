/*
 * Builds the Message objects sent to the service. Each message gets a fixed what code and a Bundle
 * that holds the session token under "token", plus any fields specific to that request.
 */
package com.sollevel.sdk;

import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;

class WazeSdkMessage {

    static Message disconnect(String token) {
        // Message.obtain takes a pooled Message with no target handler, so it is meant for
        // Messenger.send and not for a local Handler.
        Message message = Message.obtain(null, 103);
        Bundle data = new Bundle();
        data.putString("token", token);
        message.setData(data);
        return message;
    }

    static Message openWaze(String token) {
        Message message = Message.obtain(null, 101);
        Bundle data = new Bundle();
        data.putString("token", token);
        message.setData(data);
        return message;
    }

    static Message requestNavigationData(String token, boolean request) {
        Message message = Message.obtain(null, 102);
        Bundle data = new Bundle();
        data.putString("token", token);
        data.putBoolean("request", request);
        message.setData(data);
        return message;
    }

    static Message sendStats(String token, String eventName, HashMap<String, String> params) {
        Message message = Message.obtain(null, 106);
        Bundle data = new Bundle();
        data.putString("token", token);
        data.putString("statsEvent", eventName);
        // The parameter map is stored as a Serializable, so the receiver must read it back with
        // getSerializable.
        data.putSerializable("statsParams", params);
        message.setData(data);
        return message;
    }

}
