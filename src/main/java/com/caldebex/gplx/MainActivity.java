package com.caldebex.gplx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.caldebex.gplx.gplx.AlcoholActivity;
import com.caldebex.gplx.gplx.ExamCenterActivity;
import com.caldebex.gplx.gplx.LicenseActivity;
import com.caldebex.gplx.model.GPLXInfo;
import com.caldebex.gplx.regiscar.RegisCenterActivity;
import com.caldebex.gplx.utils.CheckApp;

/**
 * The launcher: one button per screen, and the saved licences under them. A licence found by the
 * search it starts is saved.
 */
public class MainActivity extends AppCompatActivity {
    static final int REQUEST_LICENSE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        open(R.id.bt_main_alcohol, new Intent(this, AlcoholActivity.class));
        open(R.id.bt_main_exam, new Intent(this, ExamCenterActivity.class));
        open(R.id.bt_main_regis, new Intent(this, RegisCenterActivity.class));
        open(R.id.bt_main_map, new Intent(this, MapsActivity.class));
        open(R.id.bt_main_portal, new Intent(this, ViewLinkActivity1.class)
                .putExtra(ViewLinkActivity1.URL_VEW, getString(R.string.url_portal)));
        findViewById(R.id.bt_main_license).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, LicenseActivity.class), REQUEST_LICENSE);
            }
        });
        new CheckApp(this).Check();
    }

    private void open(int button, final Intent intent) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_LICENSE || resultCode != RESULT_OK || data == null)
            return;
        String code = data.getStringExtra("GPLX_CODE");
        if (code == null || code.length() == 0)
            return;
        // HistoryFragment reads the saved list again when it resumes.
        HistoryManagement history = new HistoryManagement();
        history.readFromRefs(this);
        history.arr.add(GPLXInfo.parseString(code));
        history.flushToRefs(this);
    }
}
