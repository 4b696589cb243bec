/*
 * Runs a screen that asks for the BLUETOOTH_CONNECT permission and reports the outcome through an
 * optional result receiver passed in the launching intent. onCreate sets up the views and back
 * handling, starts observing the view model's action, reads the receiver, then asks the view model
 * to classify the current permission state. The observed action then finishes at once with a
 * granted result, sets the positive button to launch the system prompt, or sets it to open the
 * app's settings page. Every exit path sends a result code to the receiver, if one is present,
 * before calling finish, and page-view and click metrics are recorded along the way.
 */
package com.amazon.mp3.bluetooth

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.amazon.mp3.activity.GrantPermissionActivity
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.extensions.isPermissionGranted
import com.amazon.mp3.voice.onboarding.view.OnboardingNegativeButton
import com.amazon.mp3.voice.onboarding.view.OnboardingPositiveButton
import com.amazon.mp4.R
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.utils.FontUtil

class BluetoothPermissionActivity : ComponentActivity() {

    /**
     * Obtained through viewModels(), so it outlives configuration changes; its action LiveData
     * decides which mode the screen shows.
     */
    val viewModel: BluetoothPermissionViewModel by viewModels()

    /**
     * Stays null when the intent carries no receiver; every send uses ?., so results are then
     * silently dropped.
     */
    private var permissionResultReceiver: GrantPermissionActivity.PermissionResultReceiver? = null
    /**
     * Set just before the settings page opens, so that the next onResume treats the return from
     * settings as the end of the flow.
     */
    private var externalSettingsOpen = false
    private lateinit var titleTextView: TextView
    private lateinit var imageView: ImageView
    private lateinit var contentTextView: TextView
    private lateinit var positiveButton: OnboardingPositiveButton
    private lateinit var negativeButton: OnboardingNegativeButton

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED. The callback syncs the stored preference, records which button was
     * tapped in the OS prompt, relays the matching result code and finishes whichever way the user
     * answered.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        BluetoothUtil.syncBTPermissionPref(applicationContext, isGranted)
        if (isGranted) {
            sendUiClickMetric(
                ActionType.BLUETOOTH_OS_PROMPT_ALLOW,
                PageType.NEARBY_DEVICES_BLUETOOTH_OS_PROMPT
            )
            // Stores true only after a grant, whereas the Continue click stores false just before
            // the prompt is launched.
            BluetoothUtil.setBTPermissionFirstTimeRequested(this, true)
            permissionResultReceiver?.send(BluetoothUtil.allGrantedResult, Bundle())
        } else {
            sendUiClickMetric(
                ActionType.BLUETOOTH_OS_PROMPT_DENY,
                PageType.NEARBY_DEVICES_BLUETOOTH_OS_PROMPT
            )
            permissionResultReceiver?.send(BluetoothUtil.notGrantedResult, Bundle())
        }
        finish()
    }

    /**
     * The observer is tied to this activity's lifecycle, so it receives values only while the
     * activity is at least started.
     */
    private fun observeBluetoothAction() {
        viewModel.action.observe(this) { action ->
            when (action) {
                // Already granted, so the screen reports success without showing any prompt.
                BluetoothPermissionViewModel.BluetoothAction.Finish -> {
                    permissionResultReceiver?.send(BluetoothUtil.allGrantedResult, Bundle())
                    finish()
                }
                BluetoothPermissionViewModel.BluetoothAction.ShowSettings -> setupForSettings()
                BluetoothPermissionViewModel.BluetoothAction.ShowSystemDialog -> setupForDialog()
            }
        }
    }

    private fun sendPageViewMetric(pageType: PageType) {
        val pageViewEvent = UiPageViewEvent.builder(pageType.metricValue)
            .build()
        MetricsHolder.getManager().handleEvent(pageViewEvent)
    }

    private fun sendUiClickMetric(actionType: ActionType, pageType: PageType) {
        val uiClickEvent = UiClickEvent.builder(actionType)
            .withInteractionType(InteractionType.TAP)
            .withEventTime(System.currentTimeMillis())
            .withPageType(pageType)
            .build()
        MetricsHolder.getManager().handleEvent(uiClickEvent)
    }

    private fun setupForDialog() {
        // Dialog mode changes only the explanation and the positive button; the title, image and
        // negative button keep what setupViews gave them.
        contentTextView.text = getString(R.string.car_mode_bt_permission_explanation)
        positiveButton.setText(getString(R.string.dmusic_button_continue))
        positiveButton.setOnClickListener {
            sendUiClickMetric(
                ActionType.BLUETOOTH_COACHMARK_CONTINUE,
                PageType.NEARBY_DEVICES_BLUETOOTH_COACHMARK
            )
            BluetoothUtil.setBTPermissionFirstTimeRequested(this, false)
            // The answer arrives in the requestPermissionLauncher callback, which also closes the
            // screen.
            requestPermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
        }
    }

    private fun setupForSettings() {
        contentTextView.text = getString(R.string.car_mode_bt_permission_settings_explanation)
        positiveButton.setText(getString(R.string.dmusic_button_goto_settings))
        positiveButton.setOnClickListener {
            sendUiClickMetric(
                ActionType.BLUETOOTH_COACHMARK_GO_TO_SETTINGS,
                PageType.NEARBY_DEVICES_BLUETOOTH_COACHMARK
            )
            // Must be set before startActivity, because the onResume that follows the return from
            // settings depends on it.
            externalSettingsOpen = true
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        }
    }

    private fun setupViews() {
        titleTextView = findViewById(R.id.bt_permission_title)
        imageView = findViewById(R.id.bt_permission_image)
        contentTextView = findViewById(R.id.bt_permission_text)
        positiveButton = findViewById(R.id.bt_permission_positive_button)
        negativeButton = findViewById(R.id.bt_permission_negative_button)

        // LinkMovementMethod makes any links in the explanation text clickable.
        contentTextView.movementMethod = LinkMovementMethod()
        negativeButton.setOnClickListener {
            sendUiClickMetric(
                ActionType.BLUETOOTH_COACHMARK_MAYBE_LATER,
                PageType.NEARBY_DEVICES_BLUETOOTH_COACHMARK
            )
            permissionResultReceiver?.send(BluetoothUtil.notGrantedResult, Bundle())
            finish()
        }

        // This can fire again whenever the style sheet changes, and each time the title, content
        // font and both buttons are restyled.
        StyleSheetProvider.getStyleSheet().observe(this) { styleSheet ->
            BluetoothStyleUtil.setOnboardingTitle(titleTextView, resources, styleSheet)
            // Uses the HEADLINE_4 font with all-caps turned off; nothing is applied if the sheet
            // has no such style.
            styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)?.copy(allCaps = false)?.let {
                FontUtil.applyFontStyle(contentTextView, it)
            }
            positiveButton.initButton(styleSheet, getString(R.string.dmusic_button_continue))
            negativeButton.initButton(styleSheet, getString(R.string.dmusic_button_maybe_later))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent on every onCreate, including one caused by recreating the activity.
        sendPageViewMetric(PageType.NEARBY_DEVICES_BLUETOOTH_COACHMARK)
        setContentView(R.layout.activity_bluetooth_permission)

        // Replaces the default back behaviour so that leaving with back still reports a
        // not-granted result.
        onBackPressedDispatcher.addCallback(
            this
        ) { // Handle the back button event
            permissionResultReceiver?.send(BluetoothUtil.notGrantedResult, Bundle())
            finish()
        }

        // Views must exist before the observer runs, because setupForDialog and setupForSettings
        // write to contentTextView and positiveButton.
        setupViews()
        observeBluetoothAction()

        intent?.getParcelableExtra<GrantPermissionActivity.PermissionResultReceiver>(GrantPermissionActivity.INTENT_EXTRA_RESULT_CALLBACK)
            ?.let {
                permissionResultReceiver = it
            }
        // The observer only becomes active once the activity is started, so the action set here is
        // handled after onCreate returns, when the receiver has already been read.
        viewModel.checkPermissionState(this)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the flag is false and nothing happens. After returning from
        // settings, the permission is checked again. For example, if the user switched it on,
        // allGrantedResult is sent; otherwise notGrantedResult is sent.
        if (externalSettingsOpen) {
            permissionResultReceiver?.send(
                if (isPermissionGranted(
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                ) BluetoothUtil.allGrantedResult else BluetoothUtil.notGrantedResult, Bundle()
            )
            finish()
        }
    }
}
