/*
 * Checks that saved licences survive a write and read through HistoryManagement, and that the
 * launcher's history list shows them, opens one on a tap and removes one only after a confirmed
 * long press. save fills a fresh HistoryManagement and flushes it, and read loads a fresh one, so
 * each check goes through what was stored rather than through an object kept in memory. shownList
 * starts MainActivity and returns its list only once it shows as many rows as read finds.
 */
package com.caldebex.gplx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.caldebex.gplx.gplx.LicenseActivity;
import com.caldebex.gplx.model.GPLXInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HistoryTest extends AppTest {
    /**
     * A second licence in the same brace-and-hash form as LicenseActivityTest.AN. Its last field,
     * before the closing brace, is empty, so the round trip also covers an empty trailing field.
     */
    static final String BINH = "{0#010123456789#Trần Thị Bình#B2#20/06/2015#20/06/2025#10/06/2015#AB0123456#}";

    static HistoryManagement save(String... licences) {
        HistoryManagement saved = new HistoryManagement();
        for (String licence : licences)
            saved.arr.add(GPLXInfo.parseString(licence));
        saved.flushToRefs(app());
        return saved;
    }

    static HistoryManagement read() {
        HistoryManagement read = new HistoryManagement();
        read.readFromRefs(app());
        return read;
    }

    @Test
    public void savedLicencesReadBackWithEveryField() {
        save(LicenseActivityTest.AN, BINH);
        // Read and saved again, they must not drift.
        read().flushToRefs(app());
        HistoryManagement read = read();
        assertEquals(2, read.arr.size());
        assertEquals(LicenseActivityTest.AN, read.arr.get(0).toString());
        assertEquals(BINH, read.arr.get(1).toString());
        assertEquals("Nguyễn Văn An", read.arr.get(0).getContent());
    }

    static RecyclerView shownList() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView list = main.findViewById(R.id.fragment_history);
        // The rows are bound some time after the activity starts, so the child count is compared
        // with what read() finds before any row is tapped.
        waitFor(() -> list.getChildCount() == read().arr.size());
        return list;
    }

    @Test
    public void theLauncherListsThemAndATapOpensTheLicence() throws Exception {
        save(LicenseActivityTest.AN, BINH);
        RecyclerView list = shownList();
        list.getChildAt(1).performClick();
        Intent open = nextStarted();
        assertEquals(LicenseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(BINH, open.getStringExtra(LicenseActivity.VIEW_LIENCE));
    }

    @Test
    public void aLongPressRemovesOneOnlyWhenConfirmed() throws Exception {
        save(LicenseActivityTest.AN, BINH);
        final RecyclerView list = shownList();
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the cancelled dialog's work run before the count is checked;
        // cancelling must leave both rows.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes row 0, which is AN, from the adapter and from storage, so only BINH
        // reads back.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, read().arr.size());
        assertEquals(BINH, read().arr.get(0).toString());
    }
}
