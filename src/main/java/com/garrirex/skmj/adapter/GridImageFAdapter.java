/*
 * Lays out picked images or videos in a grid, with an add cell after the last item while fewer
 * than maxSelectNum are held; the count, view type and add-slot logic match GridImageAdapter.
 * Binding a media cell maps its chosen path to a ".i" file. If that file is missing, it runs
 * SaveImageTask on a new thread and waits for it. It then sets the badge and either a fixed video
 * icon or a Glide load of the ".i" file. Add, delete and preview clicks go to
 * ImageAddClickListener, ImageDeleteClickListener and ImagePreviewClickListener.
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

public class GridImageFAdapter extends RecyclerView.Adapter<GridImageFAdapter.ViewHolder> {
    private LayoutInflater inflater;
    Context context;
    List<LocalMedia> medias = new ArrayList<>();
    /**
     * When medias.size() reaches this value getItemCount stops adding the extra add row;
     * setMaxSelectNum changes it.
     */
    private int maxSelectNum = 9;
    protected OnItemClickListener itemClickListener;
    OnAddClickListener addListener;
    private String path;
    /**
     * Rewritten by each onBindViewHolder call; between binds it holds the last bound cell's ".i"
     * path.
     */
    String outputPath = "";

    @Override
    public int getItemCount() {
        if (medias.size() < maxSelectNum) {
            // Example: 0 items give a count of 1, a single add cell at position 0.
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
        // Position equal to the list size is the add slot; when the count is capped no position
        // reaches it.
        return position == size;
    }



    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public GridImageFAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_image, parent, false);
        return new ViewHolder(view);
    }



    public void setMedia(List<LocalMedia> medias,String path){
        // Adopts the caller's list without copying, and the grid is not redrawn here.
        this.medias=medias;
        this.path=path;
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            viewHolder.image.setImageResource(R.mipmap.ic_add_image);
            viewHolder.image.setOnClickListener(new ImageAddClickListener(this));
            // The add cell keeps the container's space but hides it, and removes the image view
            // from the layout.
            viewHolder.container.setVisibility(View.INVISIBLE);
            viewHolder.image.setVisibility(View.GONE);
        } else {
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.container.setOnClickListener(new ImageDeleteClickListener(this,viewHolder));
            LocalMedia media = medias.get(position);
            int mimeType = media.getMimeType();
            // Cut without compression uses the cut path; compressed uses the compress path whether
            // or not it was cut; otherwise the original path.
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
                // "/storage/x/b.i" gives the base name "b". fullPath is StoragePaths.filesDir
                // followed directly by "b".
                int st = outputPath.lastIndexOf("/") + 1;
                String substring = outputPath.substring(st);
                int i = substring.lastIndexOf(".");
                substring =  substring.substring(0,i);
                String fullPath = StoragePaths.filesDir + substring ;
                String encryptedThumbPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + File.separator+ substring + ".i";
                String copyPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + File.separator + substring + ".i";
                // The task gets this adapter and the three derived paths.
                Thread thread = new Thread(new SaveImageTask(this,fullPath,copyPath,encryptedThumbPath));
                thread.start();
                try {
                    // Waits on the new thread, so each bind that finds no ".i" file holds up the
                    // caller until the task returns; an InterruptedException is printed and
                    // ignored.
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            int pictureType = com.luck.picture.lib.config.PictureMimeType.isPictureType(media.getPictureType());
            //视频/音频总时长
            long duration = media.getDuration();
            // The visibility set here is overridden to VISIBLE when mimeType equals
            // PictureMimeType.b().
            viewHolder.durationText.setVisibility(pictureType==2 ? View.VISIBLE : View.GONE);
            if (mimeType== com.luck.picture.lib.config.PictureMimeType.b()){
                viewHolder.durationText.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_video);
                com.luck.picture.lib.h.h.a(viewHolder.durationText, drawable, 0);
            }else {
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_audio);
                com.luck.picture.lib.h.h.a(viewHolder.durationText, drawable, 0);
            }
            // The badge text is set from b_2.b(duration) for every media cell.
            viewHolder.durationText.setText(com.luck.picture.lib.h.b_2.b(duration));
            if(mimeType== com.luck.picture.lib.config.PictureMimeType.b()){
                viewHolder.image.setImageResource(R.mipmap.ic_video_play);
            }else {
                // Caches are disabled, so a ".i" file written after an earlier load is read fresh.
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                com.bumptech.glide.Glide.with(viewHolder.itemView.getContext())
                        .load(outputPath)
                        .apply(options)
                        .into(viewHolder.image);
            }
            // itemView 的点击事件
            if (itemClickListener != null) {
                // Item clicks are wired only if setOnItemClickListener ran before this bind.
                viewHolder.itemView.setOnClickListener(new ImagePreviewClickListener(this,viewHolder));
            }
        }
    }

    /**
     * Holds the image, the delete container, the badge text and the tag text from item_image.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout container;
        TextView durationText,overlayView;

        public ViewHolder(View view) {
            super(view);
            image =  view.findViewById(R.id.image_view);
            container = view.findViewById(R.id.select_layout);
            durationText = view.findViewById(R.id.badge_text);
            overlayView = view.findViewById(R.id.tag_text);
        }
    }

    //将图片以 JPEG 格式压缩并保存到指定路径
    public static void saveBitmap(String name, Bitmap bitmap){
        if (bitmap!=null) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(name);
                // JPEG quality 50 of 100. A null bitmap is skipped, and errors are printed and
                // swallowed, so callers cannot detect a failed write.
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
