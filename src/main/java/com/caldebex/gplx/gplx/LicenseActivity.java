/*
 * Looks up a licence record by its number and shows the result as a list of labelled rows. The
 * user types a number, and Search asks for a second key: a four-digit year when the number is
 * under 12 characters, otherwise a dd/MM/yyyy date that is sent as yyyyMMdd. Search then hands
 * both keys to a SearchGplxEngine subclass whose callbacks post their work to the UI thread. A
 * result, or a serialized record passed in through the VIEW_LIENCE extra, goes to ShowInfo, which
 * fills arr_info, hides the search bar and saves the number to history. Leaving by Back or the Up
 * arrow returns the shown record as a string to the caller.
 */
package com.caldebex.gplx.gplx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.caldebex.gplx.R;
import com.caldebex.gplx.model.GPLXInfo;
import com.caldebex.gplx.model.GplxPortalModel;
import com.caldebex.gplx.model.InfoAdapter;
import com.caldebex.gplx.model.InfoItem;
import com.caldebex.gplx.utils.PreferenceStore;
import com.caldebex.gplx.utils.ServerUtils;
import com.caldebex.gplx.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LicenseActivity extends AppCompatActivity
{
    /**
     * Intent extra key; when it holds a non-empty string, onCreate parses it with
     * GPLXInfo.parseString and shows it straight away, with no search.
     */
    public static final String VIEW_LIENCE = "ViewLience";
    InfoAdapter adapter = null;
    ProgressBar processBar;
    TextView _soGP, txtTitle;
    ImageButton cmd_clear;
    Button cmd_Tracuu;
    ListView lsview;
    /**
     * Last record shown by ShowInfo(GPLXInfo); the list click handler and onExit both read it, and
     * it stays null until such a record has been shown.
     */
    GPLXInfo infos = null;
    GplxPortalModel infosnew = null;
    LinearLayout layoutSearch;
    SearchGplxEngine search;
    /**
     * Rows backing the list; Search clears it and each ShowInfo call appends to it.
     */
    ArrayList<InfoItem> arr_info = new ArrayList<InfoItem>();
    /**
     * Key text as typed in the dialog (a year, or a dd/MM/yyyy date); the error callback reuses it
     * to schedule a later lookup.
     */
    String serial = "";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.license_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = ServerUtils.getAdRequest();
        mAdView.loadAd(adRequest);

        lsview = this.findViewById(R.id.listInfor);
        lsview.setOnItemClickListener(listListener);
        _soGP = findViewById(R.id.sogiayphep);
        // Restores the last searched number, which Search stores under the key SoGP.
        _soGP.setText(PreferenceStore.instance(this).getStringByKey("SoGP"));
         processBar = findViewById(R.id.progress);
        layoutSearch = findViewById(R.id.layout_search);
        txtTitle = findViewById(R.id.txtHeader);
        // Each callback touches views, so each one posts its work through runOnUiThread instead of
        // running it on the calling thread.
        search = new SearchGplxEngine(this) {
            @Override
            public void Error(int value, String mess) {
                // For code 100 the message is replaced: if Utils.searchScheludeGplx accepts the
                // number and key for a later lookup, a busy-server notice is shown; otherwise the
                // message is empty.
                if  (value == 100){
                    if (Utils.searchScheludeGplx(LicenseActivity.this, _soGP.getText().toString(), serial))
                        mess = "Hiện tại máy chủ đang bận, thông tin tra cứu sẽ tự động gửi trả về máy bạn khi sẵn sàng";
                    else
                        mess = "";
                }
                // Copied into a final local so the anonymous Runnable can capture it after the
                // reassignment above.
                final String _mess = mess;
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(LicenseActivity.this);
                        builder.setTitle("Thông báo").setMessage(_mess);
                        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        // The retry button calls Search, which reopens the key dialog rather than
                        // resending the last request.
                        builder.setNegativeButton("Thử lại", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                LicenseActivity.this.Search();
                            }
                        }).create().show();
                    }
                });
            }

            // Results are always rendered through the GPLXInfo overload of ShowInfo.
            @Override
            public void Result(final GPLXInfo o) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        LicenseActivity.this.ShowInfo(o);
                    }
                });

            }

            // Forwards to the activity's private setBussy on the UI thread.
            @Override
            public void setBussy(final boolean value)
            {
                runOnUiThread(new Runnable() {
                    public void run() {
                        LicenseActivity.this.setBussy(value);
                    }
                });
            }
        };

        cmd_Tracuu = findViewById(R.id.traCuu);
        cmd_Tracuu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Search();
            }
        });
        cmd_clear = this.findViewById(R.id.cmdcleartxt);
        cmd_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                _soGP.setText("");
                _soGP.requestFocus();
            }
        });
        // Opens a single-choice dialog listing the saved history of searched numbers.
        ImageButton button = findViewById(R.id.cmdhistory);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(LicenseActivity.this);
                builderSingle.setTitle("Lịch sử");

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(LicenseActivity.this,
                        android.R.layout.select_dialog_singlechoice);

                String[] listArry = PreferenceStore.instance(LicenseActivity.this).getHistory();
                for (String a : listArry)
                    arrayAdapter.add(a);
                builderSingle.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Wipes the whole stored history, not only a selected entry.
                builderSingle.setPositiveButton("Xóa", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PreferenceStore.instance(LicenseActivity.this).clearHistory();
                    }
                });
                // Picking an entry only fills the number field; the user still has to press
                // search.
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strName = arrayAdapter.getItem(which);
                        _soGP.setText(strName);
                    }
                });
                builderSingle.show();
            }
        });
        String value =  getIntent().getStringExtra(VIEW_LIENCE);
        if (value != null && value.length() > 0) {
            GPLXInfo info = GPLXInfo.parseString(value);
            ShowInfo(info);
        }
    }

    /**
     * Checks that the number field is filled, saves the number, then opens a dialog asking for the
     * second key. The request starts only from that dialog's confirm button, so this method
     * returns before any result arrives. An empty field shows a toast and returns early, skipping
     * the keyboard hide at the end.
     */
    public void Search() {
        arr_info.clear();
        if (_soGP.getText().length() > 0)
        {
            // Saved before the dialog appears, so the number persists even if the dialog is
            // cancelled.
            PreferenceStore.instance(this).putStringByKey("SoGP", this._soGP.getText().toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(LicenseActivity.this);
            final EditText input = new EditText(this);

            // Masks input as dd/MM/yyyy: digits are kept, missing positions are filled with
            // underscores from ddmmyyyy, and slashes are inserted after the day and the month.
            TextWatcher tw = new TextWatcher() {
                private String current = "";
                private String ddmmyyyy = "________";
                private Calendar cal = Calendar.getInstance();

                @Override
                public void afterTextChanged(Editable s) {}

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Guards against re-entry: setText below fires this callback again with the
                    // formatted text, which equals current and is skipped.
                    if (!s.toString().equals(current)) {
                        // Strips every non-digit character, slashes and dots included, leaving
                        // only the raw digits.
                        String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                        String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                        int cl = clean.length();
                        // The cursor goes after the digits plus one slot for each slash passed.
                        // With 3 digits the loop runs only for i=2, giving 4, just after the 3 in
                        // 12/3.
                        int sel = cl;
                        for (int i = 2; i <= cl && i < 6; i += 2) {
                            sel++;
                        }
                        //Fix for pressing delete next to a forward slash
                        if (clean.equals(cleanC)) sel--;

                        // Fewer than 8 digits are padded with underscores, so 123 becomes 123_____
                        // and is shown as 12/3_/____.
                        if (clean.length() < 8){
                            clean = clean + ddmmyyyy.substring(clean.length());
                        }else{
                            //This part makes sure that when we finish entering numbers
                            //the date is correct, fixing it otherwise
                            int day  = Integer.parseInt(clean.substring(0,2));
                            int mon  = Integer.parseInt(clean.substring(2,4));
                            int year = Integer.parseInt(clean.substring(4,8));

                            // Month is clamped to 1..12 and year to 1900..2100. Day is then capped
                            // at that month's length, so 31/04/2021 becomes 30/04/2021. The day is
                            // set to 1 first, or today's 29th-31st would roll a short month over.
                            if(mon < 1) mon = 1;
                            else if(mon > 12) mon = 12;
                            cal.set(Calendar.DATE, 1);
                            cal.set(Calendar.MONTH, mon-1);
                            if(year<1900) year = 1900;
                            else if(year>2100) year = 2100;
                            cal.set(Calendar.YEAR, year);
                            // ^ first set year for the line below to work correctly
                            //with leap years - otherwise, date e.g. 29/02/2012
                            //would be automatically corrected to 28/02/2012

                            day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                            // For digits 31131800 the month clamps to 12 and the year to 1900, and
                            // day 31 fits December, giving 31121900. %02d only pads, so the
                            // four-digit year passes through whole.
                            clean = String.format("%02d%02d%02d",day, mon, year);
                        }

                        // Both branches leave exactly eight characters, so these substrings stay
                        // in range.
                        clean = String.format("%s/%s/%s", clean.substring(0, 2),
                                clean.substring(2, 4),
                                clean.substring(4, 8));

                        // The decrement above can push sel below zero, so it is floored at 0 here
                        // and capped to the text length below.
                        sel = sel < 0 ? 0 : sel;
                        current = clean;
                        input.setText(current);
                        input.setSelection(sel < current.length() ? sel : current.length());
                    }
                }
            };
            // Numbers shorter than 12 characters ask for a four-digit year in a numeric field
            // limited to 4 characters. Longer ones ask for a full date and attach the mask
            // watcher.
            if (_soGP.length() < 12) {
                builder.setTitle("Nhập 4 số năm sinh của bạn");
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(4); //Filter to 4 characters
                input.setFilters(FilterArray);
            } else {
                builder.setTitle("Nhập ngày sinh của bạn: ngày/tháng/năm");
                input.addTextChangedListener(tw);
            }

            input.setTextSize(30);

            // The digits-only key listener applies in both modes; in date mode the slashes come
            // from the watcher, not the keyboard.
            input.setKeyListener(new DigitsKeyListener());
            input.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // Pre-fills the last confirmed key; in date mode this setText passes through the
            // watcher and is reformatted.
            input.setText(PreferenceStore.instance(this).getStringByKey("SerialNo"));
            builder.setView(input);

            builder.setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("Tra cứu", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // serial keeps the raw text for saving and rescheduling, while _serial holds
                    // what is sent: the text as-is in year mode, or the date re-encoded, e.g.
                    // 05/09/1990 becomes 19900905.
                    serial = input.getText().toString();
                    String _serial = serial;
                    if (_soGP.length() >= 12) {
                        try {
                            SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy");
                            Date date = formatter1.parse(serial);
                            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMdd");
                            _serial = formatter2.format(date);
                        } catch (ParseException e) {
                            Toast.makeText(LicenseActivity.this, "Ngày sinh không hợp lệ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    PreferenceStore.instance(LicenseActivity.this).putStringByKey("SerialNo", serial);
                    dialog.dismiss();
                    search.search(_soGP.getText().toString(), _serial);
                }
            });
            builder.show();
        }else {
            Toast.makeText(this, getResources().getString(R.string.requestInput), Toast.LENGTH_SHORT).show();
            return;
        }

        // Runs right after the dialog opens, hiding the keyboard raised for the number field.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_soGP.getWindowToken(), 0);
    }
    /**
     * Tapping any row opens VehicleDetail with infos.getHang(). Nothing happens until a GPLXInfo
     * with a non-empty getHang() value has been shown.
     */
    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if (infos == null)
                return;
            if (infos.getHang().length() < 1)
                return;
            Intent vndetail = new Intent(LicenseActivity.this, VehicleDetail.class);
            vndetail.putExtra(VehicleDetail.VEHILE_INFO, infos.getHang());
            startActivityForResult(vndetail,0);
        }
    };

    /**
     * Renders a GPLXInfo; null means no match and shows a message instead. Otherwise it stores the
     * record for onExit and the list handler, builds the rows, adds the current number to history,
     * hides the search bar and puts getHoten() in the header.
     */
    void ShowInfo(GPLXInfo infos)
    {
        if (infos == null )
        {
            showMessageBox("Không tìm thấy giấy phép này");
            return;
        }
        this.infos =infos;
        // Three-way label: BIA_CU and PET_CTH each get their own text, and every other type falls
        // into the last one.
        String loaigp = infos.getLoai() == GPLXInfo.LOAIGIAYPHEP.BIA_CU  ? "GIẤY BÌA CŨ" : (infos.getLoai() == GPLXInfo.LOAIGIAYPHEP.PET_CTH ? "NHỰA PET CÓ THỜI HẠN": "NHỰA PET KHÔNG THỜI HẠN");
        arr_info.add(new InfoItem("LOẠI GIẤY PHÉP", loaigp));
        arr_info.add(new InfoItem(this.getResources().getString(R.string.l_NoLience), this.infos.getSoGP(),R.drawable.gplx));
        arr_info.add(new InfoItem(this.getResources().getString(R.string.l_Name), this.infos.getHoten(),R.drawable.user));
        arr_info.add(new InfoItem(this.getResources().getString(R.string.l_hang), this.infos.getHang(),R.drawable.hangxe));
        arr_info.add(new InfoItem(this.getResources().getString(R.string.l_dateIssue), this.infos.getNgaycap(),R.drawable.calendar));
        arr_info.add(new InfoItem(this.getResources().getString(R.string.l_dateExpire), this.infos.getNgayhethan(),R.drawable.calendar));
        arr_info.add(new InfoItem(this.getResources().getString(R.string.l_ngaytrungtuyen), this.infos.getNgaytrungtuyen(),R.drawable.calendar));
        arr_info.add(new InfoItem("Nơi cấp", this.infos.getNoicap(),R.drawable.pushpin));
        arr_info.add(new InfoItem("Click để xem các xe được phép điều khiển\n", ""));
        arr_info.add(new InfoItem("Thông tin này được khai thác từ http://gplx.gov.vn. Phần mềm chỉ hỗ trợ giúp bạn tra cứu, khai thác như trình duyệt và không chịu trách nhiệm về kết quả tra cứu, không lưu trữ cũng như sử dụng vào bất cứ mục đích gì khác", ""));
        // A new adapter is built on each call instead of refreshing the existing one.
        adapter = new InfoAdapter(LicenseActivity.this,arr_info);
        lsview.setAdapter(adapter);
        PreferenceStore.instance(this).addHistory(_soGP.getText().toString());
        layoutSearch.setVisibility(View.GONE);
        txtTitle.setText(this.infos.getHoten());

    }

    /**
     * Renders a portal result from its first list entry; an empty list shows its ErrorMessage
     * instead. Unlike the other overload, this one does not set infos, so the list handler and
     * onExit see whatever GPLXInfo was shown before.
     */
    void ShowInfo(GplxPortalModel infos)
    {
        if (infos.ListGplxes.size()  < 1){
            showMessageBox(infos.ErrorMessage);
            return;
        }
        GplxPortalModel.Gplx info = infos.ListGplxes.get(0);
        arr_info.add(new InfoItem("LOẠI GIẤY PHÉP", ""));
        arr_info.add(new InfoItem(this.getResources().getString(R.string.l_NoLience), info.SoGplx,R.drawable.gplx));
        arr_info.add(new InfoItem(this.getResources().getString(R.string.l_Name), info.HoVaTen,R.drawable.user));
        arr_info.add(new InfoItem(this.getResources().getString(R.string.l_hang), info.HangGplx,R.drawable.hangxe));
        arr_info.add(new InfoItem("Ngày trúng truyển", info.NgayTT,R.drawable.calendar));
        arr_info.add(new InfoItem(this.getResources().getString(R.string.l_dateIssue), info.NgayCap,R.drawable.calendar));
        arr_info.add(new InfoItem(this.getResources().getString(R.string.l_dateExpire), info.NgayHH,R.drawable.calendar));
        arr_info.add(new InfoItem("Đơn vị cấp giấy ", info.DonViCapGplx,R.drawable.info));
        arr_info.add(new InfoItem("Hình thức cấp ", info.TenHinhThucCap,R.drawable.info));
        arr_info.add(new InfoItem("Serial ", info.SoSeri,R.drawable.serial));
        arr_info.add(new InfoItem("Click để xem các xe được phép điều khiển", ""));
        adapter = new InfoAdapter(LicenseActivity.this,arr_info);
        lsview.setAdapter(adapter);
        PreferenceStore.instance(this).addHistory(_soGP.getText().toString());
        layoutSearch.setVisibility(View.GONE);
        txtTitle.setText(info.HoVaTen);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_soGP.getWindowToken(), 0);
    }

    @Override
    protected void onResume()
    {

        super.onResume();

    }
    /**
     * Back runs onExit to set the result, then still passes the key on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            onExit();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id)
        {
            // The Up arrow exits the same way as Back, returning the shown record.
            case android.R.id.home:
                onExit();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the shown record serialized with toString, or an empty string when none was shown, plus
     * a true flag, always with RESULT_OK.
     */
    private void onExit() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("GPLX_CODE",  infos != null ? infos.toString() : "");
        returnIntent.putExtra("RESULT_SEARCH_CODE" ,  true);
        setResult(RESULT_OK, returnIntent);
        this.finish();
    }

    /**
     * Shows either the progress bar or the search button, never both; while the button is
     * invisible it cannot be tapped again.
     */
    private void setBussy(boolean value)
    {
        if (value) {
            processBar.setVisibility(View.VISIBLE);
            cmd_Tracuu.setVisibility(View.INVISIBLE);
        }else {
            processBar.setVisibility(View.GONE);
            cmd_Tracuu.setVisibility(View.VISIBLE);
        }
    }
    public  void showMessageBox(String  value)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Thông báo").setMessage(value);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

}
