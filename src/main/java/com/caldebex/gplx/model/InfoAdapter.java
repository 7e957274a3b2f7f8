/*
 * Binds a list of InfoItem objects to rows of infos_list_item, one row per item, with the position
 * as the row id. The constructor stores the caller's list itself, so getCount and getView read its
 * current contents.
 */
package com.caldebex.gplx.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldebex.gplx.R;

import java.util.ArrayList;

public class InfoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<InfoItem> infoItems;
	
	public InfoAdapter(Context cont, ArrayList<InfoItem> items){
		this.context = cont;
		this.infoItems = items;
		
	}
	@Override
	public int getCount() {
		return infoItems.size();
	}

	@Override
	public Object getItem(int position) {
		return infoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled convertView is reused as it is; only a null one is inflated from
		// infos_list_item.
		if(convertView == null){
			LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.infos_list_item, null);
		}
		
		
		ImageView imgIcon = convertView.findViewById(R.id.icon);
		TextView txtTitle = convertView.findViewById(R.id.title);
		TextView txtInfo = convertView.findViewById(R.id.info);
		
		 // An icon of 0, the InfoItem default, or any negative value hides the image with GONE
		 // instead of setting a resource.
		 if(infoItems.get(position).getIcon()>0)
             imgIcon.setImageResource(infoItems.get(position).getIcon());
         else
             imgIcon.setVisibility(View.GONE);
		
		txtTitle.setText(infoItems.get(position).getTitle());
		txtInfo.setText(infoItems.get(position).getInfo());
		
		return convertView;
	}

}
