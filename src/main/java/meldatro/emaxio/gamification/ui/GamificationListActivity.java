/*
 * Hosts the gamification list fragment and acts on its item clicks, using the list already held in
 * GamificationManager.getInstance().gamificationListResponseDto. A qrCode item opens the barcode
 * scanner for a result, and the scanned value is sent back through
 * GamificationManager.fetchGamificationResponse. An appReward item opens the session or
 * participant screen named by its triggerTarget. Scanner results arrive in onActivityResult under
 * RC_BARCODE_CAPTURE, and any other request code goes to the superclass. The toolbar title comes
 * from the gamification entry of the event config when its alias is non-empty.
 */
package meldatro.emaxio.gamification.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.meldatro_core.utils.FragmentHelper;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;

import meldatro.emaxio.EmaxioBaseActivityNew;
import meldatro.emaxio.R;
import meldatro.emaxio.barcodereader.BarcodeCaptureActivity;
import meldatro.emaxio.config.ConfigManager;
import meldatro.emaxio.eventconnectsdk.io.Callback;
import meldatro.emaxio.eventconnectsdk.io.MeldatroError;
import meldatro.emaxio.eventconnectsdk.participants.dto.ParticipantsDetailsResponseDto;
import meldatro.emaxio.eventconnectsdk.sessions.ui.SessionDetailActivity;
import meldatro.emaxio.eventconnectsdk.user.ui.ViewProfileActivity;
import meldatro.emaxio.gamification.GamificationManager;
import meldatro.emaxio.gamification.io.dto.GamificationListResponseDto;
import meldatro.emaxio.gamification.io.dto.SaveGamificationResponseDto;

import java.util.List;

public class GamificationListActivity extends EmaxioBaseActivityNew implements GamificationListFragment.FragmentCallbacks {

    private static final String TAG = GamificationListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TextUtils.isEmpty covers both null and empty, so in either case the toolbar keeps the
        // title the base activity set.
        String alias = ConfigManager.getInstance().mEventAppConfig.eventConfigMap.get("gamification").alias;
        if (!TextUtils.isEmpty(alias)) {
            setToolBarTitle(alias);
        }
        showBackButton(true);
        // The fragment reports row taps back through the FragmentCallbacks method
        // onGamificationListClick below.
        FragmentHelper.replaceContentFragment(this, R.id.fragment_container, GamificationListFragment.newInstance());
    }

    /**
     * Request code that marks scanner results, so onActivityResult can tell them apart from
     * results meant for the superclass.
     */
    private static final int RC_BARCODE_CAPTURE = 9001;


    @Override
    public void onGamificationListClick(int position) {
        // position is used directly as an index into GamificationManager's list, so it has to be a
        // valid index into that same list.
        List<GamificationListResponseDto.Gamification> gamification = GamificationManager.getInstance().gamificationListResponseDto.gamification;
        // Types other than qrCode and appReward do nothing, and so do appReward items whose
        // triggerType is neither session nor participant.
        if ("qrCode".equals(gamification.get(position).type)) {
            Intent intent = new Intent(this, BarcodeCaptureActivity.class);
            // Scanner options passed as extras: autofocus on, flash off.
            intent.putExtra("AutoFocus", true);
            intent.putExtra("UseFlash", false);
            startActivityForResult(intent, RC_BARCODE_CAPTURE);
        } else if ("appReward".equals(gamification.get(position).type)) {
            if ("session".equals(gamification.get(position).triggerType)) {
                Intent sessionIntent = new Intent(this.getApplicationContext(), SessionDetailActivity.class);
                // triggerTarget is passed as the session id, and appid goes along as the string
                // "735".
                sessionIntent.putExtra("session_id", gamification.get(position).triggerTarget);
                sessionIntent.putExtra("appid", Integer.toString(735));
                startActivity(sessionIntent);
            } else if ("participant".equals(gamification.get(position).triggerType)) {
                // Only the third constructor argument carries data, the triggerTarget; the other
                // five are empty strings, and the Attendee object itself is the account_id extra.
                ParticipantsDetailsResponseDto.Attendee attendee = new ParticipantsDetailsResponseDto.Attendee(
                        "",
                        "",
                        gamification.get(position).triggerTarget,
                        "",
                        "",
                        "");
                Intent intent = new Intent(this.getApplicationContext(), ViewProfileActivity.class);
                intent.putExtra("account_id", attendee);
                intent.putExtra("appid", Integer.toString(735));
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_BARCODE_CAPTURE) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    Barcode barcode = data.getParcelableExtra("Barcode");
                    Log.d(TAG, "======= barcode ====== " + barcode.displayValue);
                    // The scanned text is handed to GamificationManager, whose callback runs
                    // later, so the "Barcode read" log below is written before any reply arrives.
                    GamificationManager.getInstance().fetchGamificationResponse(getApplicationContext(), barcode.displayValue, new Callback<SaveGamificationResponseDto>() {
                        @Override
                        public void onSuccess(SaveGamificationResponseDto response) {
                            Log.d(TAG, "" + response.errorType);
                            Log.d(TAG, "" + response.message);
                            Log.d(TAG, "" + response.status);
                            // Only a status of exactly "success" shows the toast; any other
                            // status, and any error, is only logged.
                            if ("success".equals(response.status)) {
                                Toast.makeText(getApplicationContext(), "Code Read Successfully, Do more to get reward points", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(MeldatroError error) {
                            Log.d(TAG, "" + error);
                        }
                    }, TAG);
                    Log.d(TAG, "Barcode read: " + barcode.displayValue);
                } else {
                    Log.d(TAG, "No barcode captured, intent data is null");
                }
            } else {
                // A non-success scanner result code is turned into its status name and formatted
                // into the barcode_error string, which is shown as a long toast.
                String statusMessage = String.format(getString(R.string.barcode_error),
                        CommonStatusCodes.getStatusCodeString(resultCode));

                Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow enabled in onCreate acts like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
