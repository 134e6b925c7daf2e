/*
 * A LinearLayout that shows one swiping pager of media for a feed item. downloadData picks the
 * video or image fetch from the type string, and on a non-null reply replaces all children with a
 * freshly inflated CustomViewpager. That pager gets the caller's duration and an adapter built
 * from the fetched list, the type and the fragment callbacks. On an error the layout clears its
 * children, so a reused layout shows nothing from earlier data. The two branches differ only in
 * the fetch call and in which list they pass to the adapter.
 */
package meldatro.emaxio.feed.ui.customViews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meldatro_core.common.CustomViewpager;

import meldatro.emaxio.R;
import meldatro.emaxio.eventconnectsdk.io.Callback;
import meldatro.emaxio.eventconnectsdk.io.MeldatroError;
import meldatro.emaxio.feed.ui.HomeFeedFragment;
import meldatro.emaxio.feed.ui.SwipingImagesCustomAdapter;
import meldatro.emaxio.imagesAndmedia.MediaManager;
import meldatro.emaxio.imagesAndmedia.io.dto.MediaAsImagesResponseDto;
import meldatro.emaxio.imagesAndmedia.io.dto.VideoResponseDto;

import java.util.ArrayList;
import java.util.List;

public class SwipingCustomLayout extends LinearLayout {
    List<MediaAsImagesResponseDto.Media> mediaItemDtoList = new ArrayList<>();
    /**
     * Passed to MediaManager as the request tag for both fetches.
     */
    private static final String TAG = SwipingCustomLayout.class.getSimpleName();

    public SwipingCustomLayout(Context context) {
        super(context);
    }

    public SwipingCustomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipingCustomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * LinearLayout has the four-argument constructor only from API 21, hence the TargetApi mark.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwipingCustomLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The fetch runs asynchronously, so the views change only when the callback fires. mediaId and
     * type go to MediaManager, while duration and fragmentCallbacks go to the pager and its
     * adapter.
     */
    public void downloadData(String mediaId, String id, String type, String duration, FragmentManager supportFragmentManager, HomeFeedFragment.FragmentCallbacks fragmentCallbacks) {

        // Only the exact string "videos" takes the video branch. Any other value, null included,
        // is fetched as images, since equals on the literal is null-safe.
        if ("videos".equals(type)) {
            MediaManager.getInstance().fetchMediaAsVideosList(type, mediaId, getContext(), TAG, new Callback<VideoResponseDto>() {
                @Override
                public void onSuccess(VideoResponseDto data) {
                    // A null reply leaves whatever children the layout already had.
                    if (data != null) {
                        mediaItemDtoList.clear();
                        // Clearing first means repeated calls leave at most one pager in this
                        // layout.
                        removeAllViews();
                        // Inflating against this layout with attachToRoot false gives the root
                        // layout params for this parent without adding it. Only the pager found
                        // inside is added below.
                        View swipingView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_swiping_viewpager, SwipingCustomLayout.this, false);
                        CustomViewpager swipingImageViewPager = (CustomViewpager) swipingView.findViewById(R.id.swiping_view_pager);
                        // The duration string is handed to the pager unchanged.
                        swipingImageViewPager.setDuration(duration);
                        // Video replies feed the adapter from data.videos; the image branch uses
                        // data.media.
                        SwipingImagesCustomAdapter swipingImagesCustomAdapter = new SwipingImagesCustomAdapter(data.videos, type, fragmentCallbacks);
                        swipingImageViewPager.setAdapter(swipingImagesCustomAdapter);
                        SwipingCustomLayout.this.addView(swipingImageViewPager);
                    }
                }

                @Override
                public void onError(MeldatroError error) {
                    // The stack trace is printed before the children are cleared.
                    error.printStackTrace();
                    // A recycled item drops the previous item's pager.
                    removeAllViews();
                }
            });
        } else {
            MediaManager.getInstance().fetchMediaAsImagesList(type, mediaId, getContext(), TAG, new Callback<MediaAsImagesResponseDto>() {
                @Override
                public void onSuccess(MediaAsImagesResponseDto data) {
                    // Same steps as the video branch, with the adapter built from data.media.
                    if (data != null) {
                        mediaItemDtoList.clear();
                        removeAllViews();
                        View swipingView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_swiping_viewpager, SwipingCustomLayout.this, false);
                        CustomViewpager swipingImageViewPager = (CustomViewpager) swipingView.findViewById(R.id.swiping_view_pager);
                        swipingImageViewPager.setDuration(duration);
                        SwipingImagesCustomAdapter swipingImagesCustomAdapter = new SwipingImagesCustomAdapter(data.media, type, fragmentCallbacks);
                        swipingImageViewPager.setAdapter(swipingImagesCustomAdapter);
                        SwipingCustomLayout.this.addView(swipingImageViewPager);
                    }
                }

                @Override
                public void onError(MeldatroError error) {
                    // Error handling matches the video branch: print the stack trace, then clear
                    // the children.
                    error.printStackTrace();
                    // A recycled item drops the previous item's pager.
                    removeAllViews();
                }
            });
        }
    }
}
