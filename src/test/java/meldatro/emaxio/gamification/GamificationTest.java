/*
 * Tests the gamification list reached from the home menu: its toolbar title and rows, the scanner
 * launched from the first row and the toast its result produces, the screens the other rows open,
 * and two GamificationManager calls made directly against the test server. openList clears the
 * cached event config so the home activity loads it again, waits for it, then taps the menu item
 * and builds the list from the started intent. scan runs the scanner activity by hand and hands
 * its result code and intent back to the list, since Robolectric does not deliver activity results
 * by itself. into collects successful replies into a list and ignores errors, so only a reply
 * through onSuccess ends a wait on that list.
 */
package meldatro.emaxio.gamification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import meldatro.emaxio.EmaxioHomeActivity;
import meldatro.emaxio.EmaxioTestBase;
import meldatro.emaxio.R;
import meldatro.emaxio.barcodereader.BarcodeCaptureActivity;
import meldatro.emaxio.config.ConfigManager;
import meldatro.emaxio.eventconnectsdk.io.Callback;
import meldatro.emaxio.eventconnectsdk.io.MeldatroError;
import meldatro.emaxio.eventconnectsdk.sessions.ui.SessionDetailActivity;
import meldatro.emaxio.eventconnectsdk.user.ui.ViewProfileActivity;
import meldatro.emaxio.gamification.io.ServerQrCodeResponseDto;
import meldatro.emaxio.gamification.io.dto.SaveGamificationResponseDto;
import meldatro.emaxio.gamification.ui.GamificationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GamificationTest extends EmaxioTestBase {

    /**
     * Set by openList; scan and the row tests read started intents from it.
     */
    private GamificationListActivity mList;

    /** Home, its gamification menu item, and the list screen once its rows are drawn. */
    private RecyclerView openList() throws Exception {
        // Clearing the singleton's config makes the home load it again, so the wait below sees a
        // fresh value instead of one left by an earlier test.
        ConfigManager.getInstance().mEventAppConfig = null;
        EmaxioHomeActivity home = Robolectric.buildActivity(EmaxioHomeActivity.class).setup().get();
        idleUntil(() -> ConfigManager.getInstance().mEventAppConfig != null);
        shadowOf(home).clickMenuItem(R.id.action_gamification);
        // The menu click only records the intent; the list activity is then built from that intent
        // here.
        mList = Robolectric.buildActivity(GamificationListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = mList.findViewById(R.id.gamification_recycler_view);
        // Three rows are expected: the scanner row at index 0, then the two rows the reward test
        // clicks.
        idleUntil(() -> rows.getChildCount() == 3);
        return rows;
    }

    private static String text(Activity activity) {
        // Reads the first child of fragment_container as a TextView, the value an opened screen
        // shows for the id it received.
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0)).getText().toString();
    }

    private static <T> Callback<T> into(List<T> replies) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T data) {
                replies.add(data);
            }

            @Override
            public void onError(MeldatroError error) {
            }
        };
    }

    /** Opens the scanner from the qrCode row; back, or reading the code, hands its result to the list. */
    private void scan(RecyclerView rows, String code) {
        rows.getChildAt(0).performClick();
        Intent scanner = shadowOf(mList).getNextStartedActivity();
        BarcodeCaptureActivity capture = Robolectric.buildActivity(BarcodeCaptureActivity.class, scanner).setup().get();
        // A null code stands for a cancelled scan: back produces a canceled result instead of a
        // read value.
        if (code == null) {
            capture.onBackPressed();
        } else {
            ((EditText) capture.findViewById(R.id.barcode_value)).setText(code);
            capture.findViewById(R.id.read_barcode).performClick();
        }
        // Delivering the scanner's result to the list is what triggers the save or the error
        // toast.
        shadowOf(mList).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void listShowsTheEventsItemsUnderTheConfigTitle() throws Exception {
        RecyclerView rows = openList();
        assertEquals("Play and Win", ((Toolbar) mList.findViewById(R.id.toolbar)).getTitle());
        String[] titles = {"Find the sponsor booth", "Join the keynote", "Meet the host"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) rows.getChildAt(i).findViewById(R.id.gamification_title)).getText());
        }
        assertEquals("Scan the code at booth 12", ((TextView) rows.getChildAt(0).findViewById(R.id.gamification_description)).getText());
    }

    @Test
    public void scannedCodeIsSavedAndToasted() throws Exception {
        scan(openList(), "BOOTH12-7Q4F");
        // The save runs asynchronously, so the toast appears only after the server replies.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Code Read Successfully, Do more to get reward points", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardRowsOpenTheSessionAndTheProfile() throws Exception {
        RecyclerView rows = openList();
        rows.getChildAt(1).performClick();
        Intent session = shadowOf(mList).getNextStartedActivity();
        assertEquals(SessionDetailActivity.class.getName(), session.getComponent().getClassName());
        // The session row passes appid 735, and the session screen built from that intent shows
        // 5012 in its container.
        assertEquals("735", session.getStringExtra("appid"));
        assertEquals("5012", text(Robolectric.buildActivity(SessionDetailActivity.class, session).setup().get()));

        rows.getChildAt(2).performClick();
        Intent profile = shadowOf(mList).getNextStartedActivity();
        assertEquals("acc-4471", text(Robolectric.buildActivity(ViewProfileActivity.class, profile).setup().get()));
    }

    @Test
    public void saveQrCodeDataPostsTheCode() throws Exception {
        List<ServerQrCodeResponseDto> replies = new ArrayList<>();
        // Called directly, without the UI; the server's message echoes the code it saved.
        GamificationManager.getInstance().saveQrCodeData(RuntimeEnvironment.getApplication(), "BOOTH12-7Q4F", into(replies));
        idleUntil(() -> !replies.isEmpty());
        assertEquals("success", replies.get(0).status);
        assertEquals("code BOOTH12-7Q4F saved, 1 kept", replies.get(0).message);
    }

    @Test
    public void wrongCodeGetsAnError() throws Exception {
        List<SaveGamificationResponseDto> replies = new ArrayList<>();
        // BOOTH13 matches no item, so the server answers with status error and errorType
        // invalidCode; the reply still arrives through onSuccess, which is why into can ignore
        // onError here.
        GamificationManager.getInstance().fetchGamificationResponse(RuntimeEnvironment.getApplication(), "BOOTH13", into(replies), "test");
        idleUntil(() -> !replies.isEmpty());
        assertEquals("error", replies.get(0).status);
        assertEquals("invalidCode", replies.get(0).errorType);
        assertEquals("the code matches no item of this event", replies.get(0).message);
    }

    @Test
    public void cancelledScanShowsBarcodeError() throws Exception {
        // The error toast is shown while the result is received, so the assertion needs no wait.
        scan(openList(), null);
        assertEquals("Error reading barcode: CANCELED", ShadowToast.getTextOfLatestToast());
    }
}
