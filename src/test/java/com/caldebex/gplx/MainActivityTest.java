package com.caldebex.gplx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.caldebex.gplx.gplx.AlcoholActivity;
import com.caldebex.gplx.gplx.ExamCenterActivity;
import com.caldebex.gplx.gplx.LicenseActivity;
import com.caldebex.gplx.regiscar.RegisCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void startsWithItsFragmentAndEachButtonOpensItsScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment_history));
        int[] buttons = {R.id.bt_main_license, R.id.bt_main_alcohol, R.id.bt_main_exam, R.id.bt_main_regis,
                R.id.bt_main_map, R.id.bt_main_portal};
        Class<?>[] screens = {LicenseActivity.class, AlcoholActivity.class, ExamCenterActivity.class,
                RegisCenterActivity.class, MapsActivity.class, ViewLinkActivity1.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 5)
                assertEquals("http://gplx.gov.vn", started.getStringExtra(ViewLinkActivity1.URL_VEW));
        }
    }
}
