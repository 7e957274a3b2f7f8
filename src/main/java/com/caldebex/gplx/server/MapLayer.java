/*
 * Keeps a list of feature objects and one map marker for each, and lets the caller add, show,
 * hide, clear and frame those markers on a GoogleMap. Features reach the list through addFeature,
 * or through a subclass's finishDownload after download hands it the server response.
 * ShowLayerOnMap builds markers from the list using the given icon and the current visibility
 * flag. addFeature reuses that icon and flag for each feature it adds later. Each marker carries
 * its FeatureObject as its tag, so markerClick overrides can recover the feature from a marker.
 */
package com.caldebex.gplx.server;

import android.graphics.Bitmap;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.caldebex.gplx.model.FEATURE_TYPE;
import com.caldebex.gplx.model.FeatureObject;
import com.caldebex.gplx.model.ServerResponse;
import com.caldebex.gplx.utils.ServerUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MapLayer {

	private static final String mLogTag = MapLayer.class.getName();

	String layername = "";
	Bitmap ico = null;
	boolean visible = false;
	GoogleMap map = null;
	/**
	 * Filled in the same order as listobj by ShowLayerOnMap and addFeature; every method that
	 * moves the camera or toggles visibility works from this list, not from listobj.
	 */
	protected List<Marker> markers = null;
	protected ArrayList<FeatureObject> listobj = null;
	FEATURE_TYPE maptype;

	public MapLayer(GoogleMap map, FEATURE_TYPE type) {
		this.map = map;
		markers = new ArrayList<Marker>();
		listobj = new ArrayList<FeatureObject>();
		this.maptype = type;
	}

	public void clear() {
		for (Marker m : markers) {
			m.remove();
		}
		markers.clear();
		listobj.clear();
	}

	/**
	 * Besides updating markers already on the map, the stored flag decides whether markers created
	 * later start shown or hidden.
	 */
	public void setVisiable(boolean visiable) {
		this.visible = visiable;
		for (Marker m : markers) {
			m.setVisible(visiable);
		}
	}

	public void ShowLayerOnMap(Bitmap ico) {
		this.ico = ico;
		markers.clear();

		if (listobj == null)
			return;
		for (FeatureObject f : listobj) {
			Marker m = map.addMarker(new MarkerOptions()
					.position(new LatLng(f.getLat(), f.getLng()))
					.title(f.getCode())
					.icon(BitmapDescriptorFactory.fromBitmap(ico))
					.anchor(0.5f, 1f).visible(visible).snippet(f.getName()));
			m.setTag(f);
			markers.add(m);
		}
	}

	/**
	 * Needs at least one marker, because LatLngBounds.Builder.build throws IllegalStateException
	 * when no point was included.
	 */
	public void zoomFitLayer() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Marker m : markers) {
			builder.include(m.getPosition());
		}
		LatLngBounds bounds = builder.build();
		// offset from edges of the map 5px
		CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 5);
		map.animateCamera(update);
	}

	/**
	 * Does nothing when getMyLocation has no fix or the layer has no markers. A linear scan keeps
	 * the smallest distanceTo result in metres, and a tie keeps the earlier marker. For example,
	 * with markers 300 m and 120 m away, the second one wins. The camera then frames both the user
	 * and that marker, and its info window opens.
	 */
	public void zoomNearest() {
		Location cur = map.getMyLocation();
		if (cur == null)
			return;

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		float dist = Float.MAX_VALUE;
		Marker nearest = null;
		for (Marker m : markers) {
			// The provider string is only a label; this Location exists to carry the marker's
			// coordinates into distanceTo.
			Location tmp = new Location("point B");
			tmp.setLatitude(m.getPosition().latitude);
			tmp.setLongitude(m.getPosition().longitude);
			float tmpdis = cur.distanceTo(tmp);
			if (dist > tmpdis) {
				dist = tmpdis;
				nearest = m;
			}
		}

		if (nearest == null)
			return;
		builder.include(nearest.getPosition());
		builder.include(new LatLng(cur.getLatitude(), cur.getLongitude()));

		LatLngBounds bounds = builder.build();
		// offset from edges of the map 100px
		CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 100);

		map.animateCamera(update);
		nearest.showInfoWindow();
	}

	/**
	 * The request's response is passed to this layer's finishDownload through the ServerUtils
	 * callback.
	 */
	public void download(String url) {
		ServerUtils utils = new ServerUtils() {

			@Override
			public void ResultExecute(ServerResponse res) {
				MapLayer.this.finishDownload(res);
			}
		};
		utils.ExecuteURL(url);
	}

	public ArrayList<FeatureObject> getListObj() {
		return listobj;
	}

	/**
	 * A feature whose code exactly equals one already in the list is ignored, so no second marker
	 * is created for it. A null code on either side throws.
	 */
	public void addFeature(FeatureObject obj) {
		for (FeatureObject o : listobj) {
			if (o.getCode().compareTo(obj.getCode()) == 0)
				return;
		}
		listobj.add(obj);
		// The marker takes the layer's current visibility and the icon last passed to
		// ShowLayerOnMap.
		Marker m = map.addMarker(new MarkerOptions()
				.position(new LatLng(obj.getLat(), obj.getLng()))
				.title(obj.getCode())
				.icon(BitmapDescriptorFactory.fromBitmap(ico)).anchor(0.5f, 1f)
				.visible(visible).snippet(obj.getName()));
		m.setTag(obj);
		markers.add(m);
	}

	/**
	 * Focuses the first marker whose title exactly matches, opening its info window and zooming to
	 * level 10. Returns false and leaves the camera alone when nothing matches.
	 */
	public boolean ForcusMarker(String marker_title) {
		for (Marker m : markers) {
			if (m.getTitle().compareTo(marker_title) == 0) {
				m.showInfoWindow();
				CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
						m.getPosition(), 10f);
				map.animateCamera(update);
				return true;
			}
		}
		return false;
	}

	public abstract void markerClick(Marker m);

	public abstract void finishDownload(ServerResponse res);
}
