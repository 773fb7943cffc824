/*
 * Shows a three-column grid of images recorded in a local SQLite database and starts picker-driven
 * background jobs on those images. onCreate registers a receiver for two actions. When either
 * action arrives with extra n equal to 0, the receiver opens the image picker with request code
 * 188 or 189. onActivityResult then disables four activity views, shows the progress views, opens
 * the database and hands the picked media to a worker thread. onCreateView reads the id table,
 * fills the grid through loadFiles and broadcasts the row count. FileCipher streams data through
 * one pair of DES ciphers and posts progress to the ring, while ImageHandler runs a
 * once-per-second countdown on the title view.
 */
package com.garrirex.diary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrirex.skmj.adapter.GridImageAdapter;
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

public class FragmentImage extends Fragment {


    /**
     * Progress ring shown during both result flows; FileCipher's sized loops run off the UI thread
     * and reach it through post, so the update runs on the view's thread.
     */
    CircularProgressView progressView;
    TextView statusText;
    LinearLayout progressContainer;
    /**
     * Reset to 0 in the 188 flow just before its worker thread starts.
     */
    int processedCount;
    private MsgReceiver msgReceiver;
    /**
     * Handed to the adapter in onCreateView as its selection limit.
     */
    private int maxSelectNum = 5000;
    ImageHandler imageHandler;
    /**
     * Despite the name, this is the activity's moveInButton, looked up in onCreate; the countdown
     * in ImageHandler writes its text.
     */
    private TextView titleView;

    /**
     * Holds the fragment weakly, so a pending delayed message does not keep a destroyed fragment
     * reachable; once the fragment is gone, messages are dropped.
     */
    public static class ImageHandler extends Handler {
        private final WeakReference<FragmentImage> imageRef;

        private ImageHandler(FragmentImage fragment) {
            imageRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentImage fragment = imageRef.get();
            if (fragment == null) return;
            // msg.obj is the remaining time in milliseconds and is re-sent 1000 lower each second.
            // Example with 2500: it shows "2", then 1500 shows "1", then 500 shows "0", then -500
            // also shows "0" by integer division, and because -500 is not above 0 the title
            // resource replaces it.
            if (msg.what == 88888) {
                int n = (int) msg.obj;
                fragment.getTitleView().setText(String.valueOf(n / 1000));//显示剩余时间（秒）
                //自定义消息
                Message nmsg = Message.obtain();
                nmsg.arg1 = 0;
                nmsg.arg2 = 1;
                nmsg.what = 88888;
                nmsg.obj = n - 1000;
                // The next message is built every time but only queued while time remains, which
                // is what ends the loop.
                if (n > 0) {
                    sendMessageDelayed(nmsg, 1000);
                } else fragment.getTitleView().setText(R.string.lock_title);
            }
        }
    }

    /**
     * Both actions are decided by the int extra n, and only 0 opens a picker; because getIntExtra
     * defaults to 0, an intent without the extra also opens it.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.movein")) {
                int n = intent.getIntExtra("n", 0);
                if (n == 0) {
                    pickImages();
                }
            }
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.moveout")) {
                final int n = intent.getIntExtra("n", 0);
                if (n == 0) {
                    pickImagesLimited();
                }
            }
        }
    }

    /**
     * Anything other than RESULT_OK is ignored, as are request codes other than 188 and 189. Both
     * branches broadcast status 1 and disable the same four activity views before any work starts.
     * The opened database handle is passed to the task and is not closed here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    broadcastStatus(1);
                    getActivity().findViewById(R.id.moveInButton).setEnabled(false);
                    getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                    getActivity().findViewById(R.id.spareTextL).setEnabled(false);
                    getActivity().findViewById(R.id.spaceButton).setEnabled(false);

                    // openOrCreateDatabase creates the database file if it does not exist yet.
                    final SQLiteDatabase fileDb0 = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
                    final List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    final int N = selectList.size();
                    processedCount = 0;
                    progressContainer.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.sync_main3);
                    // Runs on a new thread with this fragment, the selection size and the open
                    // database, so onActivityResult returns at once.
                    new Thread(new MediaImportTask2(this, N, selectList, fileDb0)).start();
                    break;
                case 189:
                    progressContainer.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.fragment2_5);
                    progressView.setVisibility(View.VISIBLE);
                    broadcastStatus(1);
                    getActivity().findViewById(R.id.moveInButton).setEnabled(false);
                    getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                    getActivity().findViewById(R.id.spareTextL).setEnabled(false);
                    getActivity().findViewById(R.id.spaceButton).setEnabled(false);

                    final SQLiteDatabase fileDb = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
                    final List<LocalMedia> selList = PictureSelector.obtainMultipleResult(data);
                    final int N2 = selList.size();
                    // Builds a comma-separated, single-quoted list in the quotedPaths field, e.g.
                    // /a.jpg and /b.jpg give "'/a.jpg','/b.jpg'"; an empty selection leaves "".
                    // The local paths array is only used for this.
                    String[] paths = new String[N2];
                    quotedPaths = "";
                    for (int i = 0; i < N2; i++) {
                        LocalMedia media = selList.get(i);
                        paths[i] = media.getPath();
                        if (i == (N2 - 1)) {
                            quotedPaths += "'" + paths[i] + "'";
                        } else {
                            quotedPaths += "'" + paths[i] + "',";
                        }
                    }
                    // The task receives this fragment, the open database and the count N2 but not
                    // the list; the list stays in the quotedPaths field.
                    new Thread(new ImageMoveTask(this, fileDb, N2)).start();
                    break;
            }
        }
    }


    /**
     * Inner class, so every instance is tied to its fragment and uses its progressView. The
     * constructor sets the key and then initializes both ciphers, and every stream shares them.
     * The two counters start at 0 per instance and only grow, each sized call adding to the total
     * left by earlier calls.
     */
    public class FileCipher {
        final FragmentImage outer = FragmentImage.this;
        private Key key;
        private Cipher decryptCipher;
        private Cipher encryptCipher;
        long encryptProgress = 0;// 当前进度
        long decryptProgress = 0;// 当前进度

        public FileCipher(String key) throws Exception {
            setKey(key);
            initCiphers();
        }

        /**
         * Uses the first 8 bytes of the string in the platform default charset. A 3-byte key fills
         * positions 0 to 2 and leaves the other five bytes 0, and a 12-byte key keeps only its
         * first 8 bytes. This must run before initCiphers, which reads key.
         */
        public void setKey(String key) {
            byte[] raw = key.getBytes();
            byte[] DESkey = new byte[8];
            for (int i = 0; i < DESkey.length && i < raw.length; i++) {
                DESkey[i] = raw[i];
            }
            this.key = new SecretKeySpec(DESkey, "DES");
        }

        /**
         * Both ciphers are initialized once with the same key and reused for every file this
         * instance handles.
         */
        private void initCiphers() throws Exception {
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        }

        /**
         * Reads plaintext through the encrypting stream and writes the result to filePath,
         * replacing any existing file. A null input returns before any file is created. Errors are
         * printed and the method still returns normally, so the caller cannot tell whether it
         * failed.
         */
        public void encrypt(InputStream in, String filePath) {
            if (in == null)
                return;
            try {
                CipherInputStream cin = new CipherInputStream(in, encryptCipher);
                FileOutputStream fout = new FileOutputStream(filePath);
                byte[] cache = new byte[1024];
                int nRead = 0;
                while ((nRead = cin.read(cache)) > 0) {
                    fout.write(cache, 0, nRead);
                    fout.flush();
                }
                fout.close();
                cin.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Same as the unsized form, but reports progress and returns true only after all three
         * closes succeed. Percent is cumulative bytes times 100 divided by fileSize, e.g. 524288
         * of 1048576 gives 50. A fileSize of 0 throws ArithmeticException on the first chunk,
         * which is caught, so the method returns false after the output file was opened.
         */
        public boolean encrypt(InputStream in, String filePath, long fileSize) {
            if (in == null)
                return false;
            try {
                CipherInputStream cin = new CipherInputStream(in, encryptCipher);
                FileOutputStream fout = new FileOutputStream(filePath);
                byte[] cache = new byte[1024];
                int nRead = 0;
                while ((nRead = cin.read(cache)) > 0) {
                    fout.write(cache, 0, nRead);
                    fout.flush();
                    encryptProgress += nRead;
                    int progress = (int) (encryptProgress * 100 / fileSize);
                    // A new ImageProgressPostTask carrying this cipher and the percent is posted
                    // for each chunk read, up to 1024 bytes each.
                    progressView.post(new ImageProgressPostTask(this, progress));
                }
                fout.close();
                cin.close();
                in.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Mirror of the unsized encrypt: the ciphertext is read through the decrypting stream and
         * the plaintext is written to filePath, with errors only printed.
         */
        public void decrypt(InputStream in, String filePath) {
            if (in == null)
                return;
            try {
                CipherInputStream cin = new CipherInputStream(in, decryptCipher);
                FileOutputStream fout = new FileOutputStream(filePath);
                byte[] cache = new byte[1024];
                int nRead = 0;
                while ((nRead = cin.read(cache)) > 0) {
                    fout.write(cache, 0, nRead);
                    fout.flush();
                }
                fout.close();
                cin.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Mirror of the sized encrypt, with its own decryptProgress total. Each chunk posts an
         * ImageProgressSetTask rather than the post task used when encrypting.
         */
        public boolean decrypt(InputStream in, String filePath, long fileSize) {
            if (in == null)
                return false;
            try {
                CipherInputStream cin = new CipherInputStream(in, decryptCipher);
                FileOutputStream fout = new FileOutputStream(filePath);
                byte[] cache = new byte[1024];
                int nRead = 0;
                while ((nRead = cin.read(cache)) > 0) {
                    fout.write(cache, 0, nRead);
                    fout.flush();
                    decryptProgress += nRead;
                    int progress = (int) (decryptProgress * 100 / fileSize);
                    progressView.post(new ImageProgressSetTask(this, progress));
                }
                fout.close();
                cin.close();
                in.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Opens the input file here, so FileNotFoundException reaches the caller before any output
         * is created; the stream variant closes it on success.
         */
        public void encrypt(String filePathIn, String filePathOut) throws FileNotFoundException {
            encrypt(new FileInputStream(filePathIn), filePathOut);
        }

        public void decrypt(String filePathIn, String filePathOut) throws Exception {
            decrypt(new FileInputStream(filePathIn), filePathOut);
        }

        public boolean decrypt(String filePathIn, String filePathOut, long fileSize) throws Exception {
            return decrypt(new FileInputStream(filePathIn), filePathOut, fileSize);
        }
    }


    /**
     * The handler uses the no-argument Handler constructor, so it binds to the looper of the
     * thread that constructs the fragment.
     */
    public FragmentImage() {
        imageHandler = new ImageHandler(this);
    }

    /**
     * The receiver registered here is unregistered in onDestroy. The titleView lookup searches the
     * activity's views, so moveInButton must already be in them when onCreate runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garrirex.skmj.movein");
        intentFilter.addAction("com.garrirex.skmj.moveout");
        getActivity().registerReceiver(msgReceiver, intentFilter);
        titleView = getActivity().findViewById(R.id.moveInButton);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater inflater0 = LayoutInflater.from(getActivity());
        View fragmentView = inflater0.inflate(R.layout.fragment2, null);
        emptyText1 = fragmentView.findViewById(R.id.empty_result_tv1);
        emptyText2 = fragmentView.findViewById(R.id.empty_result_tv2);
        emptyText3 = fragmentView.findViewById(R.id.empty_result_tv3);
        emptyText4 = fragmentView.findViewById(R.id.empty_result_tv4);
        emptyText5 = fragmentView.findViewById(R.id.empty_result_tv5);
        addButton = fragmentView.findViewById(R.id.btnAdd);
        emptyView = fragmentView.findViewById(R.id.lay_empty_result);
        confirmButton = fragmentView.findViewById(R.id.btnConfirm);
        mRecyclerView = fragmentView.findViewById(R.id.rv_image);
        statusText = fragmentView.findViewById(R.id.status2);
        themeId = R.style.picture_default_style;
        app = (MyApplication) getActivity().getApplication();
        spaceNo = app.getSpaceNo();
        progressContainer = fragmentView.findViewById(R.id.progress_container);
        progressView = fragmentView.findViewById(R.id.progress_bar);
        progressView.setProgress(0);
        progressView.setText(progressView.getProgress() + "%");

        // 获取从 Activity 传入的参数
        if (getArguments() != null) {
            content = getArguments().getString("content");
        }
        if (content.equals("f")) {
            emptyText3.setText("加入您想保护的图片");
            emptyText4.setText("");
            emptyText5.setText("");
            addButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        }

        // The id table must hold at least one row: the first row's id column becomes uid, and on
        // an empty table getString fails after moveToFirst returns false.
        final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        final Cursor c = db.query("id", null, null, null, null, null, null, null);
        c.moveToFirst();
        uid = c.getString(c.getColumnIndex("id"));
        c.close();
        // loadFiles runs before db.close because it queries through the same handle.
        mediaList = loadFiles(db);
        final int n = mediaList.size();
        db.close();
        // Sends the loaded row count to the activity as a string extra.
        broadcastImageCount(n);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        adapter = new GridImageAdapter(getActivity());
        adapter.setMedia(mediaList, content);
        adapter.setMaxSelectNum(maxSelectNum);
        mRecyclerView.setAdapter(adapter);
        // Progress views stay hidden until a picker result arrives in onActivityResult.
        statusText.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
        adapter.setOnItemClickListener(new ImageItemClickListener(this));
        addButton.setOnClickListener(new FragmentImageClickListener(this));
        confirmButton.setOnClickListener(new PictureSelectListener(this));
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(msgReceiver);
    }

    /**
     * The extra n is a string made of the count followed by the image_count resource, e.g. 12
     * gives "12" plus that text; broadcastImageOut and broadcastCount build the same string for
     * other actions.
     */
    public void broadcastImageCount(int n) {
        Intent intent = new Intent("com.garrirex.skmj.image_n");
        intent.putExtra("n", n + getString(R.string.image_count));
        getActivity().sendBroadcast(intent);
    }

    public void broadcastImageOut(int n) {
        Intent intent = new Intent("com.garrirex.skmj.image.out");
        intent.putExtra("n", n + getString(R.string.image_count));
        getActivity().sendBroadcast(intent);
    }

    private MyApplication app = null;
    /**
     * Filled from the application in onCreateView, and used by the loadFiles filter and by
     * pickImagesLimited.
     */
    int spaceNo = 0;
    /**
     * Set from the arguments in onCreateView; "f" switches the table, the texts and the adapter
     * mode.
     */
    String content = "";
    private int mediaType;
    private Button addButton, confirmButton;
    int themeId;
    private RecyclerView mRecyclerView;
    GridImageAdapter adapter;
    List<LocalMedia> mediaList = new ArrayList<>();
    private View emptyView;
    private TextView emptyText1, emptyText2, emptyText3, emptyText4, emptyText5;
    private boolean storageReady;
    String uid;


    /**
     * Puts content in the fragment arguments, where onCreateView reads it back, because the
     * framework restores arguments when it recreates the fragment.
     */
    public static FragmentImage newInstance(String content) {
        FragmentImage fragment = new FragmentImage();
        // 绑定参数
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Configures the image picker and starts it with request code 188, which onActivityResult
     * handles. It matches pickImagesLimited except for f(true) versus f(false), b(2) versus b(1),
     * and the absence of the g(spaceNo) call.
     */
    final void pickImages() {
        PictureSelectionModel selectionModel = PictureSelector.create(FragmentImage.this).a(PictureMimeType.ofImage());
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
        selectionModel.g(true);
        selectionModel.e(true);
        selectionModel.a(false);
        selectionModel.l(true);
        selectionModel.m(true);
        selectionModel.i(false);
        selectionModel.b(2);
        selectionModel.a(188);//结果回调onActivityResult code
    }

    /**
     * Same configuration as pickImages, but with f(false), spaceNo passed through g, b(1) and
     * request code 189 for the second branch of onActivityResult.
     */
    final void pickImagesLimited() {
        PictureSelectionModel selectionModel = PictureSelector.create(FragmentImage.this).a(PictureMimeType.ofImage());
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
        selectionModel.g(true);
        selectionModel.e(true);
        selectionModel.a(false);
        selectionModel.l(true);
        selectionModel.m(true);
        selectionModel.i(false);
        selectionModel.g(spaceNo);
        selectionModel.b(1);
        selectionModel.a(189);//结果回调onActivityResult code
    }

    /**
     * Returns available() from a freshly opened stream as the size, or 0 when the file is missing.
     * As a side effect it creates an empty file at that path, so a second call returns 0 for an
     * existing file. Any exception is printed and also yields 0.
     */
    static long fileLength(File f) {
        long result = 0;
        try {
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                result = fis.available();
                fis.close();
                fis = null;
            } else {
                f.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The one list loadFiles clears and refills and then returns, so mediaList in onCreateView is
     * this same object.
     */
    private List<LocalMedia> mediaResults = new ArrayList<>();
    /**
     * Its two placeholders are bound to "1" and the current spaceNo in loadFiles.
     */
    final private String selectionClause = "file_type=? and space_no=?";

    /**
     * Mode "f" reads files2 filtered only by file_type 1, and any other mode reads files filtered
     * by file_type 1 and the current spaceNo, newest _id first. The column names come from
     * MediaStore constants, so both tables must have those columns.
     */
    public List<LocalMedia> loadFiles(final SQLiteDatabase db) {
        String[] selectionArgs = new String[]{"1", String.valueOf(spaceNo)};
        String[] columns = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Video.VideoColumns.DURATION};
        final Cursor data;
        if (content.equals("f")) {
            data = db.query("files2", columns, "file_type=?", new String[]{"1"}, null, null, "_id DESC");
        } else {
            data = db.query("files", columns, selectionClause, selectionArgs, null, null, "_id DESC");
        }

        storageReady = g.a();
        if (data != null) {
            try {
                // All empty-state views are hidden first and shown again only when the query
                // returns no rows, so a non-empty result always leaves them hidden.
                emptyText1.setVisibility(View.GONE);
                emptyText2.setVisibility(View.GONE);
                emptyText3.setVisibility(View.GONE);
                emptyText4.setVisibility(View.GONE);
                emptyText5.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mediaType = 1;
                if (data.getCount() == 0) {
                    emptyText1.setVisibility(View.VISIBLE);
                    emptyText2.setVisibility(View.VISIBLE);
                    emptyText3.setVisibility(View.VISIBLE);
                    emptyText4.setVisibility(View.VISIBLE);
                    emptyText5.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    mediaResults.clear();
                } else {
                    //长度不为0
                    data.moveToFirst();
                    mediaResults.clear();
                    do {
                        // Columns are looked up by name on every row; getColumnIndexOrThrow throws
                        // if a table lacks one, and the catch then leaves the list with only the
                        // rows added so far.
                        long id = data.getLong(data.getColumnIndexOrThrow(columns[0]));
                        String path = data.getString(data.getColumnIndexOrThrow(columns[1]));
                        String mimeType = data.getString(data.getColumnIndexOrThrow(columns[2]));
                        int width = data.getInt(data.getColumnIndexOrThrow(columns[3]));
                        int height = data.getInt(data.getColumnIndexOrThrow(columns[4]));
                        int duration = data.getInt(data.getColumnIndexOrThrow(columns[5]));
                        // Every row becomes a LocalMedia with mediaType 1; the id read above is
                        // not part of it.
                        LocalMedia media = new LocalMedia(path, duration, mediaType, mimeType, width, height);
                        mediaResults.add(media);

                    } while (data.moveToNext());
                    data.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mediaResults;
    }


    /**
     * Unlike the count broadcasts, this sends n as an int; both result flows send 1.
     */
    public void broadcastStatus(int type) {
        Intent intent = new Intent("com.garrirex.skmj.n2");
        intent.putExtra("n", type);
        getActivity().sendBroadcast(intent);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Inflates the custom mytoast layout, puts the text into its text view and shows it for the
     * long duration.
     */
    void showToast(String text) {
        Toast toast = new Toast(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.mytoast, null);
        TextView textView = layout.findViewById(R.id.toast_textview);
        textView.setText(text);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }


    public void broadcastCount(int n) {
        Intent intent = new Intent("com.garrirex.skmj.n");
        intent.putExtra("n", n + getString(R.string.image_count));
        getActivity().sendBroadcast(intent);
    }


    /**
     * Asks the system media scanner, through a broadcast, to index the file at path.
     */
    public static void scanMediaFile(Context context, String path) {
        final File file = new File(path);
        final Uri uri = Uri.fromFile(file);
        final Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(mediaIntent);
    }

    /**
     * Writes the bitmap as JPEG at quality 50, replacing any file at path; a null bitmap writes
     * nothing, and errors are printed and ignored.
     */
    public static void saveBitmap(String path, Bitmap bmp) {
        if (null != bmp) {
            try {
                FileOutputStream out = new FileOutputStream(path);
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filled only in the 189 branch of onActivityResult and reset to "" there before each build.
     */
    String quotedPaths = "";
    int pendingCount = 0;
    List<String> selectedPaths = new ArrayList<String>();


}
