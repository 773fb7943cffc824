/*
 * Shows the audio rows of the current space from the local SQLite files table in a three-column
 * grid, and drives moving audio into and out of encrypted storage. A broadcast with the movein or
 * moveout action and extra n equal to 1 opens a media picker. Its result arrives in
 * onActivityResult, which disables the host's controls, shows the progress views and hands the
 * selection and an open database to a background import or restore task. DesFileCipher encrypts or
 * decrypts a stream in 1 KB chunks and posts percentage updates to progressView. Counts and busy
 * status go back to the host as broadcasts, and CountdownHandler writes a countdown into the
 * move-in button.
 */
package com.garrirex.diary;

import android.annotation.SuppressLint;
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
import android.provider.MediaStore;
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

import com.garrirex.skmj.adapter.GridAudioAdapter;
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
import java.lang.ref.WeakReference;
import java.security.Key;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unused", "RedundantSuppression"})
public class FragmentAudio extends Fragment {

    // Bundle key under which newInstance stores the audio name argument.
    private static final String AUDIO_NAME = "audioName";
    // 查询语句
    private final String selection = "file_type=? and space_no=?";
    GridAudioAdapter adapter;
    // A single list reused by every queryAudioFiles call: it is cleared and refilled, and the same
    // instance is returned, so mediaList refers to it after onCreateView.
    private List<LocalMedia> cachedMedia = new ArrayList<>();

    // Upper limit handed to the grid adapter through setMaxSize.
    private int maxSize = 5000;
    // Set to 3 while rows are read, and stored in every LocalMedia built by queryAudioFiles.
    private int mediaType;
    private RecyclerView recyclerView;
    CircularProgressView progressView;
    LinearLayout progressLayout;

    private View emptyView;
    private TextView emptyText1;
    private TextView emptyText2;
    private TextView emptyText3;
    private TextView emptyText4;
    private TextView emptyText5;
    // Request codes that route picker results to the import (192) and export (193) branches of
    // onActivityResult.
    private final static int REQUEST_CODE_IMPORT_AUDIO = 192;
    private final static int REQUEST_CODE_EXPORT_AUDIO = 193;
    List<LocalMedia> mediaList = new ArrayList<>();
    private MsgReceiver receiver;
    TextView statusText;
    int progress = 0;

    // Quoted, comma-separated list of the paths picked for export, rebuilt from scratch on each
    // export result.
    String selectedPaths;
    private MyApplication app = null;
    // Space number read from the application in onCreateView; it filters the query and is passed
    // to the export picker.
    int spaceNo = 0;
    List<String> pathList = new ArrayList<String>();

    // Value of the id column from the first row of the id table, read in onCreateView.
    String audioId;
    int count;
    // The host activity's move-in button, found in onCreate; CountdownHandler writes seconds and
    // the play label into it.
    private TextView countdownView;
    // Holds the result of g.a() from the latest query.
    private boolean isAndroidQ;
    // The handler keeps only a weak reference to this fragment, so pending countdown messages
    // don't keep it reachable.
    CountdownHandler countdownHandler = new CountdownHandler(this);
    long elapsed = 0;
    // Original names of the rows loaded in onCreateView, in the same order as mediaList.
    public String[] fileNames;

    // Only RESULT_OK is handled; any other result code falls through the switch with no effect.
    // Both branches disable the move-in, move-out, spareTextL and space controls and show the
    // progress views before starting a background thread, so a second transfer can't be started
    // from them while one runs.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_CODE_IMPORT_AUDIO) {
                    // Status 1 goes out on the n2 broadcast as the import starts.
                    broadcastStatus(1);
                    getActivity().findViewById(R.id.moveInButton).setEnabled(false);
                    getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                    getActivity().findViewById(R.id.spareTextL).setEnabled(false);
                    getActivity().findViewById(R.id.spaceButton).setEnabled(false);

                    progressLayout.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.VISIBLE);
                    List<LocalMedia> medias = PictureSelector.obtainMultipleResult(result);
                    final int c = medias.size();
                    // The database is opened here and passed to the task; this method does not
                    // close it.
                    SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);

                    int c2 = medias.size();
                    // The task gets the selection and its size (passed twice as c and c2) and runs
                    // off the main thread, so file work doesn't block the UI.
                    new Thread(new AudioImportTask(this, c, medias, c2, database)).start();
                } else if (requestCode == REQUEST_CODE_EXPORT_AUDIO) {
                    getActivity().findViewById(R.id.moveInButton).setEnabled(false);
                    getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                    getActivity().findViewById(R.id.spareTextL).setEnabled(false);
                    getActivity().findViewById(R.id.spaceButton).setEnabled(false);

                    progressLayout.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.savingFile);
                    progressView.setVisibility(View.VISIBLE);
                    broadcastStatus(1);
                    // As with import, the database opened here is handed to the task still open.
                    SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
                    List<LocalMedia> medias = PictureSelector.obtainMultipleResult(result);
                    int size1 = medias.size();
                    // This local array shadows the fileNames field, so the field keeps the names
                    // loaded in onCreateView.
                    String[] fileNames = new String[size1];
                    selectedPaths = "";
                    // Wraps each path in single quotes and separates them with commas: for paths a
                    // and b the result is 'a','b'. An empty selection leaves the string empty.
                    for (int i = 0; i < size1; i++) {
                        fileNames[i] = medias.get(i).getPath();
                        if (i == size1 - 1) {
                            selectedPaths = selectedPaths + "'" + fileNames[i] + "'";
                        } else {
                            selectedPaths = selectedPaths + "'" + fileNames[i] + "',";
                        }
                    }
                    // selectedPaths is fully built before the thread starts, and this fragment is
                    // passed to the task.
                    new Thread(new AudioRestoreTask(this, database, size1)).start();
                    break;
                }
        }
    }

    // Registers MsgReceiver for the movein and moveout actions; onDestroy unregisters it, so the
    // two calls must stay paired. The countdown target is looked up in the activity's own layout,
    // so moveInButton must already be in the activity's content when this runs, or
    // getCountdownView returns null.
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garrirex.skmj.movein");
        filter.addAction("com.garrirex.skmj.moveout");
        getActivity().registerReceiver(receiver, filter);

        countdownView = getActivity().findViewById(R.id.moveInButton);
    }

    // Binds the views, resets the progress ring to 0%, loads spaceNo from the application, reads
    // the id value, queries the audio rows and wires the grid. The id table must have at least one
    // row; otherwise reading the empty cursor throws.
    @SuppressWarnings({"ConstantConditions", "deprecation"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video, null);
        emptyText1 = view.findViewById(R.id.emptyText1);
        emptyText2 = view.findViewById(R.id.emptyText2);
        emptyText3 = view.findViewById(R.id.emptyText3);
        emptyText4 = view.findViewById(R.id.emptyText4);
        emptyText5 = view.findViewById(R.id.emptyText5);
        emptyView = view.findViewById(R.id.container_empty);
        recyclerView = view.findViewById(R.id.fragmentVideoRv);
        progressLayout = view.findViewById(R.id.g_progressLayout);
        statusText = view.findViewById(R.id.g_status);

        progressView = view.findViewById(R.id.g_progress);

        progressView.setProgress(0);
        progressView.setText(progressView.getProgress() + "%");
        app = ((MyApplication) getActivity().getApplication());
        spaceNo = app.getSpaceNo();

        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        @SuppressLint("Recycle") Cursor cursor = database.query("id", null, null, null, null, null, null, null);
        cursor.moveToFirst();
        audioId = cursor.getString(cursor.getColumnIndex("id"));
        cursor.close();

        // queryAudioFiles also toggles the empty-state views, so those views must be bound above
        // first.
        mediaList = queryAudioFiles(database);
        int c = mediaList.size();
        fileNames = new String[c];
        for (int i = 0; i < c; i++) {
            fileNames[i] = mediaList.get(i).getOldName();
        }
        database.close();

        // Reports the loaded count to the host before the grid is set up.
        broadcastAudioNum(c);

        database.close();
        // Three columns, scrolling vertically, not reversed.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridAudioAdapter(getActivity());
        adapter.setMedias(mediaList);
        adapter.setMaxSize(maxSize);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new AudioItemClickListener(this));

        return view;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    // Stores the audio name under the audioName argument key of a new instance.
    public static FragmentAudio newInstance(String audioName) {
        FragmentAudio audioFragment = new FragmentAudio();
        Bundle b = new Bundle();
        b.putString(AUDIO_NAME, audioName);
        audioFragment.setArguments(b);
        return audioFragment;
    }

    /**
     * 从外部文件夹导入到加密文件夹
     */
    public void launchMoveInPicker() {
        // Configures the picker and launches it with REQUEST_CODE_IMPORT_AUDIO, so its result
        // enters the import branch of onActivityResult. Compared with launchMoveOutPicker, this
        // chain differs only in calling f(true) instead of f(false), passing 5 instead of 6 to b,
        // having no g(spaceNo) call, and in the request code.
        PictureSelectionModel selectionModel = PictureSelector.create(this).a(PictureMimeType.b());
        selectionModel = selectionModel.d(100);
        selectionModel = selectionModel.e(1);
        selectionModel = selectionModel.c(3);
        selectionModel = selectionModel.f(2);
        selectionModel = selectionModel.j(true);
        selectionModel = selectionModel.k(true);
        selectionModel = selectionModel.d(true);
        selectionModel = selectionModel.f(true);
        selectionModel = selectionModel.a(".JPEG");
        selectionModel = selectionModel.h(true);
        selectionModel = selectionModel.a(160, 160);
        selectionModel = selectionModel.c(false);
        selectionModel = selectionModel.b(false);
        selectionModel = selectionModel.n(true);
        selectionModel = selectionModel.g(false);
        selectionModel = selectionModel.e(true);
        selectionModel = selectionModel.a(false);
        selectionModel = selectionModel.l(true);
        selectionModel = selectionModel.m(true);
        selectionModel = selectionModel.i(false);
        final int pickerSource = 5;
        selectionModel = selectionModel.b(pickerSource);
        selectionModel.a(REQUEST_CODE_IMPORT_AUDIO);
    }

    /**
     * 从加密文件夹导出到外部文件夹
     */
    public void launchMoveOutPicker() {
        // Same chain as the move-in picker except f(false), g(spaceNo) and source 6. It is
        // launched with REQUEST_CODE_EXPORT_AUDIO, so its result reaches the export branch.
        PictureSelectionModel selectionModel = PictureSelector.create(this).a(PictureMimeType.b());
        selectionModel = selectionModel.d(100);
        selectionModel = selectionModel.e(1);
        selectionModel = selectionModel.c(3);
        selectionModel = selectionModel.f(2);
        selectionModel = selectionModel.j(true);
        selectionModel = selectionModel.k(true);
        selectionModel = selectionModel.d(true);
        selectionModel = selectionModel.f(false);
        selectionModel = selectionModel.a(".JPEG");
        selectionModel = selectionModel.h(true);
        selectionModel = selectionModel.a(160, 160);
        selectionModel = selectionModel.c(false);
        selectionModel = selectionModel.b(false);
        selectionModel = selectionModel.n(true);
        selectionModel = selectionModel.g(false);
        selectionModel = selectionModel.e(true);
        selectionModel = selectionModel.a(false);
        selectionModel = selectionModel.l(true);
        selectionModel = selectionModel.m(true);
        selectionModel = selectionModel.i(false);
        selectionModel = selectionModel.g(spaceNo);
        final int pickerSource = 6;
        selectionModel = selectionModel.b(pickerSource);
        selectionModel.a(REQUEST_CODE_EXPORT_AUDIO);
    }

    // Returns the byte count reported by available() on a fresh stream, or 0 when the file is
    // missing; a missing file is also created empty. Errors are printed, and whatever size was
    // read before the error is returned.
    static long readFileSize(File f) {
        long size = 0;
        try {
            if (f.exists()) {
                FileInputStream in = new FileInputStream(f);
                size = in.available();
                in.close();
            } else {
                f.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // Reads the audio rows (file_type 3) of the current space from the files table, newest _id
    // first, into cachedMedia as LocalMedia objects. It hides every empty-state view first and
    // shows them again when the cursor has no rows. The same cachedMedia list is returned each
    // time. A null cursor returns it unchanged, and an exception during the read leaves in it
    // whatever rows were already added.
    public List<LocalMedia> queryAudioFiles(SQLiteDatabase database) {
        String[] selectionArgs;
        final int audioType = 3;
        selectionArgs = new String[]{
                String.valueOf(audioType),
                String.valueOf(spaceNo)
        };
        // 定义要获取的列
        String[] columns = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.Video.VideoColumns.DURATION,
                "old_file_name"
        };
        // 按 _id 倒序
        String sortOrder = MediaStore.Files.FileColumns._ID + " DESC";
        Cursor cursor = database.query("files", columns, selection, selectionArgs, null, null, sortOrder);
        isAndroidQ = g.a();
        if (cursor != null) {
            try {
                emptyText1.setVisibility(View.GONE);
                emptyText2.setVisibility(View.GONE);
                emptyText3.setVisibility(View.GONE);
                emptyText4.setVisibility(View.GONE);
                emptyText5.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mediaType = 3;

                if (cursor.getCount() == 0) {
                    emptyText1.setVisibility(View.VISIBLE);
                    emptyText2.setVisibility(View.VISIBLE);
                    emptyText3.setVisibility(View.VISIBLE);
                    emptyText4.setVisibility(View.VISIBLE);
                    emptyText5.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    cachedMedia.clear();
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    cachedMedia.clear();
                    do {
                        cursor.getLong(cursor.getColumnIndexOrThrow(columns[0]));
                        final String path = cursor.getString(cursor.getColumnIndexOrThrow(columns[1]));
                        final String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(columns[2]));
                        final int width = cursor.getInt(cursor.getColumnIndexOrThrow(columns[3]));
                        final int height = cursor.getInt(cursor.getColumnIndexOrThrow(columns[4]));
                        final int duration = cursor.getInt(cursor.getColumnIndexOrThrow(columns[5]));
                        final String oldName = cursor.getString(cursor.getColumnIndexOrThrow(columns[6]));
                        LocalMedia media = new LocalMedia(path, duration, mediaType, mimeType, width, height, oldName);
                        cachedMedia.add(media);
                    } while (cursor.moveToNext());

                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedMedia;
    }

    // Starts the matching picker only when the intent carries extra n equal to 1; a missing extra
    // defaults to 0 and is ignored.
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.movein")) {
                if (intent.getIntExtra("n", 0) == 1) {
                    launchMoveInPicker();
                }
            }
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.moveout")) {
                if (intent.getIntExtra("n", 0) == 1) {
                    launchMoveOutPicker();
                }
            }
        }
    }

    // Sends action com.garrirex.skmj.n2 with the given status in extra n; both transfer branches
    // in this fragment send 1.
    public void broadcastStatus(int n) {
        final Intent intent = new Intent("com.garrirex.skmj.n2");
        intent.putExtra("n", n);
        getActivity().sendBroadcast(intent);
    }

    // Holds one DES encrypt cipher and one DES decrypt cipher built from the same key, plus
    // running byte counters used for progress. Nothing in this class resets the counters, so when
    // one instance processes several files the percentage keeps adding to the earlier total.
    public class DesFileCipher {
        final FragmentAudio fragment = FragmentAudio.this;

        private Cipher encryptCipher;
        private Cipher decryptCipher;
        private Key key;

        // 已加密的源文件长度（即未加密文件长度）
        long encryptedBytes = 0;
        // 已解密的源文件长度（即加密文件长度）
        long decryptedBytes = 0;

        /**
         * @param seed 密钥的生成种子，前 8 个字节用作 DES 密钥
         */
        public DesFileCipher(String seed) throws Exception {
            // setKey must run before initCiphers, because both ciphers are initialised from the
            // key field.
            setKey(seed);
            initCiphers();
        }

        /**
         * Uses the first 8 bytes of the seed's default-charset encoding as the key. Bytes past the
         * eighth are ignored, and a shorter seed leaves the remaining bytes zero: "abc" gives a, b
         * and c followed by five zero bytes.
         */
        public void setKey(String seed) {
            byte[] readBuf = seed.getBytes();
            byte[] coreKey = new byte[8];
            for (int i = 0; i < coreKey.length && i < readBuf.length; i++) {
                coreKey[i] = readBuf[i];
            }
            // 得到一个密钥
            this.key = new SecretKeySpec(coreKey, "DES");
        }

        private void initCiphers() throws Exception {
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        }

        /**
         * The source file is opened before encryptStream runs, so a missing file throws
         * FileNotFoundException rather than returning false.
         */
        public boolean encryptFile(String originFileName, String encryptFileName, long fileSize) throws FileNotFoundException {
            return encryptStream(new FileInputStream(originFileName), encryptFileName, fileSize);
        }

        /**
         * Reads through a CipherInputStream in 1 KB chunks, writes and flushes each chunk, and
         * posts the running percentage to progressView's thread. Returns true after the output,
         * cipher and input streams are closed. Returns false for a null input or for any
         * exception, which is printed.
         */
        public boolean encryptStream(InputStream input, String encryptFile, long fileSize) {
            if (input == null) {
                return false;
            }
            CipherInputStream cis = null;
            FileOutputStream out = null;
            try {
                cis = new CipherInputStream(input, encryptCipher);
                out = new FileOutputStream(encryptFile);
                byte[] buffer = new byte[1024];
                int r;
                while ((r = cis.read(buffer)) > 0) {
                    out.write(buffer, 0, r);
                    out.flush();
                    encryptedBytes += r;
                    // The percentage is the running total against the caller's fileSize: 512 bytes
                    // of 2048 gives 25. A fileSize of 0 makes this division throw, and the catch
                    // turns that into a false result.
                    int progress = (int) ((encryptedBytes * 100) / fileSize);
                    progressView.post(new AudioProgressUpdate(this, progress));
                }
                out.close();
                cis.close();
                input.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * As with encryptFile, the encrypted file is opened here, so a missing file throws instead
         * of returning false.
         */
        public boolean decryptFile(String encryptFileName, String decryptFileName, long fileSize) throws Exception {
            return decryptStream(new FileInputStream(encryptFileName), decryptFileName, fileSize);
        }

        /**
         * Mirrors encryptStream, using decryptCipher and decryptedBytes and posting
         * AudioProgressRefresh instead of AudioProgressUpdate.
         */
        public boolean decryptStream(InputStream input, String decryptFile, long fileSize) {
            if (input == null) {
                return false;
            }
            CipherInputStream cis = null;
            FileOutputStream out = null;
            try {
                cis = new CipherInputStream(input, decryptCipher);
                out = new FileOutputStream(decryptFile);
                byte[] buffer = new byte[1024];
                int r;
                while ((r = cis.read(buffer)) > 0) {
                    out.write(buffer, 0, r);
                    out.flush();
                    decryptedBytes += r;
                    // Same arithmetic as encryption: 1024 bytes against a fileSize of 4096 gives
                    // 25.
                    int progress = (int) ((decryptedBytes * 100) / fileSize);
                    progressView.post(new AudioProgressRefresh(this, progress));
                }
                out.close();
                cis.close();
                input.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

    }


    // Counts down on the move-in button. A message with what 88888 carries the remaining
    // milliseconds in obj; the handler shows whole seconds and reschedules itself one second later
    // with 1000 less. Starting from 3000 it shows 3, then 2, then 1, and the message carrying 0
    // ends with the play string.
    public static class CountdownHandler extends Handler {
        private final WeakReference<FragmentAudio> fragmentRef;

        private CountdownHandler(FragmentAudio fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentAudio audioFragment = fragmentRef.get();
            // If the fragment has already been collected, pending messages do nothing.
            if (audioFragment == null) return;
            if (msg.what == 88888) {
                // obj must hold an Integer; any other type makes this cast throw.
                int t = (int) msg.obj;
                String s = String.valueOf(t / 1000);
                audioFragment.getCountdownView().setText(s);
                Message message = Message.obtain();
                message.arg1 = 0;
                message.arg2 = 1;
                message.what = 88888;
                message.obj = t - 1000;
                if (t > 0) {
                    sendMessageDelayed(message, 1000);
                } else {
                    audioFragment.getCountdownView().setText(R.string.play);
                }
            }
        }
    }


    public TextView getCountdownView() {
        return countdownView;
    }

    // Shows content in the custom_toast layout for Toast.LENGTH_LONG. The context comes from
    // getContext(), so the fragment must be attached.
    final void showCustomToast(String content) {
        final Context context = getContext();
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        TextView textView = view.findViewById(R.id.toast_text);
        textView.setText(content);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }


    // Sends action com.garrirex.skmj.audioNum. Its audioNum extra is a String made of the number
    // followed by the count string resource, e.g. 4 and then that text, not an int.
    public void broadcastAudioNum(int num) {
        final Intent intent = new Intent("com.garrirex.skmj.audioNum");
        intent.putExtra("audioNum", num + getString(R.string.count));

        getActivity().sendBroadcast(intent);
    }

}
