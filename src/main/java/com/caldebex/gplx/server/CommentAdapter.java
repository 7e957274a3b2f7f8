/*
 * Binds a list of comments to list rows, each showing the account name, the date, the text and a
 * star rating. Row views are inflated only when the list has none to reuse, but the child views
 * are looked up again on every call.
 */
package com.caldebex.gplx.server;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caldebex.gplx.R;
import com.caldebex.gplx.model.CommentInfo;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	List<CommentInfo> items;

	public CommentAdapter(Context context, List<CommentInfo> items) {
		this.context = context;
		// Keeps the caller's list itself, so the count and the rows follow that list.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// Inflates with no parent. This is why the InflateParams lint warning is suppressed.
			convertView = mInflater.inflate(R.layout.list_comment_item, null);
		}

		TextView name = convertView.findViewById(R.id.lci_account);
		TextView day = convertView.findViewById(R.id.lci_date);
		TextView comment = (TextView) convertView
				.findViewById(R.id.lci_comment);
		RatingBar rating = (RatingBar) convertView
				.findViewById(R.id.lci_rating);

		name.setText(items.get(position).getUsername());
		day.setText(items.get(position).getTimecomment());
		comment.setText(items.get(position).getContent());

		// The star value from the comment is set directly on the rating bar.
		rating.setRating(items.get(position).getStar());
		return convertView;
	}

}
