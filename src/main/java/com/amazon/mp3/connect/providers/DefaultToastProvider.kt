/*
 * Shows library messages as short toasts through the app's toast helper, tied to the activity
 * given at construction.
 */
package com.amazon.mp3.connect.providers

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.music.connect.providers.ToastProvider

class DefaultToastProvider(private val activity: FragmentActivity) : ToastProvider {
  override fun displayToast(string: String) {
    BauhausToastUtils.showTextToast(activity, string, Toast.LENGTH_SHORT)
  }
}
