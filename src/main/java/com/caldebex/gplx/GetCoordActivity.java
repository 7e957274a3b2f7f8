/*
 * Lets the user pick a map point for a centre, either a new one or an existing feature passed in
 * the intent. onCreate reads the starting coordinates, the add-new flag, the feature and the
 * email, then starts the async map load. Once the map has loaded, onMapReady's callback moves the
 * camera and computes the screen centre where a marker image sits. The select button turns that
 * centre into a LatLng on the feature. A new centre is returned at once; an existing one is first
 * sent with UpdateGeoFeature. Either way the caller gets the feature extra with RESULT_OK.
 */
package com.caldebex.gplx;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.caldebex.gplx.model.FeatureObject;
import com.caldebex.gplx.model.SERVICE_ERR;
import com.caldebex.gplx.model.ServerResponse;
import com.caldebex.gplx.server.MapUtils;
import com.caldebex.gplx.server.ServerServices;
import com.caldebex.gplx.utils.PermissionUtils;

public class GetCoordActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Comes from the addnew extra, defaulting to true, and decides the title and whether a pick is
     * sent to the server.
     */
    boolean isnew;
    /**
     * Screen position of the map view's centre, filled in by onMapLoaded; 0 until then.
     */
    float xcenter=0;
    float ycenter=0;
    SupportMapFragment mapFragment;
    private GoogleMap mMap;
  /**
   * Starting camera target, set only when both the Lat and Lng extras are non-zero.
   */
  LatLng lastpoint=null;
    /**
     * Lets the my-location listener move the camera only on its first fix.
     */
    boolean firsttime=true;
    FeatureObject obj;
    /**
     * Sent with the new coordinates in UpdateGeoFeature.
     */
    String email="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_coordinators);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mappoint);
        mapFragment.getMapAsync(this);
        Button bt = findViewById(R.id.cmd_select_point);

        // The extras are read as floats, so coordinates carry float precision, and a missing extra
        // reads as 0.
        double lng=getIntent().getFloatExtra("Lng",0);
        double lat=getIntent().getFloatExtra("Lat",0);
        isnew=getIntent().getBooleanExtra("addnew",true);
        if(isnew){
            obj=new FeatureObject();
        }else {
            // An existing feature must arrive in the feature extra; obj.getName below needs it
            // non-null.
            obj=(FeatureObject)getIntent().getSerializableExtra("feature");
        }
        email=getIntent().getStringExtra("email");
        if(!isnew){
            setTitle("Chọn vị trí: "+obj.getName());
        }else{
            setTitle("Thêm trung tâm mới");
        }
        // A coordinate of exactly 0 on either axis counts as no starting point, since 0 is also
        // the default for a missing extra.
        if(lng!=0&&lat!=0) {
            lastpoint=new LatLng(lat,lng);
        }

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // xcenter and ycenter hold the map's screen centre only after onMapLoaded has run;
                // until then they are 0 and a tap picks nothing.
                if (mMap == null || xcenter == 0)
                    return;
                // The pick is the pixel under the centre marker, not a tapped spot; a 1080 by 1920
                // map view at (0,0) gives Point(540, 960).
                Point p=new Point((int)xcenter,(int)ycenter);
                LatLng coordinate = mMap.getProjection()
                        .fromScreenLocation(p);
                obj.setLng(coordinate.longitude);
                obj.setLat(coordinate.latitude);
                if(!isnew){
                    UpdateFeature();
                }else{
                    AddFeature();
                }

            }
        });
    }

    /**
     * Ties the request made in enableMyLocation to the check in onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;


    void AddFeature(){
        // A new centre isn't sent anywhere: the picked point goes back to the caller.
        FinishUpdateCoor();
    }
    void UpdateFeature(){
        // On success the activity finishes with the feature; on failure a long snackbar shows the
        // message and the user can pick again.
        ServerServices service = new ServerServices(this){

            @Override
            public void Result(ServerResponse response) {
                if (response.getCode() == SERVICE_ERR.NONE) {
                    FinishUpdateCoor();
                } else {
                    try {
                        // The snackbar is anchored to the map fragment's view, and any exception
                        // while showing it is ignored.
                        Snackbar.make(mapFragment.getView(),"Không thể kết nối:" + response.getMsg(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {

                    }
                }
            }

        };

        service.UpdateGeoFeature(obj.getCode(),obj.getLng(),obj.getLat(),email);
    }

    /**
     * Finish activity after sending new data.
     */
    void FinishUpdateCoor(){
        Intent intent = new Intent();
        intent.putExtra("feature",obj);
        setResult(RESULT_OK,intent);
        finish();
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap=googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // zoomToVN runs first; the camera then moves on to the starting point or, without
                // one, to the first location fix.
                MapUtils.zoomToVN(mMap);


                if(lastpoint!=null){
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastpoint, 10));
                }else {
                    // Without a starting point the camera waits for the my-location layer, which
                    // needs the location permission, to report a position.
                    mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                        @Override
                        public void onMyLocationChange(Location location) {
                            if (!firsttime) return;
                            firsttime = !firsttime;
                            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(location.getLatitude(), location.getLongitude()), 10);
                            mMap.animateCamera(center);
                        }
                    });
                }
                // Centre of the map view in its parent's coordinates; width / 2 is integer
                // division, so an odd width rounds down.
                xcenter = mapFragment.getView().getX() + mapFragment.getView().getWidth() / 2 ;
                ycenter = mapFragment.getView().getY() + mapFragment.getView().getHeight() / 2 ;

                ImageView img = findViewById(R.id.point_center);
                // The image is centred across and its bottom edge sits on the centre point, so its
                // bottom middle marks the spot that gets picked.
                img.setX(xcenter-img.getWidth()/2);
                img.setY(ycenter-img.getHeight());
            }
        });
        // mMap is set before this call, so once the permission is granted the my-location layer is
        // turned on here, or in onRequestPermissionsResult when the user grants it in the prompt.
        enableMyLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request code re-runs enableMyLocation; a denial leaves the map
        // without the my-location layer.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            enableMyLocation();
    }
    /**
     * Without the permission it asks for it; with it, the layer is turned on only if the map is
     * ready, and onMapReady calls this again to cover the other case.
     */
    private void enableMyLocation() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(this,
                    LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (mMap != null) {
            mMap.setMyLocationEnabled(true);

        }


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up button finishes without setting a result, and super is still called afterwards.
        if(id==android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
