/*
 * Exposes the app version, device id and type, and the preload associate tag for the given
 * context. The values are read from application attributes, stored credentials and the associate
 * tag source each time a getter is called.
 */
package com.amazon.mp3.account;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.config.AssociateTag;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceAttributes {
    private final Context context;

    public DeviceAttributes(Context context) {
        this.context = context;
    }

    public String getAppVersion() {
        return ApplicationAttributes.getInstance(context).getVersion();
    }

    public String getDeviceId() {
        return AccountCredentialStorage.get(context).getDeviceId();
    }

    public String getDeviceType() {
        return AccountCredentialStorage.get(context).getDeviceType();
    }

    /**
     * A null or empty tag returns ""; otherwise the tag is URL-encoded as UTF-8, so a space
     * becomes "+". Java requires UTF-8 support, so the catch is not reached in practice.
     */
    public String getPreloadAssociateTagOrDefault() {
        String tag = AssociateTag.getInstance(context).getAssociateTag();
        if (TextUtils.isEmpty(tag)) {
            return "";
        }

        try {
            tag = URLEncoder.encode(tag, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Unable to encode associate tag.", e);
        }

        return tag;
    }
}
