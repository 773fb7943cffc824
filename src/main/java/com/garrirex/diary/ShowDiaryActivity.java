/*
 * Shows one diary entry passed in as a serialized LocalMedia. loadContent decrypts the entry's
 * title and body with DesFileCipher, using the user id as the key. It splits the body into
 * segments on "#Separator1#" and each segment into fields on "#Separator2#", then builds a text,
 * image, video-thumbnail or audio view for each segment inside contentLayout. Image and audio
 * segments are also collected into imageMedia and audioMedia, so their view ids match their list
 * positions. A result list, set when an edit returns or after deleteDiary reloads the newest page,
 * is handed back through finishWithResult when the screen closes.
 */
package com.garrirex.diary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garrirex.skmj.adapter.GridDiaryAdapter;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShowDiaryActivity extends BaseActivity{

    PopupWindow popupWindow;
    TextView editMenuText,deleteMenuText,finishMenuText,endButton;
    int themeId;
    ProgressBar progressBar;
    private TextView titleView,timeView;
    private LinearLayout contentLayout;
    /**
     * Set to the user id in onCreate; it is passed both to the DesFileCipher constructor and to
     * every decryptString call.
     */
    String key="";
    /**
     * The entry currently shown; onActivityResult replaces it with the first element of the
     * returned list.
     */
    LocalMedia diary=new LocalMedia();
    /**
     * Image entries in document order; each image view's id equals its index here, because the id
     * is set from imageIdCounter before the counter is incremented.
     */
    List<LocalMedia> imageMedia =new ArrayList<>();
    List<LocalMedia> audioMedia =new ArrayList<>();
    /**
     * These counters must be reset together with the two lists before a reload, or the new view
     * ids would no longer match list indexes.
     */
    private int imageIdCounter=0;
    private int audioIdCounter=0;
    /**
     * Stays null until an edit returns or deleteDiary runs; finishWithResult sets a result only
     * when this is non-null.
     */
    private List<LocalMedia> resultList=null;
    private ScreenStateMonitor controller=null;
    private MsgReceiver msgReceiver;
    /**
     * Static, so it is shared across instances; every onResume replaces it with a new receiver.
     */
    private static HomeWatcherReceiver homeWatcher;

    private int mediaType;

    /**
     * Handles request code 0 only. The returned "list" extra holds the edited entry at index 0.
     * Views, media lists and counters are cleared before loadContent, because loadContent appends
     * to contentLayout and numbers ids from the current counters.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if (requestCode==0){
                resultList=new ArrayList<>();
                // The whole returned list is kept, so closing this screen passes it back through
                // finishWithResult, even though only its first element is displayed.
                resultList = (List<LocalMedia>) data.getSerializableExtra("list");
                diary=resultList.get(0);
                imageMedia.clear();
                imageIdCounter=0;
                audioMedia.clear();
                audioIdCounter=0;
                contentLayout.removeAllViews();
                loadContent();
            }
        }
    }

    @Override
    public void onBackPressed(){
        // Runs first so any pending result is attached before the activity finishes.
        finishWithResult();
        super.onBackPressed();
    }
    /**
     * The theme is set before super.onCreate so it applies to the inflated layout. Here the "list"
     * extra holds a single LocalMedia, not a list as in onActivityResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.show_diary_theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_diary);
        MainActivity.activities.add(this);
        key= StoragePaths.getUserId();
        ImageView closeButton=findViewById(R.id.close);
        titleView=findViewById(R.id.id_text_title);
        timeView=findViewById(R.id.id_text_time);
        endButton=findViewById(R.id.end_button);
        progressBar=findViewById(R.id.progressBar);
        contentLayout=findViewById(R.id.content_id);
        themeId=R.style.show_diary_preview_style;
        closeButton.setOnClickListener(new ShowDiaryCloseClick(this));
        msgReceiver=new MsgReceiver();
        IntentFilter intentFilter=new IntentFilter();
        // Both actions are received, but MsgReceiver acts only on the timeout action.
        intentFilter.addAction("com.garrirex.skmj.image_out");
        intentFilter.addAction("com.garrirex.skmj.diarytimeout");
        registerReceiver(msgReceiver,intentFilter);
        controller = new ScreenStateMonitor(this);
        controller.setListener(new ShowDiaryScreenFinisher(this));
        endButton.setOnClickListener(new DiaryMenuClickListener(this));
        Intent intent = getIntent();
        diary=(LocalMedia)intent.getSerializableExtra("list");
        loadContent();

    }
    @Override
    protected void onDestroy() {
        // The controller is registered again on every onResume, but it is unregistered only here.
        controller.unregister();
        unregisterReceiver(msgReceiver);
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        // While the screen is hidden, the idle timeout is raised to 600,000,000 ms, roughly 6.9
        // days. onResume sets it back to one hour.
        super.setIdleTimeout(600000000);
        unregisterHomeWatcher(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // 1000*60*60 = 3,600,000 ms, which is one hour.
        super.setIdleTimeout(1000*60*60);
        registerHomeWatcher(this);
        controller.register();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Handler handler1=new Handler();
        // ShowDiaryHideBanner runs 1600 ms after every start, not only the first one.
        handler1.postDelayed(new ShowDiaryHideBanner(this),1600);
    }

    /**
     * 导出txt文件（只包含标题、时间和文字）
     */
    final void exportToFile() {
        // Decrypts the entry the same way loadContent does and writes the title, the formatted
        // date and then the text of each EditText segment, one per line, to txtDir/<title>.txt. An
        // existing file with the same title is overwritten. Image, video and audio segments are
        // left out. The call also rewrites the title and time views.
        FileOutputStream outputStream = null;
        DesFileCipher cipher = null;
        try {
            cipher = new DesFileCipher(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        String title = diary.getTitle();
        String content = diary.getView1();
        try{
            title=cipher.decryptString(title,key);
            content=cipher.decryptString(content,key);
        }catch (Exception e){
            e.printStackTrace();
        }
        long time=diary.getTime();
        // A time whose decimal form is not 13 digits is treated as seconds and converted to
        // milliseconds. For example, 1600000000 (10 digits) becomes 1600000000000.
        if (String.valueOf(time).length()!=13){
            time=time*1000;
        }
        // Formatted in the default locale and time zone.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString=simpleDateFormat.format(time);

        titleView.setText(title);
        timeView.setText(dateString);

        // Segment format is type#Separator2#field1#Separator2#field2…; for example,
        // "EditText#Separator2#hi#Separator1#ImageView#Separator2#a#Separator2#/p/x.jpg" gives two
        // segments, and only "hi" is exported.
        String[] views = content.split("#Separator1#");

        String _text="";
        String _title=title;
        String _date=dateString;
        _text=_title+"\n"+_date+"\n";
        for (int i=0;i<views.length;i++){
            String[] split_view = views[i].split("#Separator2#");
            if (split_view[0].equals("EditText")){
                _text+=split_view[1]+"\n";
            }
        }
        File outFile=new File(StoragePaths.txtDir);
        if (!outFile.exists()){
            // mkdir creates only the last directory level; parent directories are not created.
            outFile.mkdir();
        }
        outFile=new File(StoragePaths.txtDir,title+".txt");
        try {
            outputStream=new FileOutputStream(outFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened, the method returns without showing the toast.
            return;
        }
        try {
            outputStream.write(_text.getBytes());
            // The success toast appears only after the write completes without an IOException.
            showToast(getString(R.string.succed3));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outputStream.close();
        } catch (IOException e) {
        e.printStackTrace();
        }
    }


    /**
     * Appends one view per segment to contentLayout without clearing it, so callers must clear it
     * first. Field use per type: EditText [1] is the text; ImageView [2] is the source path;
     * VImageView [2] is the video path and [3] is the duration in ms; AImageView [1] gives the
     * display name, [2] the source path and [3] the duration text. split always returns at least
     * one segment, so the "end..." marker is always added.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void loadContent(){
        DesFileCipher cipher = null;
        try {
            cipher = new DesFileCipher(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        String title = diary.getTitle();
        String content = diary.getView1();
        try{
            title=cipher.decryptString(title,key);
            content=cipher.decryptString(content,key);
        }catch (Exception e){
            e.printStackTrace();
        }
        long time=diary.getTime();
        if (String.valueOf(time).length()!=13){
            time=time*1000;
        }
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString=simpleDateFormat.format(time);

        titleView.setText(title);
        timeView.setText(dateString);
        String[] views = content.split("#Separator1#");
        for (int i=0;i<views.length;i++){
            String[] split_view = views[i].split("#Separator2#");
            if (split_view[0].equals("EditText")){
                TextView textView=new TextView(this);
                LinearLayout.LayoutParams layoutParams=new
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins and sizes here are raw pixels, not dp.
                layoutParams.setMargins(0,30,0,0);
                textView.setLayoutParams(layoutParams);
                textView.setText(split_view[1]);
                textView.setTextSize(16);
                textView.setLetterSpacing((float) 0.1);
                textView.setLineSpacing(10,1);
                textView.setTextColor(getResources().getColor(R.color.textview_text_color));
                contentLayout.addView(textView);
            }else if (split_view[0].equals("ImageView")){
                ImageView imageView=new ImageView(this);
                imageView.setId(imageIdCounter);
                LinearLayout.LayoutParams layoutParams=new
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,30,0,0);
                imageView.setLayoutParams(layoutParams);
                contentLayout.addView(imageView);
                String ent=split_view[2];
                // The derived file name is the last path component plus ".di"; for example,
                // "/a/b/photo.jpg" becomes "photo.jpg.di" in the folder below.
                String temp=ent.substring(ent.lastIndexOf("/") + 1);
                String entryName =temp+ ".di";

                String in_path=ent;
                String out_path=StoragePaths.storageRoot+
                        "/.skmj_files/files0/0xu2"+
                        File.separator+entryName;
                mediaType=3;
                // The media entry points at the derived file, not at the source, so the image
                // viewer opens out_path.
                LocalMedia lm=new LocalMedia(out_path, mediaType,"image/jpeg");
                imageMedia.add(lm);
                imageIdCounter++;
                imageView.setOnClickListener(new PictureSelectClickListener(this, imageView));
                File dfile=new File(out_path);
                // The derived file is created only when it is missing and the source exists. If
                // neither exists, the view stays empty.
                if (!dfile.exists()) {
                    File file = new File(in_path);
                    if (file.exists()) {
                        Thread thread1 = new Thread(new SaveRecordRunnable(this, in_path, out_path));
                        thread1.start();
                        // 等待后台线程生成文件后再加载
                        Handler handler1 = new Handler();
                        handler1.postDelayed(new ImageLoadTask2(this, dfile, out_path, imageView), 2500);
                    }
                }else {
                    // The memory cache is skipped and the disk cache is disabled, so Glide reads
                    // the file again every time.
                    RequestOptions oRequestOptions = new RequestOptions().fitCenter().skipMemoryCache(true)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                    Glide.with(this).load(out_path).apply(oRequestOptions).into(imageView);
                }
            }else if (split_view[0].equals("VImageView")){
                String ent=split_view[2];
                // Field [3] must parse as a long. A non-numeric value throws NumberFormatException
                // and stops the rest of the load.
                String duration=formatDuration(Long.parseLong(split_view[3]));
                String temp=ent.substring(ent.lastIndexOf("/") + 1);
                String entryName =temp+ ".dv";
                String out_path=StoragePaths.storageRoot+
                        "/.skmj_files/files0/0xu1"+
                        File.separator+entryName;
                File thumbfile=new File(out_path);
                // The thumbnail is created once. Later loads find it through the exists check and
                // reuse it.
                if (!thumbfile.exists()){
                    File mfile=new File(ent);
                    if (mfile.exists()){
                        try{
                            // The thumbnail is extracted between two xorFileHeader calls on the
                            // source video.
                            cipher.xorFileHeader(ent);
                            new MediaUtils().saveVideoThumbnail(ent,out_path);
                            cipher.xorFileHeader(ent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                ImageView imageView=new ImageView(this);
                RelativeLayout.LayoutParams layoutParams2=new
                        RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams2.setMargins(0,0,0,0);
                imageView.setLayoutParams(layoutParams2);
                RelativeLayout relativeLayout=new RelativeLayout(this);
                LinearLayout.LayoutParams layoutParams3=new
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        400);
                layoutParams3.setMargins(0,30,0,0);
                relativeLayout.setLayoutParams(layoutParams3);
                ImageView playImageView=new ImageView(this);
                playImageView.setImageResource(R.drawable.ic_video_detail_photo_play);
                RelativeLayout.LayoutParams layoutParams4=new
                        RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams4.addRule(RelativeLayout.CENTER_IN_PARENT);
                playImageView.setLayoutParams(layoutParams4);
                TextView durationTextView=new TextView(this);
                durationTextView.setText(duration);
                durationTextView.setTextSize(12);
                Drawable drawable= getResources().getDrawable(R.drawable.ic_video);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                durationTextView.setCompoundDrawables(drawable, null, null, null);
                durationTextView.setCompoundDrawablePadding(10);
                durationTextView.setPadding(15,0,15,0);
                durationTextView.setTextColor(getResources().getColor(R.color.btn_common_text_color1));
                durationTextView.setBackgroundResource(R.drawable.checkbox_bg_alpha);
                RelativeLayout.LayoutParams layoutParams5=new
                        RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams5.setMargins(0,0,20,20);
                durationTextView.setLayoutParams(layoutParams5);
                contentLayout.addView(relativeLayout);
                relativeLayout.addView(imageView);
                relativeLayout.addView(playImageView);
                relativeLayout.addView(durationTextView);

                RequestOptions oRequestOptions = new RequestOptions().centerCrop().skipMemoryCache(true)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                // Glide is given out_path even if thumbnail creation failed or the video was
                // missing.
                Glide.with(this).load(out_path).apply(oRequestOptions).into(imageView);

                // Tapping the play icon passes the source video path, not the thumbnail path.
                playImageView.setOnClickListener(new RenameVideoClickListener(this,ent));
            }else if (split_view[0].equals("AImageView")){
                String ent=split_view[2];
                String title2=split_view[1];
                // Only the last path component of field [1] is shown; field [3] is shown as is.
                title2=title2.substring(title2.lastIndexOf("/")+1);
                String duration=split_view[3];

                String temp=ent.substring(ent.lastIndexOf("/") + 1);
                String entryName =temp+ ".da";
                String out_path=StoragePaths.storageRoot+
                        "/.skmj_files/files0/0xu2"+
                        File.separator+entryName;
                ImageView imageView=new ImageView(this);
                // Audio ids start at 0 independently of image ids, matching each tile's index in
                // audioMedia.
                imageView.setId(audioIdCounter);
                RelativeLayout.LayoutParams layoutParams2=new
                        RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams2.setMargins(0,0,0,0);
                imageView.setLayoutParams(layoutParams2);
                imageView.setBackgroundResource(R.drawable.local_audio_bg);
                RelativeLayout relativeLayout=new RelativeLayout(this);
                LinearLayout.LayoutParams layoutParams3=new
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        400);
                layoutParams3.setMargins(0,20,0,0);
                relativeLayout.setLayoutParams(layoutParams3);
                TextView textView=new TextView(this);
                textView.setText(title2+"    "+duration);
                textView.setTextColor(getResources().getColor(R.color.btn_common_text_color1));
                textView.setBackgroundResource(R.drawable.music_mask);
                RelativeLayout.LayoutParams layoutParams4=new
                        RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams4.addRule(RelativeLayout.CENTER_VERTICAL);
                textView.setPadding(20,25,0,15);
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.audio_icon,0,0,0);
                textView.setCompoundDrawablePadding(10);
                textView.setLayoutParams(layoutParams4);

                TextView textView1=new TextView(this);
                textView1.setText("loading...");
                textView1.setTextSize(20);
                textView1.setPadding(200,0,0,0);
                textView1.setTextColor(getResources().getColor(R.color.encrypting_text_color));
                RelativeLayout.LayoutParams layoutParams5=new
                        RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,200);
                layoutParams5.addRule(RelativeLayout.CENTER_IN_PARENT);
                textView1.setLayoutParams(layoutParams5);
                // This hidden "loading..." label is handed to ShowDiaryImageClickListener together
                // with both paths.
                textView1.setVisibility(View.GONE);
                contentLayout.addView(relativeLayout);
                relativeLayout.addView(imageView);
                relativeLayout.addView(textView);
                relativeLayout.addView(textView1);

                mediaType=3;
                LocalMedia lm=new LocalMedia(out_path, title2, mediaType,"audio/mpeg");
                audioMedia.add(lm);
                audioIdCounter++;

                imageView.setOnClickListener(new ShowDiaryImageClickListener(this,textView1,out_path,ent,imageView));
            }
            // An "end..." marker is added after the last segment, with 100 px above and 300 px
            // below. It starts hidden and is made visible by ShowDiaryViewVisibleRunnable after
            // 3000 ms.
            if (i==views.length-1){
                TextView textView=new TextView(this);
                textView.setPadding(350,0,0,0);
                LinearLayout.LayoutParams layoutParams=new
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,100,0,300);
                textView.setLayoutParams(layoutParams);
                textView.setText("end...");
                textView.setTextColor(getResources().getColor(R.color.blue_panel));
                textView.setTextSize(30);
                textView.setVisibility(View.GONE);
                contentLayout.addView(textView);
                Handler handler=new Handler();
                handler.postDelayed(new ShowDiaryViewVisibleRunnable(this,textView),3000);
            }
        }
    }

    /**
     * 删除日记：行与附件同列表的删除，返回最新一页并关闭
     */
    public void deleteDiary() {
        // The delete worker runs on the calling thread because run() is called directly. The query
        // then takes at most the 8 newest rows ("0,8" means offset 0, count 8, ordered by _id
        // descending) for the current space number. An empty result still yields a non-null list,
        // so a result is always returned.
        GridDiaryAdapter.newDeleteWorker(this, diary, key, new MediaUtils(this, null, 0)).run();
        resultList = new ArrayList<>();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        Cursor cursor = database.query("diarys", null, "space_no=?",
                new String[]{String.valueOf(((MyApplication) getApplication()).getSpaceNo())}, null, null, "_id DESC", "0,8");
        while (cursor.moveToNext()) {
            resultList.add(new LocalMedia(cursor.getInt(cursor.getColumnIndexOrThrow("_id")), cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getLong(cursor.getColumnIndex("time")), cursor.getString(cursor.getColumnIndex("view1")), 3, "audio/mpeg"));
        }
        cursor.close();
        database.close();
        finishWithResult();
    }

    /**
     * finish with result
     */
    public void finishWithResult() {
        // When resultList is null, the activity finishes without setting a result.
        if (resultList != null) {
            Intent intent = new Intent();
            intent.putExtra("list", (Serializable) resultList);
            setResult(RESULT_OK, intent);
            finish();
        } else{
            finish();
        }
    }

    /**
     * 注册home键监听
     */
    private static void registerHomeWatcher(Context context) {
        // Each call creates a fresh receiver for ACTION_CLOSE_SYSTEM_DIALOGS and overwrites the
        // static field.
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeWatcher, filter);
    }

    /**
     * 取消home键监听
     */
    private static void unregisterHomeWatcher(Context context) {
        // The field is not cleared after unregistering.
        if (homeWatcher != null) {
            context.unregisterReceiver(homeWatcher);
        }
    }

    public class MsgReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // On timeout it broadcasts page 1 and finishes without setting a result.
            if(TextUtils.equals(intent.getAction(),"com.garrirex.skmj.diarytimeout")){
                sendPageBroadcast(1);
                finish();
            }
        }
    }

    /**
     * Sends the "com.garrirex.skmj.image" action with the page number in the int extra "n".
     */
    public void sendPageBroadcast(int n){
        Intent intent=new Intent("com.garrirex.skmj.image");
        intent.putExtra("n",n);
        sendBroadcast(intent);
    }

    /**
     * Inflates a custom toast layout and shows it for the long duration.
     */
    private void showToast(String message){
        Toast toast=new Toast(this);
        LayoutInflater factory=LayoutInflater.from(this);
        final View view=factory.inflate(R.layout.toast_me2,null);
        TextView textView=view.findViewById(R.id.tv_toast2);
        textView.setText(message);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
    /**
     * Truncates milliseconds to whole seconds. For example, 999 gives "00:00", 59,999 gives
     * "00:59", 125,000 gives "02:05", and 3,725,000 (3725 s) gives "01:02:05". Negative input
     * gives "00:00".
     */
    public static String formatDuration(long duration) {
        long seconds=duration/1000;
        if (seconds <= 0) {
            return "00:00";
        } else if (seconds < 60) {
            return String.format(Locale.getDefault(), "00:%02d", seconds % 60);
        } else if (seconds < 3600) {
            return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600,
                    (seconds % 3600) / 60, (seconds % 3600) % 60);
        }
    }
}
