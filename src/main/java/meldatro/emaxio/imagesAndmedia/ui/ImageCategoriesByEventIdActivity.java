/*
 * Hosts the image-category list: on creation it places a new ImageCategoriesByEventIdFragment in
 * fragment_container, and that fragment loads and shows the categories.
 */
package meldatro.emaxio.imagesAndmedia.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meldatro_core.utils.FragmentHelper;

import meldatro.emaxio.EmaxioBaseActivityNew;
import meldatro.emaxio.R;

public class ImageCategoriesByEventIdActivity extends EmaxioBaseActivityNew {

    public static final String TAG = ImageCategoriesByEventIdActivity.class.getSimpleName();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called on every onCreate whatever savedInstanceState holds, so each creation installs a
        // new fragment instance.
        FragmentHelper.replaceContentFragment(this, R.id.fragment_container,
                ImageCategoriesByEventIdFragment.newInstance());

    }
}
