/*
 * Shows the details of one registration centre as label and value rows in a list, with the
 * centre's name as the title. Its button opens a map search for the centre's address through an
 * ACTION_VIEW intent. The rows are built in onCreate from the centre given to the two-argument
 * constructor.
 */
package com.caldebex.gplx.regiscar;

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

public class InfoDialog extends Dialog {

	ListView lsview;
	/**
	 * Filled in onCreate, and read again by the find button to get the address.
	 */
	ArrayList<InfoItem> arr_info = new ArrayList<InfoItem>();
	InfoAdapter adapter;
	RegisCenter c;
	Button find;

	public InfoDialog(Context context,RegisCenter c) {
		super(context);
		this.c = c;
	}

	public InfoDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_dialog);

		setTitle(c.getName());
		find = findViewById(R.id.btfind);
		lsview = findViewById(R.id.listInforDetail);
		arr_info.add(new InfoItem("Mã", c.getCode()));
		arr_info.add(new InfoItem("Tên", c.getName()));
		arr_info.add(new InfoItem("Địa chỉ", c.getAddress()));
		arr_info.add(new InfoItem("Tỉnh/thành", c.getProvince()));
		arr_info.add(new InfoItem("Điện thoại", c.getTel()));
		arr_info.add(new InfoItem("Fax", c.getFax()));
		arr_info.add(new InfoItem("Giám đốc", c.getDirector()));
		// The two vice-director rows are added only when their text is not empty, so the list has
		// 7, 8 or 9 rows. They come after the address, so the address stays at index 2.
		if (c.getViceDirector1().length() > 0)
			arr_info.add(new InfoItem("Phó giám đốc", c.getViceDirector1()));
		if (c.getViceDirector2().length() > 0)
			arr_info.add(new InfoItem("Phó Giám đốc", c.getViceDirector2()));

		adapter = new InfoAdapter(getContext(), arr_info);
		lsview.setAdapter(adapter);

		find.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 2 is the address row added above. Reordering the rows changes the
				// address that is searched.
				String address = arr_info.get(2).getInfo();
				// Uri.encode percent-encodes the address, so spaces and Vietnamese letters reach
				// the query intact.
				String map = "http://maps.google.co.in/maps?q=" + Uri.encode(address);
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
				// Any app that handles an http view intent may open the link, such as a browser or
				// a maps app.
				InfoDialog.this.getContext().startActivity(i);
			}

		});
	}
}
