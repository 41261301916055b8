/*
 * Robolectric tests that run the app as Android would, with the SDKs replaced by stubs that only
 * write each call to the log under their own tag. Every check therefore compares an exact sequence
 * of log messages, or reads what the shadowed NotificationManager recorded. Activity tests go
 * through launch(), which starts whatever activity the manifest marks as launcher. Push tests go
 * through push(), which broadcasts a push and returns the notification it left. Lines written
 * while the application starts come ahead of each test's own lines, so several checks cut the log
 * with subList before comparing.
 */
package jp.co.quarovo.wwgrandsphere;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.growthpush.view.AlertActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import quarovo.growthpush.GrowthPush;

@RunWith(RobolectricTestRunner.class)
public class PaladinTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system notification manager, which keeps every posted notification by tag and
     * id so that push() can read one back.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Keeps only the messages written under the given tag, in the order they were written,
     * dropping level and tag so each check compares plain strings.
     */
    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Starts the activity that the launcher intent names, as Android does. */
    private ActivityController<? extends Activity> launch() throws Exception {
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity; with none it
        // returns null and the next line throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create and resume and makes the activity visible, so it
        // has reached onResume when this returns.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /**
     * The first three SmartBeat lines come from the application start and the fourth from the
     * activity's resume. The signature stub always refuses, so the activity is finishing, yet the
     * engine was still created and resumed.
     */
    @Test
    public void launchStartsSessionAndPushHandlerChecksSignatureAndCreatesEngine() throws Exception {
        Activity activity = launch().get();

        assertTrue(app instanceof PaladinApplication);
        assertEquals(asList("initAndStartSession jp.co.quarovo.wwgrandsphere YOUR_SMARTBEAT_API_KEY",
                "enableLogCat Grandee:V *:W", "enableAutoScreenCapture", "notifyOnResume PaladinActivity"), log("SmartBeat"));
        // The name with $ is the nested ReceiveHandler of quarovo.growthpush.GrowthPush, the
        // handler the stubbed PushReceiver passes each push to.
        assertEquals(asList("setReceiveHandler quarovo.growthpush.GrowthPush$ReceiveHandler"), log("GrowthPush"));
        assertEquals(asList("signature check refused for jp.co.quarovo.wwgrandsphere"), log("Env"));
        assertTrue(activity.isFinishing());
        assertEquals(asList("CreateCallback", "ResumeCallback"), log("Paladin"));
    }

    @Test
    public void lifeCycleReachesEngine() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        Activity activity = controller.get();
        Intent request = new Intent(Intent.ACTION_PICK);
        activity.startActivityForResult(request, 7);
        // Activity.RESULT_OK is -1, so request code 7 and this result come out as
        // "ActivityResultCallback 7 -1".
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        activity.onBackPressed();
        // Stop leaves no engine line, so after back only pause and destroy appear.
        controller.pause().stop().destroy();

        assertEquals(asList("CreateCallback", "ResumeCallback", "ActivityResultCallback 7 -1", "BackCallback",
                "PauseCallback", "DestroyCallback"), log("Paladin"));
        // Indexes 3 and 4 follow the three application-start lines: the resume from setup() and
        // the pause from the controller.
        assertEquals(asList("notifyOnResume PaladinActivity", "notifyOnPause PaladinActivity"), log("SmartBeat").subList(3, 5));
    }

    /**
     * Calls the static bridges without launching any activity; subList(3, 5) again skips the three
     * application-start lines.
     */
    @Test
    public void engineContextReachesSmartBeat() {
        PaladinActivity.smartBeatSetUser("user-42");
        PaladinActivity.smartBeatBreadCrumb("stage 3 cleared");

        assertEquals(asList("setUserId user-42", "leaveBreadcrumbs stage 3 cleared"), log("SmartBeat").subList(3, 5));
    }

    // The push side: jobs 5 to 9.

    /** A push broadcast as Google's push service sends it; a null message sends none of the extras. */
    private Notification push(String message, String sound) {
        // The category is this package, so only receivers declared for this app match the
        // broadcast.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        if (message != null) {
            intent.putExtra("message", message).putExtra("sound", sound);
        }
        // sendBroadcast only queues delivery on the main looper; idle() runs it, so the
        // notification exists before it is read.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Every push is looked up under the same tag and id 1, so a later one replaces an earlier
        // one, and a push that posted nothing gives null.
        return notifications.getNotification("GrowthPush" + app.getPackageName(), 1);
    }

    /**
     * The last argument picks the environment: only 1 gives production with debug off, while 7 and
     * 0 both give development with debug on.
     */
    @Test
    public void initializeTakesProductionOnlyForOneAndRegisterMakesToken() {
        GrowthPush.initialize(app, 1, "secret", 1);
        GrowthPush.initialize(app, 2, "secret", 7);
        GrowthPush.initialize(app, 3, "secret", 0);
        // Before register there is no client, and the token reads as an empty string.
        assertEquals("", GrowthPush.getToken());
        GrowthPush.register("sender-1");

        // The stub makes a random UUID as the token, so the expected line is built from it. It
        // carries applicationId 3 because the last initialize wins. subList(1, 5) skips the one
        // line written before the test body.
        String token = GrowthPush.getToken();
        assertFalse(token.isEmpty());
        assertEquals(asList("initialize applicationId=1 environment=production debug=false",
                "initialize applicationId=2 environment=development debug=true",
                "initialize applicationId=3 environment=development debug=true",
                "register applicationId=3 senderId=sender-1 environment=development token=" + token), log("GrowthPush").subList(1, 5));
    }

    /**
     * Omitted values are sent as empty strings. subList(2, 7) skips the start-up line and the
     * initialize line. Only Device and the last line, Version, are compared, since OS, language
     * and time zone depend on where the test runs.
     */
    @Test
    public void eventsAndTagsReachServer() {
        GrowthPush.initialize(app, 5, "secret", 1);
        GrowthPush.trackEvent("Launch");
        GrowthPush.trackEvent("Purchase", "120");
        GrowthPush.setTag("Tutorial");
        GrowthPush.setTag("Level", "10");
        GrowthPush.setDeviceTags();

        List<String> sent = log("GrowthPush");
        assertEquals(asList("trackEvent applicationId=5 name=Launch value=", "trackEvent applicationId=5 name=Purchase value=120",
                "setTag applicationId=5 name=Tutorial value=", "setTag applicationId=5 name=Level value=10",
                "setTag applicationId=5 name=Device value=" + Build.MODEL), sent.subList(2, 7));
        assertEquals("setTag applicationId=5 name=Version value=1.0", sent.get(sent.size() - 1));
    }

    @Test
    public void pushPostsNotification() {
        // "TRUE" in upper case still counts as true, and with VIBRATE granted all three defaults
        // are set: sound, vibration and lights.
        shadowOf(app).grantPermissions("android.permission.VIBRATE");
        Notification notification = push("Stamina is full", "TRUE");

        assertEquals("Grand Sphere", notification.tickerText);
        assertEquals("Grand Sphere", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stamina is full", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.notification, notification.icon);
        assertNotNull(notification.getLargeIcon());
        // Masks the flags so only auto-cancel is checked, whatever other flags are set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, notification.defaults);
    }

    @Test
    public void newPushReplacesLastAndPushWithoutExtrasIsDropped() {
        // A broadcast without the message extra posts nothing; the two later pushes share one
        // slot, so one notification remains.
        assertEquals(null, push(null, null));
        push("first", "false");
        assertEquals("second", push("second", "false").extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, notifications.size());
    }

    @Test
    public void soundNeedsTrueAndVibrate() {
        shadowOf(app).grantPermissions("android.permission.VIBRATE");
        // "yes" is not "true", so even with VIBRATE granted no defaults are set.
        assertEquals(0, push("a", "yes").defaults);
        shadowOf(app).denyPermissions("android.permission.VIBRATE");
        // "true" without VIBRATE sets none either, not even the sound.
        assertEquals(0, push("b", "true").defaults);
    }

    @Test
    public void tapOpensLaunchActivity() throws Exception {
        // Sending the content intent starts the activity it wraps, which Robolectric records
        // instead of running.
        push("Stamina is full", "false").contentIntent.send();
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("Stamina is full", alert.getStringExtra("message"));
        // A default of true makes this fail when the extra is missing, not only when it is true.
        assertFalse(alert.getBooleanExtra("showDialog", true));

        // Creating it runs the stub's onCreate, which hands the intent to the shared callback set
        // during start-up and then finishes.
        Activity alertActivity = Robolectric.buildActivity(AlertActivity.class, alert).create().get();

        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(PaladinActivity.class.getName(), launch.getComponent().getClassName());
        // Flags are compared whole, so FLAG_ACTIVITY_SINGLE_TOP must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, launch.getFlags());
        assertTrue(alertActivity.isFinishing());
    }
}
