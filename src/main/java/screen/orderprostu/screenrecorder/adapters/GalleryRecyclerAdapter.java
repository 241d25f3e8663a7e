/*
 * Binds a caller-owned list of recording files to image tiles, making a thumbnail on every bind.
 * Two mode flags, set from outside, decide what a tap does. A parallel list of booleans, one per
 * file, records which tiles are checked in share mode. onInitSelectedList must run before any
 * share-mode tap, because toggling reads and sets the entry at the tapped position.
 */
package screen.orderprostu.screenrecorder.adapters;

import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import screen.orderprostu.screenrecorder.activities.FullScreenVideoActivity;

/**
 * Shows each recording as a thumbnail tile. A tap deletes the recording in delete mode, checks or
 * unchecks it in share mode, and otherwise opens it full screen.
 */
public class GalleryRecyclerAdapter extends RecyclerView.Adapter<GalleryRecyclerAdapter.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so removals made here show in getFiles and to
     * whoever passed the list in.
     */
    private final List<File> mFiles;
    private final Context mContext;
    private final int mItemLayout;
    /** One entry a file: whether it is checked for sharing. */
    private final List<Boolean> mBooleanList = new ArrayList<>();
    private boolean isRemove;
    private boolean isShare;

    public GalleryRecyclerAdapter(List<File> files, Context context, int itemLayout) {
        mFiles = files;
        mContext = context;
        mItemLayout = itemLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mItemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ImageView ivThumb = (ImageView) holder.itemView;
        // The thumbnail is decoded from the file again on each bind; no cache is kept.
        ivThumb.setImageBitmap(ThumbnailUtils.createVideoThumbnail(mFiles.get(position).getPath(), MediaStore.Video.Thumbnails.MINI_KIND));
        // The size check avoids an index error when the checked list is shorter than the file
        // list, as it is before onInitSelectedList runs.
        ivThumb.setSelected(isShare && position < mBooleanList.size() && mBooleanList.get(position));
        ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so it still
                // points at the right file after earlier tiles are removed.
                onClickItem(holder.getAdapterPosition());
            }
        });
    }

    private void onClickItem(int position) {
        File file = mFiles.get(position);
        if (isRemove) {
            // The file is deleted from disk first, then both lists drop the same index so they
            // stay aligned; notifyItemRemoved updates only that tile.
            file.delete();
            mFiles.remove(position);
            if (position < mBooleanList.size()) {
                mBooleanList.remove(position);
            }
            notifyItemRemoved(position);
        } else if (isShare) {
            // Flips the checked state at this position, which requires an entry to exist there.
            mBooleanList.set(position, !mBooleanList.get(position));
            notifyItemChanged(position);
        } else {
            // With neither mode on, the file's path goes to the full-screen player.
            mContext.startActivity(new Intent(mContext, FullScreenVideoActivity.class)
                    .putExtra(FullScreenVideoActivity.FULL_SCREEN_VIDEO_URL, file.getPath()));
        }
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    /** Unchecks every file: one false a file. */
    public void onInitSelectedList() {
        // The list is rebuilt to the current file count, so it must be called again whenever the
        // file list changes.
        mBooleanList.clear();
        for (int i = 0; i < mFiles.size(); i++) {
            mBooleanList.add(false);
        }
    }

    public List<Boolean> getmBooleanList() {
        return mBooleanList;
    }

    public List<File> getFiles() {
        return mFiles;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
