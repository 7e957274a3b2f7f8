package com.caldebex.gplx;

import android.content.Context;

import com.caldebex.gplx.model.GPLXInfo;
import com.caldebex.gplx.model.HistoryItem;
import com.caldebex.gplx.utils.PreferenceStore;

import java.util.ArrayList;

/**
 * The saved licences, kept in the app's preferences one item a line, each as its
 * HistoryItem.toStringInFile().
 */
public class HistoryManagement {
    static final String PREFS_HISTORY_ITEMS = "HistoryItems";
    public ArrayList<HistoryItem> arr = new ArrayList<>();

    /**
     * Replaces arr's content with the saved items, in order. A line of another type is skipped.
     */
    public void readFromRefs(Context context) {
        arr.clear();
        String gplx = "" + HistoryItem.HIS_TYPE.GPLX.ordinal();
        for (String line : PreferenceStore.instance(context).getStringByKey(PREFS_HISTORY_ITEMS).split("\n")) {
            if (line.startsWith(gplx + "{")) {
                GPLXInfo info = GPLXInfo.parseString(line.substring(gplx.length()));
                if (info != null)
                    arr.add(info);
            }
        }
    }

    public void flushToRefs(Context context) {
        StringBuilder data = new StringBuilder();
        for (HistoryItem item : arr)
            data.append(item.toStringInFile()).append("\n");
        PreferenceStore.instance(context).putStringByKey(PREFS_HISTORY_ITEMS, data.toString());
    }
}
