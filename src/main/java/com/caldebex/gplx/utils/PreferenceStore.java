/*
 * Persists the app's small settings and lists in one private SharedPreferences file, reached
 * through a lazily created shared instance. Scalar values such as account name, notification key,
 * plate and flags live under fixed keys, while search history and search results are each packed
 * into one separator-joined string and split again on read. Every write uses commit, so the value
 * is stored when the setter returns.
 */
package com.caldebex.gplx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;

public class PreferenceStore {

    /**
     * Used as a key inside the GPLX file, not as the name of a separate file.
     */
    public static final String SHARED_PREFS_DATA 	= "GPLX_DATA";
    public static final String SHARED_PREFS_NAME 	= "GPLX";
    public static final String PREFS_FIRST_TIME 	= "isFirstTime";
    public static final String PREFS_HISTORY 	= "historyData";
    public static final String PREFS_REGIS_INFO = "RegisInfoV1";
    public static final String PREFS_PLATE_CAR = "Plate";
    public static final String PREFS_BLUE_PLATE = "Blue_Plate";

    private static PreferenceStore instance;

    /**
     * Synchronized so two threads cannot each build an instance; the context from the first call
     * is kept and later contexts are ignored.
     */
    public static synchronized PreferenceStore instance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    private Context		context;
    private SharedPreferences prefs;
    private PreferenceStore(Context context) {
        this.context 	= context;
        this.prefs		= context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null if the package lookup fails, whereas getCodeVersion falls back to 0.
     */
    public String getVersion(){
        PackageInfo pInfo = null;
        String version = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }

    public int getCodeVersion(){
        PackageInfo pInfo = null;
        int code = 0;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            code = pInfo.versionCode;
        } catch (Exception e) {

        }
        return code;
    }
    /**
     * Missing keys read as an empty string here, but the account and notification getters return
     * null.
     */
    public String getStringByKey(String  key){
        return this.prefs.getString(key,"");
    }
    public void putStringByKey(String key,String value){
        this.prefs.edit().putString(key,value).commit();
    }
    public void setAccountName(String  name) {
        this.prefs.edit().putString("AccName", name).commit();
    }

    public String getAccountName() {
        return this.prefs.getString("AccName", null);
    }

    public void setAccountEmail(String  mail) {
        this.prefs.edit().putString("AccMail", mail).commit();
    }

    public String getAccountEmail() {
        return this.prefs.getString("AccMail", null);
    }

    public void setNotificationKey(String key){
        this.prefs.edit().putString("NotiKey", key).commit();
    }

    public String getNotificationKey(){
        return this.prefs.getString("NotiKey",null);
    }

    /**
     * Defaults to true, so it stays true until markNotFirtRun has run once.
     */
    public boolean isFirstRun() {
        return this.prefs.getBoolean(PREFS_FIRST_TIME, true);
    }

    public void markNotFirtRun() {
        this.prefs.edit().putBoolean(PREFS_FIRST_TIME, false).commit();
    }

    /**
     * The empty check matters: splitting an empty string would yield one empty entry instead of
     * none.
     */
    public String[] getHistory(){
        String data = this.prefs.getString(PREFS_HISTORY,"");
        return data.length() == 0 ? new String[0] : data.split(";");
    }

    /**
     * History keeps insertion order and skips a value already present by exact match. Example:
     * empty, add "A" gives "A", add "B" gives "A;B", add "A" again leaves "A;B". A value
     * containing a semicolon reads back as two entries.
     */
    public void addHistory(String no){
        String data = this.prefs.getString(PREFS_HISTORY,"");
        if(data.length() != 0){
            boolean isExist = false;
            String[] arrVal =  data.split(";");
            for (int i = 0; i < arrVal.length; i++) {
                if(arrVal[i].compareTo(no)==0){
                    isExist = true;
                    break;
                }
            }
            if(!isExist){
                data+=";"+no;
                this.prefs.edit().putString(PREFS_HISTORY, data).commit();
            }
        }
        else{
            this.prefs.edit().putString(PREFS_HISTORY, no).commit();
        }

    }
    public void clearHistory(){
        this.prefs.edit().putString(PREFS_HISTORY, "").commit();
    }

    public void setResultSearch(ArrayList<String > _listResult){
        String dataSP = "";
        for(String data : _listResult){
            dataSP+= "@" + data;
        }
        if(dataSP.length() > 0){
            dataSP =  dataSP.substring(1);
        }
        this.prefs.edit().putString(SHARED_PREFS_DATA,dataSP).commit();
    }

    /**
     * No empty guard, so a stored "" comes back as a list holding one empty string.
     */
    public ArrayList<String > getResults(){
        String data = this.prefs.getString(SHARED_PREFS_DATA,"");
        ArrayList<String> listResults = new ArrayList<>(Arrays.asList(data.split("@")));
        return listResults;
    }

    public void setPlateCar(String plate)
    {
        this.prefs.edit().putString(PREFS_PLATE_CAR,plate).commit();
    }

    public String getPlateCar()
    {
        return this.prefs.getString(PREFS_PLATE_CAR,"");
    }

    public boolean getBluePlate()
    {
        return this.prefs.getBoolean(PREFS_BLUE_PLATE, true);
    }

    public void setBluePlate(boolean val)
    {
        this.prefs.edit().putBoolean(PREFS_BLUE_PLATE, val).commit();
    }
}
