/*
 * Adds one TextView holding the session id to the base layout's container.
 */
package meldatro.emaxio.eventconnectsdk.sessions.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import meldatro.emaxio.EmaxioBaseActivityNew;
import meldatro.emaxio.R;

/**
 * Shows the session that it was opened for: the "session_id" extra.
 */
public class SessionDetailActivity extends EmaxioBaseActivityNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView sessionText = new TextView(this);
        // Without the extra, the text is null and the view shows nothing.
        sessionText.setText(getIntent().getStringExtra("session_id"));
        ((ViewGroup) findViewById(R.id.fragment_container)).addView(sessionText);
    }
}
