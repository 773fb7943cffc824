/*
 * Lists the videos stored in the local SQLite database for the current space as a three-column
 * grid, and starts background work for the move-in and move-out flows. onCreateView reads the
 * stored record id and the space number, loads file_type 2 rows through queryVideos, broadcasts
 * the count and hands the list to GridVideoAdapter. Move requests arrive as broadcasts to
 * MsgReceiver, which opens a video selector. The selector's result comes back through
 * onActivityResult, which locks the activity's buttons, shows the progress views and starts
 * ImportVideoTask or MoveFilesRunnable on a new thread. copyFile and the copiedBytes field feed a
 * byte percentage to the circular view, and CountdownHandler counts seconds down on the activity's
 * move-in button.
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

import com.garrirex.skmj.adapter.GridVideoAdapter;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FragmentVideo extends Fragment {

    /**
     * Backs the grid adapter; after onCreateView it is the same list object as loadedMedia,
     * because queryVideos returns that field itself.
     */
    List<LocalMedia> mediaList = new ArrayList<>();
    private boolean initialized;
    private int mediaType;
    /**
     * Filter used by queryVideos: the first argument is fixed to "2" and the second is spaceNo, so
     * only rows of that type in the current space are listed.
     */
    private final String selection = "file_type=? and space_no=?";
    /**
     * Reused by every queryVideos call, which clears it and appends to it in place, so any holder
     * of the returned reference sees the newest contents.
     */
    private List<LocalMedia> loadedMedia = new ArrayList<>();
    /**
     * countdownView is the activity's moveInButton, not a view in this fragment's layout.
     */
    private TextView emptyTip1, emptyTip2, emptyTip3, countdownView, emptyTip4, emptyTip5;
    private RecyclerView recyclerView;
    GridVideoAdapter adapter;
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
     * Stores the title under the "content" argument key.
     */
    public static FragmentVideo newInstance(String title) {
        FragmentVideo fragment = new FragmentVideo();
        Bundle bundle = new Bundle();
        bundle.putString("content", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on the activity rather than on the fragment, so it must be unregistered from
        // that same activity; onDestroy does this.
        msgReceiver = new MsgReceiver();
        //动态注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garrirex.skmj.movein");
        intentFilter.addAction("com.garrirex.skmj.moveout");
        getActivity().registerReceiver(msgReceiver, intentFilter);

        // Looked up in the activity's view tree, so the host activity must already contain
        // moveInButton when onCreate runs; CountdownHandler writes its ticks into this view.
        countdownView = getActivity().findViewById(R.id.moveInButton);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root.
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
        // Starts the circular progress at 0 with a matching "0%" label before any copy runs.
        progressView.setProgress(0);
        progressView.setText(progressView.getProgress() + "%");

        // spaceNo must be set before queryVideos runs, because both the query and
        // openPictureSelectorMoveOut read it.
        app = (MyApplication) getActivity().getApplication();
        spaceNo = app.getSpaceNo();

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);

        // Reads the first row of the table named "id" into recordId; the cursor is closed before
        // the same database is reused for the video query.
        Cursor cursor = db.query("id", null, null, null, null, null, null, null);
        cursor.moveToFirst();
        recordId = cursor.getString(cursor.getColumnIndex("id"));
        cursor.close();

        // queryVideos also switches the empty-state views, so it has to run after they are bound
        // above.
        mediaList = queryVideos(db);

        int n = mediaList.size();
        db.close();
        // Reports the count to broadcast receivers; for example, 3 rows send "3" followed by the
        // videoN string.
        sendVideoNumBroadcast(n);

        db.close();

        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new GridVideoAdapter(getActivity());
        adapter.setMedia(mediaList);
        adapter.setMaxCount(limit);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new VideoItemClickListener(FragmentVideo.this));

        return view;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    /**
     * Builds a video-only selector on this fragment. The chain matches openPictureSelectorMoveOut
     * apart from f(true), b(3) and the final 190, which is the number that onActivityResult treats
     * as the move-in result.
     */
    public void openPictureSelectorMoveIn() {
        com.luck.picture.lib.PictureSelectionModel model = com.luck.picture.lib.PictureSelector.create(FragmentVideo.this).a(com.luck.picture.lib.config.PictureMimeType.ofVideo());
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
     * Same chain as openPictureSelectorMoveIn, except that it uses f(false), passes spaceNo, uses
     * b(4) in place of b(3) and ends with 191, the number that onActivityResult treats as
     * move-out.
     */
    public void openPictureSelectorMoveOut() {
        com.luck.picture.lib.PictureSelectionModel model = com.luck.picture.lib.PictureSelector.create(FragmentVideo.this).a(com.luck.picture.lib.config.PictureMimeType.ofVideo());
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
        model.g(spaceNo);
        model.b(4);
        model.a(191);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed selection falls through and changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 190:
                    //迁入图片
                    sendModeBroadcast(1);

                    // Disables the activity's move-in, move-out, spareTextL and space controls so
                    // that no second operation can start while the background thread works; this
                    // method never turns them back on.
                    getActivity().findViewById(R.id.moveInButton).setEnabled(false);

                    getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                    getActivity().findViewById(R.id.spareTextL).setEnabled(false);

                    getActivity().findViewById(R.id.spaceButton).setEnabled(false);

                    progressLayout.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.VISIBLE);

                    // n and localMedias.size() are the same value, passed twice to the task.
                    List<LocalMedia> localMedias = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                    int n = localMedias.size();
                    // Opened on the main thread and handed to the worker, which keeps using it
                    // after this method returns.
                    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
                    new Thread(new ImportVideoTask(FragmentVideo.this, n, localMedias, localMedias.size(), db)).start();
                    break;
                case 191:
                    //迁出图片
                    getActivity().findViewById(R.id.moveInButton).setEnabled(false);

                    getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                    getActivity().findViewById(R.id.spareTextL).setEnabled(false);

                    getActivity().findViewById(R.id.spaceButton).setEnabled(false);

                    progressLayout.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.VISIBLE);
                    // Only the move-out branch sets the loading label; the move-in branch keeps
                    // whatever text the label already shows.
                    loadingText.setText(R.string.moving);
                    progressView.setVisibility(View.VISIBLE);
                    sendModeBroadcast(1);

                    SQLiteDatabase db1 = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);

                    List<LocalMedia> localMedias1 = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                    int m = localMedias1.size();

                    // This local array shadows the field of the same name.
                    String[] paths = new String[m];

                    // Reset first so that an earlier move-out's list does not carry over. Each
                    // path is quoted by sqlEscapeString and joined with commas, with no trailing
                    // comma. For example, /a.mp4 and /b's.mp4 give '/a.mp4','/b''s.mp4', a form
                    // that fits a SQL IN list. Zero selections leave the string empty.
                    selectedPaths = "";

                    for (int i = 0; i < m; i++) {
                        paths[i] = localMedias1.get(i).getPath();
                        if (i == m - 1) {
                            selectedPaths += DatabaseUtils.sqlEscapeString(paths[i]);
                        } else {
                            selectedPaths += (DatabaseUtils.sqlEscapeString(paths[i]) + ",");
                        }
                    }

                    // Only the fragment, the database and the count are passed; the path list
                    // stays in the selectedPaths field of the fragment passed here.
                    new Thread(new MoveFilesRunnable(FragmentVideo.this, db1, m)).start();

                    break;
            }
        }
    }

    /**
     * Lists type 2 rows of the files table for spaceNo, newest first by _id, and shows the
     * empty-state views when there are none. Rows go into loadedMedia, which is cleared and
     * refilled, and that same list is returned. A null cursor returns the list as the previous
     * call left it. If reading throws, the exception is printed and whatever was gathered up to
     * that point is returned.
     */
    public List<LocalMedia> queryVideos(SQLiteDatabase db) {
        String[] args = new String[]{"2", String.valueOf(spaceNo)};
        String[] projection = new String[]{
                "_id",
                "_data",
                "mime_type",
                "width",
                "height",
                "duration",};
        Cursor cursor = db.query("files", projection, selection, args,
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
                // Every row becomes a LocalMedia of type 2, the same value used in the file_type
                // filter.
                mediaType = 2;
                // No rows: the tips and the empty layout hidden just above are shown again, and
                // the list is emptied.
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
     * Broadcasts action n2 with n as an int extra; both move branches send 1 when they start.
     * FragmentVideoF sends the same extra on n3, so receivers can tell the two senders apart.
     */
    public void sendModeBroadcast(int n) {
        Intent intent = new Intent("com.garrirex.skmj.n2");
        intent.putExtra("n", n);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Used by CountdownHandler, which reaches the fragment only through a weak reference.
     */
    public TextView getCountdownView() {
        return countdownView;
    }

    /**
     * Set in onCreateView and used only to read spaceNo.
     */
    private MyApplication app = null;

    /**
     * Listens for the movein and moveout actions, and opens the matching selector only when extra
     * n is 2; a missing extra reads as 0 and is ignored. FragmentVideoF registers the same actions
     * with the same check, so one broadcast reaches every live fragment of either class.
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
     * Long toast that uses the toast_text layout in place of the default look, with s as its only
     * text.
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
        // Copies oldPath to newPath in 1 KB chunks. It returns true after a full copy, and false
        // if the source is missing, is not a regular file, cannot be read, or an exception occurs.
        // Each chunk adds to the copiedBytes field, which this method never resets, so the
        // percentage is the running total divided by fileSize; for example, 512 bytes against 2048
        // gives 25.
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

                    // This runs on the worker thread, so the update is posted to the view's UI
                    // queue instead of touching the view directly.
                    progressView.post(new UpdateProgressRunnable(FragmentVideo.this, p));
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
     * Static, and holds the fragment only through a WeakReference, so queued messages do not keep
     * a destroyed fragment reachable; handleMessage returns when the fragment is gone.
     */
    public static class CountdownHandler extends Handler {

        private final WeakReference<FragmentVideo> videoRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FragmentVideo video = videoRef.get();
            if (video == null) return;

            // Messages with what 88888 carry a millisecond count in obj, and the view shows whole
            // seconds. While time is above 0, a new message with time minus 1000 is sent one
            // second later. Starting at 3000 shows 3, 2, 1 and then 0, and at 0 the text is
            // replaced at once by the m1_s5 string.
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

        private CountdownHandler(FragmentVideo video) {
            videoRef = new WeakReference(video);
        }
    }

    int themeId = 0;
    /**
     * Running byte total used by copyFile for its percentage; it starts at 0 and is never reset in
     * this class.
     */
    long copiedBytes = 0;
    List<String> paths = new ArrayList<>();
    /**
     * Comma-separated, SQL-quoted paths from the latest move-out selection.
     */
    String selectedPaths;
    /**
     * Current space number taken from MyApplication in onCreateView.
     */
    int spaceNo = 0;

    /**
     * Created with the fragment; the no-argument Handler constructor binds it to the looper of the
     * thread that constructs the fragment.
     */
    CountdownHandler countdownHandler = new CountdownHandler(FragmentVideo.this);

}
