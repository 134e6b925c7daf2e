/*
 * Shows the active image categories as a plain text list and opens the images of the tapped one.
 * Once the activity is created it asks MediaManager for the categories. On success it fills
 * categories_list with the titles and sets a click handler that starts MediaAndImagesActivityNew
 * for the chosen category id. Errors are only logged, so the list stays empty.
 */
package meldatro.emaxio.imagesAndmedia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meldatro_core.utils.Log;

import meldatro.emaxio.R;
import meldatro.emaxio.eventconnectsdk.EcBaseFragment;
import meldatro.emaxio.eventconnectsdk.io.Callback;
import meldatro.emaxio.eventconnectsdk.io.MeldatroError;
import meldatro.emaxio.imagesAndmedia.MediaManager;
import meldatro.emaxio.imagesAndmedia.io.dto.ActiveImagesCategoriesResponseDto;

import java.util.ArrayList;
import java.util.List;

public class ImageCategoriesByEventIdFragment extends EcBaseFragment {

    public static final String TAG = ImageCategoriesByEventIdFragment.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The bundle is empty because this fragment reads no arguments.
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
        return inflater.inflate(R.layout.fragments_image_categories_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The key and event id are both passed as null, and the categories URL does not depend on
        // the key. The titles are listed, and a tap opens the images of that category.
        MediaManager.getInstance().fetchActiveImageCategoriesList(null, null, getContext(), TAG,
                new Callback<ActiveImagesCategoriesResponseDto>() {
            @Override
            public void onSuccess(final ActiveImagesCategoriesResponseDto dto) {
                Log.d(TAG, dto.status + "");
                Log.d(TAG, dto.ActiveCategories.size() + "");
                // The answer can arrive after the view is destroyed; then there is no list to fill
                // and the result is dropped.
                if (getView() == null) {
                    return;
                }
                // Titles are added in response order, so list row i matches dto.ActiveCategories
                // index i, which the click handler relies on.
                List<String> titles = new ArrayList<>();
                for (ActiveImagesCategoriesResponseDto.ActiveCategories category : dto.ActiveCategories) {
                    titles.add(category.title);
                }
                ListView listView = (ListView) getView().findViewById(R.id.categories_list);
                listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // These extras match what MediaAndImagesActivityNew reads: media_key
                        // "images" picks the image list, Media_TYpe "images" picks the toolbar
                        // alias, and categoryId goes to the fetch. For example, tapping row 2
                        // sends the id of dto.ActiveCategories.get(2).
                        startActivity(new Intent(getContext(), MediaAndImagesActivityNew.class)
                                .putExtra("media_key", "images").putExtra("Media_TYpe", "images")
                                .putExtra("categoryId", dto.ActiveCategories.get(position).id));
                    }
                });
            }

            @Override
            public void onError(MeldatroError error) {
                // Only logged: no message is shown and the list remains empty.
                Log.d(TAG, "ERROR");
                Log.d(TAG, "ERROR" + error);
            }


        });
    }


    /**
     * Overrides refresh with no action, so a refresh does not fetch the categories again.
     */
    @Override
    public void refresh() {

    }
}
