/*
 * Shows a feature's fields in a dialog of text boxes. The constructor sets the layout and looks up
 * all ten boxes at once, so they exist before setOnlyView or setShow is called. setOnlyView
 * switches whether nine of the boxes can take focus, and setShow fills the name and address from a
 * FeatureObject.
 */
package com.caldebex.gplx;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.caldebex.gplx.model.FeatureObject;

public class FeatureDetailDialog extends Dialog {
    EditText txtlayer,txtname,txtadd,txtdesc,txtprovince,txte1,txte2,txte3,txte4,txte5;
    FeatureObject obj;
    public FeatureDetailDialog(Context context) {
        super(context);
        setContentView(R.layout.dlg_feature_view);

        txtlayer = findViewById(R.id.txt_edit_layer);
        txtname = findViewById(R.id.txt_edit_name);
        txtadd = findViewById(R.id.txt_edit_address);
        txtdesc = findViewById(R.id.txt_edit_desc);
        txtprovince = findViewById(R.id.txt_edit_province);
        txte1 = findViewById(R.id.txt_edit_extra1);
        txte2 = findViewById(R.id.txt_edit_extra2);
        txte3 = findViewById(R.id.txt_edit_extra3);
        txte4 = findViewById(R.id.txt_edit_extra4);
        txte5 = findViewById(R.id.txt_edit_extra5);


    }
    /**
     * Passing true makes the boxes focusable and false makes them unfocusable; the layer box keeps
     * whatever the layout gave it.
     */
    public void setOnlyView(boolean ok){

        txtname.setFocusable(ok);
        txtadd.setFocusable(ok);
        txtdesc.setFocusable(ok);
        txtprovince.setFocusable(ok);
        txte1.setFocusable(ok);
        txte2.setFocusable(ok);
        txte3.setFocusable(ok);
        txte4.setFocusable(ok);
        txte5.setFocusable(ok);

    }



    public void setShow(FeatureObject obj){
        txtname.setText(obj.getName());
        txtadd.setText(obj.getAddress());


    }
}
