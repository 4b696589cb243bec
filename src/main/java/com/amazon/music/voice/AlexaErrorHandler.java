package com.amazon.music.voice;

import android.content.Context;
import android.os.Handler;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.voice.ui.AlexaUiListener;

import java.util.concurrent.TimeUnit;

import okhttp3.internal.http2.StreamResetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class that has been added to help with capturing various failures that may
 * occur. This is used to capture error type and send
 * it to metrics while displaying an error in the UI for the user.
 */
public class AlexaErrorHandler extends AlexaUiListener.SimpleAlexaUiListener {

    private static final Logger LOG = LoggerFactory.getLogger(AlexaErrorHandler.class.getSimpleName());

    /**
     * Delay before an error shown after a wake-word start closes the Alexa UI.
     */
    private static final long CLOSE_UI_DELAY = TimeUnit.SECONDS.toMillis(3);

    private Context context;
    private AlexaUiController alexaUiController;
    private AlexaAccessProvider alexaAccessProvider;
    private AlexaEntryPoint alexaEntryPoint = AlexaEntryPoint.UNKNOWN;

    public enum AlexaErrorType {
        GET_TRACK_AND_QUEUE_METADATA_ERROR,
        GET_ALEXA_HINTS_ERROR,
        MAP_ERROR,
        ON_SPEECH_RECOGNITION_ERROR,
        ON_SPEECH_SYNTHESIZE_ERROR,
        NETWORK_CONNECTION_ERROR,
        GENERIC_ERROR,
        ON_NO_DIRECTIVE_RECEIVED_TIMEOUT
    }

    /**
     * Constructor - instantiates all required variables for this class.
     *
     * @param context         - Application Context
     * @param alexaUiController - We need to pass over the controller in order to be able to
     *                            use methods from that class to properly handle the UI.
     */
    public AlexaErrorHandler(final Context context, final AlexaUiController alexaUiController) {
        this.context = context;
        this.alexaUiController = alexaUiController;
    }

    /**
     * Hides the Alexa UI if activated by wakeword and after a specified amount of seconds have elapsed.
     */
    void closeAlexaUiForWakeWord() {
        if (AlexaEntryPoint.WAKE_WORD.equals(alexaEntryPoint)) {
            // Runs on the main looper because it changes the UI, whichever thread reported the
            // error.
            final Handler handler = new Handler(context.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alexaUiController.softCloseAlexaUi();
                }
            }, CLOSE_UI_DELAY);
        }
    }

    /**
     * Handles how we show the Alexa error without a throwable.
     *
     * @param errorType - enum for the specific errorType. This is what is
     *                  sent to metrics.
     */
    public void handleError(final AlexaErrorType errorType) {
        handleError(errorType, null);
    }

    /**
     * Handles how we show the Alexa error on the main thread.
     * <p>
     * 1- First, this will handle changing the UI to an error screen.
     * <p>
     * 2- Lastly it will send a metrics event with the error view name.
     */
    public void handleError(final AlexaErrorType errorType, final Throwable throwable) {
        // Errors may be reported from SDK callback threads; all UI changes and metrics are posted
        // to the main thread.
        final Handler handler = new Handler(this.context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String errorViewName;
                // Animations stop before any error view is shown, for every error type.
                alexaUiController.stopAllAnimations();
                switch (errorType) {
                    case GET_TRACK_AND_QUEUE_METADATA_ERROR:
                        alexaUiController.toggleGenericErrorMessageVisibility(true);
                        errorViewName = "alexaGenericError";
                        break;
                    case GET_ALEXA_HINTS_ERROR:
                        // Hint failures are recorded in metrics without showing an error message.
                        errorViewName = "alexaGenericError";
                        break;
                    case MAP_ERROR:
                        LOG.error("Alexa Map Error", throwable);
                        alexaUiController.toggleGenericErrorMessageVisibility(true);
                        errorViewName = "alexaGenericError";
                        break;
                    case ON_NO_DIRECTIVE_RECEIVED_TIMEOUT:
                        alexaUiController.softCloseAlexaUi();
                        errorViewName = "alexaTimeout";
                        break;
                    case ON_SPEECH_RECOGNITION_ERROR:
                        LOG.error("Recognize speech failed", throwable);
                        // A stream reset with a working network closes the UI quietly. Without a
                        // network, the network check has already queued the network error view.
                        if (throwable instanceof StreamResetException) {
                            if (hasNetworkConnectionAndShowErrorMessage()) {
                                alexaUiController.softCloseAlexaUi();
                                errorViewName = "alexaGenericError";
                            } else {
                                errorViewName = "alexaGenericError";
                            }
                        } else {
                            alexaUiController.toggleGenericErrorMessageVisibility(true);
                            errorViewName = "alexaGenericError";
                        }
                        break;
                    case ON_SPEECH_SYNTHESIZE_ERROR:
                        LOG.error("Speech Synthesize failed", throwable);
                        alexaUiController.toggleGenericErrorMessageVisibility(true);
                        errorViewName = "alexaGenericError";
                        break;
                    case NETWORK_CONNECTION_ERROR:
                        alexaUiController.toggleNetworkMessageVisibility(true);
                        errorViewName = "alexaNetworkError";
                        break;
                    default:
                        alexaUiController.toggleGenericErrorMessageVisibility(true);
                        errorViewName = "alexaGenericError";
                        break;
                }
                // Every error type sends one "alexaErrorView" event, carrying the view name chosen
                // above.
                final FlexEvent event = FlexEvent.builder("alexaErrorView")
                        .withFlexStr1(errorViewName).build();
                MetricsHolder.getManager().handleEvent(event);
                // Runs after every error type, so wake-word sessions always close on their own.
                closeAlexaUiForWakeWord();
            }
        });
    }

    /**
     * Checks if the device running this has any active connection at this time. This should be used
     * when users attempt to invoke a specific feature requiring network in order to check if the connection
     * is available.
     * Shows a message to the user if there is currently no network available and invalidates this request.
     * Returns true if the network is available at this time.
     */
    public boolean hasNetworkConnectionAndShowErrorMessage() {
        // Without a provider the check fails open and Alexa stays usable.
        if (alexaAccessProvider == null) {
            LOG.error("AlexaAccessProvider is null. Unable to check for a valid network connection. " +
                    "Allowing the user to access Alexa with the possibility of no network connectivity.");
            return true;
        } else if (!alexaAccessProvider.hasAnyNetworkConnection(context)) {
            // The error view is posted to the main thread, so it appears after this method returns
            // false.
            handleError(AlexaErrorType.NETWORK_CONNECTION_ERROR);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onAlexaUiClosed() {
        // Resets the entry point so a later session is not treated as a wake-word start.
        setAlexaEntryPoint(AlexaEntryPoint.UNKNOWN);
    }

    public void setAlexaAccessProvider(final AlexaAccessProvider alexaAccessProvider) {
        this.alexaAccessProvider = alexaAccessProvider;
    }

    public void setAlexaEntryPoint(final AlexaEntryPoint alexaEntryPoint) {
        this.alexaEntryPoint = alexaEntryPoint;
    }
}
