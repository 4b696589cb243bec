/*
 * Lazily creates one process-wide DownloadCoordinator wrapper from the Harley player and hands it
 * out. Reads of downloadCoordinatorWrapper go through a double-checked lock: while the stored
 * wrapper is the NoOp placeholder, initDownloadCoordinator asks the local player for a
 * coordinator, retrying once after two seconds. It then wraps the coordinator with the download
 * properties and pushes the Wi-Fi-only setting into it. If no coordinator is obtained, the NoOp
 * wrapper stays stored, so the next read tries again. resetDownloadCoordinator puts the
 * placeholder back to force a fresh instance on the next read.
 */
package com.amazon.mp3.download

import com.amazon.digitalmusicplayback.DownloadCoordinator
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.playback.harley.DownloadCoordinatorConfigConverter
import com.amazon.mp3.playback.harley.HarleyDownloadCoordinatorListenerDispatcher
import com.amazon.mp3.playback.harley.HarleyDownloadProperties
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.isPermissionGranted
import com.amazon.mp4.R
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.player.impl.HarleyPlayer
import java.util.Arrays

object DownloadCoordinatorProvider {
    private val TAG: String = DownloadCoordinatorProvider::class.java.simpleName

    /**
     * True once a real wrapper is stored; false again after resetDownloadCoordinator.
     */
    val isInitialized: Boolean
        get() = initializedDownloadCoordinatorWrapper !is NoOpDownloadCoordinatorWrapper // DownloadCoordinator has been correctly initialized. False otherwise.

    /**
     * A read while the placeholder is stored runs initialization under the lock, which can include
     * a two-second sleep, so the first read can be slow.
     */
    val downloadCoordinatorWrapper: DownloadCoordinatorWrapperInterface
        get() = downloadCoordinator

    /**
     * True only while initDownloadCoordinator runs, which happens under the object's lock.
     */
    var isInitializing = false
        private set

    private fun getHarleyDownloadCoordinator(downloadProperties : HarleyDownloadProperties) : DownloadCoordinator?{
        val downloadCoordinatorConfig = DownloadCoordinatorConfigConverter.getConfigFromDownloadProperties(downloadProperties)
        val playbackConfig = Playback.getInstance().playbackConfig

        // Get Harley player instance so that we can pull Download Coordinator from Harley engine on the first call.
        val player = playbackConfig.getLocalPlayer(ChildUserUtil.getMusicRequestIdentityContextToken(
            AmazonApplication.getApplication().getApplicationContext()))

        // Any other player type yields null, which leaves the NoOp wrapper in place.
        if (player is HarleyPlayer) {
            // Attempt to get Download Coordinator.
            Log.warning(TAG, "Trying to initialize DownloadCoordinator with properties $downloadProperties")
            val coordinator = player.getDownloadCoordinator(HarleyDownloadCoordinatorListenerDispatcher,
                downloadCoordinatorConfig)

            // only if the download coordinator was not initialized, then log the stack trace
            // and try again. If it's still not initialized, then early exit from the function
            if (coordinator == null) {
                Log.info(TAG, "Failed to get DownloadCoordinator from Harley Player . Retrying. " +
                        Arrays.toString(Thread.currentThread().getStackTrace()));

                //Wait for 2s before attempting to initialize again.....
                try {
                    // An interruption during the wait is ignored, and the second attempt proceeds
                    // at once.
                    Thread.sleep(2000)
                } catch (e: InterruptedException) { };

                // The result of the second attempt is returned as is, so null here still ends
                // initialization without a coordinator.
                return player.getDownloadCoordinator(HarleyDownloadCoordinatorListenerDispatcher,
                    downloadCoordinatorConfig)
            }
            return coordinator
        }
        return null
    }

    /**
     * Volatile so the unlocked first check in the downloadCoordinator getter sees a wrapper
     * written by another thread.
     */
    @Volatile
    var initializedDownloadCoordinatorWrapper : DownloadCoordinatorWrapperInterface = NoOpDownloadCoordinatorWrapper

    fun resetDownloadCoordinator() {
        synchronized(this) {
            Log.warning(
                TAG,
                "Resetting download coordinator to NoOp so a new instance can be initialized.",
            )
            // Synchronized on the same lock as initialization, so a reset cannot interleave with a
            // wrapper being built.
            initializedDownloadCoordinatorWrapper = NoOpDownloadCoordinatorWrapper
        }
    }

    private val downloadCoordinator: DownloadCoordinatorWrapperInterface
        private get() {
            if (initializedDownloadCoordinatorWrapper is NoOpDownloadCoordinatorWrapper) {
                // synchronize for the case where multiple threads are trying to create the download coordinator
                // if one thread is waiting for the lock, and the other one has initialize the variable
                // the first thread when gaining access to the block, will skip over the block
                synchronized(this) {
                    // Rechecked under the lock: a thread that waited while another built the
                    // wrapper finds it set and skips a second build.
                    if (initializedDownloadCoordinatorWrapper is NoOpDownloadCoordinatorWrapper) {
                        initializedDownloadCoordinatorWrapper = initDownloadCoordinator()
                    }
                }
            }
            return initializedDownloadCoordinatorWrapper
        }

    private fun initDownloadCoordinator() : DownloadCoordinatorWrapperInterface {
        isInitializing = true
        logStoragePermissionsState()
        logStorageMountedState()
        // The same properties object feeds the coordinator config and is kept in the wrapper.
        val properties: HarleyDownloadProperties = HarleyDownloadProperties()
        val downloadCoordinator = getHarleyDownloadCoordinator(properties)
        if (downloadCoordinator == null) {
            Log.error(TAG, "Failed to get Download Coordinator from Harley engine. " +
                    Thread.currentThread().stackTrace?.joinToString("\n"))
        } else {
            Log.warning(TAG, "Successfully initialized DownloadCoordinator from Harley. " +
                    Thread.currentThread().stackTrace?.joinToString("\n"))
            // Stored here already, so initHarleyDownloadCoordinatorSettings below runs only when
            // this branch succeeded.
            initializedDownloadCoordinatorWrapper = DownloadCoordinatorWrapper(downloadCoordinator, properties)
        }

        // Propagate settings to Harley DownloadCoordinator.
        if (initializedDownloadCoordinatorWrapper !is NoOpDownloadCoordinatorWrapper) {
            initHarleyDownloadCoordinatorSettings(initializedDownloadCoordinatorWrapper)
        }
        isInitializing = false
        return initializedDownloadCoordinatorWrapper
    }

    private fun initHarleyDownloadCoordinatorSettings(downloadCoordinatorWrapper: DownloadCoordinatorWrapperInterface) {
        val isWifiOnly : Boolean =
            SettingsUtil.getBooleanPref(AmazonApplication.getContext(), R.string.setting_key_downloads_wifi_only_pref)

        // The Wi-Fi-only preference is read once here, at creation; this code does not track later
        // changes to it.
        downloadCoordinatorWrapper.setDownloadOnWifiOnly(isWifiOnly)
    }

    /**
     * Only logs whether secondary storage is present; nothing branches on the result.
     */
    private fun logStorageMountedState() {
        val isSecondaryStoreMounted : Boolean = AmazonApplication.getCapabilities().secondaryStoragePresent(AmazonApplication.getContext())
        val secondaryStoreMountedState = if (isSecondaryStoreMounted) "MOUNTED" else "UNMOUNTED"

        Log.warning(TAG, "Secondary Storage Present State = [$secondaryStoreMountedState]")
    }

    /**
     * Logs the read and write external storage permission states before initialization; nothing
     * here acts on them.
     */
    private fun logStoragePermissionsState() {
        val isReadStoragePermissionGranted : Boolean =
            AmazonApplication.getContext().isPermissionGranted("android.permission.READ_EXTERNAL_STORAGE")

        val isDenied = if (isReadStoragePermissionGranted) "GRANTED" else "DENIED"
        Log.warning(TAG, "Read External Storage Permission state = [$isDenied]")

        val isWriteStoragePermissionGranted : Boolean =
            AmazonApplication.getContext().isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")

        val isNoStoragePermissionGranted = if (isWriteStoragePermissionGranted) "GRANTED" else "DENIED"
        Log.warning(TAG, "Write External Storage Permission State = [$isNoStoragePermissionGranted]")
    }
}
