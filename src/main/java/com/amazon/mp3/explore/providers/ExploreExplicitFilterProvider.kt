/*
 * Connects the explore module's explicit-content checks to app capabilities and to the explicit
 * filter dialog. The dialog offers to turn the filter off. The callback gets onDisabled only when
 * the positive button is pressed and a connection is available; otherwise, including on the
 * negative button, it gets onEnabled. A static helper lets callers refresh a template fragment
 * after the setting changes.
 */
package com.amazon.mp3.explore.providers

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.dialog.ExplicitFilterDialogBuilder
import com.amazon.mp3.elf.ExplicitLanguageManager
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.music.explore.providers.ExplicitFilterProvider
import com.amazon.music.explore.providers.ExplicitFilterProvider.ExplicitFilterDialogCallback
import com.amazon.music.skyfire.ui.fragment.TemplateFragment

class ExploreExplicitFilterProvider : ExplicitFilterProvider {
    override fun isExplicitContentFiltered(): Boolean {
        return AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled
    }

    override fun openBlockingExplicitFilterDialog(
        context: Context,
        callback: ExplicitFilterDialogCallback
    ) {
        // Delegates with no title or message, so both overloads share one dialog setup.
        openBlockingExplicitFilterDialog(context, callback, title = null, message = null)
    }

    override fun openBlockingExplicitFilterDialog(
        context: Context,
        callback: ExplicitFilterDialogCallback,
        title: String?,
        message: String?
    ) {
        ExplicitFilterDialogBuilder.builder(context)
            .withContentUnavailable()
            .withExplicitFilterEnabled(true)
            .withTitle(title)
            .withMessage(message)
            .withPositiveButtonOnClickListener { dialog, which ->
                if (ConnectivityUtil.checkConnectivityAndShowDialog(context)) {
                    // The setting changes only when there is a connection; without one the filter
                    // stays on and the caller is told so through onEnabled.
                    ExplicitLanguageManager(context).setExplicitFilterSetting(false, null)
                    callback.onDisabled()
                } else {
                    callback.onEnabled()
                }
            }
            .withNegativeButtonOnClickListener { _, _ -> callback.onEnabled() }
            .build().show()
    }

    companion object {
        @JvmStatic
        fun refreshTemplateFragmentIfPresent(context: Context?) {
            (context as? FragmentActivity ?: return).run {
                supportFragmentManager.fragments.firstOrNull()
            }.let { firstFragment ->
                (firstFragment as? TemplateFragment<*>)?.refresh()
            }
        }
    }
}
