package com.example.autoconnecttotablo;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {

    @Test
    public void requestsTheNetworkLetsGoAndBroadcastsWifiConnected() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        boolean[] received = {false};
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received[0] = true;
            }
        }, new IntentFilter("com.example.WifiConnected"), Context.RECEIVER_NOT_EXPORTED);

        new Wifi(context, "HomeRouter", "router-pass").execute().get(10, SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(received[0]);
        assertTrue(shadowOf(context.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty());
    }
}
