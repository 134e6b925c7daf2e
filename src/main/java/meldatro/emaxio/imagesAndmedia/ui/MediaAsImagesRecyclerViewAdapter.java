/*
 * Binds the image list to RecyclerView rows. Each row loads the item's img_url into a Volley
 * NetworkImageView through the shared image loader and shows its title and description. The list
 * and callbacks come from MediaAsImagesListFragment. Every holder gets the same list, so its click
 * listener can look up the tapped item and pass its url and title to the callbacks. The adapter
 * keeps the list by reference and never changes it.
 */
package meldatro.emaxio.imagesAndmedia.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.meldatro_core.utils.ImageCacheManager;

import meldatro.emaxio.R;
import meldatro.emaxio.imagesAndmedia.io.dto.MediaAsImagesResponseDto;

import java.util.List;

public class MediaAsImagesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The response's list itself, assigned rather than copied.
     */
    private List<MediaAsImagesResponseDto.Media> mMediaItemDtoList;
    private MediaAsImagesListFragment.FragmentCallbacks mFragmentCallbacks;

    MediaAsImagesRecyclerViewAdapter(List<MediaAsImagesResponseDto.Media> mediaList, MediaAsImagesListFragment.FragmentCallbacks callbacks) {
        mMediaItemDtoList = mediaList;
        mFragmentCallbacks = callbacks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Holders get the list and callbacks when created, so the click listener set then stays
        // valid when the holder is reused for other positions.
        return new ImagesViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_as_images_item_layout, parent, false), mFragmentCallbacks, mMediaItemDtoList);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position indexes straight into the list, so row order is response order.
        MediaAsImagesResponseDto.Media item = mMediaItemDtoList.get(position);
        Log.d("MediaItm", "===" + item.url);
        final ImagesViewHolder imagesViewHolder = (ImagesViewHolder) holder;
        // Called on every bind with the shared ImageLoader from ImageCacheManager, so a reused row
        // is pointed at the new item's image.
        imagesViewHolder.networkImageView.setImageUrl(item.img_url, ImageCacheManager.getInstance(holder.itemView.getContext()).getImageLoader());
        imagesViewHolder.imagesTitleText.setText(item.title);
        imagesViewHolder.imagesDescriptionText.setText(item.description);
    }

    @Override
    public int getItemCount() {
        // Counts the response list directly, so the list passed in must not be null.
        return mMediaItemDtoList.size();
    }

    public static class ImagesViewHolder extends RecyclerView.ViewHolder {

        NetworkImageView networkImageView;
        TextView imagesTitleText, imagesDescriptionText;
        List<MediaAsImagesResponseDto.Media> mediaList;

        public ImagesViewHolder(View view, final MediaAsImagesListFragment.FragmentCallbacks callbacks,
                                final List<MediaAsImagesResponseDto.Media> mediaItemDtoList) {
            super(view);
            networkImageView = (NetworkImageView) view.findViewById(R.id.network_imageview);
            imagesTitleText  = (TextView) view.findViewById(R.id.imagesTitleTxt);
            imagesDescriptionText = (TextView) view.findViewById(R.id.imagesDescriptionTxt);
            // One listener per holder, set once here instead of on every bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row was bound, so
                    // the item matches the row's current place. A row being updated or removed has
                    // none, and its tap is ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        callbacks.onImageClick(mediaItemDtoList.get(getAdapterPosition()).url, mediaItemDtoList.get(getAdapterPosition()).title);
                    }
                }
            });
            mediaList = mediaItemDtoList;
        }
    }
}
