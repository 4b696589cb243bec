/*
 * Connects the Alexa onboarding screens to an OnboardingWorkflowManager. The init block builds the
 * manager and registers a single observer. That observer turns each OnboardingAction into a Unit
 * post on a matching LiveData, and the actions that show a page also send a page-view metric. In
 * the other direction, the UI reports each button press together with the PageType it is showing,
 * and each press becomes an OnboardingEvent plus a click metric. onCleared detaches the manager.
 */
package com.amazon.mp3.voice.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.amazon.mp3.util.Log
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.platform.aom.onboarding.OnboardingAction
import com.amazon.music.platform.aom.onboarding.OnboardingEvent
import com.amazon.music.platform.aom.onboarding.OnboardingWorkflowManager
import java.util.LinkedHashMap

class AlexaOnboardingViewModel : ViewModel() {
    /**
     * Created once in init and used for the view model's whole life. Every user event and
     * permission result goes through it.
     */
    private val onboardingWorkflowManager: OnboardingWorkflowManager

    /**
     * Each LiveData carries only Unit, as a signal. The mutable side stays private, so only the
     * workflow observer can emit.
     */
    private val mutableCloseUI = MutableLiveData<Unit>()
    private val mutableDisplayTOUPage = MutableLiveData<Unit>()
    private val mutableDisplayExplainPermissionPage = MutableLiveData<Unit>()
    private val mutableDisplaySuccessPage = MutableLiveData<Unit>()
    private val mutableRequestMicPermission = MutableLiveData<Unit>()
    private val mutableEnableWakeWord = MutableLiveData<Unit>()

    val closeUI: LiveData<Unit>
        get() = mutableCloseUI
    val displayTOUPage: LiveData<Unit>
        get() = mutableDisplayTOUPage
    val displayExplainPermissionPage: LiveData<Unit>
        get() = mutableDisplayExplainPermissionPage
    val displaySuccessPage: LiveData<Unit>
        get() = mutableDisplaySuccessPage
    val requestMicPermission: LiveData<Unit>
        get() = mutableRequestMicPermission
    val enableWakeWord: LiveData<Unit>
        get() = mutableEnableWakeWord

    companion object {
        val TAG = AlexaOnboardingViewModel::class.java.simpleName
    }

    init {
        val onboardingWorkflowManagerFactory: OnboardingWorkflowManagerFactory =
            OnboardingWorkflowManagerFactory()
        onboardingWorkflowManager =
            onboardingWorkflowManagerFactory.createOnboardingWorkflowManager()
        // postValue lets the observer fire from any thread. Posts made before the main thread runs
        // are merged, so two quick posts to the same LiveData reach observers once.
        onboardingWorkflowManager.registerActionObserver {
            when (it) {
                OnboardingAction.SHOW_TOU_PAGE -> {
                    mutableDisplayTOUPage.postValue(Unit)
                    sendUIPageViewEvent(PageType.ALEXA_TOU)
                }
                OnboardingAction.SHOW_EXPLAIN_PERMISSION_PAGE -> {
                    mutableDisplayExplainPermissionPage.postValue(Unit)
                    sendUIPageViewEvent(PageType.ALEXA_EXPLAIN_PERMISSION)
                }
                OnboardingAction.SHOW_SUCCESS_PAGE -> {
                    mutableDisplaySuccessPage.postValue(Unit)
                    sendUIPageViewEvent(PageType.ALEXA_ONBOARDING_SUCCESS)
                }
                OnboardingAction.CLOSE_UI -> {
                    mutableCloseUI.postValue(Unit)
                }
                OnboardingAction.REQUEST_MIC_PERMISSION -> {
                    mutableRequestMicPermission.postValue(Unit)
                }
                OnboardingAction.ENABLE_WAKE_WORD -> {
                    mutableEnableWakeWord.postValue(Unit)
                }
                OnboardingAction.NONE -> {
                    Log.info(
                        TAG, "Observed action NONE from OnboardingWorkflowManager"
                    )
                }
            }
        }
    }

    /**
     * A positive press maps to SELECT_OK and any other press to SELECT_NO_THANKS. Pressing OK on
     * ALEXA_TOU, for example, sends SELECT_OK with contentName set to the metricValue of
     * ALEXA_TOU.
     */
    private fun sendUIClickEvent(pageType: PageType, isPositiveButtonClicked: Boolean) {
        val clickEventActionType = if (isPositiveButtonClicked) {
            ActionType.SELECT_OK
        } else {
            ActionType.SELECT_NO_THANKS
        }

        val contentInfo: MutableMap<String, String> = LinkedHashMap()
        contentInfo["contentSrc"] = "client"
        val metricValue: String = pageType.metricValue
        contentInfo["contentName"] = metricValue

        val clickEvent = UiClickEvent.builder(clickEventActionType)
            .withPageType(pageType)
            .withContentInfo(listOf(contentInfo))
            .build()
        MetricsHolder.getManager()
            .handleEvent(clickEvent)
    }

    /**
     * Called only from the workflow observer, so one page-view metric goes out per page-showing
     * action.
     */
    private fun sendUIPageViewEvent(pageType: PageType) {
        val pageView = UiPageViewEvent.builder(pageType.metricValue).build()
        MetricsHolder.getManager().handleEvent(pageView)
    }

    /**
     * Starts the workflow. The manager answers through the observer registered in init, not
     * through a return value.
     */
    fun displayOnboardingView() {
        onboardingWorkflowManager.displayOnboardingView()
    }

    /**
     * On the TOU or explain-permission page, back counts as a rejection and sends a "no thanks"
     * click metric. On the success page it acknowledges completion and sends no metric. On any
     * other page it does nothing and logs nothing.
     */
    fun onBackButtonPressed(pageType: PageType) {
        when (pageType) {
            PageType.ALEXA_TOU -> {
                onboardingWorkflowManager.onUserEvent(OnboardingEvent.TOU_REJECTED)
                sendUIClickEvent(PageType.ALEXA_TOU, false)
            }
            PageType.ALEXA_EXPLAIN_PERMISSION -> {
                onboardingWorkflowManager.onUserEvent(OnboardingEvent.PERMISSION_NEED_REJECTED)
                sendUIClickEvent(PageType.ALEXA_EXPLAIN_PERMISSION, false)
            }
            PageType.ALEXA_ONBOARDING_SUCCESS -> {
                onboardingWorkflowManager.onUserEvent(
                    OnboardingEvent.ONBOARDING_COMPLETION_ACKNOWLEDGED)
            }
            else -> { }
        }
    }

    /**
     * Detaches the manager created in init once the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        onboardingWorkflowManager.detach()
    }

    /**
     * Only the success page is accepted, and it acknowledges completion without a click metric.
     * Any other page is logged as an error and sends no event.
     */
    fun onCloseButtonClicked(pageType: PageType) {
        when (pageType) {
            PageType.ALEXA_ONBOARDING_SUCCESS -> {
                onboardingWorkflowManager.onUserEvent(
                    OnboardingEvent.ONBOARDING_COMPLETION_ACKNOWLEDGED)
            }
            else -> {
                Log.error(
                    TAG, "Received onCloseButtonClicked from invalid pageType " + pageType
                )
            }
        }
    }

    /**
     * Sends the same events and metrics as back on these two pages. Other pages are logged as
     * errors instead of being silently ignored.
     */
    fun onNegativeButtonClicked(pageType: PageType) {
        when (pageType) {
            PageType.ALEXA_TOU -> {
                onboardingWorkflowManager.onUserEvent(OnboardingEvent.TOU_REJECTED)
                sendUIClickEvent(PageType.ALEXA_TOU, false)
            }
            PageType.ALEXA_EXPLAIN_PERMISSION -> {
                onboardingWorkflowManager.onUserEvent(OnboardingEvent.PERMISSION_NEED_REJECTED)
                sendUIClickEvent(PageType.ALEXA_EXPLAIN_PERMISSION, false)
            }
            else -> {
                Log.error(
                    TAG, "Received onNegativeButtonClicked from invalid pageType " + pageType
                )
            }
        }
    }

    /**
     * Forwards the permission result. The next step is decided by the manager and arrives through
     * the action observer.
     */
    fun onPermissionResult(isGranted: Boolean) {
        onboardingWorkflowManager.onPermissionResult(isGranted)
    }

    /**
     * Accepting the TOU or confirming the permission explanation sends the matching event and an
     * OK click metric. Any other page is logged as an error.
     */
    fun onPositiveButtonClicked(pageType: PageType) {
        when (pageType) {
            PageType.ALEXA_TOU -> {
                onboardingWorkflowManager.onUserEvent(OnboardingEvent.TOU_ACCEPTED)
                sendUIClickEvent(PageType.ALEXA_TOU, true)
            }
            PageType.ALEXA_EXPLAIN_PERMISSION -> {
                onboardingWorkflowManager.onUserEvent(OnboardingEvent.PERMISSION_NEED_EXPLAINED)
                sendUIClickEvent(PageType.ALEXA_EXPLAIN_PERMISSION, true)
            }
            else -> {
                Log.error(
                    TAG, "Received onPositiveButtonClicked from invalid pageType " + pageType
                )
            }
        }
    }
}
