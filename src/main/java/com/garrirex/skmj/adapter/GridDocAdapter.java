/*
 * Shows a grid of attached files in a RecyclerView, with one extra add slot after the last file
 * while fewer than maxSelectNum files are held. getItemCount, getItemViewType and isAddPosition
 * together decide whether a position is the add slot (type 1) or a file (type 2). onBindViewHolder
 * reads the LocalMedia at that position and fills in the name, time, size and an icon picked by
 * file extension, or loads a picture with Glide. The list comes from setMedia and is shared with
 * the caller by reference. Clicks go to listener objects built with this adapter, and also with
 * the holder for file cells.
 */
package com.garrirex.skmj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrirex.diary.MediaUtils;
import com.garrirex.diary.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GridDocAdapter extends RecyclerView.Adapter<GridDocAdapter.ViewHolder> {
    private LayoutInflater inflater;
    Context context;
    List<LocalMedia> medias = new ArrayList<>();
    /**
     * Cap on shown files: once medias reaches it the add slot is dropped. It defaults to 9 and is
     * changed through setMaxSelectNum.
     */
    private int maxSelectNum = 9;
    protected OnItemClickListener itemClickListener;
    OnAddClickListener addListener;

    @Override
    public int getItemCount() {
        // Example: 3 files with the cap at 9 give 4 rows, and row 3 is the add slot; 9 files give
        // 9 rows and no add slot.
        if (medias.size() < maxSelectNum) {
            return medias.size() + 1;
        } else {
            return medias.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 1: 添加按钮, 2: 文件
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
        // The add slot is the position just past the last file, e.g. 3 when 3 files are held. With
        // 9 of 9 files no bound position reaches 9, so no cell becomes type 1.
        int size = medias.size() == 0 ? 0 : medias.size();
        return position == size;
    }



    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public GridDocAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_file, parent, false);
        return new ViewHolder(view);
    }



    public void setMedia(List<LocalMedia> medias){
        // Keeps the caller's list itself rather than a copy, so later edits to that list appear
        // here; no notify call is made.
        this.medias=medias;
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            // The add slot reuses item_file: the delete area is made INVISIBLE so it still takes
            // up space, while the image and bottom bar are GONE and take none.
            viewHolder.image.setImageResource(R.mipmap.ic_add_image);
            viewHolder.image.setOnClickListener(new DocItemClickListener(this));
            viewHolder.selectLayout.setVisibility(View.INVISIBLE);
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.bottomLayout.setVisibility(View.GONE);
        } else {
            viewHolder.selectLayout.setVisibility(View.VISIBLE);
            // Each bind attaches a new listener, which replaces the one left from any earlier
            // binding of this recycled holder.
            viewHolder.selectLayout.setOnClickListener(new DocDeleteClickListener(this,viewHolder));


            LocalMedia media = medias.get(position);
            int mimeType = media.getMimeType();
            // The cut path is used only for cut, uncompressed media; any compressed media uses the
            // compress path; everything else uses the original path.
            String path = (media.isCut() && !media.isCompressed()) ? media.getCutPath()
                    : (media.isCompressed() || (media.isCut() && media.isCompressed()))
                    ? media.getCompressPath() : media.getPath();
            String fileName = media.getOldName();
            int pictureType = com.luck.picture.lib.config.PictureMimeType.isPictureType(media.getPictureType());
            long duration = media.getDuration();
            String name = String.valueOf(duration);
            // 非13位毫秒时间戳时按秒换算
            if (name.length()!=13){
                // Example: a 10-digit value such as 1600000000 becomes 1600000000000 and is
                // treated as milliseconds; a 13-digit value is formatted as it is.
                duration=duration * 1000;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // SimpleDateFormat built from a pattern alone uses the device's default time zone and
            // locale, so the same value can read differently on different devices.
            String createTime = sdf.format(duration);
            long size = media.getSize();
            MediaUtils mediaUtils  = new MediaUtils();
            String sizeString = mediaUtils.formatFileSize(size);
            // The badge shows only when isPictureType returns 2 for this media; otherwise it is
            // GONE.
            viewHolder.badgeText.setVisibility(pictureType==2 ? View.VISIBLE : View.GONE);
            // Only when mimeType equals PictureMimeType.b() are the name, time and size filled in;
            // otherwise only the badge gets the ic_audio drawable through h.a.
            if (mimeType== com.luck.picture.lib.config.PictureMimeType.b()){
                viewHolder.nameText.setText(fileName);
                viewHolder.timeText.setText(createTime);
                viewHolder.sizeText.setText(sizeString);
            }else {
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_audio);
                com.luck.picture.lib.h.h.a(viewHolder.badgeText, drawable, 0);
            }
            if (mimeType== com.luck.picture.lib.config.PictureMimeType.b()){
                // Example: "report.docx" gives ".docx". A name with no dot makes lastIndexOf
                // return -1, and substring(-1) then throws StringIndexOutOfBoundsException.
                String suffix = fileName.substring(fileName.lastIndexOf("."));
                // The comparisons are case-sensitive, so ".PDF" does not match ".pdf" and gets
                // ic_file_other.
                if (suffix.equals(".doc")){
                    viewHolder.image.setImageResource(R.mipmap.ic_file_doc);
                }else if (suffix.equals(".docx")){
                    viewHolder.image.setImageResource(R.mipmap.ic_file_docx);
                } else if (suffix.equals(".xls")) {
                    viewHolder.image.setImageResource(R.mipmap.ic_file_xls);
                } else if (suffix.equals(".xlsx")) {
                    viewHolder.image.setImageResource(R.mipmap.ic_file_xlsx);
                } else if (suffix.equals(".pdf")) {
                    viewHolder.image.setImageResource(R.mipmap.ic_file_pdf);
                } else if (suffix.equals(".ppt")) {
                    viewHolder.image.setImageResource(R.mipmap.ic_file_ppt);
                } else if (suffix.equals(".pptx")) {
                    viewHolder.image.setImageResource(R.mipmap.ic_file_pptx);
                } else if (suffix.equals(".txt")) {
                    viewHolder.image.setImageResource(R.mipmap.ic_file_txt);
                } else {
                    viewHolder.image.setImageResource(R.mipmap.ic_file_other);
                }
            }else {
                // Both the memory cache and the disk cache are turned off, so Glide reads the file
                // again on every bind; the color_f6 placeholder shows until the load ends.
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                com.bumptech.glide.Glide.with(viewHolder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(viewHolder.image);
            }
            // itemView 的点击事件
            if (itemClickListener != null) {
                // This is set only if setOnItemClickListener has already been called, so the
                // listener must be registered before rows are bound.
                viewHolder.itemView.setOnClickListener(new DocShowHideClickListener(this,viewHolder));
            }
        }
    }

    /**
     * Looks up the child views of item_file once per inflated row, so later binds do not search
     * the tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image,playIcon;
        LinearLayout selectLayout;
        TextView badgeText,labelText,tagText,nameText,timeText,sizeText;
        LinearLayout bottomLayout;

        public ViewHolder(View view) {
            super(view);
            image =  view.findViewById(R.id.image_view);
            playIcon = view.findViewById(R.id.iv_play);
            selectLayout = view.findViewById(R.id.select_layout);
            badgeText = view.findViewById(R.id.badge_text);
            labelText = view.findViewById(R.id.label_text);
            tagText = view.findViewById(R.id.tag_text);
            nameText = view.findViewById(R.id.name_text);
            timeText = view.findViewById(R.id.time_text);
            sizeText = view.findViewById(R.id.size_text);
            bottomLayout = view.findViewById(R.id.bottom_layout);
        }
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
