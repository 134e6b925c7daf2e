/*
 * Stand-in for the YouTube player API, which is not served here: it can't fetch a video's
 * thumbnail, so it shows a plain placeholder, one solid colour per video id, and names the video
 * in the view's content description.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class YouTubeThumbnailLoader {

    public enum ErrorReason {
        NOT_FOUND
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason reason);
    }

    private final YouTubeThumbnailView mView;
    private OnThumbnailLoadedListener mListener;
    private boolean mReleased;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        mView = view;
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        mListener = listener;
    }

    /**
     * A released loader drops its listener and loads nothing more.
     */
    public void release() {
        mListener = null;
        mReleased = true;
    }

    public void setVideo(String videoId) {
        if (mReleased) {
            throw new IllegalStateException("This loader has been released");
        }
        if (videoId == null || videoId.isEmpty()) {
            mView.setImageDrawable(null);
            mView.setContentDescription(null);
            if (mListener != null) {
                mListener.onThumbnailError(mView, ErrorReason.NOT_FOUND);
            }
            return;
        }
        float[] hsv = {Math.abs(videoId.hashCode() % 360), 0.6f, 0.8f};
        mView.setImageDrawable(new ColorDrawable(Color.HSVToColor(hsv)));
        mView.setContentDescription(videoId);
        if (mListener != null) {
            mListener.onThumbnailLoaded(mView, videoId);
        }
    }
}
