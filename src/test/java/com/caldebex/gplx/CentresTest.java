package com.caldebex.gplx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.caldebex.gplx.gplx.ExamCenterActivity;
import com.caldebex.gplx.gplx.center.ListTrainningCenter;
import com.caldebex.gplx.gplx.center.TrainningCenter;
import com.caldebex.gplx.model.InfoItem;
import com.caldebex.gplx.model.ListProvince;
import com.caldebex.gplx.model.RowListInfo;
import com.caldebex.gplx.regiscar.CaptraDialog;
import com.caldebex.gplx.regiscar.ListRegisCenter;
import com.caldebex.gplx.regiscar.RegisCenterActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CentresTest extends AppTest {

    static void pickProvince(Activity act, int spinner, String province) throws Exception {
        ((Spinner) act.findViewById(spinner)).setSelection(new ListProvince().indexOf(province));
        waitFor(() -> true);
    }

    /** Taps a row and gives the detail dialog that it opens. */
    static Dialog tap(ListView list, int row) {
        shadowOf(list).performItemClick(row);
        return ShadowDialog.getLatestDialog();
    }

    static ListView details(Dialog dialog) {
        return (ListView) dialog.findViewById(R.id.listInforDetail);
    }

    static String info(Dialog dialog, int row) {
        return ((InfoItem) details(dialog).getAdapter().getItem(row)).getInfo();
    }

    @Test
    public void examCentresFilterByProvinceAndOpenOnTheMap() throws Exception {
        ActivityController<ExamCenterActivity> controller = Robolectric.buildActivity(ExamCenterActivity.class).setup();
        ExamCenterActivity act = controller.get();
        ListView list = act.findViewById(R.id.lv_tinh_l);
        assertEquals(4, list.getCount());
        pickProvince(act, R.id.modeSelect_l, "Hà Nội");
        assertEquals(2, list.getCount());
        assertEquals("TRUNG TÂM SÁT HẠCH: Hà Nội", ((TextView) act.findViewById(R.id.txtHeader_l)).getText().toString());
        controller.pause().stop().restart().start().resume();
        waitFor(() -> true);
        assertEquals(2, list.getCount());
        act.findViewById(R.id.btShowProvince_l).performClick();
        waitFor(() -> list.getCount() == 4);
        pickProvince(act, R.id.modeSelect_l, "Đà Nẵng");
        Dialog dialog = tap(list, 0);
        assertEquals("Trung tâm sát hạch lái xe Hòa Cầm", info(dialog, 0));
        assertEquals("Đà Nẵng", info(dialog, 2));
        dialog.findViewById(R.id.btfind).performClick();
        Intent map = nextStarted();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("http://maps.google.co.in/maps?q=" + Uri.encode("Trung tâm sát hạch lái xe Hòa Cầm, Phường Hòa Thọ Tây, quận Cẩm Lệ, Đà Nẵng"),
                map.getDataString());
    }

    @Test
    public void registrationCentresShowEveryCentreWithItsViceDirectors() throws Exception {
        ActivityController<RegisCenterActivity> controller = Robolectric.buildActivity(RegisCenterActivity.class).setup();
        RegisCenterActivity act = controller.get();
        ListView list = act.findViewById(R.id.lv_tinh);
        assertEquals(3, list.getCount());
        Dialog dialog = tap(list, 0);
        assertEquals(9, details(dialog).getCount());
        dialog.findViewById(R.id.btfind).performClick();
        assertEquals("http://maps.google.co.in/maps?q=" + Uri.encode("Phường Phương Liệt, quận Thanh Xuân"), nextStarted().getDataString());
        dialog.dismiss();
        assertEquals(8, details(tap(list, 1)).getCount());
        pickProvince(act, R.id.modeSelect, "TP Hồ Chí Minh");
        assertEquals(1, list.getCount());
        dialog = tap(list, 0);
        assertEquals("5001S", info(dialog, 0));
        assertEquals(7, details(dialog).getCount());
        dialog.dismiss();
        // Back from another app, the list still shows the chosen province.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> true);
        assertEquals(1, list.getCount());
    }

    @Test
    public void registrationCentresAreFoundByCodePrefix() {
        ListRegisCenter all = ListRegisCenter.instance(app());
        assertEquals(2, all.getByCode(" 29").size());
        assertEquals("Trung tâm đăng kiểm xe cơ giới 5001S", all.getByCode("5001S").get(0).getName());
        assertEquals(3, all.getByCode("").size());
    }

    @Test
    public void trainingCentresReadEveryEntryAndFilterByProvince() {
        ListTrainningCenter all = new ListTrainningCenter();
        all.readDataFile(app());
        assertEquals(3, all.size());
        TrainningCenter dongAnh = all.get(1);
        assertEquals("A1, B2", dongAnh.getClasses());
        assertEquals("", dongAnh.getTel() + dongAnh.getFax() + dongAnh.getCapacity());
        ArrayList<RowListInfo> hcm = all.getListName("TP Hồ Chí Minh");
        assertEquals(1, hcm.size());
        assertEquals(2, hcm.get(0).index);
        assertEquals(1, hcm.get(0).getStt());
    }

    @Test
    public void theCaptchaDialogHandsOnTheTypedTextUpperCased() {
        final String[] typed = {null};
        CaptraDialog dialog = new CaptraDialog(Robolectric.setupActivity(Activity.class),
                Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void ProcessResult(String code) {
                typed[0] = code;
            }
        };
        dialog.show();
        EditText text = dialog.findViewById(R.id.captra_txt);
        text.setText("  ");
        dialog.findViewById(R.id.bt_ok).performClick();
        assertEquals("Xin nhập ký tự trong ảnh", ShadowToast.getTextOfLatestToast());
        assertNull(typed[0]);
        assertTrue(dialog.isShowing());
        text.setText("ab12");
        dialog.findViewById(R.id.bt_ok).performClick();
        assertEquals("AB12", typed[0]);
        assertFalse(dialog.isShowing());
    }
}
