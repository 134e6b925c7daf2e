/*
 * Covers the image categories, the image and video lists shown by MediaAndImagesActivityNew, the
 * pages those items open, and MediaManager.fetchMediaList against the test server. home clears and
 * reloads the event config so each flow starts from a freshly loaded config. follow checks that
 * the next started intent targets the expected class and builds that activity from it, and tap
 * clicks a list row and returns the intent it started. Screens are chained this way: menu click,
 * follow, wait for rows, then assert or tap further. The same activity shows images or videos
 * depending on its extras, and with no extras it lists images.
 */
package meldatro.emaxio.imagesAndmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import meldatro.emaxio.EmaxioHomeActivity;
import meldatro.emaxio.EmaxioTestBase;
import meldatro.emaxio.R;
import meldatro.emaxio.config.ConfigManager;
import meldatro.emaxio.eventconnectsdk.io.Callback;
import meldatro.emaxio.eventconnectsdk.io.MeldatroError;
import meldatro.emaxio.feed.ui.TermsAndConditionsActivity;
import meldatro.emaxio.imagesAndmedia.io.dto.MediaResponseDto;
import meldatro.emaxio.imagesAndmedia.ui.ImageCategoriesByEventIdActivity;
import meldatro.emaxio.imagesAndmedia.ui.MediaAndImagesActivityNew;
import meldatro.emaxio.imagesAndmedia.ui.YouTubePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaTest extends EmaxioTestBase {

    private EmaxioHomeActivity home() throws Exception {
        // Nulling the cached config makes the home fetch it again, and the wait ends once the new
        // one is stored.
        ConfigManager.getInstance().mEventAppConfig = null;
        EmaxioHomeActivity home = Robolectric.buildActivity(EmaxioHomeActivity.class).setup().get();
        idleUntil(() -> ConfigManager.getInstance().mEventAppConfig != null);
        return home;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails on a class-name mismatch before building the wrong screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // getNextStartedActivity takes the intent off the queue, so follow is called once for each
        // started screen.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The home's menu opens the categories; their list once drawn. */
    private ListView categories() throws Exception {
        EmaxioHomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_image_categories);
        ListView list = follow(home, ImageCategoriesByEventIdActivity.class).findViewById(R.id.categories_list);
        // Waits only for a first row; callers check the full count themselves.
        idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    private static Intent tap(ListView list, int position) {
        // The row's view is clicked with its position as both position and id; the list's context
        // is cast to its activity to read the intent that click started.
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String title(AppCompatActivity activity) {
        // Reads the title from the support action bar, so the screen must have set one up.
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void categoriesListTheActiveOnesAndOpenTheirImages() throws Exception {
        ListView list = categories();
        // Exactly two categories are drawn, in this order.
        assertEquals(2, list.getChildCount());
        assertEquals("Keynotes", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Networking Night", ((TextView) list.getChildAt(1)).getText().toString());

        // Row 1 opens the images of category 12, with both media extras set to images.
        Intent images = tap(list, 1);
        assertEquals(MediaAndImagesActivityNew.class.getName(), images.getComponent().getClassName());
        assertEquals("images", images.getStringExtra("media_key"));
        assertEquals("images", images.getStringExtra("Media_TYpe"));
        assertEquals("12", images.getStringExtra("categoryId"));
    }

    @Test
    public void imagesOfACategoryShowAndOpenTheirPage() throws Exception {
        MediaAndImagesActivityNew images = Robolectric.buildActivity(MediaAndImagesActivityNew.class,
                tap(categories(), 0)).setup().get();
        RecyclerView rows = images.findViewById(R.id.images_recycler_view);
        // Waits until both rows exist and the first image has a drawable, since images load after
        // the rows are bound.
        idleUntil(() -> rows.getChildCount() == 2
                && ((ImageView) rows.getChildAt(0).findViewById(R.id.network_imageview)).getDrawable() != null);

        assertEquals("Photo Gallery", title(images));
        assertEquals("Opening keynote", text(rows.getChildAt(0), R.id.imagesTitleTxt));
        assertEquals("Main stage, day one", text(rows.getChildAt(0), R.id.imagesDescriptionTxt));
        assertEquals("Closing keynote", text(rows.getChildAt(1), R.id.imagesTitleTxt));

        rows.getChildAt(1).performClick();
        TermsAndConditionsActivity page = follow(images, TermsAndConditionsActivity.class);
        assertEquals("Closing keynote", title(page));
        // The page's WebView is the first child of fragment_container, and the assertion reads the
        // URL it last loaded.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.fragment_container)).getChildAt(0);
        assertEquals("https://staging-api.example/gallery/102", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void imagesShowTheErrorTextWhenTheBackendIsDown() throws Exception {
        Intent intent = tap(categories(), 0);
        // The intent is taken while the server still runs, so the categories load and only the
        // images request then fails.
        server.stop();
        MediaAndImagesActivityNew images = Robolectric.buildActivity(MediaAndImagesActivityNew.class, intent).setup().get();
        View error = images.findViewById(R.id.error_text);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, error.getVisibility());
        // On failure the error text shows and the progress bar is set to GONE.
        assertEquals(View.GONE, images.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void noMediaKeyFallsBackToTheImageList() throws Exception {
        home();
        // Built with no intent extras, the activity lists images: four in all, starting with the
        // same first item as category 0.
        MediaAndImagesActivityNew media = Robolectric.buildActivity(MediaAndImagesActivityNew.class).setup().get();
        RecyclerView rows = media.findViewById(R.id.images_recycler_view);
        // Waits for the adapter as well, so getItemCount below is never called on null.
        idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Opening keynote", text(rows.getChildAt(0), R.id.imagesTitleTxt));
    }

    @Test
    public void videosFromTheHomeMenuPlayWhenTapped() throws Exception {
        EmaxioHomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_videos);
        MediaAndImagesActivityNew videos = follow(home, MediaAndImagesActivityNew.class);
        RecyclerView rows = videos.findViewById(R.id.videos_recycler_view);
        // Thumbnails get their content description after the rows are bound, so the wait also
        // covers the third row's description.
        idleUntil(() -> rows.getChildCount() == 3
                && rows.getChildAt(2).findViewById(R.id.thumbnail).getContentDescription() != null);

        assertEquals("Event Videos", title(videos));
        assertEquals("After movie", text(rows.getChildAt(2), R.id.title_txt_view));
        assertEquals("aFter2020cc", rows.getChildAt(2).findViewById(R.id.thumbnail).getContentDescription());

        rows.getChildAt(2).performClick();
        YouTubePlayerActivity player = follow(videos, YouTubePlayerActivity.class);
        // The player's first content child is a TextView naming the video it plays.
        TextView playing = (TextView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Playing aFter2020cc", playing.getText().toString());

        // android.R.id.home is the up button; it starts the home activity.
        shadowOf(videos).clickMenuItem(android.R.id.home);
        assertEquals(EmaxioHomeActivity.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fetchMediaListAsksTheEndpointOfItsMediaType() throws Exception {
        List<MediaResponseDto> replies = new ArrayList<>();
        Callback<MediaResponseDto> callback = new Callback<MediaResponseDto>() {
            @Override
            public void onSuccess(MediaResponseDto data) {
                replies.add(data);
            }

            @Override
            public void onError(MeldatroError error) {
                // Any error fails the test at once instead of leaving replies short while the wait
                // runs.
                fail("" + error);
            }
        };
        MediaManager.getInstance().fetchMediaList("videos", "22", RuntimeEnvironment.getApplication(), "test", callback);
        // Each call is awaited before the next, so replies keep request order: index 0 holds
        // videos, index 1 holds images.
        idleUntil(() -> replies.size() == 1);
        MediaManager.getInstance().fetchMediaList("images", "12", RuntimeEnvironment.getApplication(), "test", callback);
        idleUntil(() -> replies.size() == 2);

        assertEquals("After movie", replies.get(0).media.get(0).title);
        assertEquals("aFter2020cc", replies.get(0).media.get(0).videoid);
        // Category 12 holds one image, and its URL is built from the test server's address.
        assertEquals(1, replies.get(1).media.size());
        assertEquals("Rooftop drinks", replies.get(1).media.get(0).title);
        assertEquals(server.url() + "/images/103.png", replies.get(1).media.get(0).img_url);
    }
}
