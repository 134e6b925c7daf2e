/*
 * Starts the app: onCreate asks ConfigManager for the event app config and puts HomeFeedFragment
 * into the container only after the config arrives. A failed fetch leaves the screen empty, with
 * just a log line. The feed reports taps through FragmentCallbacks: image and video taps open
 * their own activities, while post taps and the settings item replace the feed with a fragment on
 * the back stack. The other menu items start their own activities.
 */
package meldatro.emaxio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.meldatro_core.utils.FragmentHelper;
import com.meldatro_core.utils.Log;

import meldatro.emaxio.config.ConfigManager;
import meldatro.emaxio.config.dto.EventAppConfigResponseDto;
import meldatro.emaxio.eventconnectsdk.io.Callback;
import meldatro.emaxio.eventconnectsdk.io.MeldatroError;
import meldatro.emaxio.feed.ui.HomeFeedFragment;
import meldatro.emaxio.feed.ui.TermsAndConditionsActivity;
import meldatro.emaxio.feed.ui.UserCommentsFragment;
import meldatro.emaxio.gamification.ui.GamificationListActivity;
import meldatro.emaxio.imagesAndmedia.ui.ImageCategoriesByEventIdActivity;
import meldatro.emaxio.imagesAndmedia.ui.MediaAndImagesActivityNew;
import meldatro.emaxio.imagesAndmedia.ui.YouTubePlayerActivity;
import meldatro.emaxio.ui.AppSettingsFragment;

/**
 * The launcher: loads the event app config, then shows the home content. Its menu opens the
 * app's sections.
 */
public class EmaxioHomeActivity extends EmaxioBaseActivityNew implements HomeFeedFragment.FragmentCallbacks {

    private static final String TAG = EmaxioHomeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.app_name));
        ConfigManager.getInstance().fetchEventAppConfig(this, TAG, new Callback<EventAppConfigResponseDto>() {
            @Override
            public void onSuccess(EventAppConfigResponseDto data) {
                // Replaced without the back stack, so the feed is the bottom screen and back from
                // it leaves the activity.
                FragmentHelper.replaceContentFragment(EmaxioHomeActivity.this, R.id.fragment_container, HomeFeedFragment.newInstance());
            }

            @Override
            public void onError(MeldatroError error) {
                // There is no retry and no message on screen; the container stays empty until the
                // activity is created again.
                Log.d(TAG, "config failed: " + error);
            }
        });
    }

    @Override
    public void onImageClick(String url, String title) {
        // Image taps reuse TermsAndConditionsActivity, passing the "url" and "title" extras.
        Intent intent = new Intent(this, TermsAndConditionsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onVideoClick(String videoId) {
        startActivity(new Intent(this, YouTubePlayerActivity.class).putExtra("youtube_id", videoId));
    }

    @Override
    public void onPostClick(String feedId) {
        showOverFeed(UserCommentsFragment.newInstance(feedId));
    }

    /**
     * Replaces the feed with the fragment; on the back stack, so that back brings the feed again.
     */
    private void showOverFeed(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // Returning true lets the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_gamification) {
            startActivity(new Intent(this, GamificationListActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_settings) {
            // Settings go on the back stack like comments do, so back returns to the feed.
            showOverFeed(new AppSettingsFragment());
            return true;
        }
        if (item.getItemId() == R.id.action_videos) {
            startActivity(new Intent(this, MediaAndImagesActivityNew.class)
                    .putExtra("media_key", "videos").putExtra("Media_TYpe", "videos"));
            return true;
        }
        if (item.getItemId() == R.id.action_image_categories) {
            startActivity(new Intent(this, ImageCategoriesByEventIdActivity.class));
            return true;
        }
        // Items not handled here, the up button among them, go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
