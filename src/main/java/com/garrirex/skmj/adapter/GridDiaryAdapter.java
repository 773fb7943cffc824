/*
 * Shows diary entries as diary_grid_item cells, with a trailing add cell while the list is below
 * maxSize. Binding decrypts each entry's title and body with a DesFileCipher keyed by the user id.
 * It takes the first "ImageView" segment of the body as the cover source and prepares a decrypted
 * copy when the cached cover is missing. It then formats the entry time for display. Items can be
 * appended or prepended in place, and newDeleteWorker reuses the list's delete chain for one diary
 * outside the grid.
 */
package com.garrirex.skmj.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrirex.diary.DesFileCipher;
import com.garrirex.diary.MediaUtils;
import com.garrirex.diary.StoragePaths;
import com.garrirex.diary.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志格子adapter
 */

public class GridDiaryAdapter extends RecyclerView.Adapter<GridDiaryAdapter.ViewHolder> {
    Context context;
    Dialog dialog;
    List<LocalMedia> medias = new ArrayList<>();
    DiaryCallback callback;
    protected OnItemClickListener itemClickListener;
    private int maxSize = 9;
    private LayoutInflater inflater;
    /**
     * Rebuilt on each media bind from cryptoKey and reused within that bind to decrypt the cover
     * file.
     */
    private DesFileCipher cipher = null;
    MediaUtils helper;
    /**
     * Set from StoragePaths.getUserId() on each bind, or directly by newDeleteWorker.
     */
    String cryptoKey;
    /**
     * Cover path of the item being bound: it is written and then read within the same bind, so it
     * carries no meaning between binds.
     */
    String currentImagePath = "";

    public interface DiaryCallback {
        void onCallback();
    }

    public GridDiaryAdapter(Context context) {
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

    public void appendMedias(List<LocalMedia> medias) {
        // Adds to the stored list in place, which is the same list given to setMedias, then
        // rebinds every cell.
        this.medias.addAll(medias);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return isAddPosition(position)
                ? 1
                : 2;
    }

    @Override
    public int getItemCount() {
        // With maxSize 9, 9 diaries give 9 cells, and 8 diaries give 9 cells with the add cell
        // last.
        return medias.size() < maxSize
                ? medias.size() + 1
                : medias.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.diary_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == 1) {
            holder.image.setImageResource(R.drawable.ic_add);
            holder.image.setOnClickListener(new DiaryAddClickListener(this));
            holder.container.setVisibility(View.INVISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.tagLayout.setVisibility(View.GONE);
            holder.overlayLayout.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
            holder.container.setOnClickListener(new DiaryItemLongClickListener(this, holder));
            final LocalMedia media = medias.get(position);
            final int pictureType = media.getMimeType();
            String title = media.getTitle();
            String view1 = media.getView1();
            boolean hasThumb = false;
            // The key is reloaded on every bind, so a changed user id is used from the next bind
            // onward.
            cryptoKey = StoragePaths.getUserId();
            try {
                cipher = new DesFileCipher(cryptoKey);
                // If decryption throws, the exception is printed and title or view1 keeps its
                // stored value.
                title = cipher.decryptString(title, cryptoKey);
                view1 = cipher.decryptString(view1, cryptoKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // view1 holds segments joined by "#Separator1#", and each segment's fields are joined
            // by "#Separator2#".
            String[] texts = view1.split("#Separator1#");
            for (String text : texts) {
                if (text.startsWith("ImageView")) {
                    // Field index 2 of an ImageView segment is the source path that is passed to
                    // decryptFile. A segment with fewer than three fields throws here.
                    String sourcePath = text.split("#Separator2#")[2];
                    // For example, "/p/img123" gives "img123.di", which is looked up under 0xu1
                    // and, failing that, produced under 0xu2.
                    String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1) + ".di";
                    currentImagePath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + File.separator + fileName;
                    hasThumb = true;
                    if (!new File(currentImagePath).exists()) {
                        String path = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + File.separator + fileName;
                        // Decryption is skipped when the 0xu2 file already exists.
                        if (!new File(path).exists()) {
                            try {
                                cipher.decryptFile(sourcePath, path);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // DiaryImageLoadTask runs with the 0xu2 path on a new thread. join blocks
                        // this bind until the task ends, so its work is finished before Glide
                        // loads currentImagePath.
                        Thread thread1 = new Thread(new DiaryImageLoadTask(this, path));
                        thread1.start();
                        try {
                            thread1.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only the first ImageView segment is used as the cover.
                    break;
                }
            }
            long duration = media.getTime();
            // Values with a digit count other than 13 are treated as seconds and scaled to
            // milliseconds, so 86400 becomes 86400000; 13-digit values are used as milliseconds.
            if (String.valueOf(duration).length() != 13) {
                duration = duration * 1000;
            }
            // The pattern is formatted in the device's default time zone and locale.
            String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(duration);
            int durationType = com.luck.picture.lib.config.PictureMimeType.isPictureType(media.getPictureType());
            holder.durationText.setVisibility(durationType == 2
                    ? View.VISIBLE
                    : View.GONE);
            // For the PictureMimeType.b() type, the title and formatted date are shown and the
            // hint is cleared and hidden. Other types only load video_icon and pass it, together
            // with durationText, to com.luck.picture.lib.h.h.a.
            if (pictureType == com.luck.picture.lib.config.PictureMimeType.b()) {
                holder.titleText.setText(title);
                holder.dateText.setText(dateTime);
                holder.hintText.setVisibility(View.GONE);
                holder.hintText.setText("");
            } else {
                Drawable drawableLeft = ContextCompat.getDrawable(this.context, R.drawable.video_icon);
                com.luck.picture.lib.h.h.a(holder.durationText, drawableLeft, 0);
            }
            // Without an ImageView segment, the default cover is shown. Otherwise Glide loads the
            // cover path with no memory or disk cache, so each bind rereads the file.
            if (!hasThumb) {
                holder.image.setImageResource(R.drawable.diary_cover_default);
            } else {
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                com.bumptech.glide.Glide.with(holder.itemView.getContext())
                        .load(currentImagePath)
                        .apply(options)
                        .into(holder.image);
            }
            //itemView 的点击事件
            if (itemClickListener != null) {
                // Attached only if a listener was registered before this bind.
                holder.itemView.setOnClickListener(new DiaryItemClickListener(this, holder));
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout container;
        TextView durationText, subtitleText, labelText, titleText, dateText, hintText;
        RelativeLayout overlayLayout;
        LinearLayout tagLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            container = itemView.findViewById(R.id.audio_container);
            durationText = itemView.findViewById(R.id.duration_view);
            subtitleText = itemView.findViewById(R.id.name_text);
            labelText = itemView.findViewById(R.id.extra_text);
            titleText = itemView.findViewById(R.id.title_text);
            dateText = itemView.findViewById(R.id.date_text);
            hintText = itemView.findViewById(R.id.hint_text);
            tagLayout = itemView.findViewById(R.id.tag_layout);
            overlayLayout = itemView.findViewById(R.id.diary_overlay);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void prependMedias(List<LocalMedia> medias) {
        // Inserts the new items before the existing ones, so every old position rises by the
        // number inserted; the full rebind covers that shift.
        this.medias.addAll(0, medias);
        notifyDataSetChanged();
    }

    private boolean isAddPosition(int position) {
        int size = medias.size() == 0 ? 0 : medias.size();
        return position == size;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * 扫描文件，使得手机上的相册能够识别到新存入的图片
     */
    public static void scanFile(Context context, String filePath) {
        // The broadcast carries the file as a file Uri in an ACTION_MEDIA_SCANNER_SCAN_FILE
        // intent.
        Uri uri = Uri.fromFile(new File(filePath));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(intent);
    }

    /**
     * 阅读画面删除一篇日记：与列表的删除同一个DiaryDeleteWorker
     */
    public static Runnable newDeleteWorker(Context context, LocalMedia diary, String cryptoKey, MediaUtils helper) {
        // A throwaway adapter holding only this diary at index 0 carries the key and helper into
        // the delete chain. The long-click listener gets a null holder because no cell exists, and
        // the confirm listener targets position 0. The returned Runnable does nothing until the
        // caller runs it.
        GridDiaryAdapter adapter = new GridDiaryAdapter(context);
        adapter.medias.add(diary);
        adapter.cryptoKey = cryptoKey;
        adapter.helper = helper;
        return new DiaryDeleteWorker(new DiaryDeleteConfirmListener(new DiaryItemLongClickListener(adapter, null), 0));
    }
}
