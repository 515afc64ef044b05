package com.example.autoconnecttotablo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;

/**
 * The start: runs the app in its host, Robolectric, beside the stand-in device (-Ddevice.code, 1234 by
 * default), types -Dcode, -Dssid and -Dpass into the form, taps Start, makes the device's access point
 * available as the Wi-Fi system would, prints the dialog and what the device got, then taps OK.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Device device = new Device(System.getProperty("device.code", "1234"));
        try {
            MainActivity activity = open(device);
            AlertDialog dialog = tapStart(activity, System.getProperty("code", "1234"),
                    System.getProperty("ssid", "HomeRouter"), System.getProperty("pass", "router-pass"));
            System.out.println(shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            System.out.println(device.received == null ? "The device got nothing"
                    : "The device got PST=" + device.received.get("PST") + " PSS=" + device.received.get("PSS"));
            tapOk(dialog);
            System.out.println("The app closed: " + activity.isFinishing());
        } finally {
            device.stop();
        }
    }

    /** Creates MainActivity as Android does, pointed at the stand-in device. */
    static MainActivity open(Device device) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.deviceAddress = device.address();
        return activity;
    }

    /** Types into the form, taps Start, makes the requested network available and waits for the dialog. */
    static AlertDialog tapStart(MainActivity activity, String code, String ssid, String pass) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.DeviceCode)).setText(code);
        ((EditText) activity.findViewById(R.id.RouterWifiSSID)).setText(ssid);
        ((EditText) activity.findViewById(R.id.RouterWifiPass)).setText(pass);
        activity.findViewById(R.id.StartButton).performClick();
        ConnectivityManager connectivity = activity.getApplicationContext().getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowAlertDialog.getLatestAlertDialog() != null) {
                return ShadowAlertDialog.getLatestAlertDialog();
            }
        }
        throw new AssertionError("no dialog");
    }

    static void tapOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
