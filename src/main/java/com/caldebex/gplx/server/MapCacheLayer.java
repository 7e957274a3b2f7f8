/*
 * Shows one named layer of features on the map. It first draws any copy cached in a local file,
 * then downloads the layer from the server. Downloaded data that parses with at least one feature
 * replaces the markers. Any content that parses is written back to the cache file. Errors are
 * reported in Snackbars, and a connection failure offers a retry that downloads again.
 */
package com.caldebex.gplx.server;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.caldebex.gplx.MapsActivity;
import com.caldebex.gplx.R;
import com.caldebex.gplx.model.FEATURE_TYPE;
import com.caldebex.gplx.model.FeatureObject;
import com.caldebex.gplx.model.SERVICE_ERR;
import com.caldebex.gplx.model.ServerResponse;
import com.caldebex.gplx.utils.FileUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class MapCacheLayer extends MapLayer {
	private static final String mLogTag = "DLRegiscenter";
	/**
	 * Set at the start of LoadLayer, before any data is drawn.
	 */
	public boolean isLoad = false;
	MapsActivity act;
	String layername;
	int icon_resource;

	public MapCacheLayer(MapsActivity act,String layername,int icon_resource) {
		// The feature type passed up is REGIS_CENTER whatever the layer name is.
		super(act.mMap, FEATURE_TYPE.REGIS_CENTER);
		this.act = act;
		this.layername = layername;
		this.icon_resource = icon_resource;
	}

	public void LoadLayer(){
		//Load tu file neu co, sau do download tu server
		String s = FileUtil.getStringFromTextFile("layer_"+layername);
		isLoad  = true;
		if(s != null)
			LoadFromString(s);
		// The download runs even when the cache loaded, so fresh server data replaces the cached
		// markers.
		download();
	}

	private void download(){
		// The URL is the string resource, a slash and the layer name. For example, the name "abc"
		// gives "<resource>/abc".
		String serverUrl = act.getString(R.string.url_geo_getlayer) + "/" + layername;
		super.download(serverUrl);
	}

	/**
	 * Returns false when the data does not parse; a message then says so.
	 */
	boolean LoadFromString(String data){
		try {
			ArrayList<FeatureObject> ret = MapUtils.convertToFeature(data, true);
			// An empty result keeps the markers already shown, and so does a JSON error.
			if (ret.size() == 0)
				return true;
			// clear runs before listobj is replaced and the new markers are drawn.
			clear();
			listobj = ret;
			Bitmap temp = ((BitmapDrawable)act.getResources().getDrawable(icon_resource)).getBitmap();
			// The icon is scaled to 48 by 64 pixels without filtering, and that one bitmap is
			// passed to ShowLayerOnMap.
			Bitmap b1 = Bitmap.createScaledBitmap(temp, 48, 64, false);
			ShowLayerOnMap(b1);
			return true;
		} catch (JSONException e) {
			Snackbar.make(act.findViewById(android.R.id.content),
					"Lỗi dữ liệu\n" + e.getMessage(), Snackbar.LENGTH_LONG).show();
			return false;
		}
	}

	@Override
	public void finishDownload(ServerResponse response) {
		if(response.getCode() == SERVICE_ERR.NONE){
			// Only content that parses replaces the file LoadLayer reads.
			if (LoadFromString(response.getContent()))
				FileUtil.putStringToTextFile("layer_"+layername, false, response.getContent());
		}else if(response.getCode() == SERVICE_ERR.UNCONNECT){
			Snackbar.make(act.findViewById(android.R.id.content),
					"Không thể kết nối mạng Internet\n" + response.getMsg(), Snackbar.LENGTH_INDEFINITE)
					.setAction("RETRY", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The retry requests the same URL, and its result comes back to
							// finishDownload.
							download();
						}
					}).show();
		}else{
			Snackbar.make(act.findViewById(android.R.id.content),
					"Lỗi server\n" + response.getMsg(), Snackbar.LENGTH_INDEFINITE)
					.show();
		}

	}

	@Override
	public void markerClick(Marker m) {

	}

}
