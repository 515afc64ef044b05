/*
 * Runs MainActivity under Robolectric against a local Device HTTP server that accepts Basic auth
 * only with the code "4711", using Start's helpers to fill the form, tap Start, make the requested
 * network available and wait for the dialog. startDevice gives each test a fresh Device and
 * stopDevice shuts its server, so received and status never leak between tests. The tests check
 * the layout, delivery of SSID and password as PST and PSS, error dialogs that leave the form
 * open, and a dialog that survives recreation.
 */
package com.example.autoconnecttotablo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Device device;

    @Before
    public void startDevice() throws Exception {
        // The device code the server checks as the Basic auth password, so typing any other code
        // is rejected.
        device = new Device("4711");
    }

    @After
    public void stopDevice() {
        device.stop();
    }

    @Test
    public void formOpensWithItsFieldsButtonAndLed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[] {R.id.DeviceCode, R.id.RouterWifiSSID, R.id.RouterWifiPass}) {
            assertTrue(activity.findViewById(id) instanceof EditText);
        }
        assertTrue(activity.findViewById(R.id.StartButton) instanceof Button);
        ImageView led = activity.findViewById(R.id.imageView);
        assertTrue(led.getDrawable() != null && led.getVisibility() == View.VISIBLE);
    }

    @Test
    public void startSendsTheRouterCredentialsToTheDeviceAndOkCloses() throws Exception {
        MainActivity activity = Start.open(device);
        // Spaces, non-ASCII letters and the characters &, = and + check that the form body is
        // encoded, since Device splits on & and the first = before URL-decoding.
        AlertDialog dialog = Start.tapStart(activity, "4711", "خانه Wi-Fi", "pass word&=+");
        assertEquals("خانه Wi-Fi", device.received.get("PST"));
        assertEquals("pass word&=+", device.received.get("PSS"));
        assertEquals("موفقیت", shadowOf(dialog).getTitle().toString());
        assertEquals("عملیات انجام شد", shadowOf(dialog).getMessage().toString());
        Start.tapOk(dialog);
        // After a successful send, tapping OK finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theResultDialogOutlivesARotation() throws Exception {
        Start.tapStart(Start.open(device), "4711", "Home", "secret").getOwnerActivity().recreate();
        // Idling runs the recreation so the new activity instance and its dialog exist before the
        // next line looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        // The earlier reference is dropped; the latest shown dialog is the one that came back
        // after recreation.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("موفقیت", shadowOf(dialog).getTitle().toString());
        Start.tapOk(dialog);
        assertTrue(dialog.getOwnerActivity().isFinishing());
    }

    @Test
    public void aWrongCodeShowsTheErrorAndKeepsTheForm() throws Exception {
        MainActivity activity = Start.open(device);
        AlertDialog dialog = Start.tapStart(activity, "1111", "Home", "secret");
        // With the wrong code, Basic auth fails before the handler runs, so received stays null.
        assertNull(device.received);
        assertEquals("خطا", shadowOf(dialog).getTitle().toString());
        assertEquals("متأسفانه اتصال برقرار نشد", shadowOf(dialog).getMessage().toString());
        Start.tapOk(dialog);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aDeviceErrorShowsTheErrorAndKeepsTheForm() throws Exception {
        // Set before opening, so the request passes auth and is recorded but answered with an
        // error status.
        device.status = 500;
        MainActivity activity = Start.open(device);
        AlertDialog dialog = Start.tapStart(activity, "4711", "Home", "secret");
        assertEquals("خطا", shadowOf(dialog).getTitle().toString());
        Start.tapOk(dialog);
        assertFalse(activity.isFinishing());
    }
}
