package com.amazon.music.inappmessaging.external.model;

import com.google.gson.annotations.SerializedName;

/**
 * The channel a dynamic message request asks messages for; Gson writes it by its name.
 */
public enum Channel {
    /** In-app messages shown inside the app (dialogs, splashes, banners). */
    @SerializedName("IAM")
    IAM
}
