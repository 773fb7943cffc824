/*
 * Keeps a local SQLite list of audio records (file_type 3), shows them in a three-column grid, and
 * starts background moves of files into or out of that list. Broadcasts with action "movein" or
 * "moveout" and n == 1 open a picker. The picker returns with request code 192 or 193, and
 * onActivityResult then locks the activity's buttons, shows the progress views and hands the
 * chosen files to FileImportTask or MoveAudioFilesTask on a new thread. DesFileCipher streams a
 * file through a DES cipher and posts a running percentage to progressView. CountdownHandler ticks
 * a seconds countdown on the activity's move-in button text. onCreateView must look up the
 * empty-state views before queryAudioFiles runs, because that query writes to them.
 */
package com.garrirex.diary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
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

import com.garrirex.skmj.adapter.GridAudioFAdapter;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.h.g;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.Key;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * The fragment registers its receiver in onCreate and unregisters it in onDestroy, so both calls
 * use the same host activity.
 */
public class FragmentAudioF extends Fragment {
    List<LocalMedia> audioList = new ArrayList<>();
    private FragmentAudioF.MsgReceiver msgReceiver;
    LinearLayout progressContainer;
    CircularProgressView progressView;
    /**
     * pendingCount, startIndex and oldNameList are only declared here; any code that reads or
     * changes them lives outside this class body.
     */
    int pendingCount;
    /**
     * Set only for request code 193, as each picked path in single quotes joined by commas, for
     * example "'/a','/b'".
     */
    String selectedPaths;
    TextView statusText;
    GridAudioFAdapter adapter;
    private TextView countdownText;
    public String[] oldNames;
    String lastRecordId;
    private View emptyLayout;
    private TextView emptyTitleView;
    private TextView emptyHintView;
    private TextView emptyIconView;
    private TextView emptyTextView;
    private TextView emptySubtextView;
    private boolean isAndroidQ;
    /**
     * Together with selectionArgs this limits queryAudioFiles to rows whose file_type is 3, the
     * same value it stores in mediaType.
     */
    private final String selectionClause = "file_type=?";
    private final String[] selectionArgs = new String[]{String.valueOf(3)};
    /**
     * The list is reused and cleared on every query, and queryAudioFiles returns this same
     * instance, so audioList and mediaList point to one list after onCreateView.
     */
    private List<LocalMedia> mediaList = new ArrayList();
    private RecyclerView recyclerView;
    private int mediaType;
    /**
     * Evaluates to 5000 and is passed unchanged to the adapter's setMaxSize.
     */
    private int maxSize = 5 * 1000;
    int startIndex = 0;
    List<String> oldNameList = new ArrayList<>();
    /**
     * Created with the fragment, so it is bound to the thread that constructs the fragment, which
     * is normally the main thread.
     */
    FragmentAudioF.CountdownHandler countdownHandler = new FragmentAudioF.CountdownHandler(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, and request codes other than 192 and 193 fall
        // through the switch with no effect.
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList;
            switch (requestCode) {
                case 192:
                    // Both branches send state 1 and disable the same four activity buttons before
                    // starting work, so the user cannot start a second transfer while a thread
                    // runs.
                    sendStateBroadcast(1);
                    getActivity().findViewById(R.id.moveInButton).setEnabled(false);
                    getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                    getActivity().findViewById(R.id.spareTextL).setEnabled(false);
                    getActivity().findViewById(R.id.spaceButton).setEnabled(false);
                    progressContainer.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.VISIBLE);
                    // 图片、视频、音频
                    selectList = PictureSelector.obtainMultipleResult(data);
                    int listSize = selectList.size();
                    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
                    // listSize is passed twice, and the opened database is handed to the task,
                    // which now owns it; nothing here closes it.
                    new Thread(new FileImportTask(this, listSize, selectList, listSize, db)).start();
                    break;

                case 193:
                    getActivity().findViewById(R.id.moveInButton).setEnabled(false);
                    getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                    getActivity().findViewById(R.id.spareTextL).setEnabled(false);
                    getActivity().findViewById(R.id.spaceButton).setEnabled(false);

                    progressContainer.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.file_importing);
                    progressView.setVisibility(View.VISIBLE);
                    sendStateBroadcast(1);

                    // 获取数据库
                    SQLiteDatabase databaseO = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
                    // 图片、视频、音频
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // 源文件个数
                    int fileNum = selectList.size();
                    // 移出文件名数组
                    String[] fileNames = new String[fileNum];
                    // 移出文件路径列表
                    selectedPaths = "";

                    // The last element gets no trailing comma, so three paths give
                    // "'p1','p2','p3'", one path gives "'p1'", and an empty selection leaves the
                    // string empty.
                    for (int i = 0; i < fileNum; i++) {
                        fileNames[i] = selectList.get(i).getPath();
                        if (i == fileNum - 1) {
                            selectedPaths = selectedPaths + "\'" + fileNames[i] + "\'";
                        } else {
                            selectedPaths = selectedPaths + "\'" + fileNames[i] + "\',";
                        }
                    }
                    // The task reads selectedPaths from the fragment, so the string must be fully
                    // built before this thread starts.
                    new Thread(new MoveAudioFilesTask(this, databaseO, fileNum)).start();
            }
        }
    }

    /**
     * Each call sends an activity-wide broadcast on the action "com.garrirex.skmj.n3" with n as an
     * int extra. In the code shown, every caller passes 1 when a transfer starts.
     */
    public void sendStateBroadcast(int n) {
        Intent intent = new Intent("com.garrirex.skmj.n3");
        intent.putExtra("n", n);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgReceiver = new FragmentAudioF.MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garrirex.skmj.movein");
        intentFilter.addAction("com.garrirex.skmj.moveout");
        getActivity().registerReceiver(msgReceiver, intentFilter);
        // The countdown writes into the activity's move-in button, treated as a TextView, so that
        // view must already exist in the activity layout when this fragment is created.
        countdownText = getActivity().findViewById(R.id.moveInButton);
    }

    public TextView getCountdownText() {
        return countdownText;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_audio_f, null);
        emptyTitleView = view.findViewById(R.id.txt_empty_preview_title);
        emptyHintView = view.findViewById(R.id.txt_empty_preview_hint);
        emptyIconView = view.findViewById(R.id.txt_empty_preview_icon);
        emptyTextView = view.findViewById(R.id.txt_empty_preview);
        emptySubtextView = view.findViewById(R.id.txt_empty_preview_subtile);
        emptyLayout = view.findViewById(R.id.empty_preview_layout);
        recyclerView = view.findViewById(R.id.recycler_audio_f);
        progressContainer = view.findViewById(R.id.progressContainer);
        statusText = view.findViewById(R.id.statusText);
        progressView = view.findViewById(R.id.progressView);
        progressView.setProgress(0);
        progressView.setText(progressView.getProgress() + "%");

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        // Reads only the first row of the table named "id" and keeps its "id" column as a string.
        // The table must hold at least one row, or moving to the first row fails and the read
        // throws.
        Cursor lastCursor = db.query("id",
                null, null, null, null, null, null, null);
        lastCursor.moveToFirst();
        // 获取ID
        lastRecordId = lastCursor.getString(lastCursor.getColumnIndex("id"));
        lastCursor.close();
        audioList = queryAudioFiles(db);
        // 旧文件名
        oldNames = new String[audioList.size()];
        for(int i = 0; i < oldNames.length; i++) {
            oldNames[i] = audioList.get(i).getOldName();
        }
        db.close();
        // The count is broadcast before the adapter is set up, so listeners learn the number even
        // if the grid fails to attach.
        sendAudioNumBroadcast(audioList.size());
        db.close();
        final FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridAudioFAdapter(getActivity());
        adapter.setMedias(audioList);
        adapter.setMaxSize(maxSize);
        recyclerView.setAdapter(adapter);
        // Item clicks are handled in AudioItemClickListener2, which is given this fragment.
        adapter.setOnItemClickListener(new AudioItemClickListener2(this));

        return view;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    /**
     * The handler is static and holds the fragment only through a weak reference, so queued
     * messages do not keep a destroyed fragment alive. Once the fragment has been collected,
     * messages are dropped.
     */
    public static class CountdownHandler extends Handler {
        private final WeakReference<FragmentAudioF> fragmentRef;

        private CountdownHandler(FragmentAudioF fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final FragmentAudioF fragment = this.fragmentRef.get();
            if (fragment == null) return;

            // msg.obj carries the milliseconds left. Each tick shows whole seconds and queues a
            // new message one second later with 1000 less. A start of 3000 shows 3, 2 and 1; the
            // message carrying 0 briefly sets "0", then at once replaces it with no_new_files and
            // stops.
            if (msg.what == 88888) {
                int millisLeft = (int) msg.obj;
                // 显示倒计时
                fragment.getCountdownText().setText(String.valueOf(millisLeft / 1000));
                // 发送新消息
                Message message = Message.obtain();
                message.arg1 = 0;
                message.arg2 = 1;
                message.what = 88888;
                message.obj = millisLeft - 1000;
                if (millisLeft > 0) {
                    sendMessageDelayed(message, 1000);
                } else {
                    fragment.getCountdownText().setText(R.string.no_new_files);
                }
            }
        }
    }

    /**
     * The name is stored in the fragment arguments under the key "audioName"; no method in this
     * class reads it back.
     */
    public static FragmentAudioF newInstance(String oldName) {
        FragmentAudioF f = new FragmentAudioF();
        Bundle args = new Bundle();
        args.putString("audioName", oldName);
        f.setArguments(args);
        return f;
    }

    /**
     * Inner class that uses the fragment's progressView. The key comes from the constructor, and
     * both ciphers are built once and then reused for every stream.
     */
    public class DesFileCipher {
        final FragmentAudioF fragment = FragmentAudioF.this;

        private Cipher encryptCipher;
        private Cipher decryptCipher;
        /**
         * These byte counters are never reset, so they keep adding up across calls on the same
         * instance and are measured against each call's own size.
         */
        long bytesEncrypted = 0;
        long bytesDecrypted = 0;
        private Key key;

        public DesFileCipher(String keyStr) throws Exception {
            setKey(keyStr);
            initCiphers();
        }

        /**
         * The DES key is exactly 8 bytes: the string's bytes in the platform default charset are
         * copied in, cut after 8, or padded with zero bytes. For example, "abc" gives a, b, c
         * followed by five zeros.
         */
        public void setKey(String myKey) {
            byte[] arrBTmp = myKey.getBytes();
            byte[] arrB = new byte[8];

            for (int i = 0; i < arrB.length && i < arrBTmp.length; i++) {
                arrB[i] = arrBTmp[i];
            }

            this.key = new SecretKeySpec(arrB, "DES");
        }

        /**
         * Reads plaintext through a CipherInputStream that encrypts as it reads and writes the
         * result to outputPath. It returns true only when the stream finishes without an
         * exception.
         */
        public boolean encryptStream(InputStream inputStream, String outputPath, final long size) {
            if (inputStream == null) return false;

            try {
                CipherInputStream cipherInputStream = new CipherInputStream(
                        inputStream, encryptCipher);
                OutputStream os = new FileOutputStream(outputPath);
                byte[] buffer = new byte[1024];
                int len = 0;

                // read returns -1 at end of stream, which ends the loop. The output is flushed
                // after every 1024-byte chunk.
                while ((len = cipherInputStream.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                    os.flush();

                    bytesEncrypted += len;
                    // Percent of size done so far. With size 4096, after the first 1024 bytes it
                    // is 25. A size of 0 throws ArithmeticException, which the catch turns into
                    // false.
                    final int progress = (int) (bytesEncrypted * 100 / size);
                    // The update is posted to the view so it runs on the UI thread, even though
                    // this loop runs on a worker thread.
                    progressView.post(new AudioProgressUpdaterOne(this, progress));
                }
                os.close();
                cipherInputStream.close();
                inputStream.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Must run after setKey, because both ciphers are initialised with the key field. Any key
         * or provider error is thrown out of the constructor.
         */
        private void initCiphers() throws Exception {
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);

            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        }

        /**
         * The mirror of encryptStream: it decrypts while reading and keeps its own counter,
         * bytesDecrypted, for progress.
         */
        public boolean decryptStream(InputStream inputStream, String outputPath, final long size) {
            if (inputStream == null) return false;

            try {
                CipherInputStream cipherInputStream = new CipherInputStream(
                        inputStream, decryptCipher);
                OutputStream os = new FileOutputStream(outputPath);
                byte[] buffer = new byte[1024];
                int len = 0;

                while ((len = cipherInputStream.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                    os.flush();

                    bytesDecrypted += len;
                    final int progress = (int) (bytesDecrypted * 100 / size);
                    progressView.post(new AudioProgressUpdaterTwo(this, progress));
                }
                os.close();
                cipherInputStream.close();
                inputStream.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Opening the input file happens before the try in encryptStream, so a missing file throws
         * FileNotFoundException to the caller rather than returning false.
         */
        public boolean encryptFile(String path, String outputPath, final long size) throws FileNotFoundException {
            return encryptStream(new FileInputStream(path), outputPath, size);
        }

        public boolean decryptFile(String path, String outputPath, final long size) throws Exception {
            return decryptStream(new FileInputStream(path), outputPath, size);
        }

    }

    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is checked with TextUtils.equals, so an intent with no action matches
            // neither branch. An absent n defaults to 0 and is ignored.
            if (TextUtils.equals(action, "com.garrirex.skmj.movein")) {
                int n;
                n = intent.getIntExtra("n", 0);
                if (n == 1) {
                    openMoveInPicker();
                }
            }
            if (TextUtils.equals(action, "com.garrirex.skmj.moveout")) {
                int n;
                n = intent.getIntExtra("n", 0);
                if (n == 1) {
                    openMoveOutPicker();
                }
            }
        }
    }

    // 配置音频选择器，结果以请求码 192 返回
    public void openMoveInPicker() {
        // This picker differs from openMoveOutPicker only in the boolean given to f, the value
        // given to b, and the request code.
        PictureSelectionModel selectionModel = PictureSelector.create(this).a(PictureMimeType.b());
        selectionModel.d(100);
        selectionModel.e(1);
        selectionModel.c(3);
        selectionModel.f(2);
        selectionModel.j(true);
        selectionModel.k(true);
        selectionModel.d(true);
        selectionModel.f(true);
        selectionModel.a(".JPEG");
        selectionModel.h(true);
        selectionModel.a(160, 160);
        selectionModel.c(false);
        selectionModel.b(false);
        selectionModel.n(true);
        selectionModel.g(false);
        selectionModel.e(true);
        selectionModel.a(false);
        selectionModel.l(true);
        selectionModel.m(true);
        selectionModel.i(false);
        selectionModel.b(5);
        selectionModel.a(192);
    }

    // 配置音频选择器，结果以请求码 193 返回
    public void openMoveOutPicker() {
        PictureSelectionModel selectionModel = PictureSelector.create(this).a(PictureMimeType.b());
        selectionModel.d(100);
        selectionModel.e(1);
        selectionModel.c(3);
        selectionModel.f(2);
        selectionModel.j(true);
        selectionModel.k(true);
        selectionModel.d(true);
        selectionModel.f(false);
        selectionModel.a(".JPEG");
        selectionModel.h(true);
        selectionModel.a(160, 160);
        selectionModel.c(false);
        selectionModel.b(false);
        selectionModel.n(true);
        selectionModel.g(false);
        selectionModel.e(true);
        selectionModel.a(false);
        selectionModel.l(true);
        selectionModel.m(true);
        selectionModel.i(false);
        selectionModel.b(60);
        selectionModel.a(193);
    }

    /**
     * 从数据库获取音频文件数据
     */
    public List<LocalMedia> queryAudioFiles(SQLiteDatabase db) {
        String[] projection = new String[]{"_id", "_data", "mime_type", "width", "height", "duration", "old_file_name"};
        // Rows are sorted by _id in descending order, so the newest record comes first in the grid
        // and in oldNames.
        Cursor cursor = db.query("files2", projection, selectionClause, selectionArgs, null, null, "_id DESC");
        isAndroidQ = g.a();
        try {
            if (cursor != null) {
                // All empty-state views are hidden first and shown again only when the query finds
                // no rows, so a refresh after an import clears a stale empty screen.
                emptyTitleView.setVisibility(View.GONE);
                emptyHintView.setVisibility(View.GONE);
                emptyIconView.setVisibility(View.GONE);
                emptyTextView.setVisibility(View.GONE);
                emptySubtextView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                mediaType = 3;
                // An empty result clears mediaList and returns it empty. If the cursor is null,
                // the list is returned unchanged.
                if (cursor.getCount() == 0) {
                    emptyTitleView.setVisibility(View.VISIBLE);
                    emptyHintView.setVisibility(View.VISIBLE);
                    emptyIconView.setVisibility(View.VISIBLE);
                    emptyTextView.setVisibility(View.VISIBLE);
                    emptySubtextView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    mediaList.clear();
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    mediaList.clear();
                    do {
                        // 图片、视频、音频绝对地址
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                        String mime = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));
                        int width = cursor.getInt(cursor.getColumnIndexOrThrow(projection[3]));
                        int height = cursor.getInt(cursor.getColumnIndexOrThrow(projection[4]));
                        int duration = cursor.getInt(cursor.getColumnIndexOrThrow(projection[5]));
                        String oldName = cursor.getString(cursor.getColumnIndexOrThrow(projection[6]));
                        // Each row becomes a LocalMedia with type 3 and its stored old file name.
                        // Any exception while reading rows is only printed, so the returned list
                        // may hold the rows read before it.
                        LocalMedia media = new LocalMedia(
                                path,
                                duration,
                                mediaType,
                                mime,
                                width,
                                height,
                                oldName
                        );
                        mediaList.add(media);

                    } while (cursor.moveToNext());
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaList;
    }

    /**
     * 获取文件大小
     */
    @SuppressWarnings("unused")
    static long getFileSize(File f) {
        long size = 0;
        try {
            if (f.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(f);
                size = fis.available();
                fis.close();
            } else {
                f.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    final void showToast(String content) {
        // Shows content in the custom_toast layout for Toast.LENGTH_LONG; it needs an attached
        // context, because getContext is used to inflate the layout.
        Toast toast = new Toast(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_toast, null);
        TextView textView = view.findViewById(R.id.toast_text);
        textView.setText(content);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Sends the count as text, the number followed by the record_count_suffix string, under the
     * extra "audioNum".
     */
    public void sendAudioNumBroadcast(int length) {
        Intent intent = new Intent("com.garrirex.skmj.audioNum");
        String total = length + getString(R.string.record_count_suffix);
        intent.putExtra("audioNum", total);
        getActivity().sendBroadcast(intent);
    }
}
