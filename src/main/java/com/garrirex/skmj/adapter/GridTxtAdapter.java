/*
 * Lists attached files in a grid, with an add cell after the last file while fewer than
 * maxSelectNum are held. getItemCount, getItemViewType and isAddPosition decide which position is
 * the add cell. For each file, onBindViewHolder takes the LocalMedia and shows its name, a date
 * string built from its duration field, its size and an icon picked by extension, or loads a
 * picture with Glide. Its ViewHolder also finds picture_id_preview in item_file, and the add cell
 * hides it too. The list set by setMedia is shared with the caller, and clicks go to
 * AddTxtClickListener, TxtDeleteClickListener and TxtPreviewClickListener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrirex.diary.MediaUtils;
import com.garrirex.diary.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GridTxtAdapter extends RecyclerView.Adapter<GridTxtAdapter.ViewHolder> {
    private LayoutInflater inflater;
    Context context;
    List<LocalMedia> medias = new ArrayList<>();
    /**
     * Default cap of 9 files; reaching it removes the add cell from the count.
     */
    private int maxSelectNum = 9;
    protected OnItemClickListener itemClickListener;
    OnAddClickListener addListener;

    @Override
    public int getItemCount() {
        // Example: 2 files give 3 rows, with the add cell at row 2; 9 files give 9 rows.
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
        // Example: with 2 files, position 2 is the add cell and positions 0 and 1 are files.
        int size = medias.size() == 0 ? 0 : medias.size();
        return position == size;
    }



    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public GridTxtAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_file, parent, false);
        return new ViewHolder(view);
    }



    public void setMedia(List<LocalMedia> medias){
        // The adapter reads this same list object afterwards, and nothing is refreshed here.
        this.medias=medias;
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            viewHolder.image.setImageResource(R.mipmap.ic_add_image);
            // The click listener is attached to the image before it is set to GONE.
            viewHolder.image.setOnClickListener(new AddTxtClickListener(this));
            viewHolder.selectLayout.setVisibility(View.INVISIBLE);
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.bottomLayout.setVisibility(View.GONE);
            // On top of what the other file grid hides, the add cell also removes the
            // picture_id_preview container from the layout.
            viewHolder.container.setVisibility(View.GONE);
        } else {
            viewHolder.selectLayout.setVisibility(View.VISIBLE);
            // Each bind installs a fresh delete listener built with this adapter and the holder,
            // replacing any listener from an earlier binding.
            viewHolder.selectLayout.setOnClickListener(new TxtDeleteClickListener(this,viewHolder));


            LocalMedia media = medias.get(position);
            int mimeType = media.getMimeType();
            // Only cut, uncompressed media takes the cut path; any compressed media takes the
            // compress path; all other media takes the original path.
            String path = (media.isCut() && !media.isCompressed()) ? media.getCutPath()
                    : (media.isCompressed() || (media.isCut() && media.isCompressed()))
                    ? media.getCompressPath() : media.getPath();
            String fileName = media.getOldName();
            int pictureType = com.luck.picture.lib.config.PictureMimeType.isPictureType(media.getPictureType());
            long duration = media.getDuration();
            String name = String.valueOf(duration);
            // 非13位毫秒时间戳时按秒换算
            if (name.length()!=13){
                // Example: 1700000000 has 10 digits and becomes 1700000000000; 1700000000000
                // already has 13 digits and stays as it is.
                duration=duration * 1000;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formats with the device's default zone and locale.
            String createTime = sdf.format(duration);
            long size = media.getSize();
            MediaUtils mediaUtils  = new MediaUtils();
            // The byte count is turned into text by MediaUtils.formatFileSize, and a new
            // MediaUtils is created on every bind.
            String sizeString = mediaUtils.formatFileSize(size);
            viewHolder.badgeText.setVisibility(pictureType==2 ? View.VISIBLE : View.GONE);
            // Name, time and size are set only when mimeType equals PictureMimeType.b(); any other
            // type instead gets the ic_audio drawable on the badge through h.a.
            if (mimeType== com.luck.picture.lib.config.PictureMimeType.b()){
                viewHolder.nameText.setText(fileName);
                viewHolder.timeText.setText(createTime);
                viewHolder.sizeText.setText(sizeString);
            }else {
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_audio);
                com.luck.picture.lib.h.h.a(viewHolder.badgeText, drawable, 0);
            }
            if (mimeType== com.luck.picture.lib.config.PictureMimeType.b()){
                // Example: "notes.txt" gives ".txt"; a file name with no dot makes substring(-1)
                // throw StringIndexOutOfBoundsException.
                String suffix = fileName.substring(fileName.lastIndexOf("."));
                // Only these exact lowercase extensions get their own icon; ".TXT" or ".csv" falls
                // through to ic_file_other.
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
                // Non-matching types are loaded from path with both of Glide's caches off.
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
                // Connected only when an item listener was registered before binding.
                viewHolder.itemView.setOnClickListener(new TxtPreviewClickListener(this,viewHolder));
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image,playIcon;
        LinearLayout selectLayout;
        TextView badgeText,labelText,tagText,nameText,timeText,sizeText;
        LinearLayout bottomLayout;
        /**
         * The picture_id_preview container, which is hidden for the add cell.
         */
        RelativeLayout container;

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
            container= view.findViewById(R.id.picture_id_preview);
        }
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
