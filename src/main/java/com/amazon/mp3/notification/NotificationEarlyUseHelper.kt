package com.amazon.mp3.notification

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.amazon.mp4.R

/**
 * Early-use experience: a customer who leaves the app from the first-time-use flow or from the
 * add-to-cart page gets a reminder notification that opens the app again. Coming back to the
 * foreground takes the reminder away.
 */
object NotificationEarlyUseHelper {

    private const val CHANNEL_ID = "early_use_notification"
    private const val NOTIFICATION_ID = 0x0E0E
    private const val FTU_ACTIVITY = "com.amazon.mp3.ftu.FTUActivity"
    private const val ATC_ACTIVITY = "com.amazon.mp3.activity.ATCWebActivity"

    /** Where the customer was when the app went to the background. */
    enum class CustomerDropFrom { FTU, ATC, OTHERS }

    fun getCustomerDropFrom(activity: Activity): CustomerDropFrom =
        when (activity.componentName.className) {
            FTU_ACTIVITY -> CustomerDropFrom.FTU
            ATC_ACTIVITY -> CustomerDropFrom.ATC
            else -> CustomerDropFrom.OTHERS
        }

    /** Posts the reminder for a drop from the first-time-use flow or add-to-cart; other drops get none. */
    fun triggerNotificationEarlyUseExperiment(activity: Activity, customerDropFrom: CustomerDropFrom?) {
        if (customerDropFrom == null || customerDropFrom == CustomerDropFrom.OTHERS) {
            return
        }
        val context = activity.applicationContext
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_early_use_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.icon_notification_bell)
            .setContentTitle(context.getString(R.string.notification_early_use_title))
            .setContentText(context.getString(R.string.notification_early_use_text))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        try {
            manager.notify(NOTIFICATION_ID, notification)
        } catch (e: SecurityException) {
            return
        }
        NotificationEarlyUseMetricsUtil.trackEvent(customerDropFrom)
        NotificationEarlyUseMetricsUtil.trackEvent(NotificationEarlyUseMetricsUtil.EventType.NOTIFICATION_SENT)
    }

    fun cancelNotification(context: Context) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
    }
}
