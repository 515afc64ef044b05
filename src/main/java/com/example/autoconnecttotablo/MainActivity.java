/*
 * Collects a device code and a router Wi-Fi name and password from the screen, joins the device's
 * own Wi-Fi network, and posts the router settings to the device's web address over that network.
 * A click copies the inputs into shared fields and then requests the device network. When the
 * system reports the network available, the process is bound to it and a new thread sends the form
 * with Basic credentials. Results reach the user through dialogs posted to the UI thread, and only
 * the success dialog closes the app when dismissed.
 */
package com.example.autoconnecttotablo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class MainActivity extends AppCompatActivity {

    /**
     * Bound in onCreate to the DeviceCode, RouterWifiSSID and RouterWifiPass inputs, and read only
     * by startButtonClick.
     */
    EditText DC, WSS, WP;
    ProgressBar PB;
    WebView myWebView;
    Button SB;
    Context context;
    /**
     * Kept from onCreate so ShowMessage can post to the UI thread and host dialogs from background
     * threads.
     */
    Activity activity;
    /**
     * username is fixed. password is replaced with the device code on each click, and both feed
     * the Basic credentials in doTheJob.
     */
    public  String username = "device_user";
    public  String password = "DEVICE_CODE_PLACEHOLDER";
    private AlertDialog.Builder dlgAlert;



    /**
     * SSID and WPA2 passphrase of the device's own access point, used only to build the network
     * request.
     */
    public final String networkSSID = "EXAMPLE_DEVICE_AP";
    public final String networkPass = "WIFI_PASSWORD_PLACEHOLDER";


    /**
     * Defaults only: each click overwrites them from the input fields, and doTheJob sends them as
     * the form body.
     */
    public String routerSSID = "EXAMPLE_ROUTER";
    public String routerPass = "ROUTER_PASSWORD_PLACEHOLDER";

    /**
     * The device's web page, reached over its own network.
     */
    public String deviceAddress = "http://192.168.1.120/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DC = findViewById(R.id.DeviceCode);
        WSS = findViewById(R.id.RouterWifiSSID);
        WP = findViewById(R.id.RouterWifiPass);
        SB = findViewById(R.id.StartButton);
        context = getApplicationContext();
        activity = this;

    }

    /**
     * Copies the inputs before requesting the network, so the job that later reads these fields on
     * another thread sends this click's values. Empty fields are sent as empty strings.
     */
    public void startButtonClick(View v) {
        password = DC.getText().toString();
        routerSSID = WSS.getText().toString();
        routerPass = WP.getText().toString();

        doConnectionProgress();

    }


/**
 * Manager and callback of the latest network request, kept so the next click can release it. Both
 * stay null until the first click.
 */
ConnectivityManager conM;
    ConnectivityManager.NetworkCallback netCallBack;
    // Requests the device's own Wi-Fi network (without internet) and runs the job over it once available
    protected void doConnectionProgress() {


        final WifiNetworkSpecifier specifier =
                new WifiNetworkSpecifier.Builder()
                        .setSsid(networkSSID)
                        .setWpa2Passphrase(networkPass)
                        .build();

        // Removing the internet capability lets a Wi-Fi network without internet access match. The
        // specifier limits the match to the device's SSID and passphrase.
        final NetworkRequest request =
                new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .setNetworkSpecifier(specifier)
                        .build();

        final ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        final String[] address = {""};
        final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                try {
                    // Binding the process makes its sockets use this network instead of the
                    // default one. The network's socket factory is also passed on, so the HTTP
                    // client is tied to it directly.
                    connectivityManager.bindProcessToNetwork(network);
                    // onAvailable runs on a connectivity callback thread, so the blocking HTTP
                    // call is handed to a new thread.
                    doJobInvoker(network.getSocketFactory());
                } catch (Exception e) {
                }
            }

            @Override
            public void onUnavailable() {
            }
        };

        // Returns at once, and the callback fires later, once the system has joined the network.
        connectivityManager.requestNetwork(request, networkCallback);
        // The request stays active until its callback is unregistered with this manager; the
        // previous click's request is released once this one is registered.
        if (netCallBack != null) conM.unregisterNetworkCallback(netCallBack);
        conM = connectivityManager;
        netCallBack = networkCallback;


    }


    /**
     * Starts a new thread for each call, and that thread runs doTheJob.
     */
    public void doJobInvoker(SocketFactory socketFactory){
        Thread t1 = new Thread(()->{
                try {doTheJob(socketFactory);} catch (Exception e){e.printStackTrace();}
         });
        t1.start();
    }

    /**
     * Shows a dialog whose OK button leaves the app open.
     */
    public void ShowMessage(String title, String message){
        ShowMessage(title, message, false);
    }


    /**
     * Can be called from any thread, because the dialog is built inside runOnUiThread and fragment
     * transactions must run on the main thread. When kill is true, OK finishes the activity and
     * removes its task.
     */
    public void ShowMessage(String title, String message, boolean kill){
        Thread t1 = new Thread(()->{
            try {
                activity.runOnUiThread(
                        ()->{
                            MyDialogFragment ins = new MyDialogFragment(activity, kill);
                            ins.Show(title, message);
                            });



            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t1.start();



    }


    /**
     * Runs on a background thread because execute blocks until the device answers or the call
     * fails.
     */
    protected void doTheJob(SocketFactory socketFactory){



        try {

            OkHttpClient client = new OkHttpClient.Builder()
                    .socketFactory(socketFactory)
                    .authenticator(new Authenticator() {
                        @Override
                        public Request authenticate(Route route, Response response) throws IOException {
                            String credential = Credentials.basic(username, password);
                            return response.request().newBuilder()
                                    .header("Authorization", credential)
                                    .build();
                        }
                    })
                    .build();

            // Form-encoded fields carrying the router SSID and password as read at the last click.
            FormBody formBody = new FormBody.Builder()
                    .add("PST", routerSSID)
                    .add("PSS", routerPass)
                    .build();


            // Plain HTTP to the device's address, reached through the device network's socket factory.
            Request request = new Request.Builder()
                    .url(deviceAddress)
                    .post(formBody)
                    .build();


            // A status other than 2xx means the device did not take the settings.
            try (Response response = client.newCall(request).execute()) {
                // Throwing here sends non-2xx answers to the same error dialog as connection
                // failures.
                if (!response.isSuccessful()) throw new IOException("Device answered " + response.code());
            }

            // Reached only after a 2xx answer. kill is true, so pressing OK on this dialog closes
            // the app.
            ShowMessage("موفقیت", "عملیات انجام شد", true);



        }catch (Exception e){
            // Any failure, including the status error thrown above, shows a dialog that leaves the
            // app open. Another click then issues a new network request.
            ShowMessage("خطا", "متأسفانه اتصال برقرار نشد");
        }

    }





    private static void disableSSLCertificateChecking() {
        TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        } };

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

}
