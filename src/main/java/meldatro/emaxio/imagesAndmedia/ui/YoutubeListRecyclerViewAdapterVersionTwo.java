/*
 * Binds the video list to rows holding a YouTube thumbnail and a title, and forwards row taps to
 * the list listener. Each ViewHolder starts initializing its thumbnail view as soon as it is
 * created. Until ThumbnailListener.onInitializationSuccess arrives, onBindViewHolder parks the
 * wanted videoid in the view's tag. Once it arrives, the loader is stored in
 * thumbnailViewToLoaderMap and loads that id, and later binds find the loader in the map and set
 * the video directly. releaseLoaders frees every stored loader and empties the map.
 */
package meldatro.emaxio.imagesAndmedia.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldatro_core.utils.Log;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import meldatro.emaxio.R;
import meldatro.emaxio.imagesAndmedia.io.dto.VideoResponseDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YoutubeListRecyclerViewAdapterVersionTwo extends RecyclerView.Adapter<YoutubeListRecyclerViewAdapterVersionTwo.ViewHolder> {

    /**
     * Held by reference; row i shows mValues.get(i).
     */
    private final List<VideoResponseDto.Videos> mValues;
    private final YoutubeListFragmentVersionTwo.OnListFragmentInteractionListener mListener;

    /**
     * Holds one loader per thumbnail view, added only on successful initialization; a view missing
     * from it is still initializing or failed to.
     */
    private final Map<YouTubeThumbnailView, YouTubeThumbnailLoader> thumbnailViewToLoaderMap;
    /**
     * A single listener shared by every thumbnail view and loader of this adapter.
     */
    private final ThumbnailListener thumbnailListener;

    public YoutubeListRecyclerViewAdapterVersionTwo(List<VideoResponseDto.Videos> items, YoutubeListFragmentVersionTwo.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
        thumbnailViewToLoaderMap = new HashMap<>();
        thumbnailListener = new ThumbnailListener();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_youtube, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final VideoResponseDto.Videos video = mValues.get(position);
        // Example: a holder bound to position 3 before initialization ends gets item 3's id in its
        // tag; if it is rebound to position 7 first, the tag is overwritten and only item 7's
        // thumbnail loads.
        final YouTubeThumbnailLoader loader = thumbnailViewToLoaderMap.get(holder.thumbnail);
        if (loader == null) {
            // The view is still being initialized; store the current videoId in the tag.
            holder.thumbnail.setTag(video.videoid);
        } else {
            // The view is already initialized. Simply set the right videoId on the loader.
            loader.setVideo(video.videoid);
        }
        // A new listener on each bind captures this position's video and replaces the one from the
        // holder's previous bind.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (null != mListener) {
                    mListener.onListFragmentInteraction(video);
                }
            }
        });
        holder.titleTxtView.setText(video.title);

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Releases every thumbnail loader, for the list screen to call when its view goes away.
     */
    public void releaseLoaders() {
        // Afterwards the map is empty, so later binds treat every view as uninitialized and only
        // set its tag; this adapter never initializes a view a second time.
        for (YouTubeThumbnailLoader loader : thumbnailViewToLoaderMap.values()) {
            loader.release();
        }
        thumbnailViewToLoaderMap.clear();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        YouTubeThumbnailView thumbnail;
        TextView titleTxtView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            titleTxtView = (TextView) view.findViewById(R.id.title_txt_view);
            thumbnail = (YouTubeThumbnailView) view.findViewById(R.id.thumbnail);
            // Initialization is asynchronous and happens once per holder; its result reaches the
            // shared thumbnailListener together with this view.
            thumbnail.initialize("YOUR_YOUTUBE_API_KEY", thumbnailListener);
        }


    }

    /**
     * Handles both thumbnail view setup and thumbnail load results for every row.
     */
    private final class ThumbnailListener implements
            YouTubeThumbnailView.OnInitializedListener,
            YouTubeThumbnailLoader.OnThumbnailLoadedListener {

        /**
         * Thumbnail load errors are ignored.
         */
        @Override
        public void onThumbnailError(YouTubeThumbnailView thumbnail, YouTubeThumbnailLoader.ErrorReason reason) {
        }

        @Override
        public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {
            // Registered before setVideo below, so this listener is in place before the first load
            // starts.
            loader.setOnThumbnailLoadedListener(this);
            // Storing the loader lets later binds of this view call setVideo directly instead of
            // using the tag.
            thumbnailViewToLoaderMap.put(view, loader);
            // The videoId that we finally want to load is stored in the tag.
            String videoId = (String) view.getTag();
            Log.d("video id", "video id" + videoId);

            // Load the thumbnail associated with the current videoId into the view.
            loader.setVideo(videoId);

        }

        /**
         * Nothing is stored on failure, so this view stays out of the map and later binds only
         * update its tag.
         */
        @Override
        public void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result) {
        }

        /**
         * Nothing to do once a thumbnail is shown; the view already holds it.
         */
        @Override
        public void onThumbnailLoaded(YouTubeThumbnailView view, String videoId) {
        }
    }
}
