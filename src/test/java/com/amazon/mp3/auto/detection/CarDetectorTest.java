/*
 * Tests for car detection over Bluetooth, using Robolectric shadows for the adapter and devices.
 * The first test builds a CarDetector the way CarDetectorModule provides it, over a Bluetooth
 * detector, and sends it connection broadcasts. Its observer should see in-car changes only for a
 * device whose class is car audio, not for headphones. The second test starts the Bluetooth
 * permission screen through BluetoothUtil, grants BLUETOOTH_CONNECT, recreates the screen and
 * expects "granted" to be reported.
 */
package com.amazon.mp3.auto.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.amazon.mp3.activity.GrantPermissionActivity;
import com.amazon.mp3.bluetooth.BluetoothPermissionActivity;
import com.amazon.mp3.bluetooth.BluetoothUtil;
import com.amazon.music.media.playback.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Car mode: a car stereo connecting over Bluetooth puts the app in the car, as CarDetectorModule wires it; the Bluetooth permission screen reports its outcome. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarDetectorTest {

    /**
     * Builds a remote device with a given name and class. BluetoothClass is created by reflection
     * from the raw class int, and that class is what sets a car apart from a headset.
     */
    private static BluetoothDevice device(final String address, final String name, final int deviceClass) {
        final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, deviceClass)));
        return device;
    }

    /**
     * Receivers run on the main looper, so the idle makes each broadcast's effect visible before
     * the next assertion.
     */
    private static void broadcast(final Application app, final Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Connect and disconnect broadcasts name the device in EXTRA_DEVICE.
     */
    private static Intent acl(final String action, final BluetoothDevice device) {
        return new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    }

    @Test
    public void carStereoConnectsAndDisconnectsHeadsetDoesNot() {
        final Application app = RuntimeEnvironment.getApplication();
        // Granting BLUETOOTH_CONNECT up front lets the detector act on the broadcasts.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        AndroidUtils.init(app);
        Robolectric.buildActivity(Activity.class).setup(); // the app is in the foreground

        final CarDetectorModule module = new CarDetectorModule();
        final CarDetector detector = module.carDetectorProvider(module.bluetoothCarDetectorProvider());
        final List<Boolean> seen = new ArrayList<>();
        // Records each in-car change. Because headphones cause no notification, the list ends up
        // as exactly one change into the car and one out.
        detector.addObserver((observable, inCar) -> seen.add(inCar));
        detector.init(app);

        final BluetoothDevice headset = device("00:11:22:33:44:01", "Headphones",
                BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES);
        // A headphones-class device leaves the detector out of the car.
        broadcast(app, acl(BluetoothDevice.ACTION_ACL_CONNECTED, headset));
        assertFalse(detector.isCurrentlyInCar());
        assertFalse(BluetoothCarDetector.Companion.isCarBluetoothConnected());

        final BluetoothDevice car = device("00:11:22:33:44:02", "My Car", BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO);
        broadcast(app, acl(BluetoothDevice.ACTION_ACL_CONNECTED, car));
        assertTrue(detector.isCurrentlyInCar());
        // Exactly one Car_Bluetooth_Connect broadcast goes out for the car's connection.
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.amazon.mp3.auto.detection.Car_Bluetooth_Connect".equals(i.getAction())).count());

        broadcast(app, acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, car));
        assertFalse(detector.isCurrentlyInCar());
        assertEquals(List.of(true, false), seen);

        // Bluetooth turned off while in the car counts as leaving it
        broadcast(app, acl(BluetoothDevice.ACTION_ACL_CONNECTED, car));
        // The adapter turning off counts as leaving the car even though no disconnect broadcast
        // for the device was sent.
        broadcast(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertFalse(detector.isCurrentlyInCar());
    }

    @Test
    public void bluetoothScreenRecreatedAfterTheUserAllowedBluetoothReportsTheGrant() {
        final Application app = RuntimeEnvironment.getApplication();
        final Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        // S is passed as the version code, and the call starts the Bluetooth permission screen,
        // whose intent is read below.
        BluetoothUtil.INSTANCE.enableAutoCarModeWithBTPermission(settings, new GrantPermissionActivity.PermissionResultReceiver() {
            @Override protected void onGranted() { results.add("granted"); }
            @Override protected void onDenied(String[] denied) { results.add("denied"); }
        }, Build.VERSION_CODES.S);
        final Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(BluetoothPermissionActivity.class.getName(), intent.getComponent().getClassName());

        final ActivityController<BluetoothPermissionActivity> screen =
                Robolectric.buildActivity(BluetoothPermissionActivity.class, intent).setup();
        // The grant is made while the screen exists. The recreated screen finds the permission
        // held, reports "granted" and finishes.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("granted"), results);
        assertTrue(screen.get().isFinishing());
    }
}
