/*
 * Shows a three-column grid of images recorded in a local SQLite database, and drives moving
 * pictures into and out of that store. Broadcasts named movein or moveout, with an int extra n of
 * 0 or absent, open the picture library with request code 188 or 189. onActivityResult then
 * disables the host activity's controls, shows the progress views and hands the chosen items and
 * an open database to a background thread. The fragment sends counts and a state value to other
 * components as broadcasts, and runs a one-second countdown through CountdownHandler.
 * DesFileCipher copies streams through DES cipher streams and posts percentage progress to
 * progressView on the UI thread. onCreateView must run before loadMedia, because loadMedia toggles
 * the empty-state views it looks up.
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

import com.garrirex.skmj.adapter.GridImageFAdapter;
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
 * Builds one instance per content type string passed through newInstance; the fragment, its views
 * and its inner cipher class share the progress views and list fields below.
 */
public class FragmentImageF extends Fragment {
    private RecyclerView recyclerView;
    /**
     * After onCreateView this holds the very list object that loadMedia returns, which is
     * cachedMedia, so both fields name the same list.
     */
    List<LocalMedia> mediaList = new ArrayList<>();

    GridImageFAdapter adapter;
    int themeRes;

    /**
     * Together with selectionArgs this limits loadMedia to rows of files2 whose file_type is 1.
     */
    private final String fileTypeSelection = "file_type=?";

    private final String[] selectionArgs = {"1"};

    private boolean pickerReady;

    /**
     * Set to 1 inside loadMedia before rows are read and passed as the type of every LocalMedia
     * built there.
     */
    private int mediaType;

    /**
     * Cleared and refilled on each loadMedia call and returned by reference, so the adapter and
     * mediaList see its contents.
     */
    private List<LocalMedia> cachedMedia =  new ArrayList<>();

    private View emptyView;

    private TextView emptyText1;
    private TextView emptyText2;
    private TextView emptyText3;
    private TextView emptyText4;
    private TextView emptyText5;

    /**
     * Passed to the adapter as its maximum selection count.
     */
    private int maxSize=5000;

    /**
     * Holds the id column of the first row of table "id", read once in onCreateView.
     */
    String cursorId;

    private Button firstButton;
    private Button secondButton;



    LinearLayout progressContainer;
    TextView statusText;
    /**
     * Rebuilt for each move-out result as a quoted, comma-separated list. FileRestoreTask receives
     * the fragment itself, not this string.
     */
    String pathList="";
    /**
     * Reset to 0 at the start of each import so counting starts fresh for the new selection.
     */
    int selectedCount=0;
    CircularProgressView progressView;
    String contentType="";
    List<String> selectedPaths=new ArrayList<>();
    private MsgReceiver receiver;
    private TextView timerText;
    /**
     * Created with this fragment but holds it only through a weak reference.
     */
    CountdownHandler countdownHandler=new CountdownHandler(this);
    int pendingCount=0;


    /**
     * Acts only on RESULT_OK, and only for request codes 188 and 189; anything else is ignored.
     * Each branch opens its own database handle and gives it to a background task; this method
     * does not close it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // pictures chosen to be moved in
                case 188:
                    // Sends state 1 before the UI is locked, so listeners learn of the work before
                    // the thread starts.
                    broadcastState(1);
                    // These four controls belong to the host activity layout; if one is missing,
                    // findViewById returns null and setEnabled throws.
                    getActivity().findViewById(R.id.moveInButton).setEnabled(false);
                    getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                    getActivity().findViewById(R.id.spareTextL).setEnabled(false);
                    getActivity().findViewById(R.id.spaceButton).setEnabled(false);
                    File databasePath2=new File(StoragePaths.databasePath);
                    SQLiteDatabase database2= SQLiteDatabase.openOrCreateDatabase(databasePath2, null);

                    // Reads the items chosen in the picker back out of the result intent.
                    final List<LocalMedia> selectList=com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);

                    selectedCount=0;
                    // The count is taken before the thread starts and passed with the list, so the
                    // task does not read the size itself.
                    final int ct=selectList.size();

                    progressContainer.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.VISIBLE);

                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.lock);

                    // The import runs off the main thread; UI changes from there must be posted,
                    // as DesFileCipher's progress methods do.
                    new Thread(new ImportMediaTask(this,ct,selectList, database2)).start();


                    break;
                // pictures chosen to be moved out
                case 189:
                    progressContainer.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.unlock);
                    progressView.setVisibility(View.VISIBLE);
                    // In this branch the progress views are shown before the state broadcast, the
                    // reverse of the move-in branch.
                    broadcastState(1);



                    getActivity().findViewById(R.id.moveInButton).setEnabled(false);
                    getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                    getActivity().findViewById(R.id.spareTextL).setEnabled(false);
                    getActivity().findViewById(R.id.spaceButton).setEnabled(false);


                    File databasePath=new File(StoragePaths.databasePath);
                    SQLiteDatabase database= SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                    // The picker result is turned into paths here on the main thread, before the
                    // restore thread starts.
                    List<LocalMedia> selectedMedia=com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                    int count = selectedMedia.size();
                    String[] paths = new String[count];
                    // Cleared first, so only the current selection is listed, not paths left over
                    // from an earlier move-out.
                    pathList = "";

                    // quoted, comma-separated list of the chosen paths
                    for (int m = 0; m < count; m++) {
                        // Example: paths a and b give 'a','b'; one path gives 'a'; an empty result
                        // leaves the string empty, since only the last element gets no trailing
                        // comma.
                        paths[m] = selectedMedia.get(m).getPath();
                        if (m == count - 1) {
                            pathList += "'" + paths[m] + "'";
                        } else {
                            pathList += "'" + paths[m] + "',";
                        }
                    }


                    // The task receives the fragment, the open database and the count; the paths
                    // reach it only through the pathList field.
                    new Thread(new FileRestoreTask(this, database, count)).start();



                    break;
            }
        }
    }


    /**
     * Registers the receiver on the activity before any view exists; onDestroy unregisters it, and
     * the two calls must stay paired.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        receiver = new MsgReceiver();

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.garrirex.skmj.movein");

        intentFilter.addAction("com.garrirex.skmj.moveout");

        getActivity().registerReceiver(receiver, intentFilter);


       // Looks the view up in the activity, not in this fragment's layout, so the countdown text
       // is drawn on the activity's moveInButton, a Button and therefore a TextView.
       timerText =getActivity().findViewById(R.id.moveInButton);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_list_image, null);
        emptyText1 = view.findViewById(R.id.empty_text1);
        emptyText2 = view.findViewById(R.id.empty_text2);
        emptyText3 = view.findViewById(R.id.empty_text3);
        emptyText4 = view.findViewById(R.id.empty_text4);
        emptyText5 = view.findViewById(R.id.empty_text5);
        firstButton=view.findViewById(R.id.firstBtn);
        emptyView = view.findViewById(R.id.empty);
        secondButton=view.findViewById(R.id.secondBtn);
        recyclerView = view.findViewById(R.id.recycler);
        statusText = view.findViewById(R.id.statusText);
        themeRes = R.style.picture_QQ_style;



        progressContainer = view.findViewById(R.id.progressContainer);
        progressView = view.findViewById(R.id.photoloadingprogress);
        // Starts the ring at 0 and its label at "0%" before any task reports progress.
        progressView.setProgress(0);
        progressView.setText(progressView.getProgress()+"%");

        // A long custom toast, reminderNote followed by "1" and immediates, appears each time the
        // view is created.
        final Toast toast2 = new Toast(getContext());
        final View view2 = LayoutInflater.from(getContext()).inflate(R.layout.keren_layout, null);
        final TextView textView = view2.findViewById(R.id.tv);

        textView.setText(getString(R.string.reminderNote)+"1"+getString(R.string.immediates));
        toast2.setView(view2);
        toast2.setDuration(Toast.LENGTH_LONG);
        toast2.show();

        // contentType stays "" when there are no arguments; newInstance always supplies "content".
        Bundle bundle= getArguments();
        if(bundle != null) {
            contentType= getArguments().getString("content");
        }
        // Only content type "f" clears three empty-state texts and shows both buttons; other
        // values keep the layout defaults.
        if (contentType.equals("f")) {
            emptyText3.setText("");
            emptyText4.setText("");
            emptyText5.setText("");
            firstButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.VISIBLE);
        }

        File databasePath=new File(StoragePaths.databasePath);
        SQLiteDatabase database= SQLiteDatabase.openOrCreateDatabase(databasePath, null);

        // Assumes table "id" has at least one row: moveToFirst on an empty cursor leaves it off
        // any row, and getString then throws.
        Cursor cursor2 =database.query("id",null,null,null,null,null,null,null);
        cursor2.moveToFirst();
        cursorId = cursor2.getString(cursor2.getColumnIndex("id"));
        cursor2.close();
        // Must come after the empty-state views are looked up, because loadMedia sets their
        // visibility.
        mediaList = loadMedia(database);

        int size=mediaList.size();
        // loadMedia closes its own cursor, so the database can be closed once the list is built.
        database.close();
        // Sends the number of loaded images with a unit string appended.
        broadcastImageCount(size);


        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageFAdapter(getActivity());
        // The adapter gets the same list object, so later changes to cachedMedia reach it through
        // that shared reference.
        adapter.setMedia(mediaList,contentType);
        adapter.setMaxSelectNum(maxSize);
        recyclerView.setAdapter(adapter);




        // Progress views stay hidden until onActivityResult shows them for a move.
        statusText.setVisibility(View.GONE);

        progressView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);

        // Each listener receives the fragment so it can call back into it.
        adapter.setOnItemClickListener(new ImageItemClickListener2(this));
        firstButton.setOnClickListener(new ImageFragmentClick(this));



        secondButton.setOnClickListener(new ImageFragmentPickClick(this));

        return view;
    }
    @Override
    public void onDestroy() {

        super.onDestroy();


        getActivity().unregisterReceiver(receiver);

    }
    /**
     * Configures the picture library for images and starts it with request code 189, whose result
     * case 189 handles. Unlike openGalleryForMoveIn it passes false to f and 100 to b.
     */
    final void openGalleryForMoveOut() {

        com.luck.picture.lib.PictureSelectionModel selector=com.luck.picture.lib.PictureSelector.create(FragmentImageF.this).a(com.luck.picture.lib.config.PictureMimeType.ofImage());
        selector.d(100);
        selector.e(1);

        selector.c(3);
        selector.f(2);
        selector.j(true);
        selector.k(true);
        selector.d(true);

        selector.f(false);
        selector.a(".JPEG");
        selector.h(true);
        selector.a(160, 160);
        selector.c(false);
        selector.b(false);
        selector.n(true);
        selector.g(true);
        selector.e(true);
        selector.a(false);
        selector.l(true);
        selector.m(true);
        selector.i(false);
        selector.b(100);
        selector.a(189);
    }
    /**
     * Sends action image_fn with a String extra n, the count followed by R.string.ge, e.g. 12
     * becomes "12" followed by that unit text.
     */
    public void broadcastImageCount(int n)
    {
        Intent intent = new Intent("com.garrirex.skmj.image_fn");
        intent.putExtra("n", n+ getString(R.string.ge));
        getActivity().sendBroadcast(intent);

    }
    /**
     * Stores the title under "content", which onCreateView reads back as contentType.
     */
    public static FragmentImageF newInstance(String title){
        FragmentImageF fragment = new FragmentImageF();
        Bundle bundle = new Bundle();
        bundle.putString("content", title);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static void scanFile(Context context, String filePath) {
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(intent);
    }


    /**
     * Same picker setup as move-out, but with f(true), b(2) and request code 188, which case 188
     * handles.
     */
    final void openGalleryForMoveIn() {

        com.luck.picture.lib.PictureSelectionModel selector=com.luck.picture.lib.PictureSelector.create(FragmentImageF.this).a(com.luck.picture.lib.config.PictureMimeType.ofImage());
        selector.d(100);
        selector.e(1);

        selector.c(3);
        selector.f(2);
        selector.j(true);
        selector.k(true);
        selector.d(true);

        selector.f(true);
        selector.a(".JPEG");
        selector.h(true);
        selector.a(160, 160);
        selector.c(false);
        selector.b(false);
        selector.n(true);
        selector.g(true);
        selector.e(true);
        selector.a(false);
        selector.l(true);
        selector.m(true);
        selector.i(false);
        selector.b(2);
        selector.a(188);

    }
    // Returns the readable size of the file, creating it when it does not exist.
    static long getFileSize(File f) {
        // Returns 0 both for a newly created file and after any exception, so a result of 0 cannot
        // tell an empty file from a failure.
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


    /**
     * Reads _id, _data, mime_type, width, height and duration from files2 for file_type 1, newest
     * _id first. If the cursor is null, the previous contents of cachedMedia come back unchanged.
     */
    public List<LocalMedia> loadMedia(SQLiteDatabase db1) {
        String sortOrder =
                "_id DESC";

        String[] filesListedColumns = {
                "_id",
                "_data",
                "mime_type",
                "width",
                "height",
                "duration"
        };

        Cursor cursor =
                db1.query("files2",filesListedColumns,fileTypeSelection,selectionArgs,null,null,sortOrder);

        // Stores the library call's result; nothing below reads it.
        pickerReady = com.luck.picture.lib.h.g.a();

        try {
            if (cursor!=null){
                // Hides every empty-state view first; the branch below shows them again only when
                // no rows match.
                emptyText1.setVisibility(View.GONE);
                emptyText2.setVisibility(View.GONE);
                emptyText3.setVisibility(View.GONE);
                emptyText4.setVisibility(View.GONE);
                emptyText5.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mediaType=1;

                // With no rows the list is cleared and the empty state shown, so callers get an
                // empty list rather than null.
                if (cursor.getCount() == 0) {
                    emptyText1.setVisibility(View.VISIBLE);
                    emptyText2.setVisibility(View.VISIBLE);
                    emptyText3.setVisibility(View.VISIBLE);
                    emptyText4.setVisibility(View.VISIBLE);
                    emptyText5.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    cachedMedia.clear();
                    cursor.close();
                }

                else {
                    int imageId_column_index;
                    int widthId_column_index;
                    int heightId_column_index;
                    int durationId_column_index;

                    // Count is above 0 here, so moveToFirst lands on a row and the do-while reads
                    // it before advancing.
                    cursor.moveToFirst();
                    cachedMedia.clear();


                    do {
                        // Column indexes are looked up again for each row; getColumnIndexOrThrow
                        // throws if a column is missing, and the catch below swallows it, leaving
                        // any rows read so far in the list.
                        imageId_column_index = cursor.getColumnIndexOrThrow(filesListedColumns[0]);
                        long imageId = cursor.getLong(imageId_column_index);

                        int imageDATA = cursor.getColumnIndexOrThrow(filesListedColumns[1]);
                        String path = cursor.getString(imageDATA);

                        int mimetype = cursor.getColumnIndexOrThrow(filesListedColumns[2]);
                        String mime = cursor.getString(mimetype);

                        widthId_column_index = cursor.getColumnIndexOrThrow(filesListedColumns[3]);
                        int Width = cursor.getInt(widthId_column_index);

                        heightId_column_index = cursor.getColumnIndexOrThrow(filesListedColumns[4]);
                        int Height = cursor.getInt(heightId_column_index);

                        durationId_column_index = cursor.getColumnIndexOrThrow(filesListedColumns[5]);
                        int Duration = cursor.getInt(durationId_column_index);

                        // Constructor order is path, duration, type, mime type, width, height.
                        LocalMedia media = new LocalMedia(path, Duration, mediaType, mime, Width, Height);
                        cachedMedia.add(media);
                    }
                    while (cursor.moveToNext());

                    cursor.close();

                }

            }
        }catch (Exception ex){ex.printStackTrace();};


        // Returns the field itself, not a copy, so every caller shares one list.
        return cachedMedia;

    }

    /**
     * Inner class so it can call the fragment's picker methods; the two action checks are
     * independent.
     */
    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.movein")) {
                // A missing extra counts as 0 and opens the picker; any other value is ignored.
                if (intent.getIntExtra("n",0)==0){
                    openGalleryForMoveIn();
                }

            }
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.moveout")) {
                if (intent.getIntExtra("n",0)==0){
                    openGalleryForMoveOut();
                }

            }


        }

    }
    /**
     * Sends action n3 with an int extra, unlike the count broadcasts, which send a String.
     */
    public void broadcastState(int n){
        Intent intent=new Intent("com.garrirex.skmj.n3");
        intent.putExtra("n", n);
        getActivity().sendBroadcast(intent);
    }
    /**
     * Exposes the activity's button that the countdown writes to.
     */
    public TextView getTimerText(){return  timerText;}




    // Counts down the remaining milliseconds in msg.obj, one second per step.
    public static class CountdownHandler extends Handler {

        /**
         * The weak reference lets a fragment with delayed messages still pending be collected;
         * handleMessage stops once it is gone.
         */
        private final  WeakReference<FragmentImageF> fragmentRef;

        private CountdownHandler(FragmentImageF fragment){
            fragmentRef = new WeakReference<FragmentImageF>(fragment);
        }

        @Override

        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            FragmentImageF fragment=fragmentRef.get();
            if (fragment == null) return;
            // Only messages with what 88888 are acted on; others reach only the base handler.
            if (msg.what == 88888) {
                // msg.obj must be an Integer, or the cast throws.
                final int time = (Integer) msg.obj;
                // Shows whole seconds by integer division, e.g. 4500 shows "4".
                fragment.timerText.setText(String.valueOf(time/1000));

                final int nextTime= time -1000;
                // arg1 and arg2 are set on the next message but never read by this handler.
                Message msg2 = Message.obtain();
                msg2.arg1 = 0;
                msg2.arg2 = 1;
                msg2.what = 88888;
                msg2.obj = nextTime;
                // Starting at 3000 it shows 3, 2 and 1 one second apart, then at 0 replaces the
                // text with lost1 and stops rescheduling.
                if (time > 0) {
                    this.sendMessageDelayed(msg2, 1000);
                } else {
                    fragment.timerText.setText(R.string.lost1);
                }


            }

        }

    }

    /**
     * Uses the same custom toast layout as the reminder in onCreateView.
     */
    void showToast(String string) {
        final Toast toast = new Toast(getContext());

        final View view = LayoutInflater.from(getContext()).inflate(R.layout.keren_layout, null);
        final TextView textView = view.findViewById(R.id.tv);
        textView.setText(string);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Same String format as broadcastImageCount but sent with action fn.
     */
    public void broadcastTotal(int n)
    {
        Intent intent = new Intent("com.garrirex.skmj.fn");

        intent.putExtra("n", n+ getString(R.string.ge));

        getActivity().sendBroadcast(intent);

    }

    /**
     * Writes bmp as JPEG at quality 50, replacing any file at picPath. A null bitmap does nothing,
     * and errors are only printed.
     */
    public static void saveBitmap(String picPath, Bitmap bmp)
    {
        if(bmp!=null){
            try
            {
                FileOutputStream fos = new FileOutputStream(picPath);
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.flush();
                fos.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Non-static inner class, so its progress methods can reach the fragment's progressView. The
     * constructor sets the key before building the ciphers, since both ciphers are initialised
     * with it.
     */
    public class DesFileCipher {
        final FragmentImageF fragment = FragmentImageF.this;

        private Key key;
        private Cipher encryptCipher,decryptCipher;

        public DesFileCipher(String keyStr) throws Exception {
            initKey(keyStr);
            initCiphers();

        }

        // Uses the first 8 bytes of the string as the DES key.
        public void initKey(String keyStr) {
            // Uses the default charset. A shorter string leaves the rest of the 8 bytes as zero,
            // e.g. "abc" fills 3 bytes; longer strings are cut to 8 bytes.
            byte[] input = keyStr.getBytes();
            byte[] buffer = new byte[8];
            for(int i=0;i<buffer.length && i<input.length; i++){
                buffer[i] = input[i];
            }
            key = new SecretKeySpec(buffer, "DES");
        }


        /**
         * Returns silently on null input. Copies in 1024-byte reads until read returns 0 or less,
         * and closes the output, cipher stream and input only on success.
         */
        public void encryptStream(InputStream ins,String dStr) {
            if ( ins == null ) {
                return;
            }
            try {
                CipherInputStream cis = new CipherInputStream(
                        ins, encryptCipher);

                FileOutputStream fos = new FileOutputStream(dStr);
                byte[] buf = new byte[1024];
                int len;
                while ( (len=cis.read(buf))>0 ) {
                    fos.write(buf, 0, len);

                    fos.flush();
                }
                fos.close();
                cis.close();
                ins.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        private void initCiphers() throws Exception {
            // Only the algorithm is named, so the mode and padding are the provider's defaults for
            // DES.
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);

            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);

        }
        public void decryptStream(InputStream ins,String decryptPath) {
            if ( ins == null ) {
                return;
            }

            try {
                CipherInputStream cis = new CipherInputStream(
                        ins, decryptCipher);

                FileOutputStream fos = new FileOutputStream(decryptPath);
                byte[] buf = new byte[1024];
                int len;
                while ( (len=cis.read(buf))>0 ) {
                    fos.write(buf, 0, len);

                    fos.flush();
                }
                fos.close();
                cis.close();
                ins.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * A field, not a local, so it adds up bytes over every call on this instance; nothing
         * shown resets it.
         */
        long encryptProgress = 0;
        public boolean encryptStreamWithProgress(InputStream ins,
                                              String encryptPath, long theSize) {
            if ( ins == null ) {
                return false;
            }

            try {
                CipherInputStream cis = new CipherInputStream(
                        ins, encryptCipher);

                FileOutputStream fos = new FileOutputStream(encryptPath);
                byte[] buf = new byte[1024];
                int len;
                while ( (len=cis.read(buf))>0 ) {
                    fos.write(buf, 0, len);

                    fos.flush();
                    encryptProgress += len;
                    // Multiplies before dividing to keep precision, e.g. 1024 bytes of 4096 gives
                    // 25. theSize 0 throws ArithmeticException, which is caught, and the method
                    // returns false.
                    final int progresspercent=(int) (encryptProgress *
                            100/theSize);
                    // Progress is posted to progressView so the view is updated on the UI thread
                    // while the copy runs on a worker thread; the final local carries this step's
                    // value.
                    progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            progressView.setProgress(progresspercent);
                            progressView.setText(progresspercent +"%");
                        }
                    });
                }
                fos.close();
                cis.close();
                ins.close();
                // true only when the copy and all three closes succeed; null input or any
                // exception gives false.
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
        /**
         * Like encryptProgress, this counts up over every call on this instance.
         */
        long decryptProgress = 0;
        public boolean decryptStreamWithProgress(InputStream ins,
                                              String decryptPath, long theSize) {
            if ( ins == null ) {
                return false;
            }

            try {
                CipherInputStream cis = new CipherInputStream(
                        ins, decryptCipher);

                FileOutputStream fos = new FileOutputStream(decryptPath);
                byte[] buf = new byte[1024];
                int len;
                while ( (len=cis.read(buf))>0 ) {
                    fos.write(buf, 0, len);

                    fos.flush();
                    decryptProgress += len;
                    int progresspercent=(int) (decryptProgress *
                            100/theSize);
                    // Each post carries its own snapshot of the percentage, so later reads do not
                    // change what an earlier runnable shows.
                    progressView.post(new ProgressUpdateRunnable(progresspercent));
                }

                fos.close();
                cis.close();
                ins.close();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
        /**
         * Holds one percentage value and writes it to the ring and its label when run.
         */
        public class ProgressUpdateRunnable implements Runnable {
            private int progresspercent;
            public ProgressUpdateRunnable(int progresspercent){
                this.progresspercent=progresspercent;
            }
            @Override
            public void run() {
                progressView.setProgress(progresspercent);
                progressView.setText(this.progresspercent +"%");
            }
        };

        /**
         * A missing source file throws FileNotFoundException here, while errors during the copy
         * are swallowed inside encryptStream.
         */
        public void encryptFile(String src,String dst) throws FileNotFoundException {
            InputStream is = new FileInputStream(src);
            encryptStream(is,dst);
        }

        public void decryptFile(String src,String dst) throws Exception {
            InputStream is = new FileInputStream(src);
            decryptStream(is,dst);
        }

        /**
         * theSize is the denominator for the percentages, and the result is whatever
         * decryptStreamWithProgress returns.
         */
        public boolean decryptFileWithProgress(String src,String dst, long theSize) throws Exception {
            InputStream is = new FileInputStream(src);
            return decryptStreamWithProgress(is,dst,theSize);
        }
    }


}
