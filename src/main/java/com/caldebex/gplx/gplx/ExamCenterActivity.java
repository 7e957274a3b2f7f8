/*
 * Shows exam centers in a list, filtered by the province picked in a spinner, and opens a detail
 * dialog for a tapped row. The spinner's first position stands for no filter, and every other
 * position passes its province name to loadListExamCenter. That method rebuilds the header and the
 * adapter from listexam. A row click maps its position through the latest adapter to an index into
 * listexam. The button only moves the spinner back to its first position, so any reload it causes
 * goes through the spinner listener.
 */
package com.caldebex.gplx.gplx;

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
import com.caldebex.gplx.gplx.center.ExamCenter;
import com.caldebex.gplx.gplx.center.ListExamCenter;
import com.caldebex.gplx.model.ListProvince;
import com.caldebex.gplx.model.ListShowAdapter;
import com.caldebex.gplx.model.RowListInfo;

public class ExamCenterActivity extends AppCompatActivity
{
    ListView listInfos;
    Button btprovince;
    Spinner selectmode;

    TextView txtheader;

    /**
     * Filled by readDataFile in onStart; the index held by each adapter row points into this list.
     */
    ListExamCenter listexam = new ListExamCenter();
    int mode = 0;
    ListShowAdapter listAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_l);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        listInfos = findViewById(R.id.lv_tinh_l);
        listInfos.setOnItemClickListener(listListener);


        txtheader = findViewById(R.id.txtHeader_l);
        //spinner
        selectmode = findViewById(R.id.modeSelect_l);
        // The first ListProvince entry is treated as "all centers" whatever its text, since only
        // positions above 0 are read as a province.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_dropdown_item,
                new ListProvince());

        selectmode.setAdapter(spinnerArrayAdapter);
        selectmode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Position 0 gives the empty string, which loadListExamCenter takes as no filter;
                // position 3 passes the fourth entry's province name.
                String temp = position>0?spinnerArrayAdapter.getItem(position):"";
                loadListExamCenter(temp);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent){}
        });
        //button
        btprovince = findViewById(R.id.btShowProvince_l);
        btprovince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the spinner is already at position 0, no new selection event fires, and the
                // list already shows all centers.
                selectmode.setSelection(0);
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The data file is read again each time the activity becomes visible, and the list keeps
        // the province the spinner holds.
        listexam.readDataFile(this);
        loadListExamCenter(selectmode.getSelectedItemPosition() > 0 ? (String) selectmode.getSelectedItem() : "");
    }

    private void loadListExamCenter(String pro)
    {
        // An empty name selects the all-centers header; any other name is appended to the
        // per-province header.
        if(pro.length()>0) txtheader.setText("TRUNG TÂM SÁT HẠCH: "+pro);
        else txtheader.setText("TẤT CẢ CÁC TRUNG TÂM SÁT HẠCH");

        // A new adapter is built on each call, and listListener reads rows from whichever adapter
        // was set last.
        listAdapter = new ListShowAdapter(this, listexam.getListName(pro));
        listInfos.setAdapter(listAdapter);
        mode = 1;
    }


    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int pos, long id)
        {
            RowListInfo temp = listAdapter.getItem(pos);
            // The row's index, not its list position, selects the center, so filtered lists still
            // open the right entry.
            ExamCenter examc = listexam.get(temp.index);

            // Only name, address and province are passed; class, phone, fax and capacity go in as
            // empty strings.
            InfoDialog dialog = new InfoDialog(ExamCenterActivity.this,
                            examc.getName(),
                            examc.getAddress(),
                            examc.getProvince(),
                            "", "", "", "");
            dialog.show();
        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen; the call then still falls through to the
                // superclass handler.
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
