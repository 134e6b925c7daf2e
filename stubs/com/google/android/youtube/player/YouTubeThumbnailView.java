/*
 * Stand-in for the YouTube player API, which is not served here: a thumbnail view that hands its
 * listener a loader once it is attached.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty developer key fails; any other succeeds, as the real service would for a valid key.
     */
    public void initialize(final String developerKey, final OnInitializedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.isEmpty()) {
                    listener.onInitializationFailure(YouTubeThumbnailView.this, YouTubeInitializationResult.INVALID_DEVELOPER_KEY);
                } else {
                    listener.onInitializationSuccess(YouTubeThumbnailView.this, new YouTubeThumbnailLoader(YouTubeThumbnailView.this));
                }
            }
        });
    }
}
