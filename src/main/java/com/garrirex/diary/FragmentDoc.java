/*
 * Lists the document records stored for the current space in a local SQLite database and drives
 * moving files into and out of that store through a media picker. A broadcast on the movein or
 * moveout action opens the picker, and the picker's result returns to onActivityResult. There the
 * buttons are disabled, progress views are shown, and a worker thread gets an open database. The
 * inner FileCipher encrypts or decrypts streams with a DES key built from a string and posts
 * percentage progress to the UI thread. The id read in onCreateView is kept in recordId and later
 * keys the encryption in a().
 */
package com.garrirex.diary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrirex.skmj.adapter.GridDocAdapter;
import com.luck.picture.lib.entity.LocalMedia;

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

/**
 * Fields here are shared between UI callbacks and the worker tasks started in onActivityResult,
 * which receive this fragment.
 */
public class FragmentDoc extends Fragment implements com.luck.picture.lib.Z.b_2 {
    private RecyclerView recyclerView;
    GridDocAdapter adapter;
    private TextView emptyTextOne, emptyTextTwo, emptyTextThree, emptyTextFour, emptyTextFive;
    /**
     * Both placeholders are bound in queryMedia, to "4" for file_type and to spaceNo for space_no.
     */
    private final String selectionClause = "file_type=? and space_no=?";
    /**
     * Index i holds the old name of mediaList element i, filled in onCreateView.
     */
    public String[] oldNames;
    /**
     * queryMedia clears and refills this same list and returns it, so mediaList refers to this
     * instance after onCreateView.
     */
    private List<LocalMedia> cachedMedia = new ArrayList();
    /**
     * Holds the picked paths single-quoted and comma-separated, for example "'a','b'" for two
     * paths, or "" when nothing was picked.
     */
    String selectedPaths;
    /**
     * maxItems becomes the adapter's selection limit; mediaType is set to 3 in queryMedia and
     * stored in every LocalMedia built there.
     */
    private int maxItems = 5000, mediaType;
    private boolean isAndroidQ;
    /**
     * a() encrypts sourcePath into targetPath and skips the work while sourcePath is null;
     * recordId supplies the key.
     */
    String sourcePath, targetPath, recordId;
    com.luck.picture.lib.Z picker;
    CountdownHandler countdownHandler = new CountdownHandler(this);
    TextView progressText;
    private TextView countdownView;
    CircularProgressView progressView;
    int pendingCount = 0;
    long lastTime = 0;
    private MyApplication app = null;
    int spaceNo = 0;
    List<LocalMedia> mediaList = new ArrayList<>();
    List<String> pendingPaths = new ArrayList<>();
    LinearLayout progressLayout;
    private MsgReceiver msgReceiver;

    /**
     * Only RESULT_OK is handled. Each branch disables the same four activity buttons so no second
     * operation can start, shows the progress views, and passes a freshly opened database to a
     * worker thread, which is not closed here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 194: picker opened for moving files in, 195: picker opened for moving files out
            if (requestCode == 194) {
                // In this branch status 1 is broadcast before the UI changes; in the 195 branch it
                // is sent after them.
                broadcastStatus(1);
                getActivity().findViewById(R.id.moveInButton).setEnabled(false);
                getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                getActivity().findViewById(R.id.spareTextL).setEnabled(false);
                getActivity().findViewById(R.id.spaceButton).setEnabled(false);
                progressLayout.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                List<LocalMedia> selected = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                int count = selected.size();
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
                // The save runs off the UI thread with the selection, its size and the open
                // database.
                Thread t = new Thread(new SaveMediaTask(this, count, selected, db));
                t.start();
            } else if (requestCode == 195) {
                getActivity().findViewById(R.id.moveInButton).setEnabled(false);
                getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                getActivity().findViewById(R.id.spareTextL).setEnabled(false);
                getActivity().findViewById(R.id.spaceButton).setEnabled(false);
                progressLayout.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(R.string.txt_progress_replay_file);
                progressView.setVisibility(View.VISIBLE);
                broadcastStatus(1);
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
                List<LocalMedia> selected = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                int count = selected.size();
                String[] selPath = new String[count];
                selectedPaths = "";
                // The last path gets no trailing comma; with paths p0, p1 and p2 the result is
                // "'p0','p1','p2'".
                for (int i = 0; i < count; i++) {
                    selPath[i] = selected.get(i).getPath();
                    if (i == count - 1) {
                        selectedPaths = selectedPaths + "'" + selPath[i] + "'";
                    } else {
                        selectedPaths = selectedPaths + "'" + selPath[i] + "'" + ",";
                    }
                }
                // selectedPaths is complete before the thread starts; the task gets this fragment,
                // the database and the count.
                Thread t = new Thread(new FileMoveTask(this, db, count));
                t.start();
            }
        }

    }

    /**
     * Registers for both actions on the activity; onDestroy unregisters the same receiver, so the
     * registration lasts as long as the fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgReceiver = new MsgReceiver();
        IntentFilter mfilter = new IntentFilter();
        mfilter.addAction("com.garrirex.skmj.movein");
        mfilter.addAction("com.garrirex.skmj.moveout");
        getActivity().registerReceiver(msgReceiver, mfilter);
        // The countdown text is shown on the activity's move-in button, looked up in the activity
        // rather than in this fragment's view.
        countdownView = getActivity().findViewById(R.id.moveInButton);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_doc_list, null);
        emptyTextOne = rootView.findViewById(R.id.emptyOne);
        emptyTextTwo = rootView.findViewById(R.id.emptyTwo);
        emptyTextThree = rootView.findViewById(R.id.emptyThree);
        emptyTextFour = rootView.findViewById(R.id.emptyFour);
        emptyTextFive = rootView.findViewById(R.id.emptyFive);
        recyclerView = rootView.findViewById(R.id.recycler);
        progressText = rootView.findViewById(R.id.state);
        progressLayout = rootView.findViewById(R.id.load_layout);
        progressView = rootView.findViewById(R.id.progress_view);
        // Progress starts at 0, so the label reads "0%".
        progressView.setProgress(0);
        progressView.setText(progressView.getProgress() + "%");
        app = (MyApplication) getActivity().getApplication();
        // spaceNo must be read before queryMedia, because the query binds it as an argument.
        spaceNo = app.getSpaceNo();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        String key;
        // The first row of the "id" table supplies the id column, which becomes recordId; the code
        // expects that row to exist.
        Cursor c = db.query("id", null, null, null, null, null, null, null);
        c.moveToFirst();
        key = c.getString(c.getColumnIndex("id"));
        recordId = key;
        c.close();
        // mediaList now refers to cachedMedia, the list that queryMedia fills.
        mediaList = queryMedia(db);
        int count = mediaList.size();
        oldNames = new String[count];
        for (int i = 0; i < count; i++) {
            oldNames[i] = mediaList.get(i).getOldName();
        }
        db.close();
        // Sends the count of records found to listeners of the docNum action.
        broadcastDocNum(count);
        db.close();
        FullyGridLayoutManager mgr = new FullyGridLayoutManager(getActivity(), 1, 1, false);
        recyclerView.setLayoutManager(mgr);
        adapter = new GridDocAdapter(getActivity());
        adapter.setMedia(mediaList);
        adapter.setMaxSelectNum(maxItems);
        recyclerView.setAdapter(adapter);
        // Clicks on list items go to DocOpenListener, which gets this fragment.
        adapter.setOnItemClickListener(new DocOpenListener(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stores audioName in the arguments bundle of a new fragment.
     */
    public static FragmentDoc newInstance(String audioName) {
        FragmentDoc me = new FragmentDoc();
        Bundle bundle = new Bundle();
        bundle.putString("audioName", audioName);
        me.setArguments(bundle);
        return me;
    }

    // Returns the size of an existing file, or creates an empty one and returns 0
    static long readFileSize(File file) {
        long size = 0;
        try {
            if (file.exists()) {
                // The size comes from available() on a fresh stream. Any exception is printed and
                // 0 is returned, the same as for a newly created file.
                FileInputStream fis = new FileInputStream(file);
                size = fis.available();
                fis.close();
            } else {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Rows come newest first by _id. The five empty-state labels are hidden first and shown again
     * only when no row matches. Each row becomes a LocalMedia with its path, duration, mediaType,
     * mime type, old name and size. If the cursor is null, the previous list is returned
     * unchanged. An exception is printed and leaves whatever rows were added so far.
     */
    public List<LocalMedia> queryMedia(SQLiteDatabase db) {
        String selection = selectionClause;
        String[] selectionArgs = new String[]{"4", String.valueOf(spaceNo)};
        String[] projection = new String[]{"_id", "_data", "mime_type", "width",
                "height", "duration", "old_file_name", "size"};
        Cursor cursor = db.query("files", projection, selection, selectionArgs, null, null, "_id DESC");
        isAndroidQ = com.luck.picture.lib.h.g.a();
        if (cursor != null) {
            try {
                emptyTextOne.setVisibility(View.GONE);
                emptyTextTwo.setVisibility(View.GONE);
                emptyTextThree.setVisibility(View.GONE);
                emptyTextFour.setVisibility(View.GONE);
                emptyTextFive.setVisibility(View.GONE);
                mediaType = 3;
                if (cursor.getCount() == 0) {
                    emptyTextOne.setVisibility(View.VISIBLE);
                    emptyTextTwo.setVisibility(View.VISIBLE);
                    emptyTextThree.setVisibility(View.VISIBLE);
                    emptyTextFour.setVisibility(View.VISIBLE);
                    emptyTextFive.setVisibility(View.VISIBLE);
                    cachedMedia.clear();
                    cursor.close();
                } else {
                    cursor.moveToFirst();
                    cachedMedia.clear();
                    do {
                        cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]));
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                        String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));
                        int duration = cursor.getInt(cursor.getColumnIndexOrThrow(projection[5]));
                        String oldName = cursor.getString(cursor.getColumnIndexOrThrow(projection[6]));
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(projection[7]));
                        LocalMedia item = new LocalMedia(path, duration, mediaType, mimeType, oldName, size);
                        cachedMedia.add(item);
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            } catch (Exception ea) {
                ea.printStackTrace();
            }
        }
        return cachedMedia;
    }

    /**
     * Does nothing until sourcePath is set. It encrypts the source into the target with recordId
     * as the key, copies the result back over the source, then clears sourcePath so a repeat call
     * does no more work. On an exception sourcePath stays set.
     */
    @Override
    public void a() {
        if (sourcePath == null) return;
        try {
            DesFileCipher fileCipher = new DesFileCipher(recordId);
            fileCipher.encryptFile(sourcePath, targetPath);
            MediaUtils fu = new MediaUtils();
            fu.copyFile(targetPath, sourcePath);
            sourcePath = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(String status) {
    }

    /**
     * Sends the value n as extra "n" on the n2 action.
     */
    public void broadcastStatus(int n) {
        Intent i = new Intent("com.garrirex.skmj.n2");
        i.putExtra("n", n);
        getActivity().sendBroadcast(i);
    }

    public TextView getCountdownView() {
        return countdownView;
    }

    /**
     * Shows the message in the custom_toast layout for the long duration.
     */
    final void showToast(String message) {
        Toast toast = new Toast(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_toast, null);
        ((TextView) view.findViewById(R.id.toast_text)).setText(message);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Holds the fragment only weakly, so pending delayed messages do not keep it alive.
     * handleMessage returns at once once the fragment is gone.
     */
    public static class CountdownHandler extends Handler {

        private final WeakReference<FragmentDoc> fragmentRef;

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            FragmentDoc fragment = this.fragmentRef.get();
            if (fragment == null) return;
            switch (message.what) {
                // Counts down in one-second steps, re-posting itself until the time runs out
                case 88888:
                    // obj must hold an Integer of milliseconds. For 3000 the view shows "3" and
                    // 2000 is posted one second later. This repeats down to 0, which shows "0" and
                    // then the ready_start text, with no further message.
                    int mCountdown = (int) message.obj;
                    fragment.getCountdownView().setText(String.valueOf(mCountdown / 1000));
                    Message msg = Message.obtain();
                    msg.arg1 = 0;
                    msg.arg2 = 1;
                    msg.what = 88888;
                    msg.obj = mCountdown - 1000;
                    if (mCountdown > 0)
                        sendMessageDelayed(msg, 1000);
                    else
                        fragment.getCountdownView().setText(R.string.ready_start);
                    break;
            }
        }

        private CountdownHandler(FragmentDoc fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
    }

    /**
     * Scans every installed package and compares names without regard to case; the first match
     * returns true.
     */
    final boolean isPackageInstalled(Context context, String packageName) {
        List<PackageInfo> info = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < info.size(); i++) {
            if (info.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both actions act only when extra "n" equals 4; a missing extra reads as 0 and is ignored.
     */
    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.movein")) {
                if (intent.getIntExtra("n", 0) == 4)
                    openPickerForMoveIn();
            }
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.moveout")) {
                if (intent.getIntExtra("n", 0) == 4)
                    openPickerForMoveOut();
            }
        }
    }

    /**
     * The count is joined to the localized txt_txt string, so 12 is sent as "12" followed by that
     * text.
     */
    public void broadcastDocNum(int n) {
        Intent intent = new Intent("com.garrirex.skmj.docNum");
        intent.putExtra("docNum", n + getString(R.string.txt_txt));
        getActivity().sendBroadcast(intent);
    }

    /**
     * The built model's final call passes request code 194, so the picker's result reaches the
     * first branch of onActivityResult.
     */
    public void openPickerForMoveIn() {
        com.luck.picture.lib.PictureSelectionModel model = com.luck.picture.lib.PictureSelector.create(this).a(com.luck.picture.lib.config.PictureMimeType.b());
        model.d(100);
        model.e(1);
        model.c(1);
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
        model.b(7);
        model.a(194);
    }

    public void openPickerForMoveOut() {
        com.luck.picture.lib.PictureSelectionModel model = com.luck.picture.lib.PictureSelector.create(this).a(com.luck.picture.lib.config.PictureMimeType.b());
        model.d(100);
        model.e(1);
        model.c(1);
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
        // This builder differs from openPickerForMoveIn only in passing spaceNo to g, 8 to b and
        // 195 as the request code.
        model.g(spaceNo);
        model.b(8);
        model.a(195);
    }

    /**
     * An inner class, so the stream loops can post to the fragment's progressView. The byte
     * counters are never reset, so they add up over every stream one instance processes.
     */
    public class FileCipher {
        final FragmentDoc fragment = FragmentDoc.this;
        private Key key;
        private Cipher encryptCipher, decryptCipher;
        long encryptedBytes = 0, decryptedBytes = 0;

        public FileCipher(String privateKey) throws Exception {
            initKey(privateKey);
            initCiphers();
        }

        // Uses the first 8 bytes of the given string as the DES key
        public void initKey(String keyRule) {
            // getBytes() uses the platform default charset. Only the first eight bytes are kept. A
            // shorter string leaves the remaining bytes zero, so "abc" yields a, b, c and then
            // five zero bytes.
            byte[] keyBytes = keyRule.getBytes();
            byte[] keyByte = new byte[8];
            for (int i = 0; i < keyByte.length && i < keyBytes.length; i++) {
                keyByte[i] = keyBytes[i];
            }
            key = new SecretKeySpec(keyByte, "DES");
        }

        /**
         * Returns false for a null stream. Otherwise it reads through the cipher in chunks of up
         * to 1024 bytes, writes each chunk and posts progress = bytes * 100 / fileSize; 512 of
         * 2048 bytes gives 25. Any exception, including the ArithmeticException from a zero
         * fileSize, is printed and returns false without closing the streams.
         */
        public boolean encryptStream(InputStream is, String destinationFileName, long fileSize) {
            if (is == null) {
                return false;
            }
            try {
                CipherInputStream cis = new CipherInputStream(is, encryptCipher);
                FileOutputStream fos = new FileOutputStream(destinationFileName);
                byte[] buffer = new byte[1024];
                int r;
                // read returns -1 at end of stream, which ends the loop.
                while ((r = cis.read(buffer)) > 0) {
                    fos.write(buffer, 0, r);
                    fos.flush();
                    encryptedBytes += r;
                    int p = (int) (encryptedBytes * 100L / fileSize);
                    // The update is posted so the view changes on the UI thread while this loop
                    // runs on a worker thread.
                    progressView.post(new CopyProgressUpdateTask(this, p));
                }
                fos.close();
                cis.close();
                is.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Mirrors encryptStream but uses decryptCipher and posts CopyProgressNotifier; it has the
         * same null, exception and zero-size behaviour.
         */
        public boolean decryptStream(InputStream is, String destinationFileName, long fileSize) {
            if (is == null) return false;
            try {
                CipherInputStream cis = new CipherInputStream(is, decryptCipher);
                FileOutputStream fos = new FileOutputStream(destinationFileName);
                byte[] buffer = new byte[1024];
                int r;
                while ((r = cis.read(buffer)) > 0) {
                    fos.write(buffer, 0, r);
                    fos.flush();
                    decryptedBytes += r;
                    int p = (int) (decryptedBytes * 100L / fileSize);
                    progressView.post(new CopyProgressNotifier(this, p));
                }
                fos.close();
                cis.close();
                is.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * A missing source throws FileNotFoundException to the caller rather than returning false.
         */
        public boolean encryptFile(String sourceFileName, String destinationFileName, long fileSize) throws FileNotFoundException {
            InputStream is = new FileInputStream(sourceFileName);
            return encryptStream(is, destinationFileName, fileSize);
        }

        /**
         * Opening the source can throw here; later errors come back as false from decryptStream.
         */
        public boolean decryptFile(String sourceFileName, String destinationFileName, long fileSize) throws Exception {
            InputStream is = new FileInputStream(sourceFileName);
            return decryptStream(is, destinationFileName, fileSize);
        }

        /**
         * Both ciphers use the bare "DES" transformation with the provider's default mode and
         * padding. They need the key from initKey, which is why the constructor calls initKey
         * first.
         */
        private void initCiphers() throws Exception {
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        }
    }

}
