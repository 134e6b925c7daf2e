/*
 * Loads the page named by the "url" extra into a WebView added to the fragment_container view,
 * titles the toolbar with the "title" extra, and treats the toolbar's up button as Back.
 */
package meldatro.emaxio.feed.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;

import meldatro.emaxio.EmaxioBaseActivityNew;
import meldatro.emaxio.R;

/**
 * Shows the page under the "url" extra in a WebView, titled with the "title" extra.
 */
public class TermsAndConditionsActivity extends EmaxioBaseActivityNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getIntent().getStringExtra("title"));
        showBackButton(true);
        WebView webView = new WebView(this);
        ((ViewGroup) findViewById(R.id.fragment_container)).addView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow turned on by showBackButton arrives as android.R.id.home and closes the
        // screen the same way Back does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
