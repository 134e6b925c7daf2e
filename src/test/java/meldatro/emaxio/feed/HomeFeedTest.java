/*
 * Drives the home activity under Robolectric and checks its feed: three rows with titles, image
 * and video pagers that advance on their own and open their items, and the comment screen a row
 * opens. startHome builds the activity and waits until all three rows and both pagers exist, so
 * every test runs it first, directly or through openComments. row and pager return null while a
 * row has no view holder, which is what that wait polls on. Views are looked up through the live
 * RecyclerView on each call rather than kept.
 */
package meldatro.emaxio.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.meldatro_core.common.CustomViewpager;

import java.time.Duration;
import java.util.Collections;

import meldatro.emaxio.EmaxioHomeActivity;
import meldatro.emaxio.EmaxioTestBase;
import meldatro.emaxio.R;
import meldatro.emaxio.feed.ui.HomeFeedFragment;
import meldatro.emaxio.feed.ui.TermsAndConditionsActivity;
import meldatro.emaxio.feed.ui.UserCommentsFragment;
import meldatro.emaxio.imagesAndmedia.ui.YouTubePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends EmaxioTestBase {

    /**
     * Set by startHome; every helper below reads views through it, so startHome must run before
     * them.
     */
    private EmaxioHomeActivity home;

    private void startHome() throws Exception {
        home = Robolectric.buildActivity(EmaxioHomeActivity.class).setup().get();
        // Only rows 1 and 2 are waited on for pagers, since row 0 has none; the feed must also
        // hold exactly three laid-out children.
        idleUntil(() -> feed() != null && feed().getChildCount() == 3 && pager(1) != null && pager(2) != null);
    }

    private RecyclerView feed() {
        return (RecyclerView) home.findViewById(R.id.feed_recycler_view);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not bound yet, so
        // null here means the row is not on screen yet.
        RecyclerView.ViewHolder holder = feed().findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private CustomViewpager pager(int position) {
        // Returns null while the row is unbound, which keeps the wait in startHome from throwing.
        return row(position) == null ? null : (CustomViewpager) row(position).findViewById(R.id.swiping_view_pager);
    }

    private String text(View view, int id) {
        // Casts to TextView, so a missing id or a view of another type throws instead of giving
        // empty text.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void feedListsPostTitlesAndMediaPagers() throws Exception {
        startHome();
        assertEquals("Doors open at 9:00, badges at the front desk", text(row(0), R.id.feed_title_txt_view));
        assertEquals("Keynote photos", text(row(1), R.id.feed_title_txt_view));
        assertEquals("Watch the welcome videos", text(row(2), R.id.feed_title_txt_view));
        // A post without media hides its swiping layout as GONE rather than leaving it empty.
        assertEquals(View.GONE, row(0).findViewById(R.id.feed_swiping_layout).getVisibility());
        assertEquals(2, pager(1).getAdapter().getCount());
        assertEquals(2, pager(2).getAdapter().getCount());
    }

    @Test
    public void swipingPagesAdvanceByDurationAndOpenTheirItems() throws Exception {
        startHome();
        CustomViewpager images = pager(1);
        CustomViewpager videos = pager(2);
        assertEquals(0, images.getCurrentItem());
        // Moving the main looper clock 3 s steps the image pager but not the video pager, and 2 s
        // more steps the video pager, so each pager advances after its own duration: at most 3 s
        // for images, over 3 s and at most 5 s for videos.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, images.getCurrentItem());
        assertEquals(0, videos.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, videos.getCurrentItem());

        NetworkImageView image = (NetworkImageView) images.getChildAt(1);
        // ImageLoader hands out a loaded image 100 ms later, so the clock has to move
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
        assertNotNull(image.getDrawable());
        // Clicking a loaded image starts the page activity with the image's url and title as
        // extras; getNextStartedActivity takes the intent off the queue, so each click is read
        // once.
        image.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(TermsAndConditionsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://staging-api.example/gallery/102", page.getStringExtra("url"));
        assertEquals("Closing keynote", page.getStringExtra("title"));

        View video = videos.getChildAt(1);
        assertEquals("Panel highlights", text(video, R.id.title_txt_view));
        // The thumbnail's content description carries the same video id that the click passes as
        // youtube_id.
        assertEquals("pAnel2020bb", ((YouTubeThumbnailView) video.findViewById(R.id.thumbnail)).getContentDescription());
        video.performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("pAnel2020bb", player.getStringExtra("youtube_id"));
    }

    /**
     * Starts home itself, so callers must not also call startHome. Clicking a row swaps the
     * comments fragment into fragment_container, and the wait ends when the comment field appears.
     */
    private EditText openComments(int position) throws Exception {
        startHome();
        row(position).performClick();
        idleUntil(() -> home.findViewById(R.id.leaveCommentText) != null);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UserCommentsFragment);
        return (EditText) home.findViewById(R.id.leaveCommentText);
    }

    @Test
    public void commentIsSentOnTheSendActionAndKept() throws Exception {
        EditText comment = openComments(0);
        comment.setText("See you at the front desk");
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The fragment reports the send result only through its log tag, so the test waits for the
        // first entry under that tag.
        idleUntil(() -> !ShadowLog.getLogsForTag(UserCommentsFragment.TAG).isEmpty());
        assertEquals("success", ShadowLog.getLogsForTag(UserCommentsFragment.TAG).get(0).msg);
        // The comment is stored under post 301, the post behind row 0.
        assertEquals(Collections.singletonList("See you at the front desk"), server.comments("301"));

        // Back returns to the feed, which is laid out again, so the wait checks for three rows
        // once more.
        home.onBackPressed();
        idleUntil(() -> feed() != null && feed().getChildCount() == 3);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFeedFragment);
    }

    @Test
    public void emptyCommentGetsError() throws Exception {
        EditText comment = openComments(1);
        // Sending with no text logs error and stores nothing for post 302, the post behind row 1.
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idleUntil(() -> !ShadowLog.getLogsForTag(UserCommentsFragment.TAG).isEmpty());
        assertEquals("error", ShadowLog.getLogsForTag(UserCommentsFragment.TAG).get(0).msg);
        assertEquals(Collections.emptyList(), server.comments("302"));
    }
}
