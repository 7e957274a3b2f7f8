/*
 * Fetches a small JSON document from the version URL resource on a background AsyncTask and reads
 * its Ver and Msg fields. Back on the UI thread, it compares Ver with the version in
 * PreferenceStore. If the stored version is lower, it shows an update dialog that opens the store
 * page and closes the activity. Otherwise it shows Msg when Msg is non-empty. The context must be
 * an Activity, since dialogs are built on it and it is cast to finish it.
 */
package com.caldebex.gplx.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.caldebex.gplx.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckApp {
	Context cxt;
	private static final String mLogTag = "CheckApp";

	public CheckApp(Context cxt) {
		this.cxt = cxt;
	}

	/**
	 * Starts a fresh task each call; AsyncTask requires this to run on the UI thread.
	 */
	public void Check() {
		new DownloadFromServer().execute(cxt.getString(R.string.url_version));
	}

	protected class DownloadFromServer extends AsyncTask<String, Void, Header> {

		@Override
		protected Header doInBackground(String... sUrl) {
			InputStream stream = null;
			try {
				URL url = new URL(sUrl[0]);
				stream = url.openStream();
				StringBuilder responseStrBuilder = new StringBuilder();

				BufferedReader streamReader = new BufferedReader(
						new InputStreamReader(stream));
				String inputStr;
				while ((inputStr = streamReader.readLine()) != null)
					responseStrBuilder.append(inputStr);

				streamReader.close();
				stream.close();
				// dang JSON
				JSONObject jobj = new JSONObject(responseStrBuilder.toString());
				Header h = new Header();
				h.ver = jobj.getInt("Ver");
				h.msg = jobj.getString("Msg");
				return h;

			} catch (IOException ioEx) {
				Log.e(mLogTag, "Error " + ioEx.getMessage());
			} catch (JSONException jsonEx) {
				Log.e(mLogTag, "JSON is not format" + jsonEx.getMessage());
			} finally {
				// Also closes the stream when an exception skipped the explicit close above.
				FileUtil.tryToClose(stream);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Header result) {
			if (result != null) {
				PreProcess(result);
			}
		}
	}

	private class Header {
		public int ver;
		public String msg;

		public Header() {
		}
	}

	void PreProcess(Header h) {
		// For example, a stored version of 3 and a server Ver of 4 shows the update dialog; an
		// equal or higher stored version falls through to the message.
		if (PreferenceStore.instance(cxt).getCodeVersion() < h.ver) {
			new AlertDialog.Builder(cxt)
					.setTitle("Thông báo")
					.setMessage(
							"Đã có phiên bản mới, xin cập nhật để hỗ trợ đầy đủ tính năng")
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// Opening the store page and then finishing the activity means
									// declining is not possible once the button is pressed, and
									// the cast fails unless cxt is an Activity.
									CallShowURI(cxt,
											"market://details?id=com.caldebex.gplx");
									((Activity) cxt).finish();
								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		} else {
			// An empty Msg shows nothing, so the server can suppress the notice by sending "".
			if (h.msg.length() > 0) {
				new AlertDialog.Builder(cxt)
						.setTitle("Thông báo")
						.setMessage(h.msg)
						.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setIcon(android.R.drawable.ic_dialog_info).show();
			}
		}
	}

	/**
	 * Any failure to start the activity, such as no app handling the URI, is ignored.
	 */
	public static void CallShowURI(final Context context, String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(intent);
		} catch (Exception ex) {
		}
	}
}
