/*
 * Robolectric tests that drive the watch screens of the app by clicks and typing through the
 * AppHost helper, then check screen text, toasts, shared preferences and the records of
 * AppHost.server. Each test signs in a seeded account, walks from screen to screen by taking each
 * newly started activity, and feeds activity results back by hand where a screen returns one. Some
 * tests change the server's bindings, relations and admin, so each relies on the reset in setUp.
 * The helpers family, row and rowMenu share the path to the family tab and its per-row dialog.
 */
package com.welneren.cprguardian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lzy.imagepicker.ui.ImageGridActivity;

import com.welneren.cprguardian.ui.activity.AddDeviceNextActivity;
import com.welneren.cprguardian.ui.activity.AddDeviceRelationActivity;
import com.welneren.cprguardian.ui.activity.AddDviceActivity;
import com.welneren.cprguardian.ui.activity.DeviceInfoActivity;
import com.welneren.cprguardian.ui.activity.DeviceInfoEditActivity;
import com.welneren.cprguardian.ui.activity.DeviceListActivity;
import com.welneren.cprguardian.ui.activity.InputActivity;
import com.welneren.cprguardian.ui.activity.JianHuActivity;
import com.welneren.cprguardian.ui.activity.MainActivity;
import com.welneren.cprguardian.ui.activity.QrCodeActivity;
import com.welneren.cprguardian.ui.fragment.FamilyFragment;
import com.welneren.cprguardian.ui.fragment.HomeFragment;
import com.welneren.cprguardian.ui.fragment.InfoFragment;
import com.welneren.cprguardian.ui.fragment.MessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device jobs: add a watch, the wearer's profile and QR code, the family list and its row menu. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /**
     * Code typed in addWatch; once it is bound, the test expects id 301 under "Id" and Anna as its
     * admin.
     */
    private static final String FREE = "358000000000301";
    /**
     * Watch used by the other tests: its id is 101, Anna is its admin and Carl a member.
     */
    private static final String SERIAL = "358000000000101";

    /**
     * Runs before each test, since the tests expect seeded values such as Anna being SERIAL's
     * admin, which makeMemberAdmin and removeMember change.
     */
    @Before
    public void setUp() {
        AppHost.reset();
    }

    /** J30: Home → device list "+" → type the code (blank refused) → relation → bound, its profile opens. */
    @Test
    public void addWatch() {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        // Home's data must have loaded before its buttons are used.
        AppHost.waitForText(main, "Grandpa Joe");
        AppHost.click(main, R.id.switch_device_btn);
        DeviceListActivity list = AppHost.next(DeviceListActivity.class);
        AppHost.click(list, R.id.add_device_iv);
        AddDviceActivity add = AppHost.next(AddDviceActivity.class);
        AppHost.click(add, R.id.input_btn);
        InputActivity input = AppHost.next(InputActivity.class);
        // The request count taken here shows that the blank code is refused on the device, with no
        // request sent.
        int before = AppHost.server.requestCount();
        AppHost.click(input, R.id.bind_btn);
        assertEquals(input.getString(R.string.AddDeviceVC_Placeholder), ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppHost.server.requestCount());

        // The spaces around the code check that it is trimmed, as the next page shows "IMEI:"
        // followed by the bare code.
        AppHost.type(input, R.id.cord_edt, " " + FREE + " ");
        AppHost.click(input, R.id.bind_btn);
        AddDeviceNextActivity nextStep = AppHost.opened(AddDeviceNextActivity.class);
        assertTrue(AppHost.texts(nextStep).contains("IMEI:" + FREE));
        AppHost.click(nextStep, R.id.relation_tv);
        AddDeviceRelationActivity relation = AppHost.next(AddDeviceRelationActivity.class);
        // Grid position 0 is the relation the server later records as "Dad".
        AppHost.pick((AdapterView<?>) relation.findViewById(R.id.relation_gv), 0);
        // Carries the relation screen's result back into the bind page, which shows the choice.
        AppHost.returnResult(nextStep, relation);
        AppHost.click(nextStep, R.id.bind_btn);

        DeviceInfoActivity info = AppHost.opened(DeviceInfoActivity.class);
        // The profile must receive the extra 100 rather than the default 0 that getIntExtra
        // returns when it is absent.
        assertEquals(100, info.getIntent().getIntExtra("DeviceInfoFormMark", 0));
        assertEquals(301, AppHost.prefs().getInt("Id", -1));
        assertTrue(nextStep.isFinishing());
        assertEquals("anna@example.com", AppHost.server.admin(FREE));
        assertEquals("Dad", AppHost.server.relationName(FREE, "anna@example.com"));
    }

    /** J30 with a code scanned: the watch has an admin (1107, kept with its id), so a request goes to them (1500) and JianHu shows. */
    @Test
    public void addWatchOfAnotherAdmin() {
        AppHost.signIn("ben@example.com", "ben12345");
        AddDviceActivity add = AppHost.launch(AddDviceActivity.class);
        AppHost.click(add, R.id.scan_btn);
        Intent scan = shadowOf(AppHost.app()).getNextStartedActivity();
        // The scan result has the same form the QR code in wearerProfile encodes: the
        // AppDownloadURL preference plus "?IMEI=" and the code.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", AppHost.prefs().getString("AppDownloadURL", "") + "?IMEI=" + SERIAL));
        AddDeviceNextActivity nextStep = AppHost.opened(AddDeviceNextActivity.class);
        assertEquals(101, AppHost.prefs().getInt("AddDeviceID", -1));
        // 1107 is the check state stored for a watch that already has an admin; the watch id 101
        // is kept alongside it.
        assertEquals(1107, AppHost.prefs().getInt("CheckIMEIState", -1));
        // The message field for the admin shows in this case.
        assertEquals(View.VISIBLE, nextStep.findViewById(R.id.info_edt).getVisibility());
        AppHost.click(nextStep, R.id.bind_btn);
        // Binding without a relation is refused with the RelationEmpty toast.
        assertEquals(nextStep.getString(R.string.AddDeviceVC_RelationEmpty), ShadowToast.getTextOfLatestToast());
        AppHost.click(nextStep, R.id.relation_tv);
        AddDeviceRelationActivity relation = AppHost.next(AddDeviceRelationActivity.class);
        AppHost.type(relation, R.id.relation_edt, "Neighbour");
        // A typed relation is confirmed through toolbar menu item 2 instead of a grid pick.
        AppHost.menu(relation, 2);
        AppHost.returnResult(nextStep, relation);
        AppHost.type(nextStep, R.id.info_edt, "Ben from next door");
        AppHost.click(nextStep, R.id.bind_btn);

        JianHuActivity jianHu = AppHost.opened(JianHuActivity.class);
        assertTrue(AppHost.texts(jianHu).contains(jianHu.getString(R.string.text_tips_jianhu)));
        // A follow request with status 0 is recorded, while the admin stays Anna.
        assertEquals(0, AppHost.server.followRequestStatus(SERIAL, "ben@example.com"));
        assertEquals("anna@example.com", AppHost.server.admin(SERIAL));
        AppHost.click(jianHu, R.id.Setting_Button);
        AppHost.next(MainActivity.class);
    }

    /** J30 from the no-watch pages: with no watch, Home (J8) and Messages (J35) offer to add one and open AddDviceActivity. */
    @Test
    public void addFromNoWatchPages() throws Exception {
        AppHost.signIn("carl@example.com", "carl1234");
        // Carl drops his only watch through a raw API call, and signing in again loads Home with
        // no watch.
        AppHost.call("unBindDevice", "{\"DeviceId\":101}");
        MainActivity main = AppHost.signIn("carl@example.com", "carl1234");
        String add = main.getString(R.string.DeviceListVC_AddDevice);
        View home = AppHost.fragment(main.getSupportFragmentManager(), HomeFragment.class).getView();
        // The page loads asynchronously, so the add entry is awaited before it is clicked.
        AppHost.waitUntil(() -> AppHost.withText(home, add) != null);
        AppHost.withText(home, add).performClick();
        AppHost.next(AddDviceActivity.class);

        AppHost.click(main, R.id.tab_rb_message);
        // InfoFragment sits inside MessageFragment, so it is found through that fragment's child
        // manager.
        View info = AppHost.fragment(AppHost.fragment(main.getSupportFragmentManager(), MessageFragment.class)
                .getChildFragmentManager(), InfoFragment.class).getView();
        AppHost.waitUntil(() -> AppHost.withText(info, add) != null);
        AppHost.withText(info, add).performClick();
        AppHost.next(AddDviceActivity.class);
    }

    /** J17: Home's avatar opens the profile and the picker; avatar and a field are saved; the QR code shares the watch. */
    @Test
    public void wearerProfile() throws Exception {
        MainActivity main = AppHost.signIn("anna@example.com", "anna1234");
        AppHost.waitForText(main, "Grandpa Joe");
        AppHost.click(main, R.id.header_img);
        DeviceInfoActivity info = AppHost.next(DeviceInfoActivity.class);
        // Clicking the avatar starts both the profile and the image picker, taken in that order.
        ImageGridActivity grid = AppHost.next(ImageGridActivity.class);
        File png = new File(AppHost.app().getCacheDir(), "face.png");
        // A 40×40 red PNG written to the cache directory serves as the picked image.
        Bitmap face = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(grid).receiveResult(shadowOf(AppHost.app()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        AppHost.returnResult(info, grid);
        // The stored avatar name containing "watch_101_" marks the upload for watch 101 as done.
        AppHost.waitUntil(() -> AppHost.prefs().getString("Avatar", "").contains("watch_101_"));
        AppHost.waitForText(info, "1947-03-12");

        AppHost.click(info, R.id.nickName_stv);
        DeviceInfoEditActivity edit = AppHost.next(DeviceInfoEditActivity.class);
        int before = AppHost.server.requestCount();
        // A nickname of only spaces is refused with a toast naming the field, and no request is
        // sent.
        AppHost.type(edit, R.id.edt, "  ");
        AppHost.menu(edit, 2);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(edit.getString(R.string.UserInfoVC_UserName)));
        assertEquals(before, AppHost.server.requestCount());
        AppHost.type(edit, R.id.edt, "Joseph the grandfather of Milo and Ann");
        // The field keeps 30 characters: the 38-character input is cut after "Milo".
        assertEquals("Joseph the grandfather of Milo", AppHost.text(edit, R.id.edt));
        AppHost.menu(edit, 2);
        AppHost.waitUntil(edit::isFinishing);
        assertEquals("Joseph the grandfather of Milo", AppHost.server.profile(SERIAL).get("Nickname").getAsString());
        // Resuming the profile makes it show the saved nickname.
        AppHost.resume(info);
        AppHost.waitForText(info, "Joseph the grandfather of Milo");

        AppHost.click(info, R.id.code_iv);
        QrCodeActivity qr = AppHost.next(QrCodeActivity.class);
        assertTrue(AppHost.texts(qr).contains("ID:" + SERIAL));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.QRcode_ImageView)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Pixels are read row by row with a stride of the bitmap width, the layout
        // RGBLuminanceSource expects.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing binarizes and decodes the shown bitmap, so the check covers the image itself and
        // not only the string given to it.
        assertEquals(AppHost.prefs().getString("AppDownloadURL", "") + "?IMEI=" + SERIAL, new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
    }

    /**
     * J31 + J32: the family tab lists the members, the row menu's icon on the members' rows alone (also
     * when a member's row is reused for the admin's); a member's relation is renamed through the
     * relation screen.
     */
    @Test
    public void familyListAndRename() {
        MainActivity main = family("anna@example.com", "anna1234");
        String texts = AppHost.texts(main);
        // texts joins each row's fields with line breaks: relation(name), email, role.
        assertTrue(texts.contains("Daughter(Anna)\nanna@example.com\nAdmin"));
        assertTrue(texts.contains("Son(Carl)\ncarl@example.com\nMember"));
        // The admin's row 0 hides the menu icon, while Carl's row 1 shows it.
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.select_iv).getVisibility());
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.select_iv).getVisibility());
        // Item 2 of the row dialog opens the relation screen for renaming.
        rowMenu(main, 1, R.id.dialog_item2);
        AddDeviceRelationActivity relation = AppHost.next(AddDeviceRelationActivity.class);
        // Grid position 5 is the relation the server records as "Brother".
        AppHost.pick((AdapterView<?>) relation.findViewById(R.id.relation_gv), 5);
        AppHost.returnResult(main, relation);
        AppHost.waitForText(main, "Brother(Carl)");
        assertEquals("Brother", AppHost.server.relationName(SERIAL, "carl@example.com"));
        RecyclerView rows = (RecyclerView) row(main, 1).getParent();
        RecyclerView.ViewHolder reused = rows.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter()).bindViewHolder(reused, 0);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.select_iv).getVisibility());
    }

    /** J33: the row menu removes a member from the watch. */
    @Test
    public void removeMember() {
        MainActivity main = family("anna@example.com", "anna1234");
        rowMenu(main, 1, R.id.dialog_item1);
        AppHost.waitUntil(() -> !AppHost.texts(main).contains("Son(Carl)"));
        // Only Anna is left following the watch.
        assertEquals(Collections.singletonList("anna@example.com"), AppHost.server.followers(SERIAL));
    }

    /** J34: the row menu, confirmed, makes a member the admin; the list reloads with the new roles. */
    @Test
    public void makeMemberAdmin() {
        MainActivity main = family("anna@example.com", "anna1234");
        // Item 3 asks for confirmation with the ChangeAdminTips text before anything is sent.
        rowMenu(main, 1, R.id.dialog_item3);
        assertTrue(AppHost.dialogTexts().contains(main.getString(R.string.GuardianListVC_ChangeAdminTips)));
        AppHost.confirm();
        // After confirming, the roles of the two rows swap.
        AppHost.waitForText(main, "Son(Carl)\ncarl@example.com\nAdmin");
        assertTrue(AppHost.texts(main).contains("Daughter(Anna)\nanna@example.com\nMember"));
        assertEquals("carl@example.com", AppHost.server.admin(SERIAL));
    }

    /** Signs in and opens the family tab of the current watch, its list loaded. */
    private static MainActivity family(String login, String password) {
        MainActivity main = AppHost.signIn(login, password);
        AppHost.waitForText(main, "Grandpa Joe");
        AppHost.click(main, R.id.tab_rb_family);
        // Carl's email appearing shows that the member list has loaded, not only the tab.
        AppHost.waitUntil(() -> AppHost.texts(main).contains("carl@example.com"));
        return main;
    }

    /** A row of the family list. */
    private static View row(MainActivity main, int row) {
        View family = AppHost.fragment(main.getSupportFragmentManager(), FamilyFragment.class).getView();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out; the tests
        // use only rows 0 and 1.
        return ((RecyclerView) family.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(row).itemView;
    }

    /** Opens the menu of a row of the family list and picks an item of it. */
    private static void rowMenu(MainActivity main, int row, int item) {
        row(main, row).findViewById(R.id.select_iv).performClick();
        // Lets the click's dialog appear before getLatestDialog reads it.
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        // Lets the picked item's work run before the caller checks the result.
        AppHost.idle();
    }
}
