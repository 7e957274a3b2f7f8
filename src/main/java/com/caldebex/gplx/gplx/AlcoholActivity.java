/*
 * Estimates an alcohol concentration from five user-chosen inputs and shows it with a status
 * message, a derived time figure and a fine text, with a banner ad below. Each input is an int
 * field with a default value; tapping an input button opens a dialog that updates one field,
 * relabels that button and then calls ChangeInfor(), so the result views follow the latest fields.
 * ChangeInfor() computes the value and passes it to trangthai() and phat(), which map it to text
 * by thresholds; phat() also reads loaixe. onCreate() calls ChangeInfor() once so the defaults are
 * shown before any dialog is used.
 */
package com.caldebex.gplx.gplx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.caldebex.gplx.R;
import com.caldebex.gplx.utils.ServerUtils;

public class AlcoholActivity extends AppCompatActivity {
    public static final String VIEW_LIENCE = "ViewLience";
    /**
     * The four result views; only ChangeInfor() writes them. The field phat and the method phat()
     * share a name, which Java allows because fields and methods have separate namespaces.
     */
    TextView alcol, alcoldes, tg, phat;
    /**
     * 1 selects the 0.7 divisor factor in ChangeInfor(); any other value selects 0.6. The gender
     * dialog sets it to 1 or 0.
     */
    int namnu = 1;
    /**
     * The vehicle dialog sets this to 0, 1 or 2. The default 1 matches its neutral button, and
     * phat() treats any value other than 0 or 1 as the third table.
     */
    int loaixe = 1;
    /**
     * Used as a divisor in ChangeInfor(); the weight dialog only accepts values above 0, so it
     * never reaches zero.
     */
    int cannang = 60;
    /**
     * Together with thetich, this scales c linearly: doubling either one doubles the result s.
     */
    int doruou = 40;
    int thetich = 330;
    ImageButton cmd_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alcohol);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        alcol = findViewById(R.id.txt_nongdo);
        alcoldes = findViewById(R.id.txt_nongdodes1);
        tg = findViewById(R.id.txt_thoigianhetcon);
        phat = findViewById(R.id.txt_mucphat);
        findViewById(R.id.bt_gioitinh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDlgGioitinh();
            }
        });

        findViewById(R.id.bt_loaixe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDlgLoaixe();
            }
        });

        findViewById(R.id.bt_cannang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog, prefilled with the current weight so that pressing
                // OK unchanged keeps it.
                final android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(AlcoholActivity.this);
                final EditText input = new EditText(AlcoholActivity.this);
                b.setTitle("Cân nặng của bạn (kg)");
                input.setTextSize(30);
                input.setText("" + cannang);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setGravity(Gravity.CENTER);
                b.setView(input);
                b.setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // TYPE_CLASS_NUMBER still allows an empty field, which keeps the previous
                        // weight, and so does 0, which ChangeInfor() would divide by.
                        try {
                            int value = Integer.parseInt(input.getText().toString());
                            if (value > 0)
                                cannang = value;
                        } catch (NumberFormatException e) {
                        }
                        // The button is relabeled even when the input was rejected, so it shows
                        // whichever value was kept.
                        AppCompatButton btn = findViewById(R.id.bt_cannang);
                        btn.setText(cannang + " kg");
                        dialog.dismiss();
                        // Recomputing after every accepted dialog keeps the result views in step
                        // with the fields.
                        ChangeInfor();
                    }
                });
                b.show();
            }
        });
        findViewById(R.id.bt_thetich).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(AlcoholActivity.this);
                final EditText input = new EditText(AlcoholActivity.this);
                b.setTitle("Lượng rượu bia đã uống (ml)");
                input.setTextSize(30);
                input.setText("" + thetich);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setGravity(Gravity.CENTER);
                b.setView(input);
                b.setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty field keeps the previous volume. A volume of 0 gives s = 0,
                        // which trangthai() reports as not having drunk.
                        try {
                            thetich = Integer.parseInt(input.getText().toString());
                        } catch (NumberFormatException e) {
                        }
                        // The label shows the stored value, which is the previous one when parsing
                        // failed.
                        AppCompatButton btn = findViewById(R.id.bt_thetich);
                        btn.setText(thetich + " ml");
                        dialog.dismiss();
                        ChangeInfor();
                    }
                });
                b.show();
            }
        });
        findViewById(R.id.bt_doruou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(AlcoholActivity.this);
                final EditText input = new EditText(AlcoholActivity.this);
                b.setTitle("Độ rượu (%)");
                input.setTextSize(30);
                input.setText("" + doruou);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setGravity(Gravity.CENTER);
                b.setView(input);
                b.setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty field keeps the previous strength. A strength of 0 gives s = 0.
                        try {
                            doruou = Integer.parseInt(input.getText().toString());
                        } catch (NumberFormatException e) {
                        }
                        // The strength is labeled with the unit suffix in the string.
                        AppCompatButton btn = findViewById(R.id.bt_doruou);
                        btn.setText(doruou + " độ");
                        dialog.dismiss();
                        ChangeInfor();
                    }
                });
                b.show();
            }
        });
        // Fills the result views from the default fields before the user changes anything.
        ChangeInfor();
        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = ServerUtils.getAdRequest();
        mAdView.loadAd(adRequest);
        // The banner stays hidden unless an ad actually loads, and it is hidden again if a load
        // fails.
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                mAdView.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Recomputes all four result views from the current fields. With the defaults (40, 330 ml, 60
     * kg, namnu 1): c = 40*0.79*330/100*1.056 ≈ 110.12, the divisor is 60*10*0.7 = 420, and s ≈
     * 0.262.
     */
    public void ChangeInfor() {
        // Alcohol concentration from the drink amount, body weight and a gender factor
        double c = doruou * 0.79 * thetich / 100 * 1.056;
        double s;
        // With namnu 0 the divisor for 60 kg is 360, so s ≈ 0.306, which moves the default case
        // from the 0.2–0.3 band of trangthai() into the 0.3–0.4 band.
        if (namnu == 1) {
            s = c / (cannang * 10 * 0.7);
        } else {
            s = c / (cannang * 10 * 0.6);
        }
        // Three decimals, so 0.26219 shows as 0.262. String.format uses the default locale, so the
        // decimal separator can be a comma.
        alcol.setText(String.format("%.3f", s));
        alcoldes.setText(trangthai(s));
        // 0.262 / 0.015 ≈ 17.48, shown with one decimal as 17.5.
        tg.setText(String.format("%.1f", s / 0.015));
        phat.setText(phat(s));
    }

    /**
     * The negative button sets namnu to 1 and the positive button sets it to 0. Each handler also
     * swaps the button's top icon and label before recomputing.
     */
    public void ShowDlgGioitinh() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Nam hay Nữ");
        builder.setNegativeButton("Nam", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog,
                                int which) {
                dialog.dismiss();
                AppCompatButton btn = findViewById(R.id.bt_gioitinh);
                Drawable img = getResources().getDrawable(R.drawable.man);
                // setCompoundDrawables draws a drawable at its own bounds, so without setBounds
                // the icon would have zero size. Every icon handler below repeats this step.
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                btn.setCompoundDrawables(null, img, null, null);
                btn.setText("Nam");
                namnu = 1;
                ChangeInfor();
            }
        });
        builder.setPositiveButton("Nữ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog,
                                int which) {
                dialog.dismiss();
                AppCompatButton btn = findViewById(R.id.bt_gioitinh);
                Drawable img = getResources().getDrawable(R.drawable.woman);
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                btn.setCompoundDrawables(null, img, null, null);
                btn.setText("Nữ");
                namnu = 0;
                ChangeInfor();
            }
        });
        // The icons are set in an OnShowListener because AlertDialog.getButton() only returns the
        // buttons once the dialog has been shown.
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog1) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.woman), null, null);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.man), null, null);
            }
        });
        dialog.show();
    }

    /**
     * Maps the negative, neutral and positive buttons to loaixe 0, 1 and 2. Each one relabels the
     * vehicle button and recomputes, so the fine text switches tables immediately.
     */
    public void ShowDlgLoaixe() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Chọn loại xe");
        builder.setNegativeButton("Xe đạp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog,
                                int which) {
                dialog.dismiss();

                AppCompatButton btn = findViewById(R.id.bt_loaixe);
                Drawable img = getResources().getDrawable(R.drawable.bike);
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                btn.setCompoundDrawables(null, img, null, null);
                btn.setText("Xe đạp");
                loaixe = 0;
                ChangeInfor();
            }
        });
        builder.setNeutralButton("Xe máy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog,
                                int which) {
                dialog.dismiss();

                AppCompatButton btn = findViewById(R.id.bt_loaixe);
                Drawable img = getResources().getDrawable(R.drawable.motoa);
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                btn.setCompoundDrawables(null, img, null, null);
                btn.setText("Xe máy");
                loaixe = 1;
                ChangeInfor();
            }
        });
        builder.setPositiveButton("Oto", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog,
                                int which) {
                dialog.dismiss();
                AppCompatButton btn = findViewById(R.id.bt_loaixe);
                Drawable img = getResources().getDrawable(R.drawable.car);
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                btn.setCompoundDrawables(null, img, null, null);
                btn.setText("Ô tô");
                loaixe = 2;
                ChangeInfor();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog1) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.bike), null, null);
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.motoa), null, null);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.car), null, null);
            }
        });
        dialog.show();
    }

    /**
     * Scales s by 1000, so the thresholds 80, 50 and 0 apply to s*1000. The default s ≈ 0.262
     * becomes 262, which lands in the top band of whichever table applies. Each band is strict, so
     * a scaled value of exactly 50 falls into the >0 band, and 0 or less gives the no-fine text.
     */
    public String phat(double n) {
        n = n * 1000;
        // The loaixe 1 table, which is the default vehicle.
        if (loaixe == 1) {
            if (n > 80) {
                return "Bị phạt từ 6 đến 8 triệu đồng,\ntước GPLX 23 tháng";
            } else if (n > 50) {
                return "Bị phạt từ 4 đến 5 triệu đồng";
            } else if (n > 0) {
                return "Bị phạt từ 2 đến 3 triệu đồng";
            } else
                return "Không bị phạt";
        } else if (loaixe == 0) {
            // The loaixe 0 table.
            if (n > 80) {
                return "Bị phạt từ 400 đến 600 nghìn đồng";
            } else if (n > 50) {
                return "Bị phạt từ 200 đến 300 nghìn đồng";
            } else if (n > 0) {
                return "Bị phạt từ 80 đến 100 nghìn đồng";
            } else
                return "Không bị phạt";
        } else {
            // Reached for every loaixe other than 0 and 1, which includes 2.
            if (n > 80) {
                return "Phạt từ 30 đến 40 triệu đồng, tước GPLX 22-24 tháng";
            } else if (n > 50) {
                return "Bị phạt từ 16 đến 18 triệu đồng,\ntước GPLX 16-18 tháng";
            } else if (n > 0) {
                return "Bị phạt từ 6 đến 8 triệu đồng,\ntước GPLX 2-4 tháng";
            } else
                return "Không bị phạt";
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow, enabled in onCreate(), closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each band covers values above its lower limit up to and including its upper limit. The first
     * message needs s to be exactly 0, which happens when the volume or the strength is 0.
     * Anything not caught by a band, including every value above 0.5, gets the last message; the
     * default 0.262 falls in the 0.2–0.3 band.
     */
    public String trangthai(double n) {
        if (n == 0)
            return "Bạn không uống bia rượu";
        else if (n > 0 && n <= 0.04) {
            return "Cơ thể ở trạng thái hưng phấn nhẹ nhàng, thư giãn, tương tác tốt với xã hội";
        } else if (n > 0.04 && n <= 0.07) {
            return "Hưng cảm, nói nhiều, cảm giác thân thiện với người xung quanh";
        } else if (n > 0.07 && n <= 0.12) {
            return "Suy giảm vừa cho đến suy giảm đáng kể các kĩ năng, sự thay đổi cảm xúc có thể xuất hiện ở một số cá nhân";
        } else if (n > 0.12 && n <= 0.15) {
            return "Ảnh hưởng nghiêm trọng đến kỹ năng nói, kỹ năng vận động, kỹ năng phán đoán";
        } else if (n > 0.15 && n <= 0.2) {
            return "Thị lực bị suy giảm nghiêm trọng";
        } else if (n > 0.2 && n <= 0.3) {
            return "Bắt đầu ngộ độc rượu, nôn, không tự chủ được bản thân";
        } else if (n > 0.3 && n <= 0.4) {
            return "Ngộ độc rượu nặng, mất khả năng vận động, có thể mất hoàn toàn ý thức, hạ thân nhiệt";
        } else if (n > 0.4 && n <= 0.5) {
            return "Hôn mê, suy giảm chức năng hô hấp, huyết áp tụt, hạ thân nhiệt, tiểu không tự chủ hoặc bí tiểu, có thể tử vong";
        } else
            return "Đe dọa tính mạng, đặc biệt lưỡi mềm tụt sâu vào đường thở gây suy hô hấp và ngừng thở, trụy mạch, tụt huyết áp, hạ thân nhiệt và nguy cơ tử vong bất cứ lúc nào";
    }
}
