/*
 * Turns push payloads received as JSON into system notifications and, for some device alarms, a
 * full-screen push screen. Each public handler parses and Base64-decodes its fields and, where
 * needed, looks up the stored Device by id. It then builds an Intent for the push broadcast
 * screen, wraps it in an immutable PendingIntent keyed by a random notification id, picks or
 * creates a notification channel, and fills and posts the builder. The singleton keeps a list of
 * recently posted ids so older notifications are cancelled as new ones arrive. Device alarm
 * notifications can block while an event image is downloaded through Glide and attached as a large
 * picture.
 */
package libp.camera.region;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.signature.ObjectKey;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Random;

import libp.camera.data.UtilMyRoom;
import libp.camera.data.data.Device;
import libp.camera.data.data.User;
import libp.camera.region.nei.R;
import libp.camera.tool.UtilActivity;
import libp.camera.tool.UtilLiveDataBus;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSSLValue;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.bean.ShareMsgBean;
import libp.camera.tool.glide.GlideApp;

import org.json.JSONObject;

public class UtilPush {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static UtilPush instance;

    /**
     * Ids of posted notifications in post order, oldest first, held as boxed Integers in a raw
     * list; postNotification trims it so only a bounded number of this class's notifications stay
     * tracked.
     */
    private final LinkedList recentNotificationIds = new LinkedList();

    /**
     * Checks for null both before and inside the class lock, so later calls skip locking while
     * threads racing on the first call still produce one object.
     */
    public static UtilPush getInstance() {
        if (instance == null) {
            synchronized (UtilPush.class) {
                if (instance == null) {
                    instance = new UtilPush();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the push screen for a device alarm, passing the event image URL, the notification id
     * and the Device as extras. It returns early only when a stream or splicing screen is
     * registered and the app is in the foreground; if either screen exists but the app is in the
     * background, the push screen still opens.
     */
    private void startPushActivity(final Device device, final int notificationID, final String picUrl) {
        AppCompatActivity activity = UtilActivity.getInstance().getActivity("StreamAct");
        AppCompatActivity activityS = UtilActivity.getInstance().getActivity("SplicingAct");
        // A stream screen is already showing in the foreground
        if (null != activity || null != activityS) {
            if (AppUtils.isAppForeground()) {
                return;
            }
        }

        Intent intent = new Intent();
        intent.setAction("libm.cameraapp.main.calling.pushview");
        // The target class is set explicitly only on SDK 27 and above; lower levels resolve the
        // screen from the action alone.
        if (Build.VERSION.SDK_INT > 26) {
            intent.setComponent(new ComponentName(Utils.getApp().getApplicationContext().getPackageName(), "libm.cameraapp.main.push.PushAct"));
        }

        intent.putExtra("EXTRA_EVENT_IMAGE", picUrl);
        intent.putExtra("EXTRA_NOTIFI_ID", notificationID);
        intent.putExtra("EXTRA_DEVICE_ID", device);

        Activity mainActivity = UtilActivity.getInstance().getActivity("ComMainAct");
        // Without the main screen there is no Activity to start from, so the application context
        // is used, which requires FLAG_ACTIVITY_NEW_TASK; otherwise the launch goes through the
        // main screen.
        if (null == mainActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Utils.getApp().getApplicationContext().startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mainActivity.startActivity(intent);
        }
    }

    /**
     * The size check runs before the add, so ids accumulate until eleven are held; after that each
     * post cancels the oldest and adds the new one, keeping eleven tracked. For example, the
     * twelfth post cancels the first notification.
     */
    private void postNotification(NotificationCompat.Builder builder, NotificationManager manager, int notificationId) {
        Notification notification = builder.build();
        // Plain assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone,
        // including the ongoing flag requested in fillNotification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        if (recentNotificationIds.size() > 10) {
            try {
                // A failure to cancel is only printed; the id is already removed from the list, so
                // it is not retried.
                manager.cancel((Integer) recentNotificationIds.removeFirst());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        recentNotificationIds.add(notificationId);
        manager.notify(notificationId, notification);
    }

    /**
     * Base Intent that each notification tap opens; callers add their own extras before wrapping
     * it in a PendingIntent.
     */
    private Intent createPushIntent() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setAction("libm.cameraapp.main.broadcast.push.receiver.act");

        // Same SDK 27 cut-off as the push screen launch.
        if (Build.VERSION.SDK_INT > 26) {
            intent.setComponent(new ComponentName(
                    Utils.getApp().getApplicationContext().getPackageName(),
                    "libm.cameraapp.main.push.PushBroadcastAct"));
        }
        return intent;
    }

    /**
     * Below SDK 26 the sound goes on the builder; from 26 on it goes on a high-importance channel
     * with lights, vibration and Do Not Disturb bypass. Re-creating a channel with an existing id
     * does not change its sound or importance, so each sound needs its own channel id, which
     * showDeviceNotification chooses by category.
     */
    private NotificationCompat.Builder createNotificationBuilder(Uri soundUri, String channelId, String channelName,
                                                                 NotificationManager manager) {

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT < 26) {
            builder = new NotificationCompat.Builder(Utils.getApp().getApplicationContext());
            if (soundUri != null) {
                builder.setSound(soundUri);
            }
        } else {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableVibration(true);
            if (soundUri != null) {
                channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            channel.setBypassDnd(true);
            manager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(Utils.getApp().getApplicationContext(), channelId);
        }
        return builder;
    }

    // Random non-zero id, also used as the PendingIntent request code
    private int generateNotificationId() {
        Random random = new Random();
        // The bounds give a maximum of 2147473535 + 9998 + 98 = 2147483631, just under
        // Integer.MAX_VALUE, so the sum never overflows into a negative id.
        int notificationId = random.nextInt(2147473536)
                + random.nextInt(9999)
                + random.nextInt(99);
        // The sum is zero only when all three draws are zero; the redraw then yields 1 to
        // 2147483637.
        if (notificationId == 0) {
            notificationId = random.nextInt(Integer.MAX_VALUE - 10) + 1;
        }
        return notificationId;
    }

    /**
     * The random id doubles as the request code, so PendingIntents for different notifications
     * stay distinct instead of one replacing another's extras.
     */
    private PendingIntent createPendingIntent(int notificationId, Intent intent) {
        return PendingIntent.getActivity(
                Utils.getApp().getApplicationContext(),
                notificationId,
                intent,
                PendingIntent.FLAG_IMMUTABLE
        );
    }

    /**
     * Maps the low-byte message code to localized text. Codes 0x67 and 0x68 also open the push
     * screen and 0x69 gets the low-power sound. Any code outside the five listed gives an empty
     * text.
     */
    private String getPushMessage(int messageType) {
        switch (messageType) {
            case 0x67: return Utils.getApp().getString(R.string.push_mess_sos_on);
            case 0x68: return Utils.getApp().getString(R.string.push_mess_button_detect);
            case 0x69: return Utils.getApp().getString(R.string.push_mess_lowpower_alarm);
            case 0x6a: return Utils.getApp().getString(R.string.push_mess_equipment_alarm);
            case 0x64: return Utils.getApp().getString(R.string.push_mess_mobile_sensor);
            default: return "";
        }
    }

    private void dispatchPush(final Device device, int notificationId, String imageUrl) {
        startPushActivity(device, notificationId, imageUrl);
    }

    /**
     * A non-empty payload name overrides the looked-up Device's name, so the notification title
     * and the push screen both use it. The notification is posted first on the calling thread,
     * which waits for any image download. Only codes 0x67 and 0x68 then open the push screen on
     * the UI thread with the same notification id.
     */
    private void handleDevicePush(String devName, int messText, String imageUrl, String pushType,
                                  final Device device) {
        if (!TextUtils.isEmpty(devName)) {
            device.setDevName(devName);
        }
        String pushMessage = getPushMessage(messText);
        final int notificationId = showDeviceNotification(device, pushMessage, messText, imageUrl, pushType);

        if (messText == 0x68 || messText == 0x67) {
            ThreadUtils.runOnUiThread(() -> dispatchPush(device, notificationId, imageUrl));
        }
    }

    /**
     * The payload name is formatted into the expiration text even when empty, while the Device
     * keeps its stored name in that case. The cloud service type travels as an extra for the
     * screen the tap opens.
     */
    private void showExpirationReminder(String devName, String pushType, int cloudServiceType,
                                        Device device) {
        if (!TextUtils.isEmpty(devName)) {
            device.setDevName(devName);
        }
        Intent intent = createPushIntent();
        intent.putExtra("EXTRA_TYPE_PUSH", pushType);
        intent.putExtra("EXTRA_DEVICE_ID", device);
        intent.putExtra("EXTRA_CLOUD_SERVICE_TYPE", cloudServiceType);

        showAppNotification(
                Utils.getApp().getString(R.string.prompt),
                String.format(
                        Utils.getApp().getString(R.string.package_expiration_reminder),
                        devName
                ),
                intent
        );
    }

    /**
     * Builds and posts a device alarm notification and returns its id. Code 0x69 uses the
     * low-power sound, 0x67 and 0x68 the key sound, and every other code the detection sound, each
     * on its own channel id.
     */
    private int showDeviceNotification(Device device, String pushMessage, int messText, String imageUrl, String pushType) {
        int notificationId = generateNotificationId();

        Intent intent = createPushIntent();
        intent.putExtra("EXTRA_TYPE_PUSH", pushType);
        intent.putExtra("EXTRA_DEVICE_ID", device);

        PendingIntent pendingIntent = createPendingIntent(notificationId, intent);

        NotificationManager notificationManager =
                (NotificationManager) Utils.getApp().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Uri soundUri;
        String channelId;
        String channelName;
        if (messText == 0x69) {
            soundUri = Uri.parse(
                    "android.resource://"
                            + Utils.getApp().getApplicationContext().getPackageName()
                            + "/" + R.raw.push_low_power
            );
            channelId = "DEVICE LOW BATTERY NOTIFICATION ID";
            channelName = "设备低电告警";
        } else if (messText == 0x67 || messText == 0x68) {
            soundUri = Uri.parse(
                    "android.resource://"
                            + Utils.getApp().getApplicationContext().getPackageName()
                            + "/" + R.raw.push_key
            );
            channelId = "DEVICE SOS ON NOTIFICATION ID";
            channelName = "设备按键推送";
        } else {
            soundUri = Uri.parse(
                    "android.resource://"
                            + Utils.getApp().getApplicationContext().getPackageName()
                            + "/" + R.raw.push_pir
            );
            channelId = "DEVICE RINGING NOTIFICATION ID";
            channelName = "设备侦测推送";
        }

        NotificationCompat.Builder builder = createNotificationBuilder(soundUri, channelId, channelName, notificationManager);

        Bitmap bitmap = null;
        FutureTarget<Bitmap> target = null;
        // target.get() blocks until Glide finishes or fails. The signature built from
        // UtilSSLValue.getValue() is part of the cache key, so a change in that value makes Glide
        // load the image again.
        if (!TextUtils.isEmpty(imageUrl)) {
            target =
                    GlideApp.with(Utils.getApp().getApplicationContext())
                    .asBitmap()
                    .signature(new ObjectKey(UtilSSLValue.getValue()))
                    .load(new GlideUrl(imageUrl))
                    .submit();
            try {
                bitmap = target.get();
                if (bitmap != null) {
                    NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                    style.bigPicture(bitmap);
                    builder.setStyle(style);
                    builder.setLargeIcon(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        fillNotification(device.getDevName(), pushMessage, builder, pendingIntent);
        postNotification(builder, notificationManager, notificationId);
        // The target is cleared only after posting, once the builder has taken the bitmap, so
        // Glide can release the request.
        if (target != null) {
            GlideApp.with(Utils.getApp().getApplicationContext()).clear(target);
        }
        return notificationId;
    }

    /**
     * Posts a notification without a custom sound on the app message channel, which
     * showKefuNotification shares, and returns its id.
     */
    private int showAppNotification(String devName, String pushMessage, Intent intent) {
        int notificationId = generateNotificationId();
        PendingIntent pendingIntent = createPendingIntent(notificationId, intent);

        NotificationManager notificationManager =
                (NotificationManager) Utils.getApp().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "DEVICE MESSAGE NOTIFICATION ID";
        String channelName = "应用消息推送";
        NotificationCompat.Builder builder = createNotificationBuilder(null, channelId, channelName, notificationManager);

        fillNotification(devName, pushMessage, builder, pendingIntent);
        postNotification(builder, notificationManager, notificationId);
        return notificationId;
    }

    /**
     * Sets the shared look and tap action for every notification here; the caller supplies the
     * PendingIntent that matches its notification id.
     */
    private void fillNotification(String title, String content,
                                  NotificationCompat.Builder builder,
                                  PendingIntent pendingIntent) {
        builder.setSmallIcon(R.drawable.vector_notify)
                .setColor(Color.parseColor("#23d3d4"))
                .setContentText(content)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
    }

    /**
     * Parses a device alarm payload: pushType and messType as plain strings, did and messImage as
     * Base64 UTF-8 text, and devName as optional plain text. A missing required key or a bad
     * number throws and is logged, so nothing is shown. Being synchronized, only one payload per
     * instance is parsed at a time.
     */
    public synchronized void handleDevicePushJson(String msgJson) {
        try {
            String picUrl = "";
            String pushType = "";
            String deviceNames = "";
            long did = -1;
            int messText = -1;
            if (!TextUtils.isEmpty(msgJson)) {
                JSONObject jsonObject = new JSONObject(msgJson);
                pushType = jsonObject.getString("pushType");
                // messType is a string holding a decimal number, not a JSON number;
                // Integer.parseInt rejects anything else.
                messText = Integer.parseInt(jsonObject.getString("messType"));
                // did arrives as Base64 of the decimal id text; decoding and then parsing turns
                // the encoding of "42" into 42L.
                did = Long.parseLong(new String(
                        Base64.decode(jsonObject.getString("did").getBytes(), Base64.DEFAULT),
                        StandardCharsets.UTF_8));

                picUrl = new String(
                        Base64.decode(jsonObject.getString("messImage").getBytes(), Base64.DEFAULT),
                        StandardCharsets.UTF_8);
                if (jsonObject.has("devName")) {
                    deviceNames = jsonObject.getString("devName");
                }
            }

            // With an empty payload both values stay -1 and nothing happens.
            if (did != -1 && messText != -1) {
                // Keeps only the low byte, so 0x167 becomes 0x67 and matches the codes checked
                // later.
                final int messType = messText & 0xFF;
                final String devName = deviceNames;
                final String imageUrl = picUrl;
                final String type = pushType;
                // The notification is built inside the lookup callback with the stored Device; a
                // lookup error is only printed.
                UtilMyRoom.instance().getSingleDevice(
                        (aDevice -> handleDevicePush(
                                devName, messType, imageUrl, type, aDevice)),
                        (Throwable::printStackTrace),
                        did);
            }
        } catch (Exception e) {
            UtilLog.logError(UtilPush.class.getSimpleName(), e.toString());
        }
    }

    /**
     * Posts a notification whose tap opens the push screen under pushType KEFU, with the identity,
     * queue name and User as extras. It returns the notification id, and its title and text come
     * from fixed string resources.
     */
    public int showKefuNotification(String KefuIdentity, String KefuQueueName, User user) {
        int notificationId = generateNotificationId();

        Intent intent = createPushIntent();
        intent.putExtra("EXTRA_TYPE_PUSH", "KEFU");
        intent.putExtra("EXTRA_KEFU_IDENTITY", KefuIdentity);
        intent.putExtra("EXTRA_KEFU_QUEUENAME", KefuQueueName);
        intent.putExtra("EXTRA_USER", user);
        PendingIntent pendingIntent = createPendingIntent(notificationId, intent);

        NotificationManager notificationManager =
                (NotificationManager) Utils.getApp().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "DEVICE MESSAGE NOTIFICATION ID";
        String channelName = "应用消息推送";
        NotificationCompat.Builder builder = createNotificationBuilder(null, channelId, channelName, notificationManager);

        fillNotification(
                Utils.getApp().getString(R.string.kefu),
                Utils.getApp().getString(R.string.kefu_push_text),
                builder,
                pendingIntent);

        postNotification(builder, notificationManager, notificationId);
        return notificationId;
    }

    /**
     * Unlike device alarms, devName here is required and Base64-encoded, and type is a decimal
     * string parsed as the cloud service type. Any failure is printed and no reminder appears.
     */
    public synchronized void handleExpirationPushJson(String msgJson) {
        try {
            String devName = "";
            String pushType = "";
            long devId = -1;
            int cloudServiceType = -1;
            if (!TextUtils.isEmpty(msgJson)) {
                JSONObject jsonObject = new JSONObject(msgJson);
                pushType = jsonObject.getString("pushType");

                cloudServiceType = Integer.parseInt(jsonObject.getString("type"));
                devId = Long.parseLong(new String(
                        Base64.decode(jsonObject.getString("did").getBytes(), Base64.DEFAULT),
                        StandardCharsets.UTF_8));

                devName = new String(
                        Base64.decode(jsonObject.getString("devName").getBytes(), Base64.DEFAULT),
                        StandardCharsets.UTF_8);
            }
            // With an empty payload both values stay -1, so no lookup or reminder happens.
            if (devId != -1 && cloudServiceType != -1) {
                final String name = devName;
                final String type = pushType;
                final int serviceType = cloudServiceType;
                UtilMyRoom.instance().getSingleDevice(
                        aDevice -> showExpirationReminder(name, type, serviceType, aDevice),
                        Throwable::printStackTrace,
                        devId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only pushType SHARE reads shareType from the payload, so any other type or an empty payload
     * returns before a notification is built.
     */
    public synchronized void handleSharePushJson(String msgJson) {
        try {
            String shareDevName = "";
            int shareType = -1;
            String messageContent = "";
            String pushType = "";
            if (!TextUtils.isEmpty(msgJson)) {
                JSONObject jsonObject = new JSONObject(msgJson);
                pushType = jsonObject.getString("pushType");
                if (pushType.equals("SHARE")) {
                    shareDevName = new String(
                            Base64.decode(jsonObject.getString("devName").getBytes(), Base64.DEFAULT),
                            StandardCharsets.UTF_8);
                    shareType = jsonObject.getInt("shareType");
                }
            }
            if (shareType == -1) {
                return;
            }

            String title = Utils.getApp().getString(R.string.push_mess_share_title);

            // Reaching here means pushType was SHARE, since only that branch sets shareType. A
            // shareType of 0 selects the share text and any other value the unshare text.
            if (pushType.equals("SHARE")) {
                UtilSharedPre.put("IS_READ_MESSAGE", true);
                if (shareType == 0) {
                    messageContent = String.format(Utils.getApp().getString(R.string.push_mess_share), shareDevName);
                } else {
                    messageContent = String.format(Utils.getApp().getString(R.string.push_mess_unshare), shareDevName);
                }

                ShareMsgBean shareMsgBean = new ShareMsgBean();
                shareMsgBean.setShareType(shareType);
                shareMsgBean.setMessage(messageContent);

                // The message is also delivered as a ShareMsgBean on the live-data bus under this
                // key, for any observers of it.
                UtilLiveDataBus.getInstance().with("action.custom.local.share.push.broadcast").postValue(shareMsgBean);
            }

            // The notification itself carries only pushType; the share details travel through the
            // bus event above.
            Intent intent = createPushIntent();
            intent.putExtra("EXTRA_TYPE_PUSH", pushType);
            showAppNotification(title, messageContent, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
