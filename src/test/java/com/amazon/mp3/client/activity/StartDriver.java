package com.amazon.mp3.client.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.music.backend.LocalMusicBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The README's start command: plays the host's part for the app's start under Robolectric. It builds
 * LauncherActivity in the app's own Application on a device with an internet connection, follows each activity that one starts to the screen that
 * stays, prints that screen (its activity and the texts its visible views and its dialogs show) and saves a picture of it to
 * target/start-screen.png. It asserts nothing; it is run by name (-Dtest=StartDriver) and is no test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

    @Test
    public void start() throws Exception {
        connect();
        LocalMusicBackend.start();
        Activity activity = follow(LauncherActivity.class, 60_000);
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        print(root, "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }

    /**
     * The host's part: builds the first activity, then starts each activity that the one on top starts, runs each
     * service that the app starts, and hands the result of each activity that finishes back to the one that started it,
     * until nothing has moved for ten seconds (or the time is up). Returns the activity that stays on top.
     */
    public static Activity follow(Class<? extends Activity> first, long millis) throws Exception {
        return follow(new Intent(RuntimeEnvironment.getApplication(), first), millis);
    }

    /** The same, from the activity that the intent names (e.g. a link's VIEW intent). */
    public static Activity follow(Intent first, long millis) throws Exception {
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        Deque<Intent> requests = new ArrayDeque<>();
        stack.push(Robolectric.buildActivity(Class.forName(first.getComponent().getClassName()).asSubclass(Activity.class), first).setup());
        requests.push(new Intent());
        long end = System.currentTimeMillis() + millis;
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 10_000) {
            ShadowLooper.idleMainLooper();
            if (runStartedServices()) {
                quiet = System.currentTimeMillis();
            }
            Activity top = stack.peek().get();
            Intent next = Shadows.shadowOf(top).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                System.out.println("start: " + top.getClass().getName() + " -> " + next.getComponent().getClassName());
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                stack.push(Robolectric.buildActivity(type, next).setup());
                requests.push(next);
                quiet = System.currentTimeMillis();
            } else if (top.isFinishing() && stack.size() == 1) {
                break;
            } else if (top.isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                Intent request = requests.pop();
                int code = Shadows.shadowOf(top).getResultCode();
                System.out.println("finish: " + top.getClass().getName() + " (result " + code + ")");
                done.pause().stop().destroy();
                Shadows.shadowOf(stack.peek().get()).receiveResult(request, code, Shadows.shadowOf(top).getResultIntent());
                if (!stack.peek().get().isFinishing()) {
                    stack.peek().resume();
                }
                quiet = System.currentTimeMillis();
            } else {
                Thread.sleep(100);
            }
        }
        return stack.peek().get();
    }

    /** The services running in the application of the last start, as the host keeps them between starts. */
    private static final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<>();
    private static Application servicesApplication;
    private static int startId;

    /** The instance of the service that runs in the application of the last start, or null. */
    public static Service running(Class<? extends Service> type) {
        ServiceController<? extends Service> service = servicesApplication == RuntimeEnvironment.getApplication() ? services.get(type) : null;
        return service == null ? null : service.get();
    }

    /**
     * The host's part for services: a service that stopped itself is destroyed; each service start the app asked for
     * creates the service unless it runs, and hands it the intent. Returns whether any was started.
     */
    public static boolean runStartedServices() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        if (servicesApplication != application) {
            services.clear();
            servicesApplication = application;
        }
        for (Iterator<ServiceController<? extends Service>> running = services.values().iterator(); running.hasNext(); ) {
            ServiceController<? extends Service> service = running.next();
            if (Shadows.shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                running.remove();
            }
        }
        boolean started = false;
        for (Intent intent = Shadows.shadowOf(application).getNextStartedService(); intent != null;
                intent = Shadows.shadowOf(application).getNextStartedService()) {
            if (intent.getComponent() == null) {
                continue;
            }
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> service = services.get(type);
            if (service == null) {
                service = Robolectric.buildService(type, intent).create();
                services.put(type, service);
            }
            System.out.println("service: " + type.getName() + " " + intent.getAction());
            service.withIntent(intent).startCommand(0, ++startId);
            started = true;
        }
        return started;
    }

    /**
     * The device's part: an unrestricted, trusted internet connection as the active network, no app store, so
     * no licensing service to bind, storage of 64 GB with 20 GB free (Robolectric's StatFs reports none), and the sticky
     * battery status every device broadcasts: 80% of a good battery, on battery power, not charging (Robolectric sends none).
     */
    public static void connect() {
        ShadowStatFs.registerStats("/", 16_777_216, 5_242_880, 5_242_880);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING).putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD).putExtra(BatteryManager.EXTRA_TEMPERATURE, 250)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4_000).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.licensing.ILicensingService");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
        Shadows.shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
