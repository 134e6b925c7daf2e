package meldatro.emaxio.imagesAndmedia.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldatro_core.utils.Log;

import meldatro.emaxio.R;
import meldatro.emaxio.eventconnectsdk.EcBaseFragment;
import meldatro.emaxio.eventconnectsdk.io.Callback;
import meldatro.emaxio.eventconnectsdk.io.MeldatroError;
import meldatro.emaxio.imagesAndmedia.MediaManager;
import meldatro.emaxio.imagesAndmedia.io.dto.VideoResponseDto;

/**
 * Lists the videos of one category, or all of the event's when no category is given. The host
 * must implement OnListFragmentInteractionListener, which receives the video taps.
 */
public class YoutubeListFragmentVersionTwo extends EcBaseFragment {

    private static final String TAG = YoutubeListFragmentVersionTwo.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private String mCategoryId;
    private String mMediaKey;
    private OnListFragmentInteractionListener mListener;

    public static YoutubeListFragmentVersionTwo newInstance(String categoryId, String mediaKey) {
        Bundle args = new Bundle();
        YoutubeListFragmentVersionTwo fragment = new YoutubeListFragmentVersionTwo();
        args.putString("categoryId", categoryId);
        args.putString("media_key", mediaKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_list_layout, container, false);
        if (getArguments() != null) {
            mCategoryId = getArguments().getString("categoryId");
            mMediaKey = getArguments().getString("media_key");
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.videos_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        return view;
    }

    /**
     * The fetch runs after onCreateView, so the list exists when the callback fills it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MediaManager.getInstance().fetchMediaAsVideosList(mMediaKey, mCategoryId, getContext(), TAG,
                new Callback<VideoResponseDto>() {
            @Override
            public void onSuccess(VideoResponseDto dto) {
                mRecyclerView.setAdapter(new YoutubeListRecyclerViewAdapterVersionTwo(dto.videos, mListener));
            }

            @Override
            public void onError(MeldatroError error) {
                Log.d(TAG, "ERROR" + error);
            }
        });
    }

    /**
     * The thumbnail loaders are released with the list's view.
     */
    @Override
    public void onDestroyView() {
        if (mRecyclerView.getAdapter() != null) {
            ((YoutubeListRecyclerViewAdapterVersionTwo) mRecyclerView.getAdapter()).releaseLoaders();
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement the listener.
        mListener = (OnListFragmentInteractionListener) context;
    }

    public interface OnListFragmentInteractionListener {
        /**
         * Called when a video is tapped
         *
         * @param item the tapped video
         */
        void onListFragmentInteraction(VideoResponseDto.Videos item);
    }

    @Override
    public void refresh() {

    }
}
