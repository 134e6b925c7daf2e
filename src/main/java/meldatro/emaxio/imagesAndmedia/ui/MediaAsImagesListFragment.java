/*
 * Loads and shows the images of one category in a vertical RecyclerView. newInstance stores the
 * category id and media type in the arguments, and onCreateView reads them back and finds the
 * views. onActivityCreated then starts the fetch through MediaManager. On success the progress bar
 * is hidden and an adapter is built from the response; on error the error text is shown instead.
 * Item taps go to the host activity, which must implement FragmentCallbacks because onAttach casts
 * the context to it.
 */
package meldatro.emaxio.imagesAndmedia.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import meldatro.emaxio.R;
import meldatro.emaxio.eventconnectsdk.EcBaseFragment;
import meldatro.emaxio.eventconnectsdk.io.Callback;
import meldatro.emaxio.eventconnectsdk.io.MeldatroError;
import meldatro.emaxio.imagesAndmedia.MediaManager;
import meldatro.emaxio.imagesAndmedia.io.dto.MediaAsImagesResponseDto;

public class MediaAsImagesListFragment extends EcBaseFragment {

    private static final String TAG = MediaAsImagesListFragment.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private TextView mErrorText;
    private String mCategoryId;
    private String mMediaType;
    /**
     * Set in onAttach from the host context and given to each adapter this fragment builds.
     */
    private FragmentCallbacks mFragmentCallbacks;

    public static MediaAsImagesListFragment newInstance(String categoryId, String media_type) {
        Bundle args = new Bundle();
        MediaAsImagesListFragment fragment = new MediaAsImagesListFragment();
        // These keys must match extractArguments exactly; the activity passes its media_key value
        // in as media_type.
        args.putString("categoryId", categoryId);
        args.putString("Media_TYpe", media_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images_parent_layout, container, false);
        // Arguments and views are set up here, so mCategoryId, mMediaType and the views are all
        // ready before onActivityCreated starts the fetch and its callbacks touch them.
        extractArguments();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.images_recycler_view);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mErrorText = (TextView) view.findViewById(R.id.error_text);
        // Vertical and not reversed, so items run top to bottom in response order.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One fetch starts per onActivityCreated, using the values read from the arguments, with
        // TAG passed along.
        MediaManager.getInstance().fetchMediaAsImagesList(mMediaType,
                mCategoryId, getContext(), TAG, new Callback<MediaAsImagesResponseDto>() {
            @Override
            public void onSuccess(MediaAsImagesResponseDto dto) {
                displayData(dto);
            }

            @Override
            public void onError(MeldatroError error) {
                // An error hides the progress bar and shows the error text; the list stays hidden.
                error.printStackTrace();
                mProgressBar.setVisibility(View.GONE);
                mErrorText.setVisibility(View.VISIBLE);
            }


        });
    }

    private void extractArguments() {
        Bundle bundle = getArguments();
        // Without arguments both fields stay null and the fetch is sent with nulls.
        if (bundle != null) {
            mCategoryId = bundle.getString("categoryId");
            mMediaType = bundle.getString("Media_TYpe");

        }
    }

    private void displayData(MediaAsImagesResponseDto mediaResponseDto) {
        // Swaps the progress bar for the list once data is in.
        mProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // A new adapter is built for each response, holding the response's media list and the host
        // callbacks; the adapter counts that list, so the response must carry a "Media" array.
        final MediaAsImagesRecyclerViewAdapter adapter = new MediaAsImagesRecyclerViewAdapter(mediaResponseDto.media, mFragmentCallbacks);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement FragmentCallbacks;
        // MediaAndImagesActivityNew does.
        mFragmentCallbacks = (FragmentCallbacks) context;
    }


    /**
     * Implemented by the host activity to receive the url and title of a tapped image row.
     */
    public interface FragmentCallbacks {
        /**
         * Called when an image item is clicked
         *
         * @param url
         * @param title
         */
        void onImageClick(String url, String title);
    }

    /**
     * Overrides refresh with no action, so a refresh does not fetch the images again.
     */
    @Override
    public void refresh() {

    }
}
