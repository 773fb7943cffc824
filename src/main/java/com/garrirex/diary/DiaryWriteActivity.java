/*
 * Builds a diary entry out of photos, videos and audio clips picked through PictureSelector. Each
 * pick returned to onActivityResult becomes one row in mediaContainer with its own delete button,
 * and mediaRows, mediaViews and mediaTags each grow by one per row, indexed by mediaCount.
 * saveDiary runs SaveDiaryTask on a new thread and can wait for it to finish. Back presses, the
 * home key and the delete buttons go through dialogs whose listener classes read these fields. A
 * touch-driven idle timer on handler runs DiaryWriteFinishTask, and a home-key receiver is
 * registered in onResume and removed in onPause.
 */
package com.garrirex.diary;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本类中有个内部类HomeWatcherReceiver2,可以监听home键
 */
public class DiaryWriteActivity extends FragmentActivity {
    /**
     * Loading dialog shown by saveDiary; each save creates a new instance.
     */
    MediaUtils progressDialog;

    private Dialog parentDialog;

    private ImageView backButton;
    private TextView hintView;
    TextView titleField;
    TextView submitButton;
    LinearLayout mediaContainer;

    TextView addTextItem;
    TextView pickImageItem;
    TextView pickVideoItem;
    TextView pickAudioItem;
    TextView saveItem;
    TextView exitItem;

    /**
     * Content view of each entry (picture, video thumbnail or audio background), at the same index
     * as its row in mediaRows and its tag in mediaTags.
     */
    List<View> mediaViews = new ArrayList<>();
    /**
     * One string per entry: a type prefix, the source path and the destination path joined by
     * itemSeparator, plus the duration for video and audio; confirmDelete picks its message from
     * the prefix.
     */
    List<String> mediaTags = new ArrayList<>();
    /**
     * Index the next entry receives and the id given to its delete button; after each add it
     * equals the size of mediaRows, mediaViews and mediaTags.
     */
    int mediaCount = 0;
    int counter = 0;

    /**
     * Horizontal row per entry holding the delete button and the content.
     */
    List<LinearLayout> mediaRows = new ArrayList<>();
    /**
     * Thumbnail paths of the videos added on this screen; onBackPressed passes them to confirmExit
     * for the quit button.
     */
    List<String> videoPaths = new ArrayList<>();
    List<String> pendingPaths = new ArrayList<>();

    /**
     * Reused by loadDiaries, which clears it, refills it and returns it directly, so every caller
     * holds this same list.
     */
    private List<LocalMedia> diaryList = new ArrayList<>();
    /**
     * Total row count for spaceNo, set by loadDiaries.
     */
    int diaryCount;
    private int mediaType;

    /**
     * Cleared by saveDiary only after a blocking save.
     */
    List<String> savedPaths = new ArrayList<>();

    /**
     * Posts idleRunnable on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds before idleRunnable runs: 3600000 ms is 60 minutes while the screen is
     * shown; onPause raises it.
     */
    private long idleTimeout = 3600000L;

    int pageIndex = 0;

    String[] slots = new String[50];

    String fieldSeparator = "#Separator1#";
    String itemSeparator = "#Separator2#";
    /**
     * Set in onCreate from StoragePaths.getUserId().
     */
    String key = "";
    private MyApplication app = null;
    /**
     * Space number read from MyApplication in onCreate; loadDiaries filters rows by it.
     */
    int spaceNo = 0;
    /**
     * A new instance is created by each registerHomeReceiver call.
     */
    private HomeWatcherReceiver2 homeReceiver = null;

    PopupWindow popupWindow;

    private Thread saveThread = null;
    private ScreenStateMonitor screenWatcher = null;

    /**
     * Receives ACTION_CLOSE_SYSTEM_DIALOGS while the screen is resumed and acts only on the
     * "homekey" reason; the other reasons are matched and ignored.
     */
    public class HomeWatcherReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    //按下Home键时执行退出应用逻辑代码
                    if (mediaViews.size() != 0) {
                        // A non-null signal makes saveDiary join the save thread, so the entry is
                        // written before finish and exitApp. ImageDeleteListener does not remove
                        // items from mediaViews, so this branch runs once anything has been added.
                        saveDiary("y");
                        finish();
                    }
                    // Runs whether or not there was anything to save.
                    MainActivity.exitApp();
                } else if ("recentapps".equals(reason)) {
                } else if ("lock".equals(reason)) {
                } else if ("assist".equals(reason)) {
                }
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboardIfFocused(Activity activity) {

        // Does nothing when no view has focus, because the window token is taken from the focused
        // view.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Must only follow registerHomeReceiver; onResume and onPause keep the two calls paired,
     * because unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private void unregisterHomeReceiver(Context context) {
        if (homeReceiver != null) {
            context.unregisterReceiver(homeReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not leave directly; confirmExit chooses between a dialog and the default back
        // action, handing over the video thumbnails to delete if the user quits.
        confirmExit(videoPaths);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_write);

        // Starts the 60-minute idle countdown.
        resetIdleTimer();
        // Adds this screen to MainActivity's shared activity list.
        MainActivity.activities.add(this);
        app = (MyApplication) getApplication();
        spaceNo = app.getSpaceNo();
        key = StoragePaths.getUserId();

        backButton = findViewById(R.id.write_image);
        titleField = findViewById(R.id.write_title);
        hintView = findViewById(R.id.hint);
        submitButton = findViewById(R.id.write_submit);
        mediaContainer = findViewById(R.id.mediaContainer);
        // Tapping the empty area of the container hides the keyboard.
        mediaContainer.setOnClickListener(new HideKeyboardListener(this));
        // Its callback is DiaryWriteFinishCallback; the monitor is registered in onResume and
        // unregistered in onDestroy.
        screenWatcher = new ScreenStateMonitor(this);
        screenWatcher.setListener(new DiaryWriteFinishCallback(this));

        backButton.setOnClickListener(new DiaryWriteBackListener(this));
        titleField.addTextChangedListener(new TitleTextWatcher(this));
        submitButton.setOnClickListener(new ShowPopupListener(this));
    }

    /**
     * 重置无操作的时间
     */
    public void resetIdleTimer() {
        // Removing first leaves at most one pending idleRunnable, so each call restarts the
        // countdown from now using the current idleTimeout.
        handler.removeCallbacks(idleRunnable);
        handler.postDelayed(idleRunnable, idleTimeout);
    }

    /**
     * 显示提示对话框
     */
    public void showErrorDialog() {

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.write_error_title)
                .setMessage(R.string.write_error_message)
                .setPositiveButton(R.string.ok, new NoOpClickListener(this))
                .show();
    }

    /**
     * 删除条目的确认对话框
     *
     * @param view      当前要删除的条目的删除按钮
     * @param imagePath 要一并删除的文件路径，可为null
     * @param videoPath 要一并删除的文件路径，可为null
     */
    public void confirmDelete(ImageView view, @Nullable String imagePath, @Nullable String videoPath) {

        // The delete button's id is the entry index, so it selects the entry's tag. Prefixes are
        // tested in order and an unknown one gives an empty message; "VImageView" and "AImageView"
        // do not start with "ImageView", so the order cannot mislabel them.
        String message = mediaTags.get(view.getId()).startsWith("EditText") ? getString(R.string.delete_paragraph) :
                mediaTags.get(view.getId()).startsWith("ImageView") ? getString(R.string.delete_photo) :
                        mediaTags.get(view.getId()).startsWith("VImageView") ? getString(R.string.delete_video) :
                                mediaTags.get(view.getId()).startsWith("AImageView") ? getString(R.string.delete_audio) : "";

        // The delete button passes the view and both paths to ImageDeleteListener; cancel goes to
        // DiaryWriteClickListener2.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.delete_confirm)
                .setMessage(message)
                .setPositiveButton(getString(R.string.delete), new ImageDeleteListener(this, view, imagePath, videoPath))
                .setNegativeButton(getString(R.string.cancel), new DiaryWriteClickListener2(this))
                .show();
    }

    /**
     * 写日记提示对话框
     *
     * @param paths 放弃时需要删除的文件路径集合
     */
    public void confirmExit(List<String> paths) {

        // With entries present the user chooses save, quit (DiaryWriteDeleteListener with the
        // paths) or cancel.
        if (mediaViews.size() != 0) {

            String message = getString(R.string.cancel_warning);

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.cancel_confirm)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.save), new DiaryWriteSaveListener(this))
                    .setNegativeButton(getString(R.string.quit), new DiaryWriteDeleteListener(this, paths))
                    .setNeutralButton(getString(R.string.cancel), new DiaryWriteDialogListener(this))
                    .show();
        } else {
            // Calls the superclass directly, because this.onBackPressed would come back to
            // confirmExit and never leave.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onResume.
        screenWatcher.unregister();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // 离开画面时延长无操作的时间
        idleTimeout = 600000000L;
        // 600000000 ms is about 166.7 hours, so the finish task is pushed far out while another
        // screen covers this one; onResume restores 60 minutes.
        resetIdleTimer();
        // Stops home-key handling while paused, so a home press on another screen does not save or
        // exit from here.
        unregisterHomeReceiver(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Back to 60 minutes; the timer is restarted on the next line.
        idleTimeout = 3600000L;
        resetIdleTimer();
        // A new receiver on every resume, removed again in onPause.
        registerHomeReceiver(this);
        screenWatcher.register();
        super.onResume();
    }


    /**
     * Field initializer, so the runnable exists before onCreate first calls resetIdleTimer.
     */
    private Runnable idleRunnable = new DiaryWriteFinishTask(this);


    /**
     * 保存日记数据
     *
     * @param isSignal 不为null时等待保存完成
     */
    public void saveDiary(@Nullable String isSignal) {

        //显示进度对话框
        progressDialog = new MediaUtils(this, parentDialog, 1);
        // Shown before the save thread starts.
        progressDialog.showLoadingDialog();

        SaveDiaryTask runnable = new SaveDiaryTask(this, isSignal);
        // A new thread for every call.
        Thread thread = new Thread(runnable);
        thread.start();

        if (isSignal != null) {
            //等待保存线程结束
            try {
                // join blocks the calling thread until SaveDiaryTask's run returns; from the
                // home-key receiver this is the main thread.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Only the blocking path clears savedPaths here; with a null signal the method returns
            // while the save may still be running.
            savedPaths.clear();
        }

    }

    /**
     * 发送广播：日记数量
     *
     * @param num 日记数量
     */

    public void sendDiaryNumBroadcast(int num) {
        Intent intent = new Intent("com.garrirex.skmj.diaryNum");
        // The extra is a string: the number followed by the diary_number text, so 5 gives "5" with
        // that text appended.
        intent.putExtra("diaryNum", num + getString(R.string.diary_number));
        sendBroadcast(intent);
    }

    /**
     * 发送广播：日记保存完成
     *
     * @param strName
     */

    public void sendDiarySavedBroadcast(String strName) {
        Intent intent = new Intent("com.garrirex.skmj.diarySaveOk");
        intent.putExtra("diarySaveOk", strName);
        sendBroadcast(intent);
    }

    /**
     * 发送广播：刷新相册画面
     *
     * @param num
     */
    public void sendImageBroadcast(int num) {
        Intent intent = new Intent("com.garrirex.skmj.image");
        // Both image broadcasts carry the number under extra "n" and differ only in their action.
        intent.putExtra("n", num);
        sendBroadcast(intent);
    }

    /**
     * 发送广播：图片移出，刷新相册画面
     *
     * @param num
     */
    public void sendImageOutBroadcast(int num) {
        Intent intent = new Intent("com.garrirex.skmj.image_out");
        intent.putExtra("n", num);
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList;
            String audioPath;
            String fileName;
            String destinationPath;
            int size;
            LocalMedia localMedia;
            String duration;
            String srcPath;

            switch (requestCode) {
                // Request codes 198, 199 and 200 are the image, video and audio picks; any other
                // code does nothing.
                case 198:
                    //图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    size = selectList.size();
                    for (int i = 0; i < size; i++) {

                        localMedia = selectList.get(i);
                        String path = localMedia.getPath();
                        // The destination is filesDir plus a generated name; here it is only
                        // recorded in the tag.
                        fileName = new MediaUtils().generateFileName();
                        destinationPath = StoragePaths.filesDir + fileName;

                        // The row, button, content view and tag are appended in the same pass, so
                        // mediaCount indexes all of them.
                        mediaRows.add(new LinearLayout(this));

                        ImageView imageView1 = new ImageView(this);

                        imageView1.setImageResource(R.drawable.ic_delete);
                        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        margin.setMargins(0, 30, 0, 0);
                        imageView1.setPadding(10, 15, 15, 15);
                        imageView1.setLayoutParams(margin);
                        // The delete button's id is the entry index, e.g. the third entry gets id
                        // 2, which confirmDelete and ImageDeleteListener use to find its tag and
                        // row.
                        imageView1.setId(mediaCount);

                        mediaRows.get(mediaCount).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        mediaRows.get(mediaCount).setOrientation(LinearLayout.HORIZONTAL);

                        mediaViews.add(new ImageView(this));

                        LinearLayout.LayoutParams margin2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        margin2.setMargins(0, 20, 0, 0);

                        mediaViews.get(mediaCount).setLayoutParams(margin2);
                        mediaViews.get(mediaCount).setBackgroundColor(ContextCompat.getColor(this, R.color.white1));

                        // For a pick at /a.jpg the tag is
                        // "ImageView#Separator2#/a.jpg#Separator2#" followed by filesDir and the
                        // generated name.
                        mediaTags.add("ImageView" + itemSeparator + path + itemSeparator + destinationPath);

                        mediaContainer.addView(mediaRows.get(mediaCount));
                        mediaRows.get(mediaCount).addView(imageView1);
                        mediaRows.get(mediaCount).addView(mediaViews.get(mediaCount));

                        // No memory or disk cache, so the picture is decoded from its path every
                        // time.
                        RequestOptions options = new RequestOptions()
                                .fitCenter()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE);

                        Glide.with(this)
                                .load(path)
                                .apply(options)
                                .into((ImageView) mediaViews.get(mediaCount));

                        imageView1.setOnClickListener(new DiaryWriteImageClickListener(this, imageView1));
                        mediaViews.get(mediaCount).setOnClickListener(new DiaryWriteClickListener3(this));
                        // Incremented last, after every use of the current index.
                        mediaCount++;
                    }
                    // Focuses the last entry added, which moves focus away from any text field,
                    // then hides the keyboard.
                    mediaViews.get(mediaCount - 1).setFocusable(true);
                    mediaViews.get(mediaCount - 1).setFocusableInTouchMode(true);
                    mediaViews.get(mediaCount - 1).requestFocus();
                    hideKeyboardIfFocused(this);

                    break;

                case 199:
                    //视频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    size = selectList.size();
                    for (int i = 0; i < size; i++) {

                        localMedia = selectList.get(i);
                        srcPath = localMedia.getPath();
                        fileName = new MediaUtils().generateFileName();
                        destinationPath = StoragePaths.filesDir + fileName;
                        // The raw duration number as a string, stored as the fourth tag field.
                        duration = String.valueOf(localMedia.getDuration());
                        // Thumbnail and video both go under storageRoot in fixed subfolders, each
                        // named with the generated name plus ".dv".
                        String thumbnailPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + File.separator + fileName + ".dv";
                        String videoPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + File.separator + fileName + ".dv";
                        // Only the thumbnail path is collected for the quit option; both paths are
                        // given to this row's delete button.
                        videoPaths.add(thumbnailPath);

                        SaveDiaryRunnable runnable = new SaveDiaryRunnable(this, srcPath, thumbnailPath, videoPath);
                        Thread thread = new Thread(runnable);
                        thread.start();
                        try {
                            // Joining makes the work synchronous, so the thumbnail file exists
                            // before Glide loads thumbnailPath below; the UI thread waits for each
                            // selected video in turn.
                            thread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        mediaRows.add(new LinearLayout(this));

                        ImageView imageView1 = new ImageView(this);

                        imageView1.setImageResource(R.drawable.ic_delete);
                        LinearLayout.LayoutParams margin1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        margin1.setMargins(0, 30, 0, 0);
                        imageView1.setPadding(10, 15, 15, 15);
                        imageView1.setLayoutParams(margin1);
                        imageView1.setId(mediaCount);

                        mediaRows.get(mediaCount).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        mediaRows.get(mediaCount).setOrientation(LinearLayout.HORIZONTAL);
                        mediaRows.get(mediaCount).addView(imageView1);

                        mediaViews.add(new ImageView(this));

                        RelativeLayout.LayoutParams margin2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        margin2.setMargins(0, 40, 0, 0);


                        mediaViews.get(mediaCount).setLayoutParams(margin2);
                        mediaViews.get(mediaCount).setBackgroundColor(ContextCompat.getColor(this, R.color.white1));


                        RelativeLayout relativeLayout2 = new RelativeLayout(this);
                        // A container 400 pixels high holding the thumbnail with a camera icon
                        // centred over it.
                        relativeLayout2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
                        mediaRows.get(mediaCount).addView(relativeLayout2);

                        ImageView imageViewVideo = new ImageView(this);
                        imageViewVideo.setImageResource(R.drawable.ic_icon_camera);
                        RelativeLayout.LayoutParams margin3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        margin3.addRule(RelativeLayout.CENTER_IN_PARENT);
                        imageViewVideo.setLayoutParams(margin3);

                        // The video tag adds the duration as a fourth field.
                        mediaTags.add("VImageView" + itemSeparator + srcPath + itemSeparator + destinationPath + itemSeparator + duration);

                        mediaContainer.addView(mediaRows.get(mediaCount));
                        relativeLayout2.addView(mediaViews.get(mediaCount));
                        relativeLayout2.addView(imageViewVideo);

                        // Centre-cropped to fill the 400-pixel frame and uncached, as in the
                        // picture case.
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE);

                        Glide.with(this)
                                .load(thumbnailPath)
                                .apply(options)
                                .into((ImageView) mediaViews.get(mediaCount));

                        // The delete button gets both created paths so they can be removed along
                        // with the entry.
                        imageView1.setOnClickListener(new DiaryWriteEditClickListener(this, imageView1, thumbnailPath, videoPath));
                        mediaViews.get(mediaCount).setOnClickListener(new SaveWriteClickListener(this));
                        mediaCount++;
                    }
                    mediaViews.get(mediaCount - 1).setFocusable(true);
                    mediaViews.get(mediaCount - 1).setFocusableInTouchMode(true);
                    mediaViews.get(mediaCount - 1).requestFocus();
                    // hideKeyboard uses the decor view's token, so it works even when no view
                    // holds focus.
                    hideKeyboard(this);

                    break;

                case 200:
                    //音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    size = selectList.size();
                    for (int i = 0; i < size; i++) {

                        localMedia = selectList.get(i);
                        audioPath = localMedia.getPath();
                        fileName = new MediaUtils().generateFileName();
                        destinationPath = StoragePaths.filesDir + fileName;
                        // Everything after the last slash, e.g. "/music/a.mp3" gives "a.mp3"; with
                        // no slash lastIndexOf returns -1 and the whole path is kept.
                        String fileList = audioPath.substring(audioPath.lastIndexOf("/") + 1);
                        // The text returned by b_2.b for the duration is shown beside the name and
                        // stored in the tag.
                        duration = com.luck.picture.lib.h.b_2.b(localMedia.getDuration());

                        mediaRows.add(new LinearLayout(this));

                        ImageView imageView1 = new ImageView(this);

                        imageView1.setImageResource(R.drawable.ic_delete);
                        LinearLayout.LayoutParams margin3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        margin3.setMargins(0, 30, 0, 0);
                        imageView1.setPadding(10, 15, 15, 15);
                        imageView1.setLayoutParams(margin3);
                        imageView1.setId(mediaCount);

                        mediaRows.get(mediaCount).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        mediaRows.get(mediaCount).setOrientation(LinearLayout.HORIZONTAL);
                        mediaRows.get(mediaCount).addView(imageView1);

                        mediaViews.add(new ImageView(this));

                        RelativeLayout.LayoutParams margin2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        margin2.setMargins(0, 40, 0, 0);

                        mediaViews.get(mediaCount).setLayoutParams(margin2);
                        mediaViews.get(mediaCount).setBackgroundResource(R.drawable.orange_white);


                        RelativeLayout relativeLayout3 = new RelativeLayout(this);
                        relativeLayout3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
                        mediaRows.get(mediaCount).addView(relativeLayout3);

                        TextView imageViewAudio = new TextView(this);
                        // The label is the file name, four spaces, then the duration text.
                        imageViewAudio.setText(fileList + "    " + duration);
                        imageViewAudio.setTextColor(getResources().getColor(R.color.white));
                        imageViewAudio.setBackgroundResource(R.drawable.transparent);
                        RelativeLayout.LayoutParams margin4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        margin4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        margin4.addRule(RelativeLayout.CENTER_VERTICAL);


                        imageViewAudio.setPadding(20, 25, 0, 15);
                        imageViewAudio.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_audio_black, 0, 0, 0);
                        imageViewAudio.setCompoundDrawablePadding(10);

                        imageViewAudio.setLayoutParams(margin4);

                        mediaTags.add("AImageView" + itemSeparator + audioPath + itemSeparator + destinationPath + itemSeparator + duration);

                        mediaContainer.addView(mediaRows.get(mediaCount));
                        relativeLayout3.addView(mediaViews.get(mediaCount));
                        relativeLayout3.addView(imageViewAudio);

                        imageView1.setOnClickListener(new DiaryImageClickListener(this, imageView1));
                        mediaViews.get(mediaCount).setOnClickListener(new DiaryWriteClickListener(this));
                        mediaCount++;
                    }
                    mediaViews.get(mediaCount - 1).setFocusable(true);
                    mediaViews.get(mediaCount - 1).setFocusableInTouchMode(true);
                    mediaViews.get(mediaCount - 1).requestFocus();
                    hideKeyboard(this);
                    break;
            }
        }
    }

    /**
     * Unlike hideKeyboardIfFocused, this hides through the decor view's token and needs no focused
     * view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void scanMediaFile(Context context, String filePath) {
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        // Asks the media scanner to index this single file so it shows up in media queries.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(scanIntent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A press cancels the idle countdown and the matching release restarts it, so holding a
        // finger down never counts as idle time.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            handler.removeCallbacks(idleRunnable);

            // Tapping away from a focused EditText hides the keyboard; the event is still
            // dispatched normally.
            if (isOutsideEditText(v, event)) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return super.dispatchTouchEvent(event);
                }

            }

            return super.dispatchTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            resetIdleTimer();

            return super.dispatchTouchEvent(event);
        }

        // Other actions, such as move and cancel, go straight to the window and then to
        // onTouchEvent if nothing consumed them.
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
    }

    /**
     * 判断触摸位置是否在当前焦点EditText之外
     *
     * @param v     当前焦点view
     * @param event 触摸事件
     * @return true=当前焦点是EditText且触摸位置在其范围之外，false=其他情况
     */
    public boolean isOutsideEditText(View v, MotionEvent event) {
        boolean ret = false;

        // 如果 当前视图是 EditText
        if (v != null && (v instanceof EditText)) {
            // The view's top-left corner in window coordinates is compared with the event's x and
            // y. An EditText at (100, 200) sized 300 by 80 covers x 100 to 400 and y 200 to 280,
            // so a touch at (50, 250) gives true. The comparisons are strict, so a touch on the
            // edge also counts as outside.
            int[] location = new int[]{0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            //当前点击的位置不在视图范围内，返回 true
            if (!(event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom)) {
                ret = true;
            }
        }

        return ret;
    }

    public List<LocalMedia> loadDiaries(SQLiteDatabase db) {

        // This first query only counts this space's rows into diaryCount.
        Cursor files = db.query("diarys", null, "space_no=?", new String[]{String.valueOf(spaceNo)}, null, null, null);

        diaryCount = files.getCount();
        files.close();

        // Then reads the newest eight rows: _id descending with limit "0,8", meaning offset 0 and
        // count 8.
        files = db.query("diarys", null, "space_no=?", new String[]{String.valueOf(spaceNo)}, null, null, "_id DESC", "0,8");

        if (files != null) {
            try {
                // Every item gets type 3 and the "audio/mpeg" MIME type.
                mediaType = 3;

                if (files.getCount() == 0) {
                    diaryList.clear();
                    files.close();
                } else {
                    files.moveToFirst();

                    diaryList.clear();
                    do {
                        int id = files.getInt(files.getColumnIndexOrThrow("_id"));
                        // LocalMedia takes title as the path, time as the duration and view1 as
                        // the thumbnail.
                        String filePath = files.getString(files.getColumnIndex("title"));

                        long duration = files.getLong(files.getColumnIndex("time"));
                        String thumbnailPath = files.getString(files.getColumnIndex("view1"));
                        LocalMedia localMedia = new LocalMedia(id, filePath, duration, thumbnailPath, mediaType, "audio/mpeg");

                        diaryList.add(localMedia);

                    } while (files.moveToNext());

                    files.close();
                }
            } catch (Exception e) {
                // After an error, the rows read so far stay in diaryList and are returned.
                e.printStackTrace();
            }
        }
        return diaryList;
    }

    private void registerHomeReceiver(Context context) {
        // A new receiver each call, kept in homeReceiver so onPause can unregister this same
        // object.
        homeReceiver = new HomeWatcherReceiver2();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeReceiver, intentFilter);
    }
}
