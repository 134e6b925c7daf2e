/*
 * Builds a RecyclerView of feed posts each time its view is created. refresh asks ApiManager for
 * the feed with the stored event id, switches to the main thread and sets a fresh FeedAdapter.
 * Each row binds a title; for media posts it also hands the category, id, type and duration to its
 * SwipingCustomLayout, together with the child fragment manager and the callbacks. The host
 * activity is cast to FragmentCallbacks in onAttach and receives the row taps, and the
 * subscription is disposed in onDestroyView.
 */
package meldatro.emaxio.feed.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldatro_core.utils.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import meldatro.emaxio.R;
import meldatro.emaxio.eventconnectsdk.EcBaseFragment;
import meldatro.emaxio.feed.io.dto.FeedResponseDto;
import meldatro.emaxio.feed.ui.customViews.SwipingCustomLayout;
import meldatro.emaxio.net.ApiManager;
import meldatro.emaxio.util.EcPreferencesManager;

import java.util.List;

/**
 * The home's content: the event's feed posts, each with its title. A post of type "videos" or
 * "images" also shows its media in a swiping pager. Taps go to the FragmentCallbacks, which the
 * activity implements.
 */
public class HomeFeedFragment extends EcBaseFragment {

    private static final String TAG = HomeFeedFragment.class.getSimpleName();
    private RecyclerView mFeedRecyclerView;
    private FragmentCallbacks mFragmentCallbacks;
    /**
     * Held so that onDestroyView can stop a pending feed call.
     */
    private Disposable mFeedDisposable;

    public interface FragmentCallbacks {

        void onImageClick(String url, String title);

        void onVideoClick(String videoId);

        void onPostClick(String feedId);
    }

    public static HomeFeedFragment newInstance() {
        return new HomeFeedFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentCallbacks; any other activity fails here with a
        // ClassCastException.
        mFragmentCallbacks = (FragmentCallbacks) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_feed_layout, container, false);
        mFeedRecyclerView = (RecyclerView) view.findViewById(R.id.feed_recycler_view);
        mFeedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Called on every view creation, so coming back from comments or settings, which replace
        // this fragment on the back stack, fetches the feed again.
        refresh();
        return view;
    }

    /**
     * Fetches the feed; with no stored event id, the fixed id "202079" is asked for, as the media
     * requests do.
     */
    @Override
    public void refresh() {
        String eventId = EcPreferencesManager.getInstance(getContext()).getEventId();
        // An empty or missing stored id falls back to "202079", while a stored "55" is used as it
        // is.
        mFeedDisposable = new ApiManager().fetchFeedResponse(TextUtils.isEmpty(eventId) ? "202079" : eventId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<FeedResponseDto>() {
                    @Override
                    public void onNext(FeedResponseDto value) {
                        // A reply without feeds keeps whatever list is already shown.
                        if (value.feeds != null) {
                            mFeedRecyclerView.setAdapter(new FeedAdapter(value.feeds));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and the list stays as it was.
                        Log.d(TAG, "feed failed: " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a late reply from setting an adapter on a RecyclerView whose view is
        // gone.
        mFeedDisposable.dispose();
        super.onDestroyView();
    }

    private class FeedAdapter extends RecyclerView.Adapter<FeedViewHolder> {

        private final List<FeedResponseDto.Feed> mFeeds;

        FeedAdapter(List<FeedResponseDto.Feed> feeds) {
            mFeeds = feeds;
        }

        @NonNull
        @Override
        public FeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FeedViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_feed, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FeedViewHolder holder, int position) {
            final FeedResponseDto.Feed feed = mFeeds.get(position);
            holder.titleTxtView.setText(feed.title);
            // Types must match exactly, so "Videos" or "IMAGES" shows no pager.
            if ("videos".equals(feed.type) || "images".equals(feed.type)) {
                // Both branches set the visibility because rows are recycled: a text row that
                // reuses a media row must hide the pager again.
                holder.swipingCustomLayout.setVisibility(View.VISIBLE);
                holder.swipingCustomLayout.downloadData(feed.mediaCategoryId, feed.id, feed.type, feed.duration,
                        getChildFragmentManager(), mFragmentCallbacks);
            } else {
                holder.swipingCustomLayout.setVisibility(View.GONE);
            }
            // Each bind replaces the listener, so a recycled row reports the id of its current
            // post.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragmentCallbacks.onPostClick(feed.id);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFeeds.size();
        }
    }

    /**
     * Static, since it holds only the two views, which are looked up once per inflated row.
     */
    static class FeedViewHolder extends RecyclerView.ViewHolder {

        TextView titleTxtView;
        SwipingCustomLayout swipingCustomLayout;

        FeedViewHolder(View view) {
            super(view);
            titleTxtView = (TextView) view.findViewById(R.id.feed_title_txt_view);
            swipingCustomLayout = (SwipingCustomLayout) view.findViewById(R.id.feed_swiping_layout);
        }
    }
}
