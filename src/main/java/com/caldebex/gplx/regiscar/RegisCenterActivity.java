/*
 * Lists registration centres, with a spinner that filters them by province. Position 0 of the
 * spinner stands for all provinces and is passed on as an empty string. Each change of selection,
 * and each onStart, rebuilds the list adapter from the shared ListRegisCenter. Tapping a row opens
 * an InfoDialog for that centre. The province button resets the spinner to position 0, and the Up
 * button closes the activity.
 */
package com.caldebex.gplx.regiscar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.caldebex.gplx.R;
import com.caldebex.gplx.model.ListProvince;
import com.caldebex.gplx.model.ListShowAdapter;
import com.caldebex.gplx.model.RowListInfo;

public class RegisCenterActivity extends AppCompatActivity {

    TextView txtheader;
    Spinner selectmode;
    ListView listInfos;
    int mode = 0;
    Button btprovince;
    /**
     * Replaced on every load. The click listener reads rows from it, so a tapped position always
     * matches the rows currently shown.
     */
    ListShowAdapter listAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dk_fragment_listcenter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        listInfos = findViewById(R.id.lv_tinh);
        listInfos.setOnItemClickListener(listListener);
        txtheader = findViewById(R.id.txtHeader);
        selectmode = findViewById(R.id.modeSelect);

        // The province list fills the spinner. Its first entry is never used as a filter, because
        // the listener maps position 0 to "".
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, new ListProvince());
        selectmode.setAdapter(spinnerArrayAdapter);
        selectmode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String ss = "";
                // Position 0 leaves ss empty, which getListName treats as no filter.
                if (position > 0) {
                    ss = spinnerArrayAdapter.getItem(position);
                }

                // The header and the list are both rebuilt from the chosen province.
                loadListRegisCenter(ss);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btprovince = findViewById(R.id.btShowProvince);
        btprovince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving the spinner back to position 0 goes through the selection listener, which
                // reloads the list for all provinces.
                selectmode.setSelection(0);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and shows the centres of the province the spinner holds, as its
        // selection callback does, since that callback does not fire again on a return.
        loadListRegisCenter(selectmode.getSelectedItemPosition() > 0 ? (String) selectmode.getSelectedItem() : "");
    }

    /**
     * An empty province gives the general header and every centre. Otherwise the header names the
     * province and only its centres are listed.
     */
    private void loadListRegisCenter(String province) {
        if (province.length() > 0) {
            txtheader.setText("ĐĂNG KIỂM TẠI: " + province);
        } else {
            txtheader.setText("TRUNG TÂM ĐĂNG KIỂM");
        }
        // The first call to instance loads the XML asset. Later calls reuse the list already
        // parsed.
        listAdapter = new ListShowAdapter(this,
                ListRegisCenter.instance(this).getListName(province));
        listInfos.setAdapter(listAdapter);
        mode = 1;
    }

    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {

            RowListInfo row = listAdapter.getItem(position);
            // The row's index is looked up in the full, unfiltered centre list, not in the rows
            // shown, so a filtered row still opens the right centre.
            RegisCenter obj = ListRegisCenter.instance(RegisCenterActivity.this).get(row.index);

            InfoDialog infodlg = new InfoDialog(RegisCenterActivity.this, obj);
            infodlg.show();

            // Marks the tapped row view as selected.
            v.setSelected(true);
        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Pressing the Up arrow in the action bar finishes this activity.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
