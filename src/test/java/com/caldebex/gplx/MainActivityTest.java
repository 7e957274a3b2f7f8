/*
 * Covers the launcher, the version check it makes against the backend, the alcohol calculator and
 * the portal web view. The launcher test walks its six buttons in step with the screens they must
 * start. A licence found from the launcher comes back as an activity result and appears in the
 * history list. The version tests answer with a Ver and Msg reply: a newer version sends the user
 * to the store, the same version shows a non-empty message, and an empty message shows nothing.
 * answer and choose drive the calculator's dialogs, and the alcohol tests trace how each input
 * changes the shown figures.
 */
package com.caldebex.gplx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.caldebex.gplx.gplx.AlcoholActivity;
import com.caldebex.gplx.gplx.ExamCenterActivity;
import com.caldebex.gplx.gplx.LicenseActivity;
import com.caldebex.gplx.regiscar.RegisCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {

    @Test
    public void startsWithItsFragmentAndEachButtonOpensItsScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment_history));
        // The two arrays run in parallel: button i must start screens[i].
        int[] buttons = {R.id.bt_main_license, R.id.bt_main_alcohol, R.id.bt_main_exam, R.id.bt_main_regis,
                R.id.bt_main_map, R.id.bt_main_portal};
        Class<?>[] screens = {LicenseActivity.class, AlcoholActivity.class, ExamCenterActivity.class,
                RegisCenterActivity.class, MapsActivity.class, ViewLinkActivity1.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Index 5 is the portal, the only screen here that is checked for a URL extra.
            if (i == 5)
                assertEquals("http://gplx.gov.vn", started.getStringExtra(ViewLinkActivity1.URL_VEW));
        }
    }

    @Test
    public void aLicenceFoundFromTheLauncherIsSaved() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.bt_main_license).performClick();
        Intent request = nextStarted();
        LicenseActivity search = Robolectric.buildActivity(LicenseActivity.class, request).setup().get();
        LicenseActivityTest.searchAndWait(search, "AN123456", "1985");
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The launcher is paused and stopped while the search screen is in front, gets the
        // search's result intent, and is then restarted and resumed before its history list is
        // checked.
        controller.pause().stop();
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        controller.restart().resume();
        final RecyclerView list = main.findViewById(R.id.fragment_history);
        waitFor(() -> list.getChildCount() == 1);
        // The history row's title is built from the licence number of the returned string.
        assertEquals("Giấy phép lái xe: AN123456",
                ((TextView) list.getChildAt(0).findViewById(R.id.his_title)).getText().toString());
    }

    @Test
    public void aNewerVersionAsksForTheUpdate() throws Exception {
        // Ver 2 counts as newer while Ver 1 counts as the same, as the next test shows. Confirming
        // the update alert opens the store page for the package and finishes the launcher.
        replaceBackend("{\"Ver\":2,\"Msg\":\"\"}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> latestAlert() != null);
        assertEquals("Đã có phiên bản mới, xin cập nhật để hỗ trợ đầy đủ tính năng",
                shadowOf(latestAlert()).getMessage().toString());
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
        assertEquals("market://details?id=com.caldebex.gplx", nextStarted().getDataString());
    }

    @Test
    public void theSameVersionShowsTheServersMessage() throws Exception {
        replaceBackend("{\"Ver\":1,\"Msg\":\"Bảo trì máy chủ\"}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> latestAlert() != null);
        assertEquals("Bảo trì máy chủ", shadowOf(latestAlert()).getMessage().toString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void anEmptyMessageShowsNothing() throws Exception {
        replaceBackend("{\"Ver\":1,\"Msg\":\"\"}");
        Robolectric.setupActivity(MainActivity.class);
        // The request is made but no dialog may follow, so the test waits for the request, sleeps,
        // makes one more pass and then checks that no alert was shown.
        waitFor(() -> fakeRequests.size() == 1);
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(latestAlert());
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Opens a button's input dialog, types the value into its edit view and confirms it with the
     * positive button.
     */
    static void answer(Activity act, int button, String value) throws Exception {
        act.findViewById(button).performClick();
        ((EditText) shadowOf(latestAlert()).getView()).setText(value);
        choose(act, 0, AlertDialog.BUTTON_POSITIVE);
    }

    /** Opens the dialog of a button (none for 0) and picks one of its buttons. */
    static void choose(Activity act, int button, int which) throws Exception {
        if (button != 0)
            act.findViewById(button).performClick();
        latestAlert().getButton(which).performClick();
        // Waits until the dialog closes, so the screen has applied the choice before the
        // assertions read it.
        waitFor(() -> !latestAlert().isShowing());
    }

    @Test
    public void theAlcoholDefaultsGiveTheirFigures() {
        AlcoholActivity act = Robolectric.setupActivity(AlcoholActivity.class);
        // These are the figures for the calculator's starting inputs, with no dialog touched.
        assertEquals("0.262", text(act, R.id.txt_nongdo));
        assertEquals("Bắt đầu ngộ độc rượu, nôn, không tự chủ được bản thân", text(act, R.id.txt_nongdodes1));
        assertEquals("17.5", text(act, R.id.txt_thoigianhetcon));
        assertEquals("Bị phạt từ 6 đến 8 triệu đồng,\ntước GPLX 23 tháng", text(act, R.id.txt_mucphat));
    }

    @Test
    public void theAlcoholDialogsChangeTheFigures() throws Exception {
        AlcoholActivity act = Robolectric.setupActivity(AlcoholActivity.class);
        // Raising the weight to 120 kg halves the level, from 0.262 to 0.131, and the description
        // drops to a milder band.
        answer(act, R.id.bt_cannang, "120");
        assertEquals("120 kg", text(act, R.id.bt_cannang));
        assertEquals("0.131", text(act, R.id.txt_nongdo));
        assertEquals("Ảnh hưởng nghiêm trọng đến kỹ năng nói, kỹ năng vận động, kỹ năng phán đoán",
                text(act, R.id.txt_nongdodes1));
        // The negative button of the bt_loaixe dialog picks the bicycle, which has a lower fine.
        choose(act, R.id.bt_loaixe, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Xe đạp", text(act, R.id.bt_loaixe));
        assertEquals("Bị phạt từ 400 đến 600 nghìn đồng", text(act, R.id.txt_mucphat));
        // The positive choice in the bt_gioitinh dialog raises the level from 0.131 to 0.153 at
        // the same weight and volume.
        choose(act, R.id.bt_gioitinh, AlertDialog.BUTTON_POSITIVE);
        assertEquals("0.153", text(act, R.id.txt_nongdo));
        assertEquals("Thị lực bị suy giảm nghiêm trọng", text(act, R.id.txt_nongdodes1));
        // A volume of 30 ml brings the level down to 0.014, and the bicycle fine down to its
        // lowest tier.
        answer(act, R.id.bt_thetich, "30");
        assertEquals("0.014", text(act, R.id.txt_nongdo));
        assertEquals("Bị phạt từ 80 đến 100 nghìn đồng", text(act, R.id.txt_mucphat));
        // The positive vehicle choice brings back a fine with a licence suspension, now the tier
        // for this low level.
        choose(act, R.id.bt_loaixe, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Bị phạt từ 6 đến 8 triệu đồng,\ntước GPLX 2-4 tháng", text(act, R.id.txt_mucphat));
        // A strength of 0 means no drinking and no fine.
        answer(act, R.id.bt_doruou, "0");
        assertEquals("Bạn không uống bia rượu", text(act, R.id.txt_nongdodes1));
        assertEquals("Không bị phạt", text(act, R.id.txt_mucphat));
        // An empty field keeps the value before it, and so does a weight of 0.
        answer(act, R.id.bt_doruou, "");
        assertEquals("0 độ", text(act, R.id.bt_doruou));
        answer(act, R.id.bt_thetich, "");
        assertEquals("30 ml", text(act, R.id.bt_thetich));
        answer(act, R.id.bt_cannang, "");
        answer(act, R.id.bt_cannang, "0");
        assertEquals("120 kg", text(act, R.id.bt_cannang));
        // The level is 0.000 because the strength is still 0; the rejected weight of 0 left 120 kg
        // in place.
        assertEquals("0.000", text(act, R.id.txt_nongdo));
    }

    @Test
    public void thePortalLoadsItsAddressAndBackWalksItsHistoryFirst() {
        Intent intent = new Intent(app(), ViewLinkActivity1.class).putExtra(ViewLinkActivity1.URL_VEW, "http://gplx.gov.vn");
        ViewLinkActivity1 act = Robolectric.buildActivity(ViewLinkActivity1.class, intent).setup().get();
        WebView web = act.findViewById(R.id.viewLinkinList);
        assertEquals("http://gplx.gov.vn", shadowOf(web).getLastLoadedUrl());
        // The shadow keeps no history of its own: the page and a link followed from it.
        shadowOf(web).pushEntryToHistory("http://gplx.gov.vn");
        shadowOf(web).pushEntryToHistory("http://gplx.gov.vn/tra-cuu");
        // With two entries in the history, the first back goes back in the page instead of
        // leaving; the second back finishes the activity.
        act.onBackPressed();
        assertFalse(act.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
