/*
 * Runs the Alexa onboarding flow as a single container screen that reacts to events from the view
 * model. On create, it inflates the container layout and subscribes to each view model LiveData
 * stream. Only then does it ask the view model to show the first onboarding view. Each event then
 * swaps a page fragment into the container, starts the microphone permission request, resumes the
 * wake word service, or finishes the activity. The permission outcome comes back through an inner
 * receiver that passes a boolean to the view model, which decides the next event.
 */
package com.amazon.mp3.voice.onboarding.view

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.amazon.mp3.activity.GrantMicrophonePermissionsActivity
import com.amazon.mp3.activity.GrantPermissionActivity
import com.amazon.mp3.util.Log
import com.amazon.mp3.voice.onboarding.AlexaOnboardingViewModel
import com.amazon.mp3.voice.wakeword.WakeWordHelper
import com.amazon.mp4.R

/**
 * Controller for showing the views during AlexaOnboarding flow
 */
class AlexaOnboardingActivity : AppCompatActivity() {
	/**
	 * The success fragment gets this same instance through activityViewModels, so fragment actions
	 * and activity navigation share one view model.
	 */
	val viewModel: AlexaOnboardingViewModel by viewModels()

	private fun registerCloseUIObserver() {
		// Observers are tied to this activity's lifecycle, so they only fire while it is started
		// and are removed on destroy.
		viewModel.closeUI.observe(this) {
			Log.info(TAG, "closeUI")
			finish()
		}
	}

	private fun registerDisplayExplainPermissionPageObserver() {
		viewModel.displayExplainPermissionPage.observe(this) {
			Log.info(TAG, "navigateToExplainPermissionPage")
			supportFragmentManager.beginTransaction().apply {
				// Lets the fragment manager optimise the replace with other pending operations,
				// which is recommended for new transactions.
				setReorderingAllowed(true)
				replace(R.id.onboarding_fragment, AlexaExplainPermissionFragment())
				// Commits even after onSaveInstanceState has run, so a late event does not crash.
				// The cost is that this replacement may not be restored if the activity is
				// recreated.
				commitAllowingStateLoss()
			}
		}
	}

	private fun registerDisplaySuccessPageObserver() {
		viewModel.displaySuccessPage.observe(this) {
			Log.info(TAG, "navigateToSuccessPage")
			supportFragmentManager.beginTransaction().apply {
				setReorderingAllowed(true)
				replace(R.id.onboarding_fragment, AlexaOnboardingSuccessFragment())
				commitAllowingStateLoss()
			}
		}
	}

	private fun registerDisplayTOUPageObserver() {
		viewModel.displayTOUPage.observe(this) {
			Log.info(TAG, "navigateToTOUPage")
			supportFragmentManager.beginTransaction().apply {
				setReorderingAllowed(true)
				replace(R.id.onboarding_fragment, AlexaTOUFragment())
				commitAllowingStateLoss()
			}
		}
	}

	private fun registerEnableWakeWordObserver() {
		viewModel.enableWakeWord.observe(this) {
			Log.info(TAG, "enableWakeWord")
			WakeWordHelper.resumeWakeWordService(this, true)
		}
	}

	private fun registerObservers() {
		// This activity is the master of the UI. The fragments just plug into this container as they are navigated to,
		// so this activity needs to observe the view model events and navigate to the appropriate views (represented
		// as fragments)
		registerDisplayTOUPageObserver()
		registerDisplayExplainPermissionPageObserver()
		registerDisplaySuccessPageObserver()
		registerRequestMicPermissionObserver()
		registerCloseUIObserver()
		registerEnableWakeWordObserver()
	}

	private fun registerRequestMicPermissionObserver() {
		viewModel.requestMicPermission.observe(this) {
			Log.info(TAG, "navigateToGrantMicPermissionsPage")
			// The receiver is a fresh instance per request; its callbacks route the result back
			// into viewModel.onPermissionResult.
			GrantMicrophonePermissionsActivity.requestIfNotGranted(this, MicPermissionResultReceiver())
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_alexa_onboarding)
		registerObservers()
		viewModel.displayOnboardingView()
	}

	/**
	 * Declared inner so the callbacks can reach this activity's viewModel. Calling super first
	 * keeps the base receiver's handling before the result is forwarded.
	 */
	inner class MicPermissionResultReceiver : GrantPermissionActivity.PermissionResultReceiver() {
		override fun onDenied(permissions: Array<out String>?) {
			super.onDenied(permissions)
			Log.info(TAG, "mic permission denied")
			viewModel.onPermissionResult(false)
		}
		override fun onGranted() {
			super.onGranted()
			Log.info(TAG, "mic permission granted")
			viewModel.onPermissionResult(true)
		}
	}

	companion object {
		/**
		 * Shared log tag for every message this activity writes.
		 */
		val TAG: String = AlexaOnboardingActivity::class.java.simpleName
	}
}
