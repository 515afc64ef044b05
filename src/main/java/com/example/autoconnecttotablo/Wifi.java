package com.example.autoconnecttotablo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.concurrent.CountDownLatch;

/**
 * Background task that requests a Wi-Fi network by SSID and WPA2 passphrase, then sends a
 * broadcast once the network is joined.
 */
@RequiresApi(api = Build.VERSION_CODES.P)
public class Wifi extends AsyncTask<Void, Void, String> {
    // This class is defined to easily connect to a wifi
    private String networkSSID = "test";
    private String networkPass = "pass";

    private boolean connected = false;

    private Context m_c = null;


    public Wifi(Context c, String SSID, String pass){
        networkSSID = SSID;
        networkPass = pass;
        // Keeps only the application context, so the task holds no reference to an Activity.
        m_c = c.getApplicationContext();
    }

    @Override
    protected String doInBackground(Void... voids) {

        final WifiNetworkSpecifier specifier =
                new WifiNetworkSpecifier.Builder()
                        .setSsid(networkSSID)
                        .setWpa2Passphrase(networkPass)
                        .build();


        // Unlike MainActivity, this keeps the default INTERNET capability in the request.
        final NetworkRequest request =
                new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .setNetworkSpecifier(specifier)
                        .build();

        final ConnectivityManager connectivityManager = (ConnectivityManager) m_c.getSystemService(Context.CONNECTIVITY_SERVICE);

        final String[] address = {""};
        final CountDownLatch done = new CountDownLatch(1);
        final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onAvailable(@NonNull Network network) {
                // Stores the network handle as text; connected is set only here.
                address[0] = String.valueOf(network.getNetworkHandle());
                connected = true;
                done.countDown();
            }

            @Override
            public void onUnavailable() {

                address[0] = String.valueOf(8);
                done.countDown();
            }
        };


        connectivityManager.requestNetwork(request, networkCallback);

        // Waits for the answer; a joined network stays joined while its request is registered.
        try {
            done.await();
        } catch (InterruptedException e) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    protected void onPostExecute(String str){

        // Sent only once the network is joined; str is always null because doInBackground returns null.
        if (!connected) return;
        Intent i = new Intent("com.example.WifiConnected");
        m_c.sendBroadcast(i);

    }
}
