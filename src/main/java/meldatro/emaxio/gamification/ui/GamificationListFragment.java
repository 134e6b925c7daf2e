/*
 * Shows the event's gamification items as a vertical list whose rows hold each item's title and
 * description. onCreateView creates the RecyclerView and its layout manager; onActivityCreated
 * then calls refresh, which asks GamificationManager for the list and, on success, sets a new
 * adapter over the items in the reply. onAttach casts the host to FragmentCallbacks, and that
 * reference is handed to each adapter, so a row tap reaches the host as the row's adapter
 * position.
 */
package meldatro.emaxio.gamification.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldatro_core.utils.Log;

import meldatro.emaxio.R;
import meldatro.emaxio.eventconnectsdk.EcBaseFragment;
import meldatro.emaxio.eventconnectsdk.io.Callback;
import meldatro.emaxio.eventconnectsdk.io.MeldatroError;
import meldatro.emaxio.gamification.GamificationManager;
import meldatro.emaxio.gamification.io.dto.GamificationListResponseDto;

import java.util.List;

/**
 * Lists the event's gamification items, one row each with its title and description, in the order
 * that GamificationManager caches. The host must implement FragmentCallbacks, which receives the
 * tapped row's position.
 */
public class GamificationListFragment extends EcBaseFragment {

    private static final String TAG = GamificationListFragment.class.getSimpleName();

    /**
     * Set in onCreateView; the success callback in refresh writes the adapter into it.
     */
    private RecyclerView mRecyclerView;
    private FragmentCallbacks mFragmentCallbacks;

    public static GamificationListFragment newInstance() {
        return new GamificationListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gamification_list, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.gamification_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refresh runs here, after onCreateView has set mRecyclerView, which the success callback
        // needs.
        refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement FragmentCallbacks,
        // so the problem shows at attach time instead of at the first tap.
        mFragmentCallbacks = (FragmentCallbacks) context;
    }

    /**
     * Fetches the list again; the rows show the reply, which the manager has just cached.
     */
    @Override
    public void refresh() {
        GamificationManager.getInstance().fetchGamificationListResponse(getContext(), new Callback<GamificationListResponseDto>() {
            @Override
            public void onSuccess(GamificationListResponseDto dto) {
                // Each success replaces the whole adapter, so the rows are redrawn from the new
                // items. The reply's list must not be null, because getItemCount calls size() on
                // it.
                mRecyclerView.setAdapter(new GamificationAdapter(dto.gamification, mFragmentCallbacks));
            }

            @Override
            public void onError(MeldatroError error) {
                // Errors are only logged: the list keeps the adapter it already had, or stays
                // empty on the first load.
                Log.d(TAG, "" + error);
            }
        }, TAG);
    }

    public interface FragmentCallbacks {
        /**
         * Called when a gamification row is clicked
         *
         * @param position the row's index in the cached list
         */
        void onGamificationListClick(int position);
    }

    private static class GamificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<GamificationListResponseDto.Gamification> mGamificationList;
        private final FragmentCallbacks mFragmentCallbacks;

        GamificationAdapter(List<GamificationListResponseDto.Gamification> gamificationList, FragmentCallbacks callbacks) {
            mGamificationList = gamificationList;
            mFragmentCallbacks = callbacks;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made. The
            // click listener is set once per holder here instead of on every bind.
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_gamification, parent, false)) { };
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so a recycled holder reports the row it
                    // now shows. It can be RecyclerView.NO_POSITION (-1) while the row is being
                    // removed, and the host then receives -1.
                    mFragmentCallbacks.onGamificationListClick(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The holder keeps no view references, so both TextViews are looked up again on every
            // bind.
            GamificationListResponseDto.Gamification item = mGamificationList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.gamification_title)).setText(item.title);
            ((TextView) holder.itemView.findViewById(R.id.gamification_description)).setText(item.description);
        }

        @Override
        public int getItemCount() {
            // Needs a non-null list; an empty list gives zero rows.
            return mGamificationList.size();
        }
    }
}
