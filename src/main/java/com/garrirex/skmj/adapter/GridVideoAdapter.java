/*
 * Shows a grid of at most maxCount videos, plus a trailing add cell while below that cap. For an
 * unedited video whose thumbnail file is missing but whose '.e' file exists, binding a media cell
 * first extracts a thumbnail with MediaUtils. It then writes an encrypted copy with DesFileCipher
 * before Glide loads the thumbnail. Click handling is attached per bind through listener objects
 * that receive this adapter. Through them the listeners reach the package-private context,
 * addListener and medias fields.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garrirex.diary.DesFileCipher;
import com.garrirex.diary.MediaUtils;
import com.garrirex.diary.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GridVideoAdapter extends RecyclerView.Adapter<GridVideoAdapter.ViewHolder> {
    /**
     * Upper bound on media cells; once medias.size() reaches it the add cell is no longer counted.
     */
    private int maxCount = 9;
    private LayoutInflater inflater;
    /**
     * Optional; item clicks are attached in onBindViewHolder only when this is non-null.
     */
    protected OnItemClickListener itemClickListener;
    Context context;
    /**
     * Package-private so AddVideoClickListener can call it; must be set before the add cell is
     * tapped.
     */
    OnAddClickListener addListener;
    List<LocalMedia> medias = new ArrayList<>();

    public GridVideoAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add cell while below the cap: 3 videos with maxCount 9 give 4
        // cells, 9 videos give 9.
        return medias.size() < maxCount ? medias.size() + 1 : medias.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1: add button, 2: media item
        return isAddPosition(position) ? 1 : 2;
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The add cell sits at index medias.size(), right after the last media; when the list is full
     * getItemCount never reaches that index.
     */
    private boolean isAddPosition(int position) {
        int size = medias.size() == 0 ? 0 : medias.size();
        return position == size;
    }

    /**
     * Issues no notify; the caller must refresh the grid for a new cap to apply.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_filter_image, parent, false);
        return new ViewHolder(view);
    }

    public void setMedia(List<LocalMedia> medias) {
        // Keeps the caller's list object itself rather than a copy, and issues no notify.
        this.medias = medias;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            holder.thumbView.setImageResource(R.drawable.ic_add);
            holder.thumbView.setOnClickListener(new AddVideoClickListener(this));

            holder.container.setVisibility(View.INVISIBLE);
            holder.thumbView.setVisibility(View.GONE);

        } else {
            holder.container.setVisibility(View.VISIBLE);
            // A fresh listener is attached on every bind because holders are recycled across
            // positions.
            holder.container.setOnClickListener(new VideoDeleteClickListener(this, holder));
            LocalMedia media = medias.get(position);

            //路径选择
            String savePath = "", encryptedThumbPath = "";
            int mimeType = media.getMimeType();
            // Thumbnail source: cut but not compressed uses the cut path, any compressed item uses
            // the compress path, otherwise a path derived from the original.
            if (media.isCut() && !media.isCompressed()) {//使用裁剪过的
                savePath = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                //使用压缩过的
                savePath = media.getCompressPath();

            } else {
                savePath = media.getPath();
                String tempPath = savePath + ".e";
                // e.g. '/v/clip.mp4' becomes storageRoot + '/.skmj_files/files0/0xu1/clip.mp4.v',
                // while tempPath is '/v/clip.mp4.e'.
                savePath = com.garrirex.diary.StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + savePath.substring(savePath.lastIndexOf("/")) + ".v";
                File fileSavePath = new File(savePath);
                // Generates only once: skipped when the thumbnail already exists or the '.e' file
                // is absent, and Glide then just loads whatever is at savePath.
                if (!fileSavePath.exists() && new File(tempPath).exists()) {
                    //缩略图保存路径
                    encryptedThumbPath = com.garrirex.diary.StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + savePath.substring(savePath.lastIndexOf("/"));

                    try {
                        DesFileCipher desFileCipher = new DesFileCipher(com.garrirex.diary.StoragePaths.getUserId());

                        // Runs synchronously during binding. The header call on tempPath happens
                        // before the thumbnail is extracted and again right after. The new
                        // thumbnail is then encrypted into the 0xu3 path.
                        desFileCipher.xorFileHeader(tempPath);

                        MediaUtils mediaUtils = new MediaUtils();//工具类
                        mediaUtils.saveVideoThumbnail(tempPath, savePath);

                        desFileCipher.xorFileHeader(tempPath);
                        desFileCipher.encryptFile(savePath, encryptedThumbPath);


                    } catch (Exception e) {
                        // Failures are only printed; binding carries on and Glide still loads
                        // savePath.
                        e.printStackTrace();
                    }
                }

            }


            int pictureType = com.luck.picture.lib.config.PictureMimeType.isPictureType(media.getPictureType());
            long duration = media.getDuration();
            // 2: video
            holder.durationText.setVisibility(pictureType == 2 ?
                    View.VISIBLE : View.GONE);
            if (mimeType == com.luck.picture.lib.config.PictureMimeType.b()) {
                holder.durationText.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                com.luck.picture.lib.h.h.a(holder.durationText, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.audio_icon);
                com.luck.picture.lib.h.h.a(holder.durationText, drawable, 0);
            }
            // Shows the millisecond duration as mm:ss or hh:mm:ss via formatDuration.
            holder.durationText.setText(formatDuration(duration));
            if (mimeType == com.luck.picture.lib.config.PictureMimeType.b()) {
                holder.thumbView.setImageResource(R.drawable.audio_placeholder);
            } else {
                // Both the memory and disk caches are bypassed, so every bind reads savePath from
                // storage again.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.primary_black_1)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);

                Glide.with(holder.itemView.getContext())
                        .load(savePath)
                        .apply(options)
                        .into(holder.thumbView);
            }
            // Call setOnItemClickListener before the grid binds; cells bound earlier get no item
            // click handler.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new VideoItemClickListener(this, holder));
            }
        }
    }

    /**
     * Truncates to whole seconds: 999 ms or less, or a negative value, gives '00:00', 61000 gives
     * '01:01', 3725000 gives '01:02:05'.
     */
    public static String formatDuration(long duration) {
        duration /= 1000;

        if (duration <= 0) {
            return "00:00";
        }

        if (duration < 60) {
            return String.format(Locale.getDefault(), "00:%02d", duration);
        }

        if (duration < 3600) {
            return String.format(Locale.getDefault(), "%02d:%02d", duration / 60, duration % 60);
        }

        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                duration / 3600, (duration % 3600) / 60, duration % 60);
    }


    /**
     * Looks up the three child views once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        LinearLayout container;
        TextView durationText;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.image);
            container = itemView.findViewById(R.id.itemContainer);
            durationText = itemView.findViewById(R.id.tv_duration);
        }
    }
}
