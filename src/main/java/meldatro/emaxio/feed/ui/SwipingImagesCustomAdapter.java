/*
 * Builds the pages of a ViewPager from one list whose element type depends on the type string:
 * "videos" gives pages inflated from a layout with a title and a YouTube thumbnail, and any other
 * type gives a center-cropped network image. instantiateItem picks the page builder, casts the
 * item at that position and adds the new view to the container. It returns the view itself as the
 * page key, so isViewFromObject compares by identity and destroyItem removes that same view. Taps
 * on either kind of page go to the HomeFeedFragment callbacks with fields of the tapped item.
 */
package meldatro.emaxio.feed.ui;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.meldatro_core.utils.ImageCacheManager;
import com.meldatro_core.utils.Log;

import meldatro.emaxio.R;
import meldatro.emaxio.imagesAndmedia.io.dto.MediaAsImagesResponseDto;
import meldatro.emaxio.imagesAndmedia.io.dto.VideoResponseDto;

import java.util.List;

/**
 * One page per media item of a feed post: a video's thumbnail and title, or an image. Taps go to
 * the FragmentCallbacks.
 */
public class SwipingImagesCustomAdapter extends PagerAdapter {

    private static final String TAG = SwipingImagesCustomAdapter.class.getSimpleName();
    /**
     * The element type is not checked here; if it does not match mType, the cast in
     * instantiateItem throws ClassCastException.
     */
    private final List<?> mItems;
    private final String mType;
    private final HomeFeedFragment.FragmentCallbacks mFragmentCallbacks;

    /**
     * Takes both lists (overloads for each would clash on erasure): type "videos" means
     * VideoResponseDto.Videos, any other MediaAsImagesResponseDto.Media, as in SwipingCustomLayout.
     */
    public SwipingImagesCustomAdapter(List<?> items, String type, HomeFeedFragment.FragmentCallbacks fragmentCallbacks) {
        mItems = items;
        mType = type;
        mFragmentCallbacks = fragmentCallbacks;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of throwing.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is the whole
        // test.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The literal comes first, so a null mType picks image pages instead of throwing; for
        // example "images" or null both lead to imagePage.
        View page = "videos".equals(mType) ? videoPage(container, (VideoResponseDto.Videos) mItems.get(position))
                : imagePage(container, (MediaAsImagesResponseDto.Media) mItems.get(position));
        // The adapter must add the page to the container itself; destroyItem undoes this when the
        // pager drops the page.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private View imagePage(ViewGroup container, final MediaAsImagesResponseDto.Media media) {
        NetworkImageView networkImageView = new NetworkImageView(container.getContext());
        networkImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image loader is looked up from ImageCacheManager with the container's context each
        // time a page is built.
        networkImageView.setImageUrl(media.img_url, ImageCacheManager.getInstance(container.getContext()).getImageLoader());
        networkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap passes the item's url and title, not the img_url that the page shows.
                mFragmentCallbacks.onImageClick(media.url, media.title);
            }
        });
        return networkImageView;
    }

    private View videoPage(ViewGroup container, final VideoResponseDto.Videos video) {
        // Inflated with attachToRoot false because instantiateItem adds the page to the container.
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.list_item_swiping_video, container, false);
        ((TextView) page.findViewById(R.id.title_txt_view)).setText(video.title);
        ((YouTubeThumbnailView) page.findViewById(R.id.thumbnail)).initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {
                // The thumbnail is set only once initialization succeeds; on failure the page
                // keeps its title with no thumbnail, and the result is only logged.
                loader.setVideo(video.videoid);
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result) {
                Log.d(TAG, "thumbnail failed: " + result);
            }
        });
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the video id is passed; the title is not.
                mFragmentCallbacks.onVideoClick(video.videoid);
            }
        });
        return page;
    }
}
