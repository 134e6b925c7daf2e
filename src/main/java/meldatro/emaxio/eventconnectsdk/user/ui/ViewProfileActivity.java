/*
 * Puts one TextView with the attendee's account id into the base layout's container.
 */
package meldatro.emaxio.eventconnectsdk.user.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import meldatro.emaxio.EmaxioBaseActivityNew;
import meldatro.emaxio.R;
import meldatro.emaxio.eventconnectsdk.participants.dto.ParticipantsDetailsResponseDto;

/**
 * Shows the profile of the Attendee that it was opened for (the "account_id" extra): its account id.
 */
public class ViewProfileActivity extends EmaxioBaseActivityNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "account_id" extra carries the whole Attendee, not just the id. It must be present
        // and must be an Attendee for the cast and the read below to work.
        ParticipantsDetailsResponseDto.Attendee attendee =
                (ParticipantsDetailsResponseDto.Attendee) getIntent().getSerializableExtra("account_id");
        TextView accountText = new TextView(this);
        accountText.setText(attendee.accountId);
        ((ViewGroup) findViewById(R.id.fragment_container)).addView(accountText);
    }
}
