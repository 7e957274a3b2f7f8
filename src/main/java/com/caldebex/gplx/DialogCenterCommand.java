/*
 * Shows a dialog for one feature with four action buttons and a list of that feature's comments
 * from the server. onCreate sets up each button to dismiss the dialog and then run its command.
 * Three commands are left to subclasses; the rating command opens DialogRatingFeature once
 * checkLogin passes. onCreate also starts the comment request. Its Result callback hides the
 * progress bar and hands the content to Process, which parses the JSON array into CommentInfo rows
 * for the list.
 */
package com.caldebex.gplx;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.caldebex.gplx.model.CommentInfo;
import com.caldebex.gplx.model.FeatureObject;
import com.caldebex.gplx.model.SERVICE_ERR;
import com.caldebex.gplx.model.ServerResponse;
import com.caldebex.gplx.server.CommentAdapter;
import com.caldebex.gplx.server.ServerServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DialogCenterCommand extends Dialog {
    /**
     * user is handed on to the rating dialog; obj supplies the title, the code used to fetch
     * comments and the feature being rated.
     */
    String user;
    FeatureObject obj;
    ProgressBar processbar;
    ListView lsv;

    public DialogCenterCommand(Context context, String user, FeatureObject obj) {
        super(context);
        this.user = user;
        this.obj = obj;
    }

    abstract void CmdDetail();

    abstract boolean checkLogin();

    /**
     * Opens the rating dialog for the same feature and user only when checkLogin returns true; on
     * false nothing more happens here after the dismiss.
     */
    void CmdRating() {
        dismiss();
        if (!checkLogin()) return;
        DialogRatingFeature mdia = new DialogRatingFeature(getContext(), obj, user);
        mdia.show();
    }

    abstract void CmdGoHere();

    abstract void CmdComment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_center_command);
        setTitle(obj.getName());
        Button bt_cmd_detail = findViewById(R.id.bt_cmd_detail);
        processbar = findViewById(R.id.progressBar_loadcomment);
        // The progress bar stays visible from creation until the comment request answers, whether
        // it succeeds or fails.
        processbar.setVisibility(View.VISIBLE);
        lsv = findViewById(R.id.comment_list);
        bt_cmd_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CmdDetail();
            }
        });
        Button bt_cmd_rating = findViewById(R.id.bt_cmd_rating);
        bt_cmd_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CmdRating();
            }
        });
        Button bt_cmd_gohere = findViewById(R.id.bt_cmd_gohere);
        bt_cmd_gohere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CmdGoHere();
            }
        });
        Button bt_cmd_comment = findViewById(R.id.bt_cmd_comment);
        bt_cmd_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CmdComment();
            }
        });
        // Result runs when the request completes; any code other than SERVICE_ERR.NONE shows the
        // server's message in a long toast and leaves the list without an adapter.
        ServerServices services = new ServerServices(getContext()) {
            @Override
            public void Result(ServerResponse response) {
                processbar.setVisibility(View.GONE);
                if (response.getCode() == SERVICE_ERR.NONE) {
                    Process(response.getContent());

                } else {
                    Toast.makeText(DialogCenterCommand.this.getContext(), "ERR: " + response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        // Comments are requested by the feature's code each time the dialog is created.
        services.getComment(obj.getCode());

    }

    /**
     * Expects result to be a JSON array of objects with user, star, objcode, datetime and comment
     * keys; an array of one such object with star 4 gives one CommentInfo with 4 stars. A missing
     * key or a non-array string throws JSONException, which drops the whole list rather than
     * skipping one bad entry.
     */
    private void Process(String result) {


        ArrayList<CommentInfo> arrobj = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(result);

            for (int i = 0; i < arr.length(); i++) {
                // This local obj hides the feature field inside the loop.
                JSONObject obj = arr.getJSONObject(i);
                String user = obj.getString("user");
                int star = obj.getInt("star");
                // The objcode value is not kept, but reading it still makes an entry without that
                // key fail the parse.
                obj.getString("objcode");
                String dt = obj.getString("datetime");
                String c = obj.getString("comment");
                arrobj.add(new CommentInfo(user, "", star, dt, c));


            }
            CommentAdapter adapter = new CommentAdapter(getContext(), arrobj);
            lsv.setAdapter(adapter);
            // An empty array still installs the adapter, then reveals the no-comment text instead
            // of leaving a blank list.
            if (lsv.getCount() == 0) findViewById(R.id.txt_no_comment).setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
            lsv.setVisibility(View.GONE);
            Toast.makeText(getContext(), "Không thể kết nối mạng", Toast.LENGTH_SHORT).show();
        }
    }
}
