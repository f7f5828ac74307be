package com.welneren.cprguardian;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.welneren.cprguardian.event.MessageUnreadEvent;
import com.welneren.cprguardian.model.HomeChatModel;
import com.welneren.cprguardian.ui.activity.HomeChatActivity;
import com.welneren.cprguardian.ui.activity.HomeChatExpressionActivity;
import com.welneren.cprguardian.ui.activity.MainActivity;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat jobs: voice chat with the watch, and chat with text, emoji and voice. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /** What the "microphone" records: the recorder of the host writes no file, so the test writes these bytes. */
    private static final byte[] VOICE = "#!AMR\n recorded voice".getBytes();

    /**
     * Runs before every test, so the counts asserted below, such as two messages when a chat
     * opens, rest on the state AppHost.reset() leaves.
     */
    @Before
    public void setUp() {
        AppHost.reset();
        // External storage reads as mounted in every test, so code that checks its state before
        // recording sees MEDIA_MOUNTED.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * J18: Home's chat button opens the group voice chat (own voice right, the watch's left); a recorded
     * voice is uploaded, and after a chat push's reload the stand-in returns it as recorded; the watch's
     * unread voice plays from its address until its end and is marked read, the own one from its file;
     * deleting needs a selection, then removes the selected message. With more than a page, pulled up the
     * list holds page 1 (the newest), pulled down at its top the older page comes before it,
     * pulled up again page 1 alone. A pull with the network down ends, and the next pull brings the
     * older page; a chat push then shows page 1 with the new voice, once. With the phone turned, a chat
     * push reaches only the chat now shown.
     */
    @Test
    public void voiceChat() throws Exception {
        // Row 0 is the own voice, drawn on the right; row 1 is the watch's, drawn on the left. The
        // watch's is shown as 5''.
        HomeChatActivity chat = openAnnasChat();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        assertNotNull(row(list, 0).findViewById(R.id.item_home_chat_right_voice_img));
        assertNotNull(row(list, 1).findViewById(R.id.item_home_chat_left_voice_img));
        assertTrue(AppHost.texts(chat).contains("5''"));

        // The recorder button is only used after this click.
        AppHost.click(chat, R.id.home_chat_left_img);
        View button = chat.findViewById(R.id.home_chat_recorder_button);
        // Holding for 2000 ms gives a voice of length 2, the "voice:2" after the two voices
        // already there (3 and 5).
        String path = record(button, button, 2000);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        String serial = "358000000000101";
        assertEquals(Arrays.asList("voice:3", "voice:5", "voice:2"), AppHost.server.chatMessages(serial));
        // A MessageUnreadEvent on the bus is the chat push: the list reloads and the new item gets
        // its FileUrl from the server.
        BusProvider.getBus().post(new MessageUnreadEvent(0));
        AppHost.waitUntil(() -> item(list, 2).FileUrl != null);
        // The bytes served at the FileUrl must equal the file that record() wrote.
        assertArrayEquals(Files.readAllBytes(Paths.get(path)), fetch(item(list, 2).FileUrl));

        String url = item(list, 1).FileUrl;
        // The watch's voice is given a duration of 5000 ms and no preparation delay, so playback
        // ends 5 s after it starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Earlier service starts are cleared, so the next started service is the one this tap
        // causes.
        shadowOf(AppHost.app()).clearStartedServices();
        View unread = row(list, 1).findViewById(R.id.item_home_chat_unreadred_left_img);
        assertEquals(View.VISIBLE, unread.getVisibility());
        row(list, 1).findViewById(R.id.item_home_chat_left_length_rl).performClick();
        // The read mark and the service start can finish in either order, so the wait covers both.
        AppHost.waitUntil(() -> AppHost.server.unreadVoiceMessages(serial) == 0
                && shadowOf(AppHost.app()).peekNextStartedService() != null);
        Intent play = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(url, play.getStringExtra("URL"));
        // Runs the play service with the tap's intent (flags 0, start id 1).
        ServiceController<NoticeVoiceService> service = Robolectric.buildService(NoticeVoiceService.class, play)
                .create().startCommand(0, 1);
        // One second into the 5 s voice, the play icon is dimmed mid-animation and the service is
        // still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(playIcon(list).getImageAlpha() < 255);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // A further 5000 ms brings the total to 6 s, past the 5 s duration, so the service has
        // stopped itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Three 300 ms frames at full alpha show the animation has stopped, not just passed a
        // bright frame.
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(255, playIcon(list).getImageAlpha());
        }
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_home_chat_unreadred_left_img).getVisibility());
        // The own voice plays from its local file path, not from a URL.
        row(list, 2).findViewById(R.id.item_home_chat_right_length_rl).performClick();
        AppHost.waitUntil(() -> shadowOf(AppHost.app()).peekNextStartedService() != null);
        assertEquals(path, shadowOf(AppHost.app()).getNextStartedService().getStringExtra("URL"));

        // Menu item 2 opens selection. Delete with nothing selected only shows App_NoSelected.
        AppHost.menu(chat, 2);
        AppHost.click(chat, R.id.home_chat_delete_button);
        assertTrue(AppHost.dialogTexts().contains(chat.getString(R.string.App_NoSelected)));
        // Selects row 0, the own "voice:3".
        row(list, 0).performClick();
        AppHost.click(chat, R.id.home_chat_delete_button);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("voice:5", "voice:2"), AppHost.server.chatMessages(serial));
        assertEquals(View.GONE, chat.findViewById(R.id.home_chat_delete_button).getVisibility());

        // Nine uploads (lengths 11 to 19) plus the two left make 11 messages, one more than a page
        // of 10.
        for (int i = 11; i <= 19; i++) {
            AppHost.call("upLoadRecordVoice", "{\"SerialNumber\":\"" + serial + "\",\"ChatType\":2,\"Long\":" + i + ",\"Command\":\"QU1S\"}");
        }
        View spring = chat.findViewById(R.id.springView);
        // A negative pull loads page 1, the newest 10: 2, 11…19, so item 0 is 2 and item 9 is 19.
        AppHost.pull(spring, -600);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(2, item(list, 0).Long);
        assertEquals(19, item(list, 9).Long);
        list.scrollToPosition(0); // the user scrolls to the top
        AppHost.idle();
        // A positive pull at the top puts the older page (voice 5) before page 1, giving 11 items.
        AppHost.pull(spring, 600);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(5, item(list, 0).Long);
        assertEquals(19, item(list, 10).Long);
        // From the bottom, a pull up shows page 1 alone again, 10 items.
        list.scrollToPosition(10);
        AppHost.idle();
        AppHost.pull(spring, -600);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(2, item(list, 0).Long);

        list.scrollToPosition(0);
        AppHost.idle();
        // This pull fails and shows App_Tips_NetWorkFailed. The next pull must still bring the
        // older page, so the failure does not skip it.
        AppHost.networkDown(() -> {
            AppHost.pull(spring, 600);
            AppHost.waitUntil(() -> AppHost.dialogTexts().contains(chat.getString(R.string.App_Tips_NetWorkFailed)));
            return null;
        });
        AppHost.pull(spring, 600);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // After voice 20 and a push, page 1 is 11…20. Exactly 10 items means the push did not
        // append it twice.
        AppHost.call("upLoadRecordVoice", "{\"SerialNumber\":\"" + serial + "\",\"ChatType\":2,\"Long\":20,\"Command\":\"QU1S\"}");
        BusProvider.getBus().post(new MessageUnreadEvent(0));
        AppHost.waitUntil(() -> item(list, list.getAdapter().getItemCount() - 1).Long == 20);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(11, item(list, 0).Long);

        // Recreating the activity is the phone turning; the new instance is read from
        // App.currentActivity.
        chat.recreate();
        AppHost.idle();
        HomeChatActivity turned = (HomeChatActivity) ((App) AppHost.app()).currentActivity;
        RecyclerView turnedList = turned.findViewById(R.id.recyclerView);
        AppHost.waitUntil(() -> turnedList.getAdapter().getItemCount() == 10);
        AppHost.call("upLoadRecordVoice", "{\"SerialNumber\":\"" + serial + "\",\"ChatType\":2,\"Long\":21,\"Command\":\"QU1S\"}");
        BusProvider.getBus().post(new MessageUnreadEvent(0));
        // Voice 21 lands in the new list's page, 12…21, as its last row.
        AppHost.waitUntil(() -> item(turnedList, 9).Long == 21);
    }

    /**
     * J18: the watch's unread voice tapped, and hold to talk pressed at once, before the read mark is
     * answered: the voice shows as read, and no network error.
     */
    @Test
    public void voiceStoppedBeforeMarkedRead() throws Exception {
        // The tap marks the watch's voice read. Pressing and cancelling the recorder at once must
        // not lose that mark or raise a network error toast.
        HomeChatActivity chat = openAnnasChat();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        AppHost.click(chat, R.id.home_chat_left_img);
        View button = chat.findViewById(R.id.home_chat_recorder_button);
        row(list, 1).findViewById(R.id.item_home_chat_left_length_rl).performClick();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        AppHost.waitUntil(() -> AppHost.server.unreadVoiceMessages("358000000000101") == 0
                && row(list, 1).findViewById(R.id.item_home_chat_unreadred_left_img).getVisibility() == View.GONE);
        assertNotEquals(chat.getString(R.string.App_Tips_NetWorkFailed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * J19: Home's chat button for a 1359 watch opens the group chat; a text with an emoji and a voice are
     * sent and shown; a long press deletes the voice; the one-to-one chat takes its own text, and clearing
     * it leaves the group chat as it was. With more than a page and the older page pulled, the one-to-one
     * chat and, back in the group chat, a chat push show the newest page; with the phone turned, a chat
     * push reaches only the chat now shown.
     */
    @Test
    public void expressionChat() throws Exception {
        MainActivity main = AppHost.signIn("ben@example.com", "ben12345");
        AppHost.waitForText(main, "Dad");
        AppHost.click(main, R.id.chat_ll);
        HomeChatExpressionActivity chat = AppHost.next(HomeChatExpressionActivity.class);
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        AppHost.waitForText(chat, "Back home");

        // The text, emoji and voice controls all live in this fragment. The input is found as its
        // view whose text is empty.
        View bar = chat.findViewById(R.id.fl_emotionview_main);
        EditText edit = (EditText) AppHost.withText(bar, "");
        edit.setText("Hi ");
        // The cursor sits after "Hi ", so the emoji is inserted there.
        edit.setSelection(3);
        // The first tap switches to emoji and inserts nothing; only the second emoji lands in the
        // text.
        AppHost.withText(bar, "\u263a").performClick();
        AppHost.withText(bar, "\ud83d\ude00").performClick();
        AppHost.withText(bar, "Send").performClick();
        AppHost.waitForText(chat, "Hi \ud83d\ude00");
        String serial = "358000000000201";
        assertEquals(Arrays.asList("text:Back home", "text:Hi \ud83d\ude00"), AppHost.server.chatMessages(serial));

        AppHost.withText(bar, "\ud83c\udfa4").performClick();
        // The fragment owns the recorder, so it is the owner passed to record().
        record(AppHost.withText(bar, "Hold to talk"), chat.getSupportFragmentManager().findFragmentById(R.id.fl_emotionview_main), 2000);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("voice:2", AppHost.server.chatMessages(serial).get(2));
        // A reload gives the sent voice its server FileId; the long-press delete below needs it.
        chat.onLoadmore();
        AppHost.waitUntil(() -> item(list, 2).FileId != 0);
        row(list, 2).findViewById(R.id.item_home_chat_right_length_rl).performLongClick();
        AppHost.confirm();
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, AppHost.server.chatMessages(serial).size());

        // The one-to-one chat starts empty. The same input is reused after switching back from
        // voice to keyboard.
        AppHost.click(chat, R.id.single_chat_radio_btn);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        AppHost.withText(bar, "\u2328").performClick();
        edit.setText("Just you");
        AppHost.withText(bar, "Send").performClick();
        AppHost.waitForText(chat, "Just you");
        // The server now holds 3 messages: two group ones and the one-to-one text.
        assertEquals(3, AppHost.server.chatMessages(serial).size());
        AppHost.click(chat, R.id.right_iv);
        AppHost.confirm();
        // Clearing removes only the one-to-one text; the server is back to 2, and the group chat
        // still shows 2.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(2, AppHost.server.chatMessages(serial).size());
        AppHost.click(chat, R.id.group_chat_radio_btn);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // Nine group notes plus the two kept make 11 group messages. "Only you" (ChatType 1) is
        // the one-to-one chat's only message.
        for (int i = 1; i <= 9; i++) {
            AppHost.call("sendText", "{\"SerialNumber\":\"" + serial + "\",\"ChatType\":2,\"Content\":\"Note " + i + "\"}");
        }
        AppHost.call("sendText", "{\"SerialNumber\":\"" + serial + "\",\"ChatType\":1,\"Content\":\"Only you\"}");
        View spring = chat.findViewById(R.id.springView);
        AppHost.pull(spring, -600);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);
        AppHost.idle();
        AppHost.pull(spring, 600);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        AppHost.click(chat, R.id.single_chat_radio_btn);
        // After the older group page was pulled, the one-to-one chat shows just its own message.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 1 && "Only you".equals(item(list, 0).Content));
        AppHost.click(chat, R.id.group_chat_radio_btn);
        // Back in the group chat, only the newest page of 10 is shown.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);
        AppHost.idle();
        AppHost.pull(spring, 600);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        AppHost.call("sendText", "{\"SerialNumber\":\"" + serial + "\",\"ChatType\":2,\"Content\":\"Note 10\"}");
        BusProvider.getBus().post(new MessageUnreadEvent(0));
        // After Note 10 and a push, page 1 is 10 items ending in Note 10, with the pulled older
        // page gone.
        AppHost.waitUntil(() -> "Note 10".equals(item(list, list.getAdapter().getItemCount() - 1).Content));
        assertEquals(10, list.getAdapter().getItemCount());

        chat.recreate();
        AppHost.idle();
        HomeChatExpressionActivity turned = (HomeChatExpressionActivity) ((App) AppHost.app()).currentActivity;
        RecyclerView turnedList = turned.findViewById(R.id.recyclerView);
        AppHost.waitUntil(() -> turnedList.getAdapter().getItemCount() == 10);
        AppHost.call("sendText", "{\"SerialNumber\":\"" + serial + "\",\"ChatType\":2,\"Content\":\"Note 11\"}");
        BusProvider.getBus().post(new MessageUnreadEvent(0));
        AppHost.waitUntil(() -> "Note 11".equals(item(turnedList, 9).Content));
    }

    /** Holds the button for ms as the user does; writes the recording where owner's recorder was told to. */
    private static String record(View button, Object owner, long ms) throws Exception {
        // The recorder and its output path are set on press, so the field is read only after
        // ACTION_DOWN.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // getDeclaredField looks only at the owner's own class, so "recorder" must be declared
        // there, not in a superclass.
        Field field = owner.getClass().getDeclaredField("recorder");
        field.setAccessible(true);
        String path = shadowOf((MediaRecorder) field.get(owner)).getOutputPath();
        // The recorder writes nothing, so the test puts VOICE at the path it was given.
        Files.write(Paths.get(path), VOICE);
        // Advancing the clock by ms lets the press length come out as ms. ACTION_UP carries the
        // advanced uptime as its event time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        AppHost.idle();
        return path;
    }

    private static ImageView playIcon(RecyclerView list) {
        return row(list, 1).findViewById(R.id.item_home_chat_left_voice_img);
    }

    /**
     * Idles first so a pending layout has placed the row. A row not laid out gives a
     * NullPointerException here.
     */
    private static View row(RecyclerView list, int position) {
        AppHost.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    private static HomeChatModel.ItemsBean item(RecyclerView list, int position) {
        return ((BaseQuickAdapter<HomeChatModel.ItemsBean>) list.getAdapter()).getData().get(position);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Anna's chat with Grandpa Joe, opened from Home, once its two voices are shown. */
    private static HomeChatActivity openAnnasChat() {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        AppHost.waitForText(main, "Grandpa Joe");
        AppHost.click(main, R.id.chat_ll);
        HomeChatActivity chat = AppHost.next(HomeChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // The chat is returned only once both starting voices have loaded.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        return chat;
    }
}
