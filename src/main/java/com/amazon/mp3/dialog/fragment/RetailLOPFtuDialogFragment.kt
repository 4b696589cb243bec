/*
 * Shows a full-screen dialog that offers to switch the app's language to the customer's retail
 * language of preference, or to keep the current one. Its fields are filled in order: onAttach
 * creates the sync manager, onCreate reads the customer, retail, app and device languages, and
 * onCreateView fills the text and wires both buttons. Accepting applies the retail locale, records
 * acceptance and completion, and restarts the launcher. Declining only records completion. Both
 * choices send a tap metric and a flex event carrying the four language values.
 */
package com.amazon.mp3.dialog.fragment

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.client.activity.LauncherActivity
import com.amazon.mp3.language.preference.AppDisplayLanguageSetting
import com.amazon.mp3.language.preference.persistence.RetailLopSyncManager
import com.amazon.mp3.language.preference.util.LocaleManager
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.ui.foundations.views.BaseButton
import com.amazon.weblab.mobile.metrics.ApplicationContextHolder
import java.util.Locale

/**
 * Provides a dialog that asks for user consent to sync Settings Language Of Preference with
 * Retail Language of customer preference
 */
class RetailLOPFtuDialogFragment : DialogFragment() {

    /**
     * Set in onCreate; reading it or the two lateinit fields below earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var customerId: String
    lateinit var bootstrapLanguage: String
    lateinit var deviceOSLanguage: String
    /**
     * Expected in "language_COUNTRY" form, because the accept handler splits it on "_" and
     * onCreateView looks it up as a string resource name.
     */
    private var retailLanguageOfPreference: String? = null
    /**
     * Created in onAttach, so every call through it with ?. is skipped while it is still null.
     */
    private var retailLopSyncManager: RetailLopSyncManager? = null
    private var rootView: View? = null

    /**
     * Returns only the language code (for example "en") of the top configured locale, using the
     * locale list on API 24 and above and the single locale field below that.
     */
    private val Context.deviceLanguage: String
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                resources.configuration.locales.get(0).language
            } else {
                resources.configuration.locale.language
            }
        }

    private fun initAcceptButton(acceptButton: BaseButton?) {
        // The style is applied whenever the style sheet LiveData emits while this fragment is
        // active, not at the moment this method runs.
        StyleSheetProvider.getStyleSheet().observe(this as LifecycleOwner, Observer<StyleSheet> { styleSheet ->
            styleSheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID)!!.withText(
                    getString(R.string.dmusic_button_yes)
            )?.applyStyle(acceptButton!!)
        })

        acceptButton?.setOnClickListener({
            val applicationContext = AmazonApplication.getApplication().applicationContext
            // For a value like "fr_FR" this builds Locale("fr", "FR"); a null value or one with no
            // underscore throws here.
            val locale = Locale(retailLanguageOfPreference!!.split("_")[0], retailLanguageOfPreference!!.split("_")[1])
            LocaleManager.setLocale(applicationContext, locale)
            // Read before the sync calls below, and sent as both the retail and the app-defaulted
            // language because the app now takes the retail language.
            val defaultedLanguage = retailLopSyncManager?.fetchRetailLanguageOfPreference(customerId)
            retailLopSyncManager?.retailLopSyncAccepted(locale)
            retailLopSyncManager?.retailLopSyncCompleted(customerId)
            sendUiClickEventMetric(ActionType.RETAIL_LOP_ACCEPTED, PageType.RETAIL_LOP_SYNC_NOTIFICATION)
            sendUiFlexEvent("retailLoPSyncUserAcceptedLoP", bootstrapLanguage, deviceOSLanguage, defaultedLanguage, defaultedLanguage)
            // Clearing the task and relaunching rebuilds the UI, so it picks up the locale that
            // was just set.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setClass(applicationContext, LauncherActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            applicationContext.startActivity(intent)
            dismiss()
        })
    }

    private fun initDeclineButton(declineButton: BaseButton?) {
        StyleSheetProvider.getStyleSheet().observe(this as LifecycleOwner, Observer<StyleSheet> { styleSheet ->
            styleSheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.OUTLINE)!!.withText(
                    getString(R.string.dmusic_button_no)
            )?.applyStyle(declineButton!!)
        })
        // Declining records completion but not acceptance, so the app locale stays unchanged.
        declineButton?.setOnClickListener({
            val defaultedLanguage = retailLopSyncManager?.fetchRetailLanguageOfPreference(customerId)
            sendUiClickEventMetric(ActionType.RETAIL_LOP_REJECTED, PageType.RETAIL_LOP_SYNC_NOTIFICATION)
            // The app keeps its current language, so the bootstrap language is reported as the
            // defaulted language.
            sendUiFlexEvent("retailLoPSyncUserRejectedLoP", bootstrapLanguage, deviceOSLanguage, defaultedLanguage, bootstrapLanguage)
            retailLopSyncManager?.retailLopSyncCompleted(customerId)
            dismiss()
        })
    }

    /**
     * Builds a tap event stamped with the current time, and hands it to the metrics manager only
     * when the builder returned an event.
     */
    private fun sendUiClickEventMetric(value: ActionType, pageType: PageType) {

        val uiClickEvent = UiClickEvent.builder(value)
                .withInteractionType(InteractionType.TAP)
                .withEventTime(System.currentTimeMillis())
                .withPageType(pageType)
                .build()
        if (uiClickEvent != null) {
            MetricsHolder.getManager().handleEvent(uiClickEvent)
        }
    }

    /**
     * Maps the values to flex strings in order: bootstrap, device OS, retail preference,
     * app-defaulted language.
     */
    private fun sendUiFlexEvent(flexEventName: String, bootstrapLanguage: String?, deviceOSLanguage: String?, retailLanguageOfPreference: String?, appDefaultedLanguage: String?) {

        val flexEvent = FlexEvent.builder(flexEventName)
                .withFlexStr1(bootstrapLanguage)
                .withFlexStr2(deviceOSLanguage)
                .withFlexStr3(retailLanguageOfPreference)
                .withFlexStr4(appDefaultedLanguage)
                .build()

        if (flexEvent != null) {
            MetricsHolder.getManager().handleEvent(flexEvent)
        }
    }

    private fun setBackground() {
        // Resources.getDrawable(int) without a theme is deprecated from API 22 but still resolves
        // the drawable.
        val windowBackgroundDrawable = resources.getDrawable(R.drawable.bauhaus_gradient_background)

        // The dialog may not exist yet when this is called from onCreateView, and in that case the
        // safe calls leave the background unchanged.
        dialog?.window?.setBackgroundDrawable(windowBackgroundDrawable)
    }

    /**
     * The manager must exist before onCreate, which reads the retail language from it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val defaultSharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        retailLopSyncManager = RetailLopSyncManager(context, defaultSharedPreferences)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Depends on the account singleton already holding a signed-in user.
        customerId = AccountManagerSingleton.get().user.customerId
        retailLanguageOfPreference = retailLopSyncManager?.fetchRetailLanguageOfPreference(customerId)
        bootstrapLanguage = AppDisplayLanguageSetting.getDisplayLanguage(ApplicationContextHolder.getApplicationContext())
        deviceOSLanguage = ApplicationContextHolder.getApplicationContext().deviceLanguage
        // Must be called before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.retail_lop_ftu_layout, container)
        val resources = resources
        // Looks up a string resource named exactly after the retail preference (for example
        // "de_DE"); getIdentifier returns 0 when no such resource exists.
        val languageOfPreference = resources.getIdentifier(retailLanguageOfPreference, "string", context?.packageName)
        val description = rootView?.findViewById<TextView>(R.id.description)
        // Inserts the localized name of the retail language into the prompt's format string.
        val initialPromptDescription = String.format(getString(R.string.retail_lop_initial_prompt_description), getString(languageOfPreference))
        description?.text = initialPromptDescription

        val languageInfo = rootView?.findViewById<TextView>(R.id.languagePickerInfo)
        // Fills the info message with the labels of the settings path where the user can change
        // the language later.
        val languagePickerInfo = String.format(getString(R.string.language_selector_information_message),
                getString(R.string.dmusic_download_goto_music_settings), getString(R.string.dmusic_setting_manage_language_title))
        languageInfo?.text = languagePickerInfo

        // The buttons are wired only after inflation, because both handlers look up views in
        // rootView.
        initAcceptButton(rootView?.findViewById<BaseButton>(R.id.accept_button))
        initDeclineButton(rootView?.findViewById<BaseButton>(R.id.decline_button))
        setBackground()
        return rootView
    }

    companion object
}
