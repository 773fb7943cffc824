/*
 * Binds a list of LocalMedia entries to item_audio cells and adds one trailing ic_add cell while
 * the list is shorter than maxSize. Each media cell shows a name derived from the original file
 * name, a duration label, and either an audio placeholder or a thumbnail that Glide loads from a
 * resolved path. A container click goes to AudioItemLongClickListener. Once a listener is
 * registered, an item click goes to AudioItemClickListener. setMedias keeps the caller's list
 * itself, so changes to that list appear after a notify call.
 */
package com.garrirex.skmj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrirex.diary.StoragePaths;
import com.garrirex.diary.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音adapter
 */

public class GridAudioAdapter extends RecyclerView.Adapter<GridAudioAdapter.ViewHolder> {
    Context context;
    List<LocalMedia> medias = new ArrayList<>();
    AudioCallback callback;
    protected AudioItemClickListener itemClickListener;
    /**
     * Cap on media cells: below it, one add cell follows the media; at or above it, there is none.
     */
    private int maxSize = 9;
    private LayoutInflater inflater;

    public interface AudioCallback {
        void onCallback();
    }

    public GridAudioAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setMedias(List<LocalMedia> medias) {
        this.medias = medias;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the trailing add cell and type 2 is a media cell.
        return isAddPosition(position)
                ? 1
                : 2;
    }

    @Override
    public int getItemCount() {
        // With maxSize 9, 3 media give 4 cells, with the add cell at position 3; 9 media give 9
        // cells and no add cell.
        return medias.size() < maxSize
                ? medias.size() + 1
                : medias.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share the item_audio layout, and onBindViewHolder tells them apart.
        View view = inflater.inflate(R.layout.item_audio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == 1) {
            holder.image.setImageResource(R.drawable.ic_add);
            holder.image.setOnClickListener(new AudioAddClickListener(this));
            // The container is INVISIBLE, so it keeps its space, while the image is GONE and
            // leaves the layout.
            holder.container.setVisibility(View.INVISIBLE);
            holder.image.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
            holder.container.setOnClickListener(new AudioItemLongClickListener(this, holder));
            final LocalMedia media = medias.get(position);
            final int pictureType = media.getMimeType();
            String path;
            // Path priority: a cut-only item uses its cut path, any compressed item uses its
            // compress path, and otherwise a name under the 0xu1 folder is used. For example,
            // "/m/a/song.mp3" becomes storageRoot + "/.skmj_files/files0/0xu1/song.mp3.v".
            if (media.isCut() && !media.isCompressed()) {
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                path = media.getCompressPath();
            } else {
                String dataPath = media.getPath();
                path = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + dataPath.substring(dataPath.lastIndexOf("/")) + ".v";
            }
            String name = new String(media.getOldName());
            int index = name.lastIndexOf(".");
            // Drops the extension from the original name, so "song.mp3" shows as "song". The name
            // must contain a dot, or substring(0, -1) throws.
            final String songName = name.substring(0, index);
            int managerType = com.luck.picture.lib.config.PictureMimeType.isPictureType(media.getPictureType());
            final long duration = media.getDuration();
            // The duration label is first shown only when isPictureType returns 2; the next branch
            // can still force it visible.
            holder.durationText.setVisibility(managerType == 2
                    ? View.VISIBLE
                    : View.GONE);
            // For mime types equal to PictureMimeType.b(), both labels become visible and the
            // stripped name is shown. The two branches otherwise differ only in which icon
            // drawable they load.
            if (pictureType == com.luck.picture.lib.config.PictureMimeType.b()) {
                holder.durationText.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(songName);
                Drawable drawableLeft = ContextCompat.getDrawable(context, R.drawable.audio_icon);
                com.luck.picture.lib.h.h.a(holder.durationText, drawableLeft, 0);
            } else {
                Drawable drawableLeft = ContextCompat.getDrawable(context, R.drawable.video_icon);
                com.luck.picture.lib.h.h.a(holder.durationText, drawableLeft, 0);
            }
            holder.durationText.setText(com.luck.picture.lib.h.b_2.b(duration));
            // The same mime-type test shows a static placeholder instead of loading the resolved
            // path.
            if (pictureType == com.luck.picture.lib.config.PictureMimeType.b()) {
                holder.image.setImageResource(R.drawable.audio_placeholder);
            } else {
                // Glide skips both the memory and the disk cache, so each bind reads the file at
                // path again.
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                com.bumptech.glide.Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.image);
            }
            //itemView 的点击事件
            if (itemClickListener != null) {
                // This is attached only if a listener was registered before this bind; rows bound
                // earlier get it only when they are rebound.
                holder.itemView.setOnClickListener(new com.garrirex.skmj.adapter.AudioItemClickListener(this, holder));
            }
        }
    }

    /**
     * Caches the item_audio child views once per inflated view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout container;
        TextView durationText, nameText, extraText;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            container = itemView.findViewById(R.id.audio_container);
            durationText = itemView.findViewById(R.id.duration_view);
            nameText = itemView.findViewById(R.id.name_text);
            extraText = itemView.findViewById(R.id.extra_text);
        }
    }

    public void setOnItemClickListener(AudioItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * True only for the index just past the last media item, and that cell exists only while the
     * count is below maxSize.
     */
    private boolean isAddPosition(int position) {
        int size = medias.size() == 0 ? 0 : medias.size();
        return position == size;
    }

    public interface AudioItemClickListener {
        void onItemClick(int position, View v);
    }
}
