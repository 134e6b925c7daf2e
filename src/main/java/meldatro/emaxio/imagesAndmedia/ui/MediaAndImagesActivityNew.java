/*
 * Hosts either the video list or the image list for one category, chosen by the media_key extra,
 * and routes taps from those lists to the next screen. onCreate reads the extras and, when the
 * event config is loaded, sets the toolbar title from the alias stored under the Media_TYpe key.
 * It then places a YoutubeListFragmentVersionTwo for "videos" and a MediaAsImagesListFragment for
 * anything else. Both list fragments call back into this activity through the two interfaces it
 * implements.
 */
package meldatro.emaxio.imagesAndmedia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.meldatro_core.utils.FragmentHelper;
import com.meldatro_core.utils.Log;

import meldatro.emaxio.EmaxioBaseActivityNew;
import meldatro.emaxio.R;
import meldatro.emaxio.config.ConfigManager;
import meldatro.emaxio.feed.ui.TermsAndConditionsActivity;
import meldatro.emaxio.imagesAndmedia.io.dto.VideoResponseDto;

public class MediaAndImagesActivityNew extends EmaxioBaseActivityNew implements MediaAsImagesListFragment.FragmentCallbacks, YoutubeListFragmentVersionTwo.OnListFragmentInteractionListener {

    private String mKey;
    public static final String TAG = MediaAndImagesActivityNew.class.getSimpleName();
    private String mSource;
    private String mCategoryId;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read only when the event config map is loaded and non-empty; otherwise mKey
        // stays null, the title is "Media", and the image list is shown with a null category id.
        if (ConfigManager.getInstance().mEventAppConfig != null && ConfigManager.getInstance().mEventAppConfig.eventConfigMap != null && !ConfigManager.getInstance().mEventAppConfig.eventConfigMap.isEmpty()) {
            mKey = getIntent().getStringExtra("media_key");
            mType = getIntent().getStringExtra("Media_TYpe");

            Log.d(TAG, "media type==== " + mKey);
            mCategoryId = getIntent().getStringExtra("categoryId");
            mSource = getIntent().getStringExtra("source");
            if (!TextUtils.isEmpty(mKey)) {
                if ("videos".equals(mKey)) {
                    // Both branches look up the alias under mType; a non-empty key other than
                    // "videos" or "images" sets no title here.
                    setToolBarTitle(ConfigManager.getInstance().mEventAppConfig.eventConfigMap.get(mType).alias);

                } else if ("images".equals(mKey)) {

                    setToolBarTitle(ConfigManager.getInstance().mEventAppConfig.eventConfigMap.get(mType).alias);
                }

            }
        } else {
            setToolBarTitle("Media");

        }
        showBackButton(true);
        Log.d(TAG, mType + "");
        // Only the exact key "videos" selects the video list; null, "images" or any other key
        // gives the image list, matching the endpoint choice in MediaConnectionManager.
        if ("videos".equals(mKey)) {

            // mKey is handed on as the media type along with the category id taken from the
            // extras.
            FragmentHelper.replaceContentFragment(this, R.id.fragment_container, YoutubeListFragmentVersionTwo.newInstance(mCategoryId, mKey));

        } else {
            FragmentHelper.replaceContentFragment(this, R.id.fragment_container, MediaAsImagesListFragment.newInstance(mCategoryId, mKey));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow is treated like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, launchEmaxioHome from the base activity is called as
        // well.
        super.onBackPressed();
        launchEmaxioHome();
    }

    @Override
    public void onListFragmentInteraction(VideoResponseDto.Videos item) {

        // The tapped video's videoid travels as the youtube_id extra.
        startActivity(new Intent(this, YouTubePlayerActivity.class).putExtra("youtube_id", item.videoid));
    }

    @Override
    public void onImageClick(String url, String title) {
        // An image tap opens TermsAndConditionsActivity, reusing it with the item's url and title
        // as extras.
        Intent intent = new Intent(this, TermsAndConditionsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);

    }
}
