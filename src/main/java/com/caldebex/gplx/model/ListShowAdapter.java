/*
 * Shows RowListInfo rows as a numbered list, each row built from drawer_list_item with the item's
 * text and its stt number.
 */
package com.caldebex.gplx.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caldebex.gplx.R;

import java.util.List;

public class ListShowAdapter extends ArrayAdapter<RowListInfo>{
	private Context context;
	
	public ListShowAdapter(Context context, List<RowListInfo> rows) {
		super(context,R.layout.drawer_list_item, rows);
		this.context = context;  
	}
	
	/**
	 * The layout id is only handed to ArrayAdapter; getView below inflates drawer_list_item itself
	 * when it needs a new view.
	 */
	public ListShowAdapter(Context context, int textViewResourceId,
            List<RowListInfo> rows){
		
		super(context, textViewResourceId, rows);
		this.context = context;
	}

	 public View getView(int position, View convertView, ViewGroup parent) {
		  
	          
		 	if(convertView == null){
				LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.drawer_list_item, null);
			}
			
			TextView txtTitle = convertView.findViewById(R.id.title);					
			TextView txtStt = convertView.findViewById(R.id.stt);
			
			txtTitle.setText(getItem(position).toString());
			// The number gets a trailing dot, so stt 3 shows "3."; the title is whatever
			// RowListInfo.toString returns.
			txtStt.setText(getItem(position).getStt()+ ".");
			
			return convertView;
    }	

}
