/*
 * Shows FeatureObjects as rows with a name, an address and an icon chosen by type. Views are
 * reused through a ViewHolder kept in each row's tag. The adapter shows the caller's list directly
 * and keeps a copy of its items from construction time. filter clears that same list and refills
 * it from the copy with the items whose names contain the search text, then tells the ListView to
 * redraw.
 */
package com.caldebex.gplx.server;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldebex.gplx.R;
import com.caldebex.gplx.model.FEATURE_TYPE;
import com.caldebex.gplx.model.FeatureObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListSearchCenterAdapter extends BaseAdapter {

	public class ViewHolder {
		TextView name;
		TextView address;
		ImageView icon;
	}

	LayoutInflater inflater;
	Context mContext;
	/**
	 * This is the caller's list, not a copy. filter changes it in place, so the caller sees the
	 * filtered items too.
	 */
	private List<FeatureObject> objs = null;
	private ArrayList<FeatureObject> arraylist;

	public ListSearchCenterAdapter(Context context, List<FeatureObject> listObjs) {
		mContext = context;
		objs = listObjs;
		inflater = LayoutInflater.from(mContext);
		arraylist = new ArrayList<FeatureObject>();
		// A snapshot taken once. Items added to the caller's list later are dropped by the next
		// filter call.
		arraylist.addAll(objs);
	}

	@Override
	public int getCount() {
		return objs.size();
	}

	@Override
	public Object getItem(int position) {
		return objs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.list_center_filterable, null);
			holder.name = (TextView) view.findViewById(R.id.item_name);
			holder.address = (TextView) view.findViewById(R.id.item_address);
			holder.icon = (ImageView) view.findViewById(R.id.item_icon);
			// The holder kept in the tag lets reused views skip the findViewById lookups.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Set the results into TextViews
		holder.name.setText(objs.get(position).getName());
		holder.address.setText(objs.get(position).getAddress());

		// Each known type gets its own icon, and any other type gets the logo.
		if (objs.get(position).getType() == FEATURE_TYPE.REGIS_CENTER)
			holder.icon.setImageResource(R.drawable.ic_dangkiem_map);
		else if (objs.get(position).getType() == FEATURE_TYPE.STUDY_CENTER)
			holder.icon.setImageResource(R.drawable.ic_trainning);
		else if (objs.get(position).getType() == FEATURE_TYPE.TEST_CENTER)
			holder.icon.setImageResource(R.drawable.ic_testcenter);
		else
			holder.icon.setImageResource(R.drawable.dangkiemlogo);

		return view;
	}

	// Filters the shown items by name
	public void filter(String charText) {
		// Both the text and the names are lower-cased with the default locale, so "HÀ" matches a
		// name containing "Hà". An empty text restores every item from the snapshot.
		charText = charText.toLowerCase(Locale.getDefault());
		objs.clear();
		if (charText.length() == 0) {
			objs.addAll(arraylist);
		} else {
			for (FeatureObject wp : arraylist) {
				if (wp.getName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					objs.add(wp);
				}
			}
		}
		// The ListView redraws only after this notification.
		notifyDataSetChanged();
	}
}
