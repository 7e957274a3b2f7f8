/*
 * Builds GET-style URLs from string resources for three requests: posting a rated comment,
 * updating a feature's coordinates, and fetching a feature's comments. All three send their
 * response to the single abstract Result. A subclass can therefore only tell which request
 * answered from the response itself.
 */
package com.caldebex.gplx.server;

import android.content.Context;
import android.net.Uri;

import com.caldebex.gplx.R;
import com.caldebex.gplx.model.ServerResponse;
import com.caldebex.gplx.utils.ServerUtils;

public abstract class ServerServices {
	private Context cxt=null;
	public ServerServices(Context cxt){
		this.cxt=cxt;
	}
	
	public void UserComment(String code,int star,String usr,String comment){
		ServerUtils utils = new ServerUtils(){
			@Override
			public void ResultExecute(ServerResponse res) {
				ServerServices.this.Result(res);
			}
		};
		// usr and comment are Uri-encoded but code is inserted as given, so a code containing & or
		// = changes the query.
		String usercomment_url = cxt.getResources().getString(R.string.url_comment) +"?code="+code+"&star="+star+"&usr="+ Uri.encode(usr);
		usercomment_url += "&token=" + cxt.getResources().getString(R.string.token);
		usercomment_url += "&comment=" + Uri.encode(comment);
		
		utils.ExecuteURL(usercomment_url);
	}
	
	public void UpdateGeoFeature(String code,double longtitude,double latitude,String usr){
		ServerUtils utils = new ServerUtils(){
			@Override
			public void ResultExecute(ServerResponse res) {
				ServerServices.this.Result(res);
			}
		};
		String geofeature_url = cxt.getResources().getString(R.string.url_geoupdate);
		geofeature_url += "?code="+code;
		// Coordinates use Java's default double-to-string form, so 105.85 is sent as "105.85".
		geofeature_url += "&lon="+longtitude;
		geofeature_url += "&lat="+latitude;
		geofeature_url += "&usr="+Uri.encode(usr);
		geofeature_url += "&token=" + cxt.getResources().getString(R.string.token);
		
		utils.ExecuteURL(geofeature_url);
	}
	
	public void getComment(String code){
		ServerUtils utils = new ServerUtils(){
			@Override
			public void ResultExecute(ServerResponse res) {
				ServerServices.this.Result(res);
			}
		};
		// Here the code becomes a path segment rather than a query parameter, again without
		// encoding.
		String comment_url = cxt.getResources().getString(R.string.url_getcomment) + "/"+ code;
		
		utils.ExecuteURL(comment_url);
	}

	abstract public void Result(ServerResponse res);
}
