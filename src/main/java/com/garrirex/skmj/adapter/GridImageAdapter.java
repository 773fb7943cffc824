/*
 * Shows a grid of picked images or videos, with a trailing add slot while fewer than maxSelectNum
 * are held; the slot is placed by getItemCount, getItemViewType and isAddPosition. For each media
 * cell, onBindViewHolder picks the cut, compressed or original path and swaps its extension for
 * ".i". If that file does not exist, it runs a ThumbnailSaveTask on a new thread and waits for it
 * to end. It then sets up the badge and either shows a fixed video icon or loads the ".i" file
 * with Glide. saveBitmap is a static helper that writes a bitmap as a JPEG.
 */
package com.garrirex.skmj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private LayoutInflater inflater;
    Context context;
    List<LocalMedia> medias = new ArrayList<>();
    /**
     * Cap on items: at or above it the add slot is left out. Example: 9 items with the default cap
     * give 9 rows.
     */
    private int maxSelectNum = 9;
    protected OnItemClickListener itemClickListener;
    OnAddClickListener addListener;
    String path;
    /**
     * Holds one path for the whole adapter and is overwritten on every bind, so it is only
     * meaningful for the cell being bound right now.
     */
    String outputPath = "";


    @Override
    public int getItemCount() {
        if (medias.size() < maxSelectNum) {
            return medias.size() + 1;
        } else {
            return medias.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 1: 添加按钮, 2: 图片
        if (isAddPosition(position)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 点击事件
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private boolean isAddPosition(int position) {
        int size = medias.size() == 0 ? 0 : medias.size();
        // The add slot is the index equal to the item count, e.g. index 0 for an empty list, which
        // then shows only the add cell.
        return position == size;
    }



    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public GridImageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_image, parent, false);
        return new ViewHolder(view);
    }



    public void setMedia(List<LocalMedia> medias,String path){
        // Both the list reference and path are stored as given; no notify call is made.
        this.medias=medias;
        this.path=path;
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            viewHolder.image.setImageResource(R.mipmap.ic_add_image);
            viewHolder.image.setOnClickListener(new GridImageClickListener(this));
            // The delete container is INVISIBLE so it keeps its space in the layout; the image is
            // GONE.
            viewHolder.container.setVisibility(View.INVISIBLE);
            viewHolder.image.setVisibility(View.GONE);
        } else {
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.container.setOnClickListener(new DeleteClickListener(this,viewHolder));
            LocalMedia media = medias.get(position);
            int mimeType = media.getMimeType();
            // Cut, uncompressed media uses the cut path; any compressed media uses the compress
            // path; all other media uses the original path.
            if (media.isCut() && !media.isCompressed()) {
                outputPath = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                outputPath = media.getCompressPath();
            } else {
                outputPath = media.getPath();
            }
            //对应的 .i 文件不存在时，在后台线程中生成并等待完成
            outputPath = outputPath.substring(0,outputPath.lastIndexOf("."))+ ".i";
            File file = new File(outputPath);
            if (!file.exists()) {
                // Takes the base name: "/sdcard/DCIM/a.i" gives "a.i", then "a". fullPath adds no
                // separator after StoragePaths.filesDir, so filesDir must already end with one.
                int st = outputPath.lastIndexOf("/") + 1;
                String substring = outputPath.substring(st);
                int i = substring.lastIndexOf(".");
                substring =  substring.substring(0,i);
                String fullPath = StoragePaths.filesDir + substring ;
                // The two target paths differ only in their fixed subfolder; each ends with the
                // base name plus ".i".
                String encryptedThumbPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + File.separator+ substring + ".i";
                String copyPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + File.separator + substring + ".i";
                Thread thread = new Thread(new ThumbnailSaveTask(this,fullPath,copyPath,encryptedThumbPath));
                thread.start();
                try {
                    // join blocks the thread running the bind until the task ends, so the load
                    // below starts only after it. An interrupt is only printed, and binding
                    // carries on.
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            int pictureType = com.luck.picture.lib.config.PictureMimeType.isPictureType(media.getPictureType());
            //视频/音频总时长
            long duration = media.getDuration();
            // The isPictureType result sets the first visibility, but the next branch forces the
            // badge visible whenever mimeType equals PictureMimeType.b().
            viewHolder.durationText.setVisibility(pictureType==2 ? View.VISIBLE : View.GONE);
            if (mimeType== com.luck.picture.lib.config.PictureMimeType.b()){
                viewHolder.durationText.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_video);
                com.luck.picture.lib.h.h.a(viewHolder.durationText, drawable, 0);
            }else {
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_audio);
                com.luck.picture.lib.h.h.a(viewHolder.durationText, drawable, 0);
            }
            // Both branches above set the badge text from the same duration through b_2.b.
            viewHolder.durationText.setText(com.luck.picture.lib.h.b_2.b(duration));
            if(mimeType== com.luck.picture.lib.config.PictureMimeType.b()){
                // For this mimeType a fixed ic_video_play image is shown, and the ".i" file is not
                // loaded.
                viewHolder.image.setImageResource(R.mipmap.ic_video_play);
            }else {
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                // Glide loads the derived ".i" path, not the original media path, with both caches
                // off so the file is read again on every bind.
                com.bumptech.glide.Glide.with(viewHolder.itemView.getContext())
                        .load(outputPath)
                        .apply(options)
                        .into(viewHolder.image);
            }
            // itemView 的点击事件
            if (itemClickListener != null) {
                // This is set only when an item listener is already registered at bind time.
                viewHolder.itemView.setOnClickListener(new ShowAndHideClickListener(this,viewHolder));
            }
        }
    }

    /**
     * container maps to select_layout, durationText to badge_text and overlay to tag_text in
     * item_image.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout container;
        TextView durationText,overlay;

        public ViewHolder(View view) {
            super(view);
            image =  view.findViewById(R.id.image_view);
            container = view.findViewById(R.id.select_layout);
            durationText = view.findViewById(R.id.badge_text);
            overlay = view.findViewById(R.id.tag_text);
        }
    }

    //将图片以 JPEG 格式压缩并保存到指定路径
    public static void saveBitmap(String name, Bitmap bitmap){
        if (bitmap!=null) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(name);
                // Writes JPEG at quality 50 on the 0–100 scale. A null bitmap writes nothing, and
                // any exception, such as a missing folder, is printed and not rethrown, so callers
                // get no failure signal.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50,fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
