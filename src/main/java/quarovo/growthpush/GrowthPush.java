/*
 * Wraps the GrowthPush library singleton behind static methods: an int environment code is mapped
 * to an Environment and debug flag, and registration, event, tag and token calls are forwarded
 * unchanged. The nested ReceiveHandler turns each received push's extras into a system
 * notification. It takes its title from the app label and its icons from drawables named
 * notification and icon, and tapping it opens AlertActivity with those extras. The nested Callback
 * supplies the open action, which relaunches the app's launch activity.
 */
package quarovo.growthpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.growthpush.handler.BaseReceiveHandler;
import com.growthpush.handler.OnlyNotificationReceiveHandler;
import com.growthpush.model.Client;
import com.growthpush.model.Environment;
import com.growthpush.utils.PermissionUtils;
import com.growthpush.view.AlertActivity;

/**
 * GrowthPushのラッパー
 */
public class GrowthPush {

    /**
     * 開発環境を示す定数
     */
    private static final int ENVIRONMENT_DEVELOPMENT = 0;

    /**
     * 本番環境を示す定数
     */
    private static final int ENVIRONMENT_PRODUCTION = 1;

    /**
     * 環境指定を含むGrowthPushの初期化メソッド
     * @param context AndroidContext
     * @param applicationId GrowthPush.comより払い出されたID
     * @param secret GrowthPush.comより払い出されたKEY
     * @param environment ENVIRONMENT_DEVELOPMENT または ENVIRONMENT_PRODUCTION
     */
    public static void initialize(Context context, int applicationId, String secret, int environment) {
        // Only 1 selects production with debug off; 0 and any other code, such as 5, fall through
        // to development with debug on.
        Environment env = Environment.development;
        boolean debug = true;
        if (environment == ENVIRONMENT_PRODUCTION) {
            env = Environment.production;
            debug = false;
        }
        com.growthpush.GrowthPush.getInstance().initialize(context, applicationId, secret, env, debug);
    }

    /**
     * 拡張後のReceiveHandlerを登録するメソッド
     */
    public static void initializeReceiveHandler() {
        // Replaces the singleton's handler with one that builds notifications here and opens the
        // app through Callback; it needs no context or IDs, so it can run before initialize.
        com.growthpush.GrowthPush.getInstance().setReceiveHandler(new ReceiveHandler(new Callback()));
    }

    /**
     * 端末の登録
     * @param senderId GCMのSENDER_ID
     */
    public static void register(String senderId) {
        com.growthpush.GrowthPush.getInstance().register(senderId);
    }

    /**
     * 値無しのイベントのトラッキング
     * @param event イベント名
     */
    public static void trackEvent(final String event) {
        com.growthpush.GrowthPush.getInstance().trackEvent(event);
    }

    /**
     * 値有りのイベントのトラッキング
     * @param event イベント名
     * @param value 値
     */
    public static void trackEvent(final String event, final String value) {
        com.growthpush.GrowthPush.getInstance().trackEvent(event, value);
    }

    /**
     * 値無しのタグの登録
     * @param name タグ名
     */
    public static void setTag(final String name) {
        com.growthpush.GrowthPush.getInstance().setTag(name);
    }

    /**
     * 値有りのタグの登録
     * @param name タグ名
     * @param value 値
     */
    public static void setTag(final String name, final String value) {
        com.growthpush.GrowthPush.getInstance().setTag(name, value);
    }

    /**
     * 端末情報のタグ登録
     */
    public static void setDeviceTags() {
        com.growthpush.GrowthPush.getInstance().setDeviceTags();
    }

    /**
     * 端末に付与されるトークンの取得
     * @return トークン
     */
    public static String getToken() {
        Client client = com.growthpush.GrowthPush.getInstance().getClient();
        // Returns an empty string instead of null when the singleton has no client yet.
        return (client == null) ? "" : client.getToken();
    }

    /**
     * ReceiveHandler拡張クラス
     */
    private static class ReceiveHandler extends OnlyNotificationReceiveHandler {

        /** コンストラクタ */
        public ReceiveHandler() {
        }

        /** コンストラクタ */
        public ReceiveHandler(BaseReceiveHandler.Callback callback) {
            this();
            // The callback is stored here so that getCallback can later hand it to AlertActivity
            // in generateNotification.
            setCallback(callback);
        }

        /**
         * 通知処理の実装メソッド
         */
        @Override
        protected void addNotification(Context context, Intent intent) {
            // A push without extras is dropped, since its message and sound flag are read from the
            // extras bundle.
            if (context != null && intent != null && intent.getExtras() != null) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The tag comes from the package name and the id is fixed at 1, so each new push
                // replaces the previous notification instead of stacking.
                manager.notify("GrowthPush" + context.getPackageName(), 1, generateNotification(context, intent.getExtras()));
            }
        }

        /**
         * 表示する通知オブジェクトの生成
         *
         *otherParameterに「sound: true」が含まれている場合のみサウンドが再生される。
         * また、再生するには、android.permission.VIBRATEの権限が必要
         * @param context AndroidContext
         * @param data 通知内容が格納されたBundle
         */
        private Notification generateNotification(Context context, Bundle data) {
            PackageManager pm = context.getPackageManager();
            int smallIcon = 0;
            Bitmap largeIcon = null;
            String notificationTitle = "";

            // Only NameNotFoundException is caught; if it is thrown, the title stays empty while
            // any icon already resolved is kept.
            try {
                String packageName = context.getPackageName();
                Resources resources = context.getResources();
                smallIcon = resources.getIdentifier("notification", "drawable", packageName);
                largeIcon = BitmapFactory.decodeResource(resources, resources.getIdentifier("icon", "drawable", packageName));
                ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                notificationTitle = pm.getApplicationLabel(ai).toString();
            }
            catch (PackageManager.NameNotFoundException e) {
            // ignore
            }

            String notificationText = data.getString("message");
            boolean sound = false;
            if (data.containsKey("sound")) {
                // Boolean.valueOf gives true only for the text "true", ignoring case, so values
                // such as "yes" or "1" leave sound off.
                sound = Boolean.valueOf(data.getString("sound"));
            }
            // 通知からアプリを開く場合に呼ばれるアクティビティのインテントを指定
            Intent activityIntent = new Intent(context, AlertActivity.class);
            // The whole push payload is copied so that AlertActivity receives the same extras,
            // with showDialog forced to false.
            activityIntent.putExtras(data);
            activityIntent.putExtra("showDialog", false);
            // NEW_TASK is required because the activity is started from a notification, outside
            // any existing task.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The callback goes into a static slot on AlertActivity rather than into the intent,
            // so the one set by the most recent notification is the one in effect.
            AlertActivity.setSharedCallback(getCallback());
            // With request code 0 and FLAG_CANCEL_CURRENT, any earlier pending intent for
            // AlertActivity is cancelled, so only the newest push's extras can be delivered.
            PendingIntent intent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setTicker(notificationTitle);
            builder.setSmallIcon(smallIcon);
            builder.setLargeIcon(largeIcon);
            builder.setContentTitle(notificationTitle);
            builder.setContentText(notificationText);
            builder.setContentIntent(intent);
            builder.setWhen(System.currentTimeMillis());
            // Auto-cancel removes the notification once it is tapped.
            builder.setAutoCancel(true);
            // サウンド再生の場合は、permission.VIBRATE権限が必須
            if (sound && PermissionUtils.permitted(context, "android.permission.VIBRATE")) {
                // サウンド・バイブレーション・ライトを再生
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            }

            // When sound is false or VIBRATE is not granted, no defaults are set, so the
            // notification gets no default sound, vibration or lights.
            return builder.build();
        }
    }

    /**
     * BaseReceiveHandler#CallBackの実装クラス
     */
    private static class Callback extends BaseReceiveHandler.Callback {

        /**
         * 通知タップ時のアプリ起動のデフォルトの動作
         */
        @Override
        public void onOpen(Context context, Intent intent) {
            // setFlags replaces the launch intent's existing flags with SINGLE_TOP instead of
            // adding to them.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
