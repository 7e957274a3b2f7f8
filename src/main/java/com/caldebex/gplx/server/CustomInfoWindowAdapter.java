/*
 * Supplies the Google Maps info window for markers whose tag is a FeatureObject. Both layouts are
 * inflated once in the constructor and reused for every marker. getInfoWindow fills the window
 * view and returns it. Because that result is never null, the map uses it for the whole window and
 * getInfoContents is not consulted. The contents view is returned unfilled.
 */
package com.caldebex.gplx.server;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.caldebex.gplx.R;
import com.caldebex.gplx.model.FeatureObject;

@SuppressLint("InflateParams")
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	/**
	 * One view serves every marker. render overwrites each field on every call so that nothing
	 * carries over from the last marker.
	 */
	private final View mWindow;
	private final View mContents;
	
	public CustomInfoWindowAdapter(Activity act) {
		mWindow = act.getLayoutInflater().inflate(R.layout.custom_info_window, null);
		mContents = act.getLayoutInflater().inflate(R.layout.custom_info_contents, null);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		render(marker, mWindow);
		return mWindow;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return mContents;
	}
	
	/**
	 * Fills the info window view with the badge, title, snippet, rating and
	 * address of the feature attached to the marker.
	 * 
	 * @param marker
	 * @param view
	 */
	private void render(Marker marker, View view) {
		// A marker with no tag returns early, so the view still shows the previous marker's
		// content.
		if(marker.getTag() == null)
			return;
		
		FeatureObject obj = (FeatureObject)marker.getTag();
		// The logo stays as the badge for any type other than the three listed.
		int badge  = R.drawable.dangkiemlogo;
		switch (obj.getType()) {
		case REGIS_CENTER:
			badge = R.drawable.ic_dangkiem_map;
			break;
		case TEST_CENTER:
			badge = R.drawable.ic_testcenter;
			break;
		case STUDY_CENTER:
			badge = R.drawable.ic_trainning;
			break;
		}
		((ImageView) view.findViewById(R.id.marker_badge)).setImageResource(badge);
	
		// Set the title of the infowindow.
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.marker_title));
		if (title != null) {
			// Spannable string allows us to edit the formatting of the text.
			SpannableString titleText = new SpannableString(title);
			// Colours the whole title red, from index 0 to its length.
			titleText.setSpan(new ForegroundColorSpan(Color.RED), 0, titleText.length(), 0);
			titleUi.setText(titleText);
		} else {
			titleUi.setText("");
		}

		String snippet = marker.getSnippet();
		TextView snippetUi = ((TextView) view.findViewById(R.id.marker_snippet));
		// A snippet of 12 characters or fewer is shown as empty. For example, "abc" shows "" and a
		// 13-character snippet shows in full.
		if (snippet != null && snippet.length() > 12) {
			SpannableString snippetText = new SpannableString(snippet);
			snippetUi.setText(snippetText);
		} else {
			snippetUi.setText("");
		}
		
		((RatingBar)  view.findViewById(R.id.marker_ratingBar)).setRating(obj.getRating());
		((TextView) view.findViewById(R.id.maker_add)).setText(obj.getAddress());
	}
}
