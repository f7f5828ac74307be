package com.welneren.cprguardian;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welneren.cprguardian.event.MessageUnreadEvent;
import com.welneren.cprguardian.model.HomeChatModel;
import com.welneren.cprguardian.ui.activity.HomeChatActivity;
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
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat jobs: voice chat with the watch, and chat with text, emoji and voice. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /** What the "microphone" records: the recorder of the host writes no file, so the test writes these bytes. */
    private static final byte[] VOICE = "#!AMR\n recorded voice".getBytes();

    @Before
    public void setUp() {
        AppHost.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * J18: Home's chat button opens the group voice chat (own voice right, the watch's left); a recorded
     * voice is uploaded and stored as recorded; the watch's unread voice plays from its address and is
     * marked read; selecting and deleting a message removes it.
     */
    @Test
    public void voiceChat() throws Exception {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        AppHost.waitForText(main, "Grandpa Joe");
        AppHost.click(main, R.id.chat_ll);
        HomeChatActivity chat = AppHost.next(HomeChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertNotNull(row(list, 0).findViewById(R.id.item_home_chat_right_voice_img));
        assertNotNull(row(list, 1).findViewById(R.id.item_home_chat_left_voice_img));
        assertTrue(AppHost.texts(chat).contains("5''"));

        AppHost.click(chat, R.id.home_chat_left_img);
        String path = record(chat.findViewById(R.id.home_chat_recorder_button), 2000);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        String serial = "358000000000101";
        assertEquals(Arrays.asList("voice:3", "voice:5", "voice:2"), AppHost.server.chatMessages(serial));
        BusProvider.getBus().post(new MessageUnreadEvent(0));
        AppHost.waitUntil(() -> item(list, 2).FileUrl != null);
        assertArrayEquals(Files.readAllBytes(Paths.get(path)), fetch(item(list, 2).FileUrl));

        String url = item(list, 1).FileUrl;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        shadowOf(AppHost.app()).clearStartedServices();
        row(list, 1).findViewById(R.id.item_home_chat_left_length_rl).performClick();
        AppHost.waitUntil(() -> AppHost.server.unreadVoiceMessages(serial) == 0
                && shadowOf(AppHost.app()).peekNextStartedService() != null);
        Intent play = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(url, play.getStringExtra("URL"));
        ServiceController<NoticeVoiceService> service = Robolectric.buildService(NoticeVoiceService.class, play)
                .create().startCommand(0, 1);
        ImageView icon = row(list, 1).findViewById(R.id.item_home_chat_left_voice_img);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(icon.getImageAlpha() < 255);
        assertTrue(!shadowOf(service.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_home_chat_unreadred_left_img).getVisibility());

        shadowOf(chat).clickMenuItem(Menu.FIRST + 2);
        AppHost.click(chat, R.id.home_chat_delete_button);
        assertTrue(AppHost.dialogTexts().contains(chat.getString(R.string.App_NoSelected)));
        row(list, 0).performClick();
        AppHost.click(chat, R.id.home_chat_delete_button);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("voice:5", "voice:2"), AppHost.server.chatMessages(serial));
        assertEquals(View.GONE, chat.findViewById(R.id.home_chat_delete_button).getVisibility());
    }

    /** Holds the button for ms as the user does; writes the recording where the recorder was told to. */
    private static String record(View button, long ms) throws Exception {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Field field = button.getClass().getDeclaredField("recorder");
        field.setAccessible(true);
        String path = shadowOf((MediaRecorder) field.get(button)).getOutputPath();
        Files.write(Paths.get(path), VOICE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        AppHost.idle();
        return path;
    }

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
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
