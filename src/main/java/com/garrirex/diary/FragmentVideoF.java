/*
 * Lists every file_type 2 row of the files2 table as a three-column grid with no space filter, and
 * starts background work for the move-in and move-out flows. onCreateView reads the first record
 * id, loads rows through queryVideos, broadcasts the count and binds GridVideoFAdapter.
 * MsgReceiver reacts to the movein and moveout broadcasts by opening a video selector. The
 * selector's result reaches onActivityResult, which locks the activity's buttons and starts
 * VideoImportTask or VideoRestoreTask on a new thread. copyFile posts byte percentages to the
 * circular view, and CountdownHandler counts seconds down on the activity's move-in button.
 */
package com.garrirex.diary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrirex.skmj.adapter.GridVideoFAdapter;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FragmentVideoF extends Fragment {

    /**
     * Backs the grid adapter; after onCreateView it is the same list object as loadedMedia, which
     * queryVideos returns.
     */
    List<LocalMedia> mediaList = new ArrayList<>();
    private boolean initialized;
    private int mediaType;
    /**
     * Fixed filter on type 2 only; unlike FragmentVideo, there is no space_no condition, so rows
     * from every space in files2 are listed.
     */
    private final String selection = "file_type=?";
    private final String[] selectionArgs = new String[]{"2"};
    /**
     * Cleared and refilled in place by each queryVideos call, so every holder of the returned
     * reference sees the latest rows.
     */
    private List<LocalMedia> loadedMedia = new ArrayList<>();
    /**
     * countdownView points at the activity's moveInButton, not at a view of this fragment.
     */
    private TextView emptyTip1, emptyTip2, emptyTip3, countdownView, emptyTip4, emptyTip5;
    private RecyclerView recyclerView;
    GridVideoFAdapter adapter;
    String recordId;
    private View emptyLayout;
    LinearLayout progressLayout;
    private MsgReceiver msgReceiver;
    /**
     * Passed to the adapter as its maximum count.
     */
    private int limit = 5000;
    CircularProgressView progressView;
    TextView loadingText;
    int progress = 0;

    /**
     * Puts the title under the "content" argument key.
     */
    public static FragmentVideoF newInstance(String title) {
        FragmentVideoF fragment = new FragmentVideoF();
        Bundle bundle = new Bundle();
        bundle.putString("content", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on the activity, and onDestroy unregisters it from the same activity.
        msgReceiver = new MsgReceiver();
        //动态注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garrirex.skmj.movein");
        intentFilter.addAction("com.garrirex.skmj.moveout");
        getActivity().registerReceiver(msgReceiver, intentFilter);

        // Needs moveInButton to exist in the activity's layout by onCreate; the countdown text is
        // written into it.
        countdownView = getActivity().findViewById(R.id.moveInButton);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout parameters reach the root view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_viewpager_video, null);

        emptyTip1 = view.findViewById(R.id.empty_tip1);
        emptyTip2 = view.findViewById(R.id.empty_tip2);
        emptyTip3 = view.findViewById(R.id.empty_tip3);
        emptyTip4 = view.findViewById(R.id.empty_tip4);
        emptyTip5 = view.findViewById(R.id.empty_tip5);
        emptyLayout = view.findViewById(R.id.empty_layout);

        recyclerView = view.findViewById(R.id.recycler_view);

        progressLayout = view.findViewById(R.id.progress_layout);
        loadingText = view.findViewById(R.id.loading_text);
        progressView = view.findViewById(R.id.progress_view);
        // Resets the circular progress and its label to 0% before any copy.
        progressView.setProgress(0);
        progressView.setText(progressView.getProgress() + "%");

        // No space number is read, because this fragment's query does not filter by space.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);

        // recordId comes from the first row of the "id" table; the cursor is closed before the
        // query below reuses the database.
        Cursor cursor = db.query("id", null, null, null, null, null, null, null);
        cursor.moveToFirst();
        recordId = cursor.getString(cursor.getColumnIndex("id"));
        cursor.close();

        // Must follow the view lookups, because queryVideos shows or hides the empty-state views.
        mediaList = queryVideos(db);

        int n = mediaList.size();
        db.close();
        // Uses the same videoNum action as FragmentVideo, so the action alone does not tell
        // receivers which fragment sent the count.
        sendVideoNumBroadcast(n);

        db.close();

        // Vertical grid with three columns.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new GridVideoFAdapter(getActivity());
        adapter.setMedia(mediaList);
        adapter.setMaxCount(limit);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new VideoPreviewClickListener(FragmentVideoF.this));

        return view;
    }

    @Override
    public void onDestroy() {
        // Balances the registerReceiver call in onCreate.
        getActivity().unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    /**
     * Video-only selector on this fragment. It ends with 190, the number that onActivityResult
     * handles as move-in.
     */
    public void openPictureSelectorMoveIn() {
        com.luck.picture.lib.PictureSelectionModel model = com.luck.picture.lib.PictureSelector.create(FragmentVideoF.this).a(com.luck.picture.lib.config.PictureMimeType.ofVideo());
        model.d(100);
        model.e(1);
        model.c(3);
        model.f(2);
        model.j(true);
        model.k(true);
        model.d(true);
        model.f(true);
        model.a(".JPEG");
        model.h(true);
        model.a(160, 160);
        model.c(false);
        model.b(false);
        model.n(true);
        model.g(false);
        model.e(true);
        model.a(false);
        model.l(true);
        model.m(true);
        model.i(false);
        model.b(3);
        model.a(190);
    }

    /**
     * Differs from openPictureSelectorMoveIn in f(false), b(40) and the final 191, which
     * onActivityResult handles as move-out; unlike FragmentVideo, it passes no space number.
     */
    public void openPictureSelectorMoveOut() {
        com.luck.picture.lib.PictureSelectionModel model = com.luck.picture.lib.PictureSelector.create(FragmentVideoF.this).a(com.luck.picture.lib.config.PictureMimeType.ofVideo());
        model.d(100);
        model.e(1);
        model.c(3);
        model.f(2);
        model.j(true);
        model.k(true);
        model.d(true);
        model.f(false);
        model.a(".JPEG");
        model.h(true);
        model.a(160, 160);
        model.c(false);
        model.b(false);
        model.n(true);
        model.g(false);
        model.e(true);
        model.a(false);
        model.l(true);
        model.m(true);
        model.i(false);
        model.b(40);
        model.a(191);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 190:
                    //迁入图片
                    sendModeBroadcast(1);

                    // Locks the move-in, move-out, spareTextL and space controls for as long as
                    // the worker runs; nothing in this method re-enables them.
                    getActivity().findViewById(R.id.moveInButton).setEnabled(false);

                    getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                    getActivity().findViewById(R.id.spareTextL).setEnabled(false);

                    getActivity().findViewById(R.id.spaceButton).setEnabled(false);

                    // The progress layout, its label and the circular view become visible before
                    // the thread starts.
                    progressLayout.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.VISIBLE);

                    // n and localMedias.size() are equal, and both are passed to the task.
                    List<LocalMedia> localMedias = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                    int n = localMedias.size();
                    // Opened on the main thread and then used by the worker after this method
                    // returns.
                    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
                    new Thread(new VideoImportTask(FragmentVideoF.this, n, localMedias, localMedias.size(), db)).start();
                    break;
                case 191:
                    //迁出图片
                    getActivity().findViewById(R.id.moveInButton).setEnabled(false);

                    getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                    getActivity().findViewById(R.id.spareTextL).setEnabled(false);

                    getActivity().findViewById(R.id.spaceButton).setEnabled(false);

                    progressLayout.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.VISIBLE);
                    // The move-out branch sets the loading label to the moving string; move-in
                    // leaves the label as it is.
                    loadingText.setText(R.string.moving);
                    progressView.setVisibility(View.VISIBLE);
                    sendModeBroadcast(1);

                    SQLiteDatabase db1 = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);

                    List<LocalMedia> localMedias1 = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                    int m = localMedias1.size();

                    // The local paths array hides the field with the same name.
                    String[] paths = new String[m];

                    // Emptied before each build. Each path is quoted by sqlEscapeString and joined
                    // with commas, so /x.mp4 and /y's.mp4 become '/x.mp4','/y''s.mp4', fit for a
                    // SQL IN list; an empty selection yields an empty string.
                    selectedPaths = "";

                    for (int i = 0; i < m; i++) {
                        paths[i] = localMedias1.get(i).getPath();
                        if (i == m - 1) {
                            selectedPaths += DatabaseUtils.sqlEscapeString(paths[i]);
                        } else {
                            selectedPaths += (DatabaseUtils.sqlEscapeString(paths[i]) + ",");
                        }
                    }

                    // The path list is not an argument here; it stays in selectedPaths on the
                    // fragment passed to the task.
                    new Thread(new VideoRestoreTask(FragmentVideoF.this, db1, m)).start();

                    break;
            }
        }
    }

    /**
     * Reads type 2 rows of files2, newest first by _id, into the reused loadedMedia list and
     * returns that list. It shows the empty-state views when there are no rows. A null cursor
     * returns the list as the previous call left it. An exception is printed, and whatever was
     * collected so far is returned.
     */
    public List<LocalMedia> queryVideos(SQLiteDatabase db) {
        String[] projection = new String[]{
                "_id",
                "_data",
                "mime_type",
                "width",
                "height",
                "duration",};
        Cursor cursor = db.query("files2", projection, selection, selectionArgs,
                null, null, "_id DESC");

        initialized = com.luck.picture.lib.h.g.a();


        if (null != cursor) {
            try {
                emptyTip1.setVisibility(View.GONE);
                emptyTip2.setVisibility(View.GONE);
                emptyTip3.setVisibility(View.GONE);
                emptyTip4.setVisibility(View.GONE);
                emptyTip5.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                // Each row becomes a LocalMedia of type 2, matching the file_type filter value.
                mediaType = 2;
                // With no rows, the tips and empty layout hidden above are shown again and the
                // list is cleared.
                if (cursor.getCount() == 0) {
                    emptyTip1.setVisibility(View.VISIBLE);
                    emptyTip2.setVisibility(View.VISIBLE);
                    emptyTip3.setVisibility(View.VISIBLE);
                    emptyTip4.setVisibility(View.VISIBLE);
                    emptyTip5.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    loadedMedia.clear();
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    loadedMedia.clear();
                    do {
                        cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]));
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                        String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));
                        int width = cursor.getInt(cursor.getColumnIndexOrThrow(projection[3]));
                        int height = cursor.getInt(cursor.getColumnIndexOrThrow(projection[4]));
                        int duration = cursor.getInt(cursor.getColumnIndexOrThrow(projection[5]));

                        LocalMedia image = new LocalMedia(path, duration, mediaType, mimeType, width, height);
                        loadedMedia.add(image);
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loadedMedia;
    }

    /**
     * Sends action n3 with an int extra n; both move branches send 1 as they begin, while
     * FragmentVideo uses n2 for the same purpose.
     */
    public void sendModeBroadcast(int n) {
        Intent intent = new Intent("com.garrirex.skmj.n3");
        intent.putExtra("n", n);
        getActivity().sendBroadcast(intent);
    }

    /**
     * CountdownHandler writes through this getter because it holds the fragment weakly.
     */
    public TextView getCountdownView() {
        return countdownView;
    }

    /**
     * Opens the move-in or move-out selector only when the extra n equals 2; an absent extra reads
     * as 0 and does nothing. The actions are the same ones FragmentVideo registers for.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.movein")) {
                int n = intent.getIntExtra("n", 0);
                if (n == 2) {
                    openPictureSelectorMoveIn();
                }
            }

            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.moveout")) {
                int n = intent.getIntExtra("n", 0);
                if (n == 2) {
                    openPictureSelectorMoveOut();
                }
            }
        }
    }

    /**
     * Shows s for the long duration inside the custom toast_text layout.
     */
    final void showToast(String s) {
        Toast toast = new Toast(getContext());
        View toastView = LayoutInflater.from(getContext()).inflate(R.layout.toast_text, null);
        TextView textView = toastView.findViewById(R.id.toast_text);
        textView.setText(s);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public void sendVideoNumBroadcast(int n) {
        Intent intent = new Intent("com.garrirex.skmj.videoNum");
        intent.putExtra("videoNum", n + getString(R.string.videoN));
        getActivity().sendBroadcast(intent);
    }

    //复制文件
    public boolean copyFile(String oldPath, String newPath, long fileSize) {
        // Copies oldPath to newPath in 1 KB chunks. It returns true after the copy finishes, and
        // false when the source is missing, not a regular file or unreadable, or when an exception
        // occurs. copiedBytes keeps growing across calls and is never reset here, so the
        // percentage is the running total over fileSize; for example, 1024 of 4096 gives 25.
        try {
            int byteRead = 0;
            File oldFile = new File(oldPath);
            if (oldFile.exists() && oldFile.isFile() && oldFile.canRead()) { //文件存在时
                FileInputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                while ((byteRead = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteRead);

                    copiedBytes += byteRead;
                    int p = (int) (copiedBytes * 100 / fileSize);

                    // Posted to the view's UI queue because this loop runs on the worker thread.
                    progressView.post(new VideoProgressUpdate(FragmentVideoF.this, p));
                }
                inStream.close();
                fs.flush();
                fs.close();
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A static handler with a WeakReference, so pending messages do not pin a destroyed fragment;
     * it stops once the reference is cleared.
     */
    public static class CountdownHandler extends Handler {

        private final WeakReference<FragmentVideoF> fragmentRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FragmentVideoF video = fragmentRef.get();
            if (video == null) return;

            // For what 88888, obj holds milliseconds and the view shows whole seconds. A new
            // message for time minus 1000 follows a second later while time is above 0. Starting
            // from 2000, it shows 2, 1 and 0, and at 0 the m1_s5 text replaces the number at once.
            if (msg.what == 88888) {
                int time = (int) msg.obj;
                video.getCountdownView().setText(String.valueOf(time / 1000));
                Message message = Message.obtain();
                message.arg1 = 0;
                message.arg2 = 1;
                message.what = 88888;
                message.obj = time - 1000;
                if (time > 0) {
                    sendMessageDelayed(message, 1000);
                } else {
                    video.getCountdownView().setText(R.string.m1_s5);
                }
            }
        }

        private CountdownHandler(FragmentVideoF video) {
            fragmentRef = new WeakReference(video);
        }
    }

    int themeId = 0;
    /**
     * Byte total used by copyFile's percentage; it starts at 0 and is not reset in this class.
     */
    long copiedBytes = 0;
    List<String> paths = new ArrayList<>();
    /**
     * SQL-quoted, comma-joined paths from the most recent move-out selection.
     */
    String selectedPaths;

    /**
     * Bound to the looper of the thread that constructs the fragment, through Handler's
     * no-argument constructor.
     */
    CountdownHandler countdownHandler = new CountdownHandler(FragmentVideoF.this);

}
