/*
 * Exercises the centre map: a marker for every centre the backend returns, their info windows, the
 * command dialog with comments and ratings, the point picker, search and nearest. openMap grants
 * location, starts MapsActivity and waits until its three MapCacheLayer layers hold the expected
 * counts, and the map tests start from there. A centre is focused by calling ForcusMarker on the
 * layers, which fills the info window in the map fragment's view; tapping that window opens the
 * command dialog. Points are picked in GetCoordActivity, whose result is handed back to
 * MapsActivity with receiveResult, in place of the system delivering it.
 */
package com.caldebex.gplx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caldebex.gplx.model.CommentInfo;
import com.caldebex.gplx.model.FeatureObject;
import com.caldebex.gplx.server.MapCacheLayer;
import com.caldebex.gplx.utils.FileUtil;
import com.caldebex.gplx.utils.PreferenceStore;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MapsTest extends AppTest {
    /**
     * Set by openMap, which every test that touches the map calls first.
     */
    MapsActivity maps;

    /** Opens the map, with the location allowed, and waits for the backend's centres: 3 registration, 2 training, 2 exam. */
    void openMap() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        maps = Robolectric.setupActivity(MapsActivity.class);
        // The three size checks match the counts given above openMap; waiting on all of them keeps
        // a test from starting while any layer is still loading.
        waitFor(() -> maps.layers.size() == 3 && maps.layers.get(0).getListObj().size() == 3
                && maps.layers.get(1).getListObj().size() == 2 && maps.layers.get(2).getListObj().size() == 2);
    }

    View mapView() {
        return maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    String shown(int id) {
        return ((TextView) mapView().findViewById(id)).getText().toString();
    }

    /** Taps a centre's info window and gives its command dialog once the comments are in. */
    Dialog commands(String code) throws Exception {
        // Each layer is asked to focus the code because the code may sit in any of them. The
        // badge's parent is the view that opens the commands when clicked.
        for (MapCacheLayer layer : maps.layers)
            layer.ForcusMarker(code);
        ((View) mapView().findViewById(R.id.marker_badge).getParent()).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is handed back once its comment progress bar is gone, which the tests take as
        // the comments being in.
        waitFor(() -> dialog.findViewById(R.id.progressBar_loadcomment).getVisibility() == View.GONE);
        return dialog;
    }

    static ListView comments(Dialog dialog) {
        return (ListView) dialog.findViewById(R.id.comment_list);
    }

    @Test
    public void everyCentreOfTheBackendHasAMarkerAndTheLayersAreCached() throws Exception {
        openMap();
        // These seven codes are every centre in the backend's answer; found is or-ed over all
        // layers, so a code in any layer counts.
        for (String code : new String[]{"2901S", "2903V", "5001S", "DT001", "DT002", "SH001", "SH002"}) {
            boolean found = false;
            for (MapCacheLayer layer : maps.layers)
                found |= layer.ForcusMarker(code);
            assertTrue(code, found);
        }
        // Each layer is also written to a file, layer_1 to layer_3, that holds a JSON array of
        // objects.
        for (int type = 1; type <= 3; type++)
            assertTrue(FileUtil.getStringFromTextFile("layer_" + type).startsWith("[{"));
    }

    @Test
    public void anInfoWindowShowsItsCentre() throws Exception {
        openMap();
        maps.layers.get(0).ForcusMarker("2901S");
        assertEquals("2901S", shown(R.id.marker_title));
        assertEquals("Trung tâm đăng kiểm xe cơ giới 2901S", shown(R.id.marker_snippet));
        assertEquals("Phường Phương Liệt, quận Thanh Xuân, Hà Nội", shown(R.id.maker_add));
        assertEquals(5, ((RatingBar) mapView().findViewById(R.id.marker_ratingBar)).getRating(), 0);
        ImageView badge = mapView().findViewById(R.id.marker_badge);
        // The badge image depends on the layer: the registration icon for 2901S in layer 0, and
        // the test-centre icon once SH001 in layer 2 is focused.
        assertEquals(R.drawable.ic_dangkiem_map, shadowOf(badge.getDrawable()).getCreatedFromResId());
        maps.layers.get(2).ForcusMarker("SH001");
        assertEquals(R.drawable.ic_testcenter, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theCommandDialogListsTheCentresComments() throws Exception {
        openMap();
        Dialog dialog = commands("2901S");
        // 2901S has two comments, so the no-comment label is hidden; 5001S has none, so the label
        // shows.
        assertEquals(2, comments(dialog).getCount());
        assertEquals("Chờ không lâu", ((CommentInfo) comments(dialog).getAdapter().getItem(1)).getContent());
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_no_comment).getVisibility());
        dialog.dismiss();
        assertEquals(View.VISIBLE, commands("5001S").findViewById(R.id.txt_no_comment).getVisibility());
    }

    @Test
    public void aRatingNeedsAStarAndThenReachesTheBackend() throws Exception {
        // With an email stored first, the rating goes ahead without the account prompt that
        // aCommandNeedingAnAccountAsksForTheEmail covers.
        PreferenceStore.instance(app()).setAccountEmail("tester@example.com");
        openMap();
        commands("5001S").findViewById(R.id.bt_cmd_rating).performClick();
        final Dialog rating = ShadowDialog.getLatestDialog();
        // OK with no stars only shows a toast; the dialog stays open for the second try.
        rating.findViewById(R.id.cmd_dialog_ok).performClick();
        assertEquals("Xin chọn hạng sao đánh giá", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rating.findViewById(R.id.ratingBar_feature)).setRating(4);
        ((EditText) rating.findViewById(R.id.edit_feature_comment)).setText("Nhanh gọn");
        rating.findViewById(R.id.cmd_dialog_ok).performClick();
        waitFor(() -> !rating.isShowing());
        // Reopening the commands loads the comments again, so the new rating reads back with its
        // email, text and stars.
        ListView list = comments(commands("5001S"));
        assertEquals(1, list.getCount());
        CommentInfo comment = (CommentInfo) list.getAdapter().getItem(0);
        assertEquals("tester@example.com Nhanh gọn 4",
                comment.getUsername() + " " + comment.getContent() + " " + comment.getStar());
    }

    @Test
    public void aCommandNeedingAnAccountAsksForTheEmail() throws Exception {
        openMap();
        commands("2903V").findViewById(R.id.bt_cmd_comment).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Without an email, the comment button asks for one instead of starting the picker, which
        // it does start once an email is stored.
        assertNull(nextStarted());
        ((EditText) ((ViewGroup) ask.findViewById(R.id.custom)).getChildAt(0)).setText("tester@example.com");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !ask.isShowing());
        // Confirming stores the typed email in PreferenceStore.
        assertEquals("tester@example.com", PreferenceStore.instance(app()).getAccountEmail());
    }

    /** Opens GetCoordActivity as the map asked, once its map has loaded. */
    static GetCoordActivity pick(Intent request) throws Exception {
        final GetCoordActivity pick = Robolectric.buildActivity(GetCoordActivity.class, request).setup().get();
        // xcenter only turns positive once the picker's map has loaded; before that a tap picks
        // nothing, as aNewCentreComesBackWithThePickedPoint shows.
        waitFor(() -> pick.xcenter > 0);
        return pick;
    }

    static FeatureObject picked(GetCoordActivity pick) throws Exception {
        pick.findViewById(R.id.cmd_select_point).performClick();
        waitFor(pick::isFinishing);
        // The picked centre comes back as a serializable FeatureObject under the key feature.
        return (FeatureObject) shadowOf(pick).getResultIntent().getSerializableExtra("feature");
    }

    @Test
    public void aLocationFixMovesTheCentreOnTheBackend() throws Exception {
        PreferenceStore.instance(app()).setAccountEmail("tester@example.com");
        openMap();
        commands("2903V").findViewById(R.id.bt_cmd_comment).performClick();
        Intent request = nextStarted();
        GetCoordActivity pick = pick(request);
        final GoogleMap[] map = {null};
        pick.mapFragment.getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        // The user pans the map under the fixed pin.
        map[0].animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.0, 105.9), 10));
        // The picked point follows the camera target, so the feature keeps the code 2903V with the
        // new position 21.0, 105.9.
        FeatureObject moved = picked(pick);
        assertEquals("2903V", moved.getCode());
        assertEquals(21.0, moved.getLat(), 1e-9);
        assertEquals(105.9, moved.getLng(), 1e-9);
        // Once the result is delivered, the wait looks for 2903V in layer 0 with the new position;
        // it compares exactly, so any rounding on the way would make it time out.
        shadowOf(maps).receiveResult(request, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        waitFor(() -> {
            for (FeatureObject f : maps.layers.get(0).getListObj())
                if (f.getCode().equals("2903V"))
                    return f.getLat() == 21.0 && f.getLng() == 105.9;
            return false;
        });
    }

    @Test
    public void aNewCentreComesBackWithThePickedPoint() throws Exception {
        openMap();
        shadowOf(maps).clickMenuItem(R.id.action_add);
        Intent request = nextStarted();
        // A tap before the map has loaded picks nothing.
        GetCoordActivity early = Robolectric.buildActivity(GetCoordActivity.class, request).create().get();
        early.findViewById(R.id.cmd_select_point).performClick();
        assertFalse(early.isFinishing());
        GetCoordActivity pick = pick(request);
        FeatureObject added = picked(pick);
        // A new centre comes back with an empty code.
        assertEquals("", added.getCode());
        // The map opens on Vietnam, and the pin stands at its centre.
        assertEquals((23.416116 + 8.403727) / 2, added.getLat(), 1e-9);
        // Worked out: (23.416116 + 8.403727) / 2 = 15.9099215 and (101.936149 + 110.193258) / 2 =
        // 106.0647035.
        assertEquals((101.936149 + 110.193258) / 2, added.getLng(), 1e-9);
        shadowOf(maps).receiveResult(request, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // Added to layer 0, the new centre makes four there, and it can be focused by its empty
        // code.
        assertEquals(4, maps.layers.get(0).getListObj().size());
        assertTrue(maps.layers.get(0).ForcusMarker(""));
    }

    @Test
    public void aFailedCopyKeepsTheFileOfTheSameName() {
        FileUtil.putStringToTextFile("centres.txt", false, "good");
        // Copying a cache file the test never created gives null, and the data file of the same
        // name keeps its text, which reads back with a line end after it.
        assertNull(FileUtil.copyToDataDirectory(new File(app().getCacheDir(), "centres.txt")));
        assertEquals("good\n", FileUtil.getStringFromTextFile("centres.txt"));
    }

    @Test
    public void searchFiltersByNameAndATapFocusesTheMarker() throws Exception {
        openMap();
        shadowOf(maps).clickMenuItem(R.id.action_search);
        Dialog search = ShadowDialog.getLatestDialog();
        ListView list = search.findViewById(R.id.list_search_center);
        // All seven centres are listed before filtering; typing sóc sơn leaves one.
        assertEquals(7, list.getCount());
        ((EditText) search.findViewById(R.id.txt_search_center)).setText("sóc sơn");
        assertEquals(1, list.getCount());
        // Tapping that row closes the search and focuses its marker, SH001.
        shadowOf(list).performItemClick(0);
        assertFalse(search.isShowing());
        assertEquals("SH001", shown(R.id.marker_title));
    }

    @Test
    public void nearestFocusesTheClosestRegistrationCentre() throws Exception {
        // A last GPS fix at 10.80, 106.70 is set before the map opens, so nearest has a location
        // to measure from; 5001S must be the registration centre it picks.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.80);
        here.setLongitude(106.70);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        openMap();
        shadowOf(maps).clickMenuItem(R.id.action_nearest);
        assertEquals("5001S", shown(R.id.marker_title));
    }
}
