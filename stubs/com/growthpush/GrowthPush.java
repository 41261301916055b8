/*
 * Keeps one shared instance that later calls read from. register makes a new random token on each
 * call, and getClient gives null until register has run. setDeviceTags needs initialize first,
 * since that is where the context is set.
 */
package com.growthpush;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.growthpush.handler.BaseReceiveHandler;
import com.growthpush.model.Client;
import com.growthpush.model.Environment;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the GrowthPush SDK, its server and Google's push registration, which no registry
 * serves: it keeps what the app sets, makes this device's token when it registers, and writes what
 * the server would be sent to the log, tag "GrowthPush".
 */
public class GrowthPush {
    private static final String TAG = "GrowthPush";
    private static final GrowthPush instance = new GrowthPush();

    private Context context;
    private int applicationId;
    private String secret;
    private Environment environment;
    private boolean debug;
    private Client client;
    BaseReceiveHandler receiveHandler;

    public static GrowthPush getInstance() {
        return instance;
    }

    public void initialize(Context context, int applicationId, String secret, Environment environment, boolean debug) {
        this.context = context.getApplicationContext();
        this.applicationId = applicationId;
        this.secret = secret;
        this.environment = environment;
        this.debug = debug;
        Log.i(TAG, "initialize applicationId=" + applicationId + " environment=" + environment + " debug=" + debug);
    }

    public void setReceiveHandler(BaseReceiveHandler receiveHandler) {
        this.receiveHandler = receiveHandler;
        Log.i(TAG, "setReceiveHandler " + receiveHandler.getClass().getName());
    }

    public void register(String senderId) {
        client = new Client(UUID.randomUUID().toString());
        Log.i(TAG, "register applicationId=" + applicationId + " senderId=" + senderId + " environment=" + environment + " token=" + client.getToken());
    }

    public Client getClient() {
        return client;
    }

    public void trackEvent(String name) {
        trackEvent(name, "");
    }

    public void trackEvent(String name, String value) {
        send("trackEvent", name, value);
    }

    public void setTag(String name) {
        setTag(name, "");
    }

    public void setTag(String name, String value) {
        send("setTag", name, value);
    }

    public void setDeviceTags() {
        setTag("Device", Build.MODEL);
        setTag("OS", "Android " + Build.VERSION.RELEASE);
        setTag("Language", Locale.getDefault().getLanguage());
        setTag("Time Zone", TimeZone.getDefault().getID());
        try {
            setTag("Version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
        }
    }

    private void send(String call, String name, String value) {
        Log.i(TAG, call + " applicationId=" + applicationId + " name=" + name + " value=" + value);
    }
}
