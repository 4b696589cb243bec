package com.amazon.digitalmusicplayback.internal;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.amazon.digitalmusicplayback.AudioFormat;
import com.amazon.digitalmusicplayback.AudioSampleFormat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

/**
 * Follows the device that audio goes out on and works out which of the driver's formats
 * ({@link AudioFormats#kAllFormats}) it can take. A format the sink failed to recover from is
 * left out until the ignored formats are reset (on activation or a device change).
 */
class OutputDeviceWatcher {
    private final LoggingFacade.Logger mLogger;
    private final Context mApplicationContext;
    private final DriverEventReporter mDriverEventReporter;
    private final AudioManager mAudioManager;
    private final boolean mRunningOnAndroidTV;

    /**
     * Formats the sink failed to recover from. They are cleared by resetIgnoredFormats.
     */
    private final Set<AudioSampleFormat> mIgnoredSampleFormats = EnumSet.noneOf(AudioSampleFormat.class);
    /**
     * Off until set24BitEnabled is called; on a TV this keeps the float format out.
     */
    private boolean m24BitEnabled;

    /** Ids of the output devices listed at the last check; null before the first check. */
    private String mCheckedDeviceIds;
    private AudioDeviceInfo mCheckedDevice;
    /**
     * Null only until the constructor's first check. After that it is never empty, because the
     * native format is the fallback.
     */
    private ArrayList<AudioFormat> mSupportedFormats;

    OutputDeviceWatcher(LoggingFacade logging, Context applicationContext, DriverEventReporter driverEventReporter) {
        mLogger = logging.currentSourceFileLog();
        mApplicationContext = applicationContext;
        mDriverEventReporter = driverEventReporter;
        mAudioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
        // Must be set before checkAudioTrack, which reads it through isSupported.
        mRunningOnAndroidTV = detectAndroidTV(applicationContext);
        // Runs last: it needs the audio manager, reporter and TV flag set above. It also fills
        // mSupportedFormats so the getter never copies null.
        checkAudioTrack(null);
    }

    private static boolean detectAndroidTV(Context context) {
        final UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Either the current UI mode or the leanback feature marks a TV.
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        final PackageManager packageManager = context.getPackageManager();
        return packageManager != null && packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /**
     * The output device audio would go to now: the one a track is routed to, or else the
     * highest-ranked output device the system lists (wired and Bluetooth before the speaker).
     */
    private AudioDeviceInfo currentOutputDevice(AudioTrack audioTrack) {
        if (audioTrack != null) {
            final AudioDeviceInfo routed = audioTrack.getRoutedDevice();
            if (routed != null) {
                return routed;
            }
            // A track not yet routed falls back to the ranked device list below.
            mDriverEventReporter.asyncMetricNoRoutedDevice();
        }
        if (mAudioManager == null) {
            return null;
        }
        final AudioDeviceInfo[] devices = mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        if (devices == null || devices.length == 0) {
            mDriverEventReporter.asyncMetricNoOutputDevices();
            return null;
        }
        AudioDeviceInfo best = null;
        for (AudioDeviceInfo device : devices) {
            // Strictly greater, so among devices of equal rank the first listed wins.
            if (best == null || rank(device.getType()) > rank(best.getType())) {
                best = device;
            }
        }
        return best;
    }

    /**
     * Example: with HDMI (3), Bluetooth A2DP (2) and the speaker (1) listed, HDMI is chosen.
     * Unlisted types rank 0 yet still win when nothing else is listed.
     */
    private static int rank(int deviceType) {
        switch (deviceType) {
            case AudioDeviceInfo.TYPE_HDMI:
            case AudioDeviceInfo.TYPE_HDMI_ARC:
            case AudioDeviceInfo.TYPE_USB_DEVICE:
            case AudioDeviceInfo.TYPE_USB_HEADSET:
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                return 3;
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                return 2;
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return 1;
            default:
                return 0;
        }
    }

    /** The ids of the listed output devices, in a form that compares as a whole. */
    private String outputDeviceIds() {
        final StringBuilder ids = new StringBuilder();
        if (mAudioManager != null) {
            final AudioDeviceInfo[] devices = mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            if (devices != null) {
                for (AudioDeviceInfo device : devices) {
                    // Example: devices 2, 7 and 12 give "2,7,12,". List order matters, so a
                    // reordering also reads as a change.
                    ids.append(device.getId()).append(',');
                }
            }
        }
        return ids.toString();
    }

    /** Whether an output device came or went since the formats were worked out. */
    public synchronized boolean hasOutputDeviceChanged() {
        // Compares the whole id list, so any device coming or going counts, not only the one in
        // use.
        return !outputDeviceIds().equals(mCheckedDeviceIds);
    }

    /**
     * Works the supported formats out again for the device the given track plays on (or, with no
     * track, the device audio would go to), and reports them when they changed.
     */
    public synchronized void checkAudioTrack(AudioTrack audioTrack) {
        final AudioDeviceInfo device = currentOutputDevice(audioTrack);
        // Logs only when the chosen device differs from the last one: it appeared, vanished, or
        // has another id.
        if (device == null ? mCheckedDevice != null : mCheckedDevice == null || device.getId() != mCheckedDevice.getId()) {
            mLogger.info("Output device %s (type %s)", device != null ? device.getId() : "none", device != null ? device.getType() : "none");
        }
        // Recorded on every check, even with no device, so hasOutputDeviceChanged compares against
        // this moment.
        mCheckedDeviceIds = outputDeviceIds();
        mCheckedDevice = device;
        // Reports only when the resulting list differs from the last one.
        updateSupportedFormats();
    }

    private void updateSupportedFormats() {
        final ArrayList<AudioFormat> formats = new ArrayList<>();
        // Keeps the driver's order, so the first supported format stays the preferred one.
        for (AudioFormat format : AudioFormats.kAllFormats) {
            if (isSupported(format)) {
                formats.add(format);
            }
        }
        if (formats.isEmpty()) {
            // The native format is what every device plays.
            formats.add(AudioFormats.kNativeFormat);
        }
        // Compared in order, so the same formats in another order count as a change.
        if (!sameFormats(formats, mSupportedFormats)) {
            mSupportedFormats = formats;
            // The reporter gets its own copy, apart from the list kept here.
            mDriverEventReporter.asyncReportSupportedFormats(new ArrayList<>(formats));
        }
    }

    private boolean isSupported(AudioFormat format) {
        final AudioSampleFormat sampleFormat = format.getSampleFormat();
        // Checked first, so an ignored format stays out whatever the device lists.
        if (mIgnoredSampleFormats.contains(sampleFormat)) {
            return false;
        }
        // On a TV the high-resolution (float) path is used only when the player asked for it.
        if (sampleFormat == AudioSampleFormat.SAMPLEFORMATFLOAT && mRunningOnAndroidTV && !m24BitEnabled) {
            return false;
        }
        // The device chosen at the last check. With no device, only the native PCM format is
        // offered.
        final AudioDeviceInfo device = mCheckedDevice;
        if (AudioFormats.isPCM(sampleFormat)) {
            if (device == null) {
                return AudioFormats.equals(format, AudioFormats.kNativeFormat);
            }
            final int[] rates = device.getSampleRates();
            if (rates == null || rates.length == 0) {
                // An empty list means the device converts any rate.
                return true;
            }
            for (int rate : rates) {
                // Only exact rates count. For example, a 96000 format is left out on a device
                // listing 44100 and 48000.
                if (rate == format.getSampleRate()) {
                    return true;
                }
            }
            return false;
        }
        // Compressed formats pass through only to a device that lists their encoding.
        if (device == null) {
            return false;
        }
        // The sample format's Android encoding, compared against the device's list.
        final int encoding = AudioFormats.toAndroidEncoding(sampleFormat);
        final int[] encodings = device.getEncodings();
        if (encodings != null) {
            for (int supported : encodings) {
                if (supported == encoding) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean sameFormats(ArrayList<AudioFormat> a, ArrayList<AudioFormat> b) {
        // A null previous list never matches, so the first computation always reports.
        if (b == null || a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!AudioFormats.equals(a.get(i), b.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** The formats the current output device takes, best first as in the driver's list. */
    public synchronized ArrayList<AudioFormat> getSupportedFormats() {
        // A copy, so callers cannot change the list kept here.
        return new ArrayList<>(mSupportedFormats);
    }

    /** Leaves the given sample format out of the supported formats until the next reset. */
    public synchronized void ignoreSampleFormat(AudioSampleFormat sampleFormat) {
        // Only a newly ignored format logs and recomputes; repeats do nothing.
        if (mIgnoredSampleFormats.add(sampleFormat)) {
            mLogger.warning("Ignoring sample format %s", sampleFormat);
            updateSupportedFormats();
        }
    }

    public synchronized void resetIgnoredFormats() {
        // Recomputes only when something had been ignored.
        if (!mIgnoredSampleFormats.isEmpty()) {
            mIgnoredSampleFormats.clear();
            updateSupportedFormats();
        }
    }

    /**
     * Fixed at construction, so it is read without the lock.
     */
    public boolean isRunningOnAndroidTV() {
        return mRunningOnAndroidTV;
    }

    public synchronized void set24BitEnabled(boolean enabled) {
        // Only a change recomputes. It matters on a TV, where it gates the float format.
        if (m24BitEnabled != enabled) {
            m24BitEnabled = enabled;
            updateSupportedFormats();
        }
    }

    public synchronized boolean is24BitEnabled() {
        return m24BitEnabled;
    }
}
