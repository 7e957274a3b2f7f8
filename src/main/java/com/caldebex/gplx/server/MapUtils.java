/*
 * Static helpers for map work. They slide a marker toward a location over half a second, move the
 * camera onto a fixed latitude/longitude box, reverse-geocode a point to its first address, and
 * parse a JSON array into FeatureObject instances.
 */
package com.caldebex.gplx.server;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.caldebex.gplx.model.FEATURE_TYPE;
import com.caldebex.gplx.model.FeatureObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapUtils {
	/**
	 * The Handler is bound to the calling thread's Looper, so this must run on a thread that has
	 * one, normally the UI thread. Each frame recomputes t from elapsed time and interpolates
	 * latitude and longitude linearly. For example, at elapsed 250 of 500, t is 0.5 and the marker
	 * sits halfway. Frames are re-posted every 16 ms until t reaches 1.
	 */
	public static void animateMarker(final Marker marker, final Location location) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		final LatLng startLatLng = marker.getPosition();
		final double startRotation = marker.getRotation();
		final long duration = 500;

		final Interpolator interpolator = new LinearInterpolator();

		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				// The linear interpolator returns its input, so t is capped at 1 for a last frame
				// that runs late, such as elapsed 512, which would otherwise overshoot the target.
				float t = Math.min(1f, interpolator.getInterpolation((float) elapsed / duration));

				double lng = t * location.getLongitude() + (1 - t)
						* startLatLng.longitude;
				double lat = t * location.getLatitude() + (1 - t)
						* startLatLng.latitude;
				// Rotation takes the short way round, kept within 0..360: going from 350 to 10
				// turns through 20 degrees rather than 340.
				double turn = ((location.getBearing() - startRotation) % 360 + 540) % 360 - 180;
				float rotation = (float) ((startRotation + t * turn + 360) % 360);

				marker.setPosition(new LatLng(lat, lng));
				marker.setRotation(rotation);

				// Repeat till progress is complete.
				if (t < 1.0) {
					// Post again 16ms later.
					handler.postDelayed(this, 16);
				}
			}
		});
	}
	
	/**
	 * Any exception is swallowed, including the IllegalStateException that newLatLngBounds with
	 * padding raises when the map has not been laid out yet.
	 */
	public static void zoomToVN(GoogleMap map){
    	try{
    		LatLngBounds.Builder builder = new LatLngBounds.Builder();
    		builder.include(new LatLng(23.416116, 101.936149));
    		builder.include(new LatLng(8.403727, 110.193258));
    		LatLngBounds bounds = builder.build();
    		CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 5);
    		map.animateCamera(update);
    	}catch(Exception ex){
    		
    	}
    }
	
	/**
	 * Takes longitude before latitude but hands them to Geocoder in latitude, longitude order.
	 * Returns null when no address matches or the lookup throws IOException. The lookup blocks, so
	 * call it off the UI thread.
	 */
	public static Address getAddress(Context cxt,double lng,double lat) {
	    Geocoder gcd = new Geocoder(cxt.getApplicationContext(), Locale.getDefault());
	    try{
	    	List<Address> list = gcd.getFromLocation(lat, lng, 1);
	    	if(list.size() >0){
	    		return list.get(0);
	    	}else{
	    		return null;
	    	}
	    } catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * A null string gives an empty list. Every element must have name, code, lng, lat, type, add
	 * and star, or a JSONException escapes. With onlyvalid set, an entry is skipped when either
	 * coordinate is exactly 0, so lat 0 with lng 105 is dropped.
	 */
	public static ArrayList<FeatureObject> convertToFeature(String json,boolean onlyvalid) throws JSONException{
		ArrayList<FeatureObject> listobj = new ArrayList<FeatureObject>();
		if(json == null)return listobj;
		JSONArray arr = new JSONArray(json);
		for(int i=0;i<arr.length();i++){
			JSONObject obj = arr.getJSONObject(i);
			String name = obj.getString("name");
			String code = obj.getString("code");
			double lng = obj.getDouble("lng");
			double lat = obj.getDouble("lat");
			int type = obj.getInt("type");
			if(onlyvalid){
				// The skip happens after the first five fields are read, so a skipped entry still
				// throws if one of those fields is missing.
				if(lng == 0 || lat ==0) continue;
			}
			FeatureObject o = new FeatureObject(name,code,lng,lat,FEATURE_TYPE.fromInt(type),obj.getString("add"),obj.getInt("star"));
			listobj.add(o);
		}
		return listobj;
	}
}
