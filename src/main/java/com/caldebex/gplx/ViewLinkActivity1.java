/*
 * Opens a web page whose address arrives in the launching Intent, inside a full-screen WebView
 * with JavaScript on. The WebViewClient shows the progress bar while a page loads and hides it
 * when loading ends. Because links stay inside the WebView, the back key first steps back through
 * the page history and only closes the screen when there is no history left.
 */
package com.caldebex.gplx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class ViewLinkActivity1 extends AppCompatActivity {

    public static final String URL_VEW = "UrlView";
    WebView wv;
    ProgressBar progressloadurlLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_link);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent t = getIntent();
        // The launcher must put a String under the URL_VEW key; if the Intent has no extras at
        // all, getExtras() returns null and this line throws.
        String ugr = t.getExtras().getString(URL_VEW);
        progressloadurlLink = findViewById(R.id.progressLoadUrlLink);
        wv = findViewById(R.id.viewLinkinList);
        wv.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl() so that the first page load already drives the
        // progress bar.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressloadurlLink.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressloadurlLink.setVisibility(View.GONE);
            }

            public void onReceivedHttpError(
                    WebView view,
                    WebResourceRequest request,
                    WebResourceResponse errorResponse) {
                // DOM storage is only switched on after an error and affects later loads in this
                // WebView; nothing here reloads the failed page.
                wv.getSettings().setDomStorageEnabled(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                wv.getSettings().setDomStorageEnabled(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load clicked links itself instead of handing
                // them to another app, which builds the history that onBackPressed() walks back
                // through.
                return false;
            }
        });

        wv.loadUrl(ugr);
    }

    @Override
    public void onBackPressed() {
        // Each back press goes back one page until none is left, then falls through to the normal
        // finish.
        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
