package meldatro.emaxio;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.meldatro_core.utils.Log;

import meldatro.emaxio.config.ConfigManager;
import meldatro.emaxio.config.dto.EventAppConfigResponseDto;
import meldatro.emaxio.eventconnectsdk.io.Callback;
import meldatro.emaxio.eventconnectsdk.io.MeldatroError;
import meldatro.emaxio.gamification.ui.GamificationListActivity;
import meldatro.emaxio.ui.AppSettingsFragment;
import meldatro.emaxio.imagesAndmedia.ui.ImageCategoriesByEventIdActivity;
import meldatro.emaxio.imagesAndmedia.ui.MediaAndImagesActivityNew;

/**
 * The launcher: loads the event app config, then shows the home content. Its menu opens the
 * app's sections.
 */
public class EmaxioHomeActivity extends EmaxioBaseActivityNew {

    private static final String TAG = EmaxioHomeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.app_name));
        ConfigManager.getInstance().fetchEventAppConfig(this, TAG, new Callback<EventAppConfigResponseDto>() {
            @Override
            public void onSuccess(EventAppConfigResponseDto data) {
                Log.d(TAG, "config keys: " + data.eventConfigMap.keySet());
            }

            @Override
            public void onError(MeldatroError error) {
                Log.d(TAG, "config failed: " + error);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_gamification) {
            startActivity(new Intent(this, GamificationListActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_settings) {
            // on the back stack, so that back returns to what the home showed
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new AppSettingsFragment())
                    .addToBackStack(null)
                    .commit();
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
        return super.onOptionsItemSelected(item);
    }
}
