package com.welneren.cprguardian;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.welneren.cprguardian.adapter.ImagePagerActivity;
import com.welneren.cprguardian.model.CommandListReturnModel;
import com.welneren.cprguardian.ui.activity.CommandListActivity;
import com.welneren.cprguardian.ui.activity.DeviceListActivity;
import com.welneren.cprguardian.ui.activity.MainActivity;
import com.welneren.cprguardian.ui.activity.PhotoListActivity;
import com.welneren.cprguardian.ui.fragment.InfoFragment;
import com.welneren.cprguardian.ui.fragment.MessageFragment;
import com.welneren.cprguardian.ui.fragment.NotificationFragment;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDateTime;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The watch's photos (J23), the alert messages (J35) and the follow requests (J36), as Anna. */
@RunWith(RobolectricTestRunner.class)
public class PhotoMessageJobsTest {

    /**
     * The watch whose album opens first: two days of photos, and both photos are deleted below.
     */
    private static final String JOE = "358000000000101";

    @Before
    public void setUp() {
        // The tests below delete photos, alerts and requests on the server, so each one starts
        // after a reset.
        AppHost.reset();
    }

    /**
     * J23: a photo push opens Grandpa Joe's album, days as groups; a photo opens full screen from the
     * stand-in's address; edit (the bottom bar shows again after a cancel), tick the photo of each day
     * and delete them, which leaves the album empty; a push for Nan's watch, which has none, says so;
     * the album row of Milo's command menu opens his album, and a photo there is swiped to the next of
     * its day; his album turned with the phone, a photo push for his watch still opens it.
     */
    @Test
    public void photos() throws Exception {
        MainActivity main = AppHost.signInAnnaNoUpdate();
        PhotoListActivity album = photoPush(main, JOE);
        ExpandableListView days = (ExpandableListView) album.findViewById(R.id.expandable_list);
        // One group per day with photos; the wait covers the album's network answer.
        AppHost.waitUntil(() -> days.getExpandableListAdapter().getGroupCount() == 2);
        String fileUrl = AppHost.server.baseUrl() + "files/";
        // The file address is kept in preferences at sign-in, and photo URLs are built on it, as
        // checked below.
        assertEquals(fileUrl, AppHost.prefs().getString("FileUrl", ""));
        // The newest photo is dated 200 minutes back, so its day can be yesterday: at 01:30 it is
        // 22:10 of the day before, and the first header must show that day's number.
        LocalDateTime newest = LocalDateTime.now().minusMinutes(200);
        // getChildAt counts visible rows, so 0 is the first day's header and 1 its grid.
        assertEquals(String.format("%02d", newest.getDayOfMonth()), text(days.getChildAt(0), R.id.name));

        AppHost.pick(grid(days, 1), 0);
        ImagePagerActivity viewer = AppHost.next(ImagePagerActivity.class);
        String url = viewer.getIntent().getStringArrayExtra(ImagePagerActivity.EXTRA_IMAGE_URLS)[0];
        assertTrue(url.startsWith(fileUrl));
        // The URL must also be served, not only begin with the file address.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        // The viewer pages only through the tapped photo's day, which holds one photo here.
        assertEquals("1/1", text(viewer.getWindow().getDecorView(), R.id.indicator));

        // Menu item 2 starts editing; pressed again after ticking, it deletes.
        AppHost.menu(album, 2);
        AppHost.click(album, R.id.Cancel);
        AppHost.menu(album, 2);
        // Editing again after a cancel must bring the bottom bar back.
        assertEquals(View.VISIBLE, album.findViewById(R.id.PhotoList_Bottom).getVisibility());
        AppHost.pick(grid(days, 1), 0);
        // Row 2 is the second day's header; once it is picked, that day's grid is row 3.
        AppHost.pick(days, 2);
        AppHost.pick(grid(days, 3), 0);
        AppHost.menu(album, 2);
        // The server empties first, and the list follows once its reload arrives.
        AppHost.waitUntil(() -> AppHost.server.photoCount(JOE) == 0);
        AppHost.waitUntil(() -> days.getExpandableListAdapter().getGroupCount() == 0);
        // The list must lay out again so that no stale rows stay on screen after the adapter has
        // emptied.
        AppHost.idle();
        assertEquals(0, days.getChildCount());

        // For a watch without photos, the album reports so in a toast.
        photoPush(main, "358000000000103");
        AppHost.waitUntil(() -> "No photos yet".equals(ShadowToast.getTextOfLatestToast()));

        // Row 1 of the device list is the second watch.
        PhotoListActivity milo = albumRow(main, 1);
        assertEquals("358000000000102", milo.getIntent().getStringExtra("SerialNumber"));
        ExpandableListView miloDays = (ExpandableListView) milo.findViewById(R.id.expandable_list);
        AppHost.waitUntil(() -> miloDays.getExpandableListAdapter().getGroupCount() == 2);
        AppHost.pick(grid(miloDays, 1), 0);
        ImagePagerActivity pager = AppHost.next(ImagePagerActivity.class);
        // That watch's first day holds two photos, so the swipe has a next page.
        assertEquals("1/2", text(pager.getWindow().getDecorView(), R.id.indicator));
        swipeLeft(pager.findViewById(R.id.pager));
        assertEquals("2/2", text(pager.getWindow().getDecorView(), R.id.indicator));

        // recreate() acts as turning the phone; a push afterwards must still open an album that
        // loads.
        milo.recreate();
        ExpandableListView again = (ExpandableListView) photoPush(main, "358000000000102").findViewById(R.id.expandable_list);
        AppHost.waitUntil(() -> again.getExpandableListAdapter().getGroupCount() == 2);
    }

    /**
     * J35: the Messages tab lists Anna's alerts, newest first; pull to refresh and load more keep the
     * list as it is; edit, tick two and delete them.
     */
    @Test
    public void alerts() {
        MainActivity main = AppHost.signInAnnaNoUpdate();
        AppHost.click(main, R.id.tab_rb_message);
        InfoFragment info = child(main, InfoFragment.class);
        RecyclerView rows = (RecyclerView) info.getView().findViewById(R.id.recyclerView);
        // Four alerts are served for this account; the wait covers the first load.
        AppHost.waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        // Positions in the screen's texts show the newest alert first.
        assertTrue(AppHost.texts(main).indexOf("SOS alarm from Grandpa Joe")
                < AppHost.texts(main).indexOf("Milo entered the safe area School"));

        // Each pull must reach the server and also redraw, so the test cannot pass on a request
        // whose answer is not yet shown.
        int requests = AppHost.server.requestCount();
        int[] shown = changes(rows);
        // A positive distance drags down and refreshes; the negative one below drags up and loads
        // more.
        AppHost.pull(info.getView().findViewById(R.id.springview), 600);
        AppHost.waitUntil(() -> AppHost.server.requestCount() > requests && shown[0] > 0);
        int refreshed = shown[0];
        AppHost.pull(info.getView().findViewById(R.id.springview), -600);
        // requests + 1 needs a second request beyond the refresh, and a redraw after the
        // refresh's.
        AppHost.waitUntil(() -> AppHost.server.requestCount() > requests + 1 && shown[0] > refreshed);
        // Neither pull may drop or double the four rows.
        assertEquals(4, rows.getAdapter().getItemCount());

        AppHost.click(main, R.id.edit_tv);
        // The same button reads Cancel while nothing is ticked and Delete once a row is; pressed
        // then, it deletes.
        assertEquals("Cancel", text(main.getWindow().getDecorView(), R.id.edit_tv));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Delete", text(main.getWindow().getDecorView(), R.id.edit_tv));
        AppHost.click(main, R.id.edit_tv);
        AppHost.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        // The delete reaches the server, not only the list.
        assertEquals(2, AppHost.server.alertCount("anna@example.com"));
        assertFalse(AppHost.texts(main).contains("SOS alarm from Grandpa Joe"));
    }

    /**
     * J36: Ben's request to follow Milo, agreed (the answer shown and held); a refresh replaces the
     * rows (slip S6); edit, tick and delete it; a pull then ends on the empty answer.
     */
    @Test
    public void followRequests() {
        MainActivity main = AppHost.signInAnnaNoUpdate();
        AppHost.click(main, R.id.tab_rb_message);
        AppHost.click(main, R.id.notification_radio_btn);
        NotificationFragment requests = child(main, NotificationFragment.class);
        RecyclerView rows = (RecyclerView) requests.getView().findViewById(R.id.recyclerView);
        AppHost.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ben asks to follow the watch:Milo", text(row, R.id.info_tv));

        row.findViewById(R.id.agree_btn).performClick();
        // Agreeing answers with a toast and keeps the row, which now shows the answer.
        AppHost.waitUntil(() -> "Agreed".equals(ShadowToast.getTextOfLatestToast()));
        // The request's status changes on the server as well.
        assertEquals(1, AppHost.server.followRequestStatus("358000000000102", "ben@example.com"));
        assertEquals("Agreed", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.result_tv));

        int count = AppHost.server.requestCount();
        int[] shown = changes(rows);
        AppHost.pull(requests.getView().findViewById(R.id.springview), 600);
        AppHost.waitUntil(() -> AppHost.server.requestCount() > count && shown[0] > 0);
        // The refresh replaces rows rather than appending them, so one request stays one row.
        assertEquals(1, rows.getAdapter().getItemCount());

        AppHost.click(main, R.id.edit_tv);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.click(main, R.id.edit_tv);
        AppHost.waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        // Deleting changes the request's status on the server too.
        assertEquals(-1, AppHost.server.followRequestStatus("358000000000102", "ben@example.com"));

        // Pulled with none left: the empty answer ends the pull and the list springs back.
        int before = AppHost.server.requestCount();
        AppHost.pull(requests.getView().findViewById(R.id.springview), 600);
        // translationY back at 0 means the spring view has let go of the pull.
        AppHost.waitUntil(() -> AppHost.server.requestCount() > before && rows.getTranslationY() == 0);
    }

    /** Counts the list's redraws, so that a pull's answer is waited for until it is shown. */
    private static int[] changes(RecyclerView rows) {
        // An array, so the observer can raise the count the caller reads.
        int[] count = {0};
        // Only onChanged is counted: whole-list notifications count, item-range ones leave the
        // count unchanged.
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                count[0]++;
            }
        });
        return count;
    }

    /** A "new photo" push for the watch (DataType 4) to Anna (alias U1), confirmed. */
    private static PhotoListActivity photoPush(Activity any, String serial) {
        JPushInterface.deliver(any, "U1", 0, "A new photo", "{\"DataType\":\"4\",\"IMEI\":\"" + serial + "\"}");
        // Idle first, so the push is handled before confirm() answers it.
        AppHost.idle();
        AppHost.confirm();
        return AppHost.next(PhotoListActivity.class);
    }

    /** Home's watch switched to the device list's row, then the album row of its command menu. */
    private static PhotoListActivity albumRow(MainActivity main, int watch) {
        AppHost.click(main, R.id.switch_device_btn);
        DeviceListActivity devices = AppHost.next(DeviceListActivity.class);
        RecyclerView watches = (RecyclerView) devices.findViewById(R.id.recyclerView);
        // Waits until the row at that index is laid out, not only loaded.
        AppHost.waitUntil(() -> watches.getChildCount() > watch);
        watches.getChildAt(watch).performClick();
        // The pick goes back to home as an activity result, switching its watch.
        AppHost.returnResult(main, devices);
        AppHost.click(main, R.id.more_ll);
        RecyclerView rows = (RecyclerView) AppHost.next(CommandListActivity.class).findViewById(R.id.recyclerView);
        List<?> items = ((BaseQuickAdapter<?>) rows.getAdapter()).getData();
        // More than one item means the menu has loaded.
        AppHost.waitUntil(() -> items.size() > 1);
        int row = 0;
        // The row is found by its code, so the menu's order does not matter; with no such code,
        // the loop runs past the end and throws.
        while (!"107".equals(((CommandListReturnModel.ItemsBean) items.get(row)).Code)) {
            row++;
        }
        rows.scrollToPosition(row);
        // scrollToPosition only asks for a layout; measuring and laying out here binds the row, or
        // else its view holder is null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        return AppHost.next(PhotoListActivity.class);
    }

    /** A slow drag from right to left over most of the view's width. */
    private static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        // For a 1000 px wide pager: down at 900, ten moves of 80 px every 50 ms, up at 100 after
        // 550 ms.
        float x = pager.getWidth() * 0.9f, y = pager.getHeight() / 2f, dx = -pager.getWidth() * 0.8f;
        // All events share the down time t, which marks them as one gesture.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x + dx, y, 0));
        AppHost.idle();
    }

    /** The photo grid of the first day (its only child). */
    private static GridView grid(ExpandableListView days, int row) {
        // Rows are counted among visible children, headers and grids together; a row that is
        // collapsed or scrolled off is not there.
        return (GridView) days.getChildAt(row).findViewById(R.id.ChildGridView);
    }

    /** The page of that class of the Messages tab. */
    private static <T extends Fragment> T child(MainActivity main, Class<T> type) {
        // The Messages tab is a fragment that keeps its pages in its child manager.
        return AppHost.fragment(AppHost.fragment(main.getSupportFragmentManager(), MessageFragment.class)
                .getChildFragmentManager(), type);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
