package com.valvovik.sye.syeClient.notification

/** A notification carried in the stream: its type, its payload and when it is to be presented. */
interface ISyeNotificationMessage {
    val messageType: String
    val data: String
    val presentationTimeMicros: Long
}
