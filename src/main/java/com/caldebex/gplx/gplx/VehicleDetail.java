package com.caldebex.gplx.gplx;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.caldebex.gplx.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the kinds of vehicle that the licence class in VEHILE_INFO allows, under Vietnam's rules
 * for classes A1 to F.
 */
public class VehicleDetail extends AppCompatActivity {
    public static final String VEHILE_INFO = "VehileInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String hang = getIntent().getStringExtra(VEHILE_INFO).trim().toUpperCase();
        setTitle("Giấy phép hạng " + hang);

        ClassView[] all = {
                new ClassView(R.drawable.motoa, "Mô tô hai bánh từ 50 cm3 đến dưới 175 cm3, mô tô ba bánh dùng cho người khuyết tật", "A1,A2,A3"),
                new ClassView(R.drawable.motoa, "Mô tô hai bánh từ 175 cm3 trở lên", "A2"),
                new ClassView(R.drawable.xe3banh, "Mô tô ba bánh, xe lam, xích lô máy", "A3"),
                new ClassView(R.drawable.xetai, "Máy kéo nhỏ có trọng tải đến 1.000 kg", "A4"),
                new ClassView(R.drawable.car, "Ô tô chở người đến 9 chỗ ngồi, kể cả chỗ người lái", "B1,B2,C,D,E,FB2,FC,FD,FE"),
                new ClassView(R.drawable.xetai, "Ô tô tải, máy kéo có trọng tải dưới 3.500 kg", "B1,B2,C,D,E,FB2,FC,FD,FE"),
                new ClassView(R.drawable.xetai, "Ô tô tải, máy kéo có trọng tải từ 3.500 kg trở lên", "C,D,E,FC,FD,FE"),
                new ClassView(R.drawable.xekhach, "Ô tô chở người từ 10 đến 30 chỗ ngồi", "D,E,FD,FE"),
                new ClassView(R.drawable.xekhach, "Ô tô chở người trên 30 chỗ ngồi", "E,FE"),
                new ClassView(R.drawable.xetai, "Ô tô kéo rơ moóc, sơ mi rơ moóc", "F,FB2,FC,FD,FE"),
        };
        ArrayList<ClassView> shown = new ArrayList<>();
        for (ClassView v : all) {
            v.isShow = Arrays.asList(v.ClassApply.split(",")).contains(hang);
            if (v.isShow)
                shown.add(v);
        }
        ((ListView) findViewById(R.id.list_vehicle)).setAdapter(new ListClassShowAdapter(this, shown));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
