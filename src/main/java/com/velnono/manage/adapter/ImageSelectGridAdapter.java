/*
 * Shows the chosen image paths as a RecyclerView grid, plus one add tile after the last image
 * while fewer than mSelectMax are chosen. The adapter keeps the very list passed to setSelectList
 * or update, and removes entries from it when a delete button is tapped, after first giving the
 * index to OnAddPicClickListener.onDel. Tile type comes only from position against the list size.
 * Count, type and binding therefore agree only if the list changes through this adapter, or the
 * change is followed by a call that notifies it.
 */
package com.velnono.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velnono.manage.R;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectGridAdapter extends RecyclerView.Adapter<ImageSelectGridAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    protected OnItemClickListener mItemClickListener;
    private List<String> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnAddPicClickListener mOnAddPicClickListener;
    /**
     * Upper bound on images, default 9; setSelectMax does not notify, so the grid reflects a new
     * value only on the next refresh.
     */
    private int mSelectMax = 9;
    /**
     * Gates only deletion; the add tile stays clickable when this is false.
     */
    private boolean isEnabled = true;

    public ImageSelectGridAdapter(Context context, OnAddPicClickListener onAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setSelectMax(int selectMax) {
        this.mSelectMax = selectMax;
    }

    /**
     * Stores the caller's list without copying and redraws every tile; update does the same.
     */
    public void setSelectList(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void update(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile until the list is full: with max 9, three paths give 4
        // items, while nine paths give 9 items and no add tile.
        return mList.size() < mSelectMax ? mList.size() + 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_select_image_grid_item, viewGroup, false));
    }

    private boolean isShowAddItem(int position) {
        // The add tile sits at index size; when the list is full the count equals the size, so no
        // position matches.
        return position == mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.ivSelectPic.setImageResource(R.mipmap.photo_add);
            viewHolder.ivSelectPic.setOnClickListener(view -> mOnAddPicClickListener.onAddPicClick());
            // INVISIBLE rather than GONE keeps the delete area's space in the layout, so the add
            // tile lines up with image tiles.
            viewHolder.llDelete.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.llDelete.setVisibility(View.VISIBLE);
            viewHolder.llDelete.setOnClickListener(view -> {
                // Read the position at click time; the bound position goes stale after earlier
                // removals. NO_POSITION means the holder is no longer attached.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && isEnabled) {
                    // onDel runs before the removal, so the listener can still read the path at
                    // this index in the shared list.
                    mOnAddPicClickListener.onDel(adapterPosition);
                    mList.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                    // A full list had no add tile: it comes back at the end, so the count stays.
                    if (mList.size() == mSelectMax - 1) {
                        notifyItemInserted(mList.size());
                    }
                    // Rebinds the tiles from the removed index on, so their images and click
                    // handlers follow the shifted positions.
                    notifyItemRangeChanged(adapterPosition, mList.size());
                }
            });
            String path = mList.get(position);
            // Center-cropped, gray until loaded, and cached on disk both as the source and as the
            // resized result.
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.gray_001)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(viewHolder.itemView.getContext()).load(path)
                    .apply(myOptions)
                    .into(viewHolder.ivSelectPic);
        }
        // Attached only if a listener was set before this bind; setting one later affects only
        // tiles bound afterwards.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(
                    v -> {
                        // Read at click time, as in the delete handler; it is NO_POSITION if the
                        // holder is no longer attached.
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnAddPicClickListener {
        void onAddPicClick();

        void onDel(int position);
    }

    /**
     * Looks up the image and delete views once per inflated tile, and they are reused on every
     * rebind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSelectPic;
        LinearLayout llDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ivSelectPic = itemView.findViewById(R.id.iv_select_pic);
            llDelete = itemView.findViewById(R.id.ll_delete);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
