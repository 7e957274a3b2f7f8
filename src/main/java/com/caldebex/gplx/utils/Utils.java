/*
 * Static helpers that format and parse dates in fixed patterns, decode hex text as UTF-8, and send
 * a GET whose reply is barely read. searchScheludeGplx builds a query URL from a resource base
 * plus encoded parameters and sends it through CallURL on a background task.
 */
package com.caldebex.gplx.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.caldebex.gplx.R;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    /**
     * Each helper makes its own SimpleDateFormat, so no formatter is shared across threads; parse
     * failures return null.
     */
    public static Date fromString(String  dateAsString){
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return formater.parse(dateAsString);
        } catch (ParseException e) {
            return null;
        }
    }
    public static Date fromStringddMMyyyy(String  dateAsString){
        SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
        try {
            return formater.parse(dateAsString);
        } catch (ParseException e) {
            return null;
        }
    }
    /**
     * Unlike the null-checked formatters below, a null date goes straight to format.
     */
    public static String DateToString(Date date){
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formater.format(date);
    }
    public static String ShowDateString(Date date){
        if(date == null)
            return null;
        SimpleDateFormat formater = new SimpleDateFormat("HH:mm:ss - dd/MM/yyyy ");
        return formater.format(date);
    }
    public static String DateToViewString(Date date){
        if(date == null)
            return null;
        SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
        return formater.format(date);
    }
    public static String TimeToViewString(Date  date){
        SimpleDateFormat formater = new SimpleDateFormat("HH:mm:ss");
        return formater.format(date);
    }
    /**
     * Prepends a fixed day so a time such as "08:30:00" parses with the full pattern; parsing
     * ignores the count of pattern letters, so the single-digit month and day are accepted.
     */
    public static Date convertStringToTime(String  dateString){
        String fullDateTime = "2000-1-1"+ " "+ dateString;
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return formater.parse(fullDateTime);
        } catch (ParseException e) {
            return null;
        }
    }
    /**
     * Reads two hex digits per byte, so "4142" gives two bytes, then decodes them as UTF-8. An odd
     * length makes the last substring run past the end and throw; a non-hex pair throws
     * NumberFormatException.
     */
    public  static String getStringFromHex(String  input){
        ByteBuffer buff = ByteBuffer.allocate(input.length() / 2);
        for (int i = 0; i < input.length(); i += 2) {
            buff.put((byte) Integer.parseInt(input.substring(i, i + 2), 16));
        }
        ((Buffer) buff).rewind();
        Charset cs = Charset.forName("UTF-8");
        CharBuffer cb = cs.decode(buff);
        return cb.toString();
    }
    /**
     * Success means the connection opened and one character was read; the rest of the body is not
     * consumed. Malformed URLs and I/O errors are logged and return false.
     */
    public static boolean CallURL (final String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            InputStreamReader inputStream = new InputStreamReader(in);
            inputStream.read();
            inputStream.close();
            conn.disconnect();
        } catch (MalformedURLException e) {
            Log.e("http_gplx", Log.getStackTraceString(e));
            return false;
        } catch (IOException e) {
            Log.e("http_Gplx", Log.getStackTraceString(e));
            return false;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return true;

    }
    /**
     * Returns true as soon as the task is queued; the result of CallURL is discarded.
     */
    public static boolean searchScheludeGplx(final Context context,final String _no,final String _ser){

        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                CallURL(context.getString(R.string.url_searchschedule)+"?no="+encodeParam(_no)+"&serial="+encodeParam(_ser)+"&id="+ encodeParam(FirebaseInstanceId.getInstance().getToken()));
                return null;
            }
        }.execute();

        return true;
    }

    /**
     * String.valueOf turns a null value, such as a missing token, into the text "null" before
     * encoding.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
