/*
 * Tests Wifi, an AsyncTask built from a context, SSID and password. The test starts the task,
 * waits in request() until the task has registered a network callback with ConnectivityManager,
 * then acts as the Wi-Fi system by calling onAvailable or onUnavailable on that callback. A
 * receiver registered before each test flags whether "com.example.WifiConnected" was broadcast.
 */
package com.example.autoconnecttotablo;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A one-element array so the anonymous receiver can set the flag while the field stays final.
     */
    private final boolean[] received = {false};

    @Before
    public void listen() {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received[0] = true;
            }
        }, new IntentFilter("com.example.WifiConnected"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void joinsTheNetworkKeepsItAndBroadcastsWifiConnected() throws Exception {
        AsyncTask<Void, Void, String> task = new Wifi(context, "HomeRouter", "router-pass").execute();
        request().onAvailable(ShadowNetwork.newInstance(1));
        // The timeout makes a stuck task fail the test instead of hanging it.
        task.get(10, SECONDS);
        // Broadcasts are delivered on the main looper, so it must be idled before checking the
        // flag.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(received[0]);
        // One callback still registered means the task keeps its network request after success
        // instead of releasing it.
        assertEquals(1, shadowOf(context.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().size());
    }

    @Test
    public void anUnavailableNetworkBroadcastsNothing() throws Exception {
        AsyncTask<Void, Void, String> task = new Wifi(context, "HomeRouter", "router-pass").execute();
        request().onUnavailable();
        task.get(10, SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(received[0]);
    }

    /** Waits for the task to request its network, as the Wi-Fi system sees it. */
    private ConnectivityManager.NetworkCallback request() throws InterruptedException {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // The task registers its callback from a background thread, so this polls up to 200 times
        // at 50 ms, about 10 seconds.
        for (int i = 0; i < 200 && shadowOf(connectivity).getNetworkCallbacks().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // If nothing was registered in time, next() throws NoSuchElementException and the test
        // fails.
        return shadowOf(connectivity).getNetworkCallbacks().iterator().next();
    }
}
