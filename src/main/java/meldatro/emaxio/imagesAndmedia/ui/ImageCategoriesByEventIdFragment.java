package meldatro.emaxio.imagesAndmedia.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldatro_core.utils.Log;

import meldatro.emaxio.R;
import meldatro.emaxio.eventconnectsdk.EcBaseFragment;
import meldatro.emaxio.eventconnectsdk.io.Callback;
import meldatro.emaxio.eventconnectsdk.io.MeldatroError;
import meldatro.emaxio.imagesAndmedia.MediaManager;
import meldatro.emaxio.imagesAndmedia.io.dto.ActiveImagesCategoriesResponseDto;

public class ImageCategoriesByEventIdFragment extends EcBaseFragment {

    public static final String TAG = ImageCategoriesByEventIdFragment.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The arguments bundle is empty because this fragment takes no input from its host.
     */
    public static ImageCategoriesByEventIdFragment newInstance() {
        Bundle args = new Bundle();
        ImageCategoriesByEventIdFragment fragment = new ImageCategoriesByEventIdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragments_image_categories_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The key and event id are both passed as null, and the categories URL does not depend on
        // the key. The result is only logged, and nothing is drawn into the inflated layout.
        MediaManager.newInstance().fetchActiveImageCategoriesList(null, null, getContext(), TAG,
                new Callback<ActiveImagesCategoriesResponseDto>() {
            @Override
            public void onSuccess(ActiveImagesCategoriesResponseDto dto) {
                Log.d(TAG, dto.status + "");
                Log.d(TAG, dto.ActiveCategories.size() + "");
            }

            @Override
            public void onError(MeldatroError error) {
                Log.d(TAG, "ERROR");
                Log.d(TAG, "ERROR" + error);
            }


        });
    }


    /**
     * Does nothing here, because the categories are fetched only once, in onActivityCreated.
     */
    @Override
    public void refresh() {

    }
}
