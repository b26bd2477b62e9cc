/*
 * Drives the customer-service chat screen under Robolectric. open signs the visitor into
 * ChatClient, navigates the "/kefu/KefuActivity" route from the Application, captures the started
 * intent and builds KefuActivity from it. Helpers read each list row's text, type and send through
 * the input menu's children by position, and take the newest stored message of the
 * "YOUR_KEFU_IM_ID" conversation. Some tests play the desk's side by calling ChatManager's queued,
 * agentTyping and deliver directly, and then check what the screen shows.
 */
package libm.cameraapp.kefu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.emojicon.Emojicon;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.nio.file.Files;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import libm.cameraapp.kefu.act.KefuActivity;
import libp.camera.data.data.Device;
import libp.camera.data.data.User;
import libp.camera.data.data.UserDevice;
import libp.camera.tool.UtilARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The customer-service chat, opened through its ARouter route as the my tab opens it, on the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KefuTest {

    /**
     * Same polling as in BindTest, with a 10 s wall-clock limit. It returns null if nothing shows
     * up in that time.
     */
    static <T> T await(Supplier<T> value) {
        T v = value.get();
        for (long end = System.currentTimeMillis() + 10000; v == null && System.currentTimeMillis() < end; v = value.get())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return v;
    }

    static KefuActivity open() {
        return open(null);
    }

    /**
     * A null userDevice is still put under EXTRA_USER_DEVICE;
     * deviceInfoFromTheMenuIsSentAndOnlyItsNoteStaysListed passes a real one.
     */
    static KefuActivity open(UserDevice userDevice) {
        Application app = RuntimeEnvironment.getApplication();
        // the main screen signs the chat visitor in (MyTest opens the chat from there)
        ChatClient.getInstance().login("401", "", null);
        User user = new User();
        user.phone = "13800000401";
        // Navigating from the Application context makes Robolectric record the start instead of
        // running it. The intent is then awaited and built with setup().
        UtilARouter.build("/kefu/KefuActivity", true, R.anim.anim_slide_right_in, R.anim.anim_slide_no_move)
                .withSerializable("EXTRA_USER", user)
                .withSerializable("EXTRA_KEFU_QUEUENAME", "n_nice")
                .withSerializable("EXTRA_KEFU_IDENTITY", "")
                .withSerializable("EXTRA_USER_DEVICE", userDevice)
                .navigation(app);
        Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
        return Robolectric.buildActivity(KefuActivity.class, intent).setup().get();
    }

    /** The text each row of the chat list shows, its robot items included. */
    static String row(KefuActivity act, int position) {
        ListAdapter rows = act.binding.messageList.getListView().getAdapter();
        View row = rows.getView(position, null, act.binding.messageList.getListView());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++)
            if (((ViewGroup) row).getChildAt(i) instanceof TextView)
                text.append(((TextView) ((ViewGroup) row).getChildAt(i)).getText()).append('\n');
        return text.toString();
    }

    static void send(KefuActivity act, String text) {
        // The input menu's child order is relied on here and below: 2 is the text field, 3 sends,
        // 4 is the voice button and 6 the emoji panel.
        EditText input = (EditText) act.binding.inputMenu.getChildAt(2);
        input.setText(text);
        act.binding.inputMenu.getChildAt(3).performClick();
        // 500 ms of looper time lets the send and the list update run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static Message lastSent() {
        // An empty conversation makes get(-1) throw.
        List<Message> sent = ChatClient.getInstance().chatManager().getConversation("YOUR_KEFU_IM_ID").getAllMessages();
        return sent.get(sent.size() - 1);
    }

    static int count(KefuActivity act) {
        return act.binding.messageList.getListView().getAdapter().getCount();
    }

    @Test
    public void chatOpensWithCommonQuestionsAndASentTextIsListed() {
        KefuActivity act = open();
        assertTrue(row(act, 0).contains(act.getString(R.string.kefu_rebot_title_1)));

        send(act, "Hello, my camera");
        // endsWith includes '\n' because row ends every text that way.
        assertTrue(row(act, count(act) - 1).endsWith("Hello, my camera\n"));
        // The "weichat" extension carries the phone number that open put on the user.
        assertTrue(String.valueOf(lastSent().ext().get("weichat")).contains("13800000401"));

        act.finish();
        // A new screen on the same conversation must show the earlier message, so history outlives
        // the activity.
        KefuActivity again = open();
        StringBuilder history = new StringBuilder();
        for (int i = 0; i < count(again); i++)
            history.append(row(again, i));
        assertTrue(history.toString().contains("Hello, my camera"));
    }

    @Test
    public void picturesFromTheGalleryAndTheCameraAreSentAndShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        // Mounted external storage plus the media and camera grants let both picture buttons go
        // ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        KefuActivity act = open();
        File picked = File.createTempFile("picked", ".jpg");
        act.findViewById(R.id.chat_menu_pic).performClick();
        Intent gallery = shadowOf(act).getNextStartedActivityForResult().intent;
        // The picked file's Uri comes back as the gallery result, which the screen sends as an
        // image message.
        shadowOf(act).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Uri.fromFile(picked), ((EMImageMessageBody) lastSent().body()).getLocalUri());

        act.findViewById(R.id.chat_menu_take_pic).performClick();
        Intent camera = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes the picture where the chat user's image folder is shared through the provider
        File shot = new File(PathUtil.getInstance().getImagePath(), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        // One byte is written so the shot exists on disk before the result arrives.
        Files.write(shot.toPath(), new byte[]{1});
        // Null result data mirrors a capture that returns nothing and writes to the output Uri.
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(shot.getPath(), ((EMImageMessageBody) lastSent().body()).getLocalUrl());
        // Refreshing makes the adapter include the new message before its row is built.
        act.binding.messageList.refresh();
        View rowView = act.binding.messageList.getListView().getAdapter().getView(count(act) - 1, null, act.binding.messageList.getListView());
        assertTrue(((ViewGroup) rowView).getChildAt(1) instanceof ImageView);
    }

    @Test
    public void aHeldVoiceButtonSendsItsRecording() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        KefuActivity act = open();
        View voice = act.binding.inputMenu.getChildAt(4);
        // Down and up carry the same time 0, yet the test expects a voice body of length 1.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(act.binding.inputMenu.isVoiceRecording());
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(act.binding.inputMenu.isVoiceRecording());
        EMVoiceMessageBody body = (EMVoiceMessageBody) lastSent().body();
        assertEquals(1, body.getLength());
        assertEquals(PathUtil.getInstance().getVoicePath(), new File(body.getLocalUrl()).getParentFile());
    }

    @Test
    public void theDesksNewEmojiAreShownAndOneTappedIsSent() {
        KefuActivity act = open();
        // Replacing the desk's emoji set should raise the update toast once the looper idles.
        ChatClient.getInstance().emojiconManager().setEmojicons(Collections.singletonList(
                new Emojicon("https://desk.invalid/emoji/smile.png", "https://desk.invalid/emoji/smile-big.png")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(act.getString(R.string.emoji_icon_update), ShadowToast.getTextOfLatestToast());

        ViewGroup emojiPanel = (ViewGroup) act.binding.inputMenu.getChildAt(6);
        // The panel's first child is the single new emoji; tapping it sends the big image's URL.
        emojiPanel.getChildAt(0).performClick();
        assertEquals("https://desk.invalid/emoji/smile-big.png", ((EMImageMessageBody) lastSent().body()).getRemoteUrl());
    }

    @Test
    public void typedTextSuggestsAQuestionWhoseAnswerIsShown() {
        KefuActivity act = open();
        // A typed question gets a suggestion row headed by kefu_rebot_title_may and listing title
        // 1.
        send(act, "camera is offline");
        String suggestion = row(act, count(act) - 1);
        assertTrue(suggestion.startsWith(act.getString(R.string.kefu_rebot_title_may)));
        assertTrue(suggestion.contains(act.getString(R.string.kefu_rebot_title_1)));

        View rowView = act.binding.messageList.getListView().getAdapter().getView(count(act) - 1, null, act.binding.messageList.getListView());
        ((android.view.ViewGroup) rowView).getChildAt(1).performClick();
        assertTrue(row(act, count(act) - 1).contains(act.getString(R.string.kefu_rebot_content_1)));
    }

    @Test
    public void clearAsksFirstAndYesEmptiesTheHistory() {
        KefuActivity act = open();
        send(act, "Hello");
        act.binding.ivBarKefuDelete.performClick();
        // The confirm dialog is found as any fragment whose view has btn_cancel. That button reads
        // "yes", and clicking it clears the history.
        View dialog = await(() -> {
            for (Fragment f : act.getSupportFragmentManager().getFragments())
                if (f.getView() != null && f.getView().findViewById(R.id.btn_cancel) != null) return f.getView();
            return null;
        });
        assertEquals(act.getString(R.string.yes), ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Both the shown list and the stored conversation must be empty.
        assertEquals(0, count(act));
        assertEquals(0, ChatClient.getInstance().chatManager().getConversation("YOUR_KEFU_IM_ID").getAllMsgCount());
    }

    @Test
    public void theDesksQueueCountTypingAndReplyAreShown() {
        KefuActivity act = open();
        ChatManager desk = ChatClient.getInstance().chatManager();
        desk.queued(3);
        desk.agentTyping("typing…");
        shadowOf(Looper.getMainLooper()).idle();
        // queued(3) fills the wait tip with 3, while the typing text takes over the title bar.
        assertEquals(act.getString(R.string.current_wait_count, 3), act.binding.tvTipWaitcount.getText().toString());
        assertEquals("typing…", act.binding.tvBarKefuTitle.getText().toString());

        Message reply = Message.createReceiveMessage(Message.Type.TXT);
        reply.setFrom("YOUR_KEFU_IM_ID");
        reply.setBody(new EMTextMessageBody("How can I help?"));
        // A message from the desk's id is appended as the newest row.
        desk.deliver(reply);
        assertTrue(row(act, count(act) - 1).endsWith("How can I help?\n"));
    }

    @Test
    public void deviceInfoFromTheMenuIsSentAndOnlyItsNoteStaysListed() {
        UserDevice userDevice = new UserDevice();
        userDevice.device = new Device();
        userDevice.device.setDevName("Door");
        userDevice.device.setTid("tid-401");
        KefuActivity act = open(userDevice);
        act.binding.messageList.refresh();
        // After refresh the newest row is the robot menu, and its child 11 is the "send device
        // info" entry.
        View menu = act.binding.messageList.getListView().getAdapter().getView(count(act) - 1, null, act.binding.messageList.getListView());
        TextView sendInfo = (TextView) ((android.view.ViewGroup) menu).getChildAt(11);
        assertEquals(act.getString(R.string.kefu_rebot_send_device_info), sendInfo.getText().toString());

        sendInfo.performClick();
        act.binding.messageList.refresh();
        assertTrue(row(act, count(act) - 1).contains(act.getString(R.string.kefu_rebot_device_info_has_been_send)));
        // The device's tid is sent but must not appear in any row; only the sent note does.
        for (int i = 0; i < count(act); i++)
            assertFalse(row(act, i).contains("tid-401"));
    }
}
