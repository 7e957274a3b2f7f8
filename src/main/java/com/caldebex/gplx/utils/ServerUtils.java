/*
 * Fetches a URL on a background thread and turns the JSON reply into a ServerResponse, which a
 * subclass receives through ResultExecute on the main thread. Subclasses implement ResultExecute
 * and call ExecuteURL; each call starts a new task. Static helpers build an ad request with test
 * devices and check connectivity.
 */
package com.caldebex.gplx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.google.android.gms.ads.AdRequest;
import com.caldebex.gplx.model.SERVICE_ERR;
import com.caldebex.gplx.model.ServerResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServerUtils {
    /**
     * Milliseconds, applied separately to the connect and the read phase.
     */
    public static final int TIMEOUT = 3000;
    public ServerUtils(){

    }

    public void ExecuteURL(String  url){
        new CallServer().execute(url);
    }
    public abstract void ResultExecute(ServerResponse  response);

    protected class CallServer extends AsyncTask<String, Void, ServerResponse> {

        @Override
        protected ServerResponse doInBackground(String... params) {
            ServerResponse response;
            InputStream  in = null;
            try {
                URL url = new URL(params[0]);
                URLConnection urlConnection = url.openConnection();
                urlConnection.setConnectTimeout(TIMEOUT);
                urlConnection.setReadTimeout(TIMEOUT);
                in = urlConnection.getInputStream();
                StringBuilder sb = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                // readLine drops line breaks, so a multi-line body is joined with no separator
                // before JSON parsing.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                in.close();
                response = convertToServerResponse(sb.toString());
            } catch (IOException e) {
                // Network failures become UNCONNECT with the exception message and an empty
                // payload, so ResultExecute still gets a response object.
                response = new ServerResponse(SERVICE_ERR.UNCONNECT,e.getMessage(),"");
            } finally {
                FileUtil.tryToClose(in);
            }

            return response;
        }

        @Override
        protected void onPostExecute(ServerResponse result) {
            ResultExecute(result);
        }
    }
    public static AdRequest getAdRequest(){
        return new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").
                addTestDevice("B98C14E8843D944BEBDBF87F8212CA9A").
                addTestDevice("5E13FBA0370C2299228FECAA4F8B0F17").
                addTestDevice("6E3BE1499C7B0673ECBC08DDF637BF70").build();
    }
    public static boolean isInternetAvailable(Context context) {
        boolean isConnect = false;
        try{
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception, such as a missing connectivity service, is treated as offline.
            boolean connected = conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isConnected();
            if (connected) {
                isConnect =  true;
            }
        }
        catch (Exception e){
            isConnect = false;
        }
        return isConnect;
    }

    /**
     * Expects "code", "msg" and "obj": code 0 yields NONE with obj as payload, any other code
     * yields SERVER with msg, and bad JSON or a missing field yields JSON with the parser message.
     * Example: {"code":0,"msg":"","obj":"abc"} gives NONE with payload "abc".
     */
    public static ServerResponse convertToServerResponse(String data){
        try {
            JSONObject objJson = new JSONObject(data);
            int errCode = objJson.getInt("code");
            String errMsg = objJson.getString("msg");
            String obj = objJson.getString("obj");
            if(errCode == 0){
                return new ServerResponse(SERVICE_ERR.NONE,"",obj);
            }
            else {
                return new ServerResponse(SERVICE_ERR.SERVER,errMsg,"");
            }
        } catch (JSONException e) {
            return new ServerResponse(SERVICE_ERR.JSON,e.getMessage(),"");
        }
    }
}
