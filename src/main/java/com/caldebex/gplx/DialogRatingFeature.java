/*
 * Lets the given user rate a feature with stars and a comment, and sends both to the server.
 * onCreate titles the dialog with the feature name and sets up the OK button. That button checks
 * the star count, then calls UserComment with the feature code, stars, user and comment text. The
 * dialog closes only when the server answers with no error; otherwise it stays open, and for the
 * known error codes a toast carries the message.
 */
package com.caldebex.gplx;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.caldebex.gplx.model.FeatureObject;
import com.caldebex.gplx.model.SERVICE_ERR;
import com.caldebex.gplx.model.ServerResponse;
import com.caldebex.gplx.server.ServerServices;

public class DialogRatingFeature extends Dialog {
    FeatureObject obj;
    String user;

    public DialogRatingFeature(Context context, FeatureObject obj, String user) {
        super(context);
        this.obj = obj;
        this.user = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_rating_feature);
        final RatingBar bar = findViewById(R.id.ratingBar_feature);
        final EditText cmt = findViewById(R.id.edit_feature_comment);
        setTitle(obj.getName());
        Button ok = findViewById(R.id.cmd_dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getRating returns a float and the cast truncates it: 3.5 becomes 3, and 0.5
                // becomes 0, which fails the 1 to 5 check and shows a prompt toast without sending
                // anything.
                int x = (int) bar.getRating();
                if (x < 1 || x > 5) {
                    Toast.makeText(getContext(),"Xin chọn hạng sao đánh giá",Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new request object is built on each tap; SERVER, JSON and UNCONNECT each get a
                // long toast with the message, and any other non-NONE code does nothing.
                ServerServices service = new ServerServices(getContext()) {
                    @Override
                    public void Result(ServerResponse response) {
                        if(response.getCode()== SERVICE_ERR.NONE){
                            DialogRatingFeature.this.dismiss();
                        }else if (response.getCode()==SERVICE_ERR.SERVER){
                            Toast.makeText(DialogRatingFeature.this.getContext(),"Lỗi server "+response.getMsg(),Toast.LENGTH_LONG).show();
                        }else if (response.getCode()==SERVICE_ERR.JSON){
                            Toast.makeText(DialogRatingFeature.this.getContext(),"Lỗi json "+response.getMsg(),Toast.LENGTH_LONG).show();
                        }else if (response.getCode()==SERVICE_ERR.UNCONNECT){
                            Toast.makeText(DialogRatingFeature.this.getContext(),"Không thể kết nối Internet "+response.getMsg(),Toast.LENGTH_LONG).show();
                        }
                    }
                };
                // The rating is read and truncated again here, giving the same whole number
                // checked above.
                service.UserComment(obj.getCode(),(int)bar.getRating(),user,cmt.getText().toString());
            }
        });
    }
}
