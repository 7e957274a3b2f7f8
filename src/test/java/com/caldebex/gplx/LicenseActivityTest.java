/*
 * Drives LicenseActivity through its search, result and history paths against a replaceable
 * backend. A search enters a number and a birth value. searchAndWait then waits until either rows
 * appear in the info list or a newer dialog replaces the birth dialog, which is how a failed or
 * deferred search shows itself. The tests read the shown licence row by row through the list
 * adapter's InfoItem entries, and check what was sent through fakeRequests. AN is also handed to
 * the screen directly as an intent extra, and it comes back as the result when the user leaves.
 */
package com.caldebex.gplx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldebex.gplx.gplx.LicenseActivity;
import com.caldebex.gplx.gplx.VehicleDetail;
import com.caldebex.gplx.model.InfoItem;
import com.caldebex.gplx.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LicenseActivityTest extends AppTest {
    /**
     * Shared with HistoryTest and given as the VIEW_LIENCE extra; its fields are split by '#'
     * inside braces, and the screen shows the name at row 2 and the class at row 3.
     */
    static final String AN = "{2#AN123456#Nguyễn Văn An#A1#12/05/2005#Không thời hạn#01/05/2005#S0012345#Sở GTVT Hà Nội}";

    static ListAdapter rows(LicenseActivity act) {
        // Gives null until a licence is shown, which searchAndWait and aWrongBirthFindsNothing
        // rely on.
        return ((ListView) act.findViewById(R.id.listInfor)).getAdapter();
    }

    static String info(LicenseActivity act, int row) {
        return ((InfoItem) rows(act).getItem(row)).getInfo();
    }

    /** Searches and waits for the answer, which is a new dialog when no licence is shown. */
    static void searchAndWait(final LicenseActivity act, String number, String birth) throws Exception {
        search(act, number, birth);
        // The birth dialog is taken right after the search, so the wait can tell a later dialog
        // apart from it.
        final AlertDialog birthDialog = latestAlert();
        waitFor(() -> rows(act) != null || latestAlert() != birthDialog);
    }

    @Test
    public void yearFindsTheLicenceAndARowOpensItsVehicleKinds() throws Exception {
        LicenseActivity act = Robolectric.setupActivity(LicenseActivity.class);
        searchAndWait(act, "AN123456", "1985");
        assertEquals("GIẤY BÌA CŨ", info(act, 0));
        assertEquals("AN123456", info(act, 1));
        assertEquals("Nguyễn Văn An", info(act, 2));
        assertEquals("A1", info(act, 3));
        assertEquals("Sở GTVT Hà Nội", info(act, 7));
        assertEquals("Nguyễn Văn An", ((TextView) act.findViewById(R.id.txtHeader)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.layout_search).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.traCuu).getVisibility());

        // Clicking row 8 starts VehicleDetail with the licence class A1 as its extra; the detail
        // screen titles itself with that class and lists one kind for it.
        shadowOf((ListView) act.findViewById(R.id.listInfor)).performItemClick(8);
        Intent detail = nextStarted();
        assertEquals("A1", detail.getStringExtra(VehicleDetail.VEHILE_INFO));
        VehicleDetail kinds = Robolectric.buildActivity(VehicleDetail.class, detail).setup().get();
        assertEquals("Giấy phép hạng A1", kinds.getTitle().toString());
        assertEquals(1, ((ListView) kinds.findViewById(R.id.list_vehicle)).getCount());
    }

    @Test
    public void aLongNumberTakesTheFullBirthDate() throws Exception {
        LicenseActivity act = Robolectric.setupActivity(LicenseActivity.class);
        // A 12-digit number takes an eight-digit birth date instead of a four-digit year.
        searchAndWait(act, "010123456789", "05031990");
        assertEquals("Trần Thị Bình", info(act, 2));
        assertEquals("NHỰA PET CÓ THỜI HẠN", info(act, 0));
    }

    @Test
    public void aWrongBirthFindsNothing() throws Exception {
        LicenseActivity act = Robolectric.setupActivity(LicenseActivity.class);
        searchAndWait(act, "AN123456", "1986");
        // A year that does not match leaves the list without an adapter and ends in the not-found
        // alert.
        assertNull(rows(act));
        assertEquals("Không tìm thấy giấy phép này", shadowOf(latestAlert()).getMessage().toString());
    }

    @Test
    public void anEmptyNumberAsksForIt() {
        LicenseActivity act = Robolectric.setupActivity(LicenseActivity.class);
        act.findViewById(R.id.traCuu).performClick();
        assertEquals(act.getString(R.string.requestInput), ShadowToast.getTextOfLatestToast());
        // The empty number is caught before the birth dialog, so only a toast appears and no
        // alert.
        assertNull(latestAlert());
    }

    @Test
    public void anUnfinishedDateSendsNothing() throws Exception {
        // A backend is set up, yet a four-digit date for a 12-digit number must be rejected
        // locally, with no request recorded.
        replaceBackend("{\"code\":0,\"msg\":\"\",\"obj\":\"\"}");
        LicenseActivity act = Robolectric.setupActivity(LicenseActivity.class);
        search(act, "010123456789", "0503");
        // There is no dialog change to wait for, so the test sleeps and then makes one pass
        // through waitFor, giving a stray request time to show up before it checks that none was
        // sent.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals("Ngày sinh không hợp lệ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, fakeRequests.size());
        assertEquals(View.VISIBLE, act.findViewById(R.id.layout_search).getVisibility());
    }

    @Test
    public void aBusyServerDefersTheSearch() throws Exception {
        // Code 100 makes the screen show the busy alert and send the same search again later; the
        // second recorded request carries the same number and year, followed by an id.
        replaceBackend("{\"code\":100,\"msg\":\"busy\",\"obj\":\"\"}");
        LicenseActivity act = Robolectric.setupActivity(LicenseActivity.class);
        searchAndWait(act, "AN123456", "1985");
        assertEquals("Hiện tại máy chủ đang bận, thông tin tra cứu sẽ tự động gửi trả về máy bạn khi sẵn sàng",
                shadowOf(latestAlert()).getMessage().toString());
        waitFor(() -> fakeRequests.size() == 2);
        assertTrue(fakeRequests.get(1).startsWith("/searchgplx/search?no=AN123456&serial=1985&id="));
    }

    @Test
    public void noBackendGivesTheErrorWithARetry() throws Exception {
        // With no backend, the connection error alert appears; its negative button retries by
        // reopening the birth-year prompt.
        replaceBackend(null);
        LicenseActivity act = Robolectric.setupActivity(LicenseActivity.class);
        searchAndWait(act, "AN123456", "1985");
        AlertDialog error = latestAlert();
        assertTrue(shadowOf(error).getMessage().toString().startsWith("Không thể kết nối"));
        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> latestAlert() != error);
        assertEquals("Nhập 4 số năm sinh của bạn", shadowOf(latestAlert()).getTitle().toString());
    }

    @Test
    public void theHistoryButtonFillsTheNumber() {
        // Two numbers are stored in the search history before the screen starts; the history
        // dialog lists both, and item 1 fills the number field.
        PreferenceStore.instance(app()).addHistory("AN123456");
        PreferenceStore.instance(app()).addHistory("010123456789");
        LicenseActivity act = Robolectric.setupActivity(LicenseActivity.class);
        act.findViewById(R.id.cmdhistory).performClick();
        assertEquals(2, latestAlert().getListView().getCount());
        shadowOf(latestAlert()).clickOnItem(1);
        assertEquals("010123456789", ((TextView) act.findViewById(R.id.sogiayphep)).getText().toString());
        act.findViewById(R.id.cmdhistory).performClick();
        // The positive button of the history dialog empties the history, so the next opening lists
        // nothing.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.cmdhistory).performClick();
        assertEquals(0, latestAlert().getListView().getCount());
    }

    @Test
    public void aGivenLicenceIsShownAndReturnedOnLeaving() {
        Intent intent = new Intent(app(), LicenseActivity.class).putExtra(LicenseActivity.VIEW_LIENCE, AN);
        LicenseActivity act = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();
        assertEquals("Nguyễn Văn An", info(act, 2));
        assertNull(latestAlert());
        // Back on a screen opened with a licence finishes it and returns that same string under
        // GPLX_CODE, which MainActivityTest then feeds to the launcher.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(act.isFinishing());
        assertEquals(AN, shadowOf(act).getResultIntent().getStringExtra("GPLX_CODE"));
    }
}
