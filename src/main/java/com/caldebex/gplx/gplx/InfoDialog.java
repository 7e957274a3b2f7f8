/*
 * Dialog listing one exam center's details as label and value rows, with a button that opens a map
 * search for it. The long constructor stores the values, and onCreate turns them into seven
 * InfoItem rows for an InfoAdapter. The map button reads the first three rows back by position, so
 * their order must stay name, address, province.
 */
package com.caldebex.gplx.gplx;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.caldebex.gplx.R;
import com.caldebex.gplx.model.InfoAdapter;
import com.caldebex.gplx.model.InfoItem;

import java.util.ArrayList;

public class InfoDialog extends Dialog
{

    Button find;

    InfoAdapter adapter;
    ListView lsview;
    ArrayList<InfoItem> arr_info = new ArrayList<>();

    //data
    String _name,_add,_class,_prov,_tel,_fax,_cap;

    /**
     * With this constructor every value field stays null, so the title and all rows get null
     * values.
     */
    public InfoDialog(Context context) {
        super(context);
    }

    public InfoDialog(Context context, String name, String address, String province, String cls, String tel, String fax, String capacity)
    {
        super(context);
        _name = name;
        _add = address;
        _class = cls;
        _prov = province;
        _tel = tel;
        _fax = fax;
        _cap = capacity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_dialog);

        setTitle(_name);

        find = findViewById(R.id.btfind);
        lsview = findViewById(R.id.listInforDetail);

        // Rows 0, 1 and 2 are read by index in the map handler; inserting a row ahead of them
        // changes the search query.
        arr_info.add(new InfoItem("Tên",_name)); //0 Name
        arr_info.add(new InfoItem("Địa chỉ",_add));    //1
        arr_info.add(new InfoItem("Tỉnh/thành",_prov));//2
        // The class label comes from a string resource, while the other labels are written inline.
        arr_info.add(new InfoItem(getContext().getResources().getString(R.string.l_hang),_class)); //3
        arr_info.add(new InfoItem("Điện thoại",_tel)); //4
        arr_info.add(new InfoItem("Fax",_fax)); //5
        arr_info.add(new InfoItem("Năng lực",_cap)); //6

        adapter = new InfoAdapter(getContext(),arr_info);
        lsview.setAdapter(adapter);

        find.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The query is name, address and province joined by ", ", encoded so that a '#' or
                // '&' in them stays in the query. For example, "A", "B" and "C" give q=A%2C%20B%2C%20C.
                String url="http://maps.google.co.in/maps?q="+ Uri.encode(
                        arr_info.get(0).getInfo()+", " +
                        arr_info.get(1).getInfo()+
                        ", " + arr_info.get(2).getInfo());
                // ACTION_VIEW on the http link lets the system choose an app that can open it,
                // such as a browser or a maps app.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
            }
        });

    }
}
