package com.caldebex.gplx.gplx;

import android.content.Context;
import android.net.Uri;

import com.caldebex.gplx.R;
import com.caldebex.gplx.model.GPLXInfo;
import com.caldebex.gplx.utils.NetworkUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Looks a licence up on the server by its number and the holder's birth (a year, or a yyyyMMdd
 * date). The answer is ServerUtils' envelope {code, msg, obj}, with obj in GPLXInfo's text form;
 * code 100 means the server is busy. The callbacks run on a background thread.
 */
public abstract class SearchGplxEngine {
    /**
     * No connection, or an answer that can't be read.
     */
    public static final int NOT_CONNECT = -1;
    Context context;

    public SearchGplxEngine(Context context) {
        this.context = context;
    }

    public abstract void Error(int value, String mess);

    /**
     * o is null when no licence matches.
     */
    public abstract void Result(GPLXInfo o);

    public abstract void setBussy(boolean value);

    public void search(String number, String serial) {
        setBussy(true);
        final String url = context.getString(R.string.url_searchgplx) + "?no=" + Uri.encode(number)
                + "&serial=" + Uri.encode(serial);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                String obj = "";
                try {
                    HttpResponse response = NetworkUtils.getConnection().execute(new HttpGet(url));
                    JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
                    code = json.getInt("code");
                    msg = json.getString("msg");
                    obj = json.getString("obj");
                } catch (IOException | JSONException e) {
                    code = NOT_CONNECT;
                    msg = "Không thể kết nối máy chủ: " + e.getMessage();
                }
                setBussy(false);
                if (code == 0)
                    Result(GPLXInfo.parseString(obj));
                else
                    Error(code, msg);
            }
        }).start();
    }
}
