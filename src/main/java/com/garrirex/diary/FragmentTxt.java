/*
 * Lists the stored entries with file_type 5 for the current space number, read from a SQLite
 * database into a one-column GridTxtAdapter, and broadcasts how many there are. Broadcasts with
 * extra n equal to 5 open a picture selector. onActivityResult then disables the activity's
 * buttons, shows the progress view, broadcasts state 1 and hands the selection to a background
 * task with a freshly opened database. The inner DesCipher streams files through DES ciphers, adds
 * to the shared byte counters and posts percentages to progressView. CountdownHandler ticks a
 * countdown on the activity's moveInButton once a second.
 */
package com.garrirex.diary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import com.garrirex.skmj.adapter.GridTxtAdapter;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.Z;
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

public class FragmentTxt extends Fragment implements Z.b_2 {
    private TextView emptyTitleView;
    private TextView emptyHintView;
    private TextView emptyActionView;
    private TextView emptyTipView;
    private TextView emptyFooterView;
    /**
     * loadMedia clears, refills and returns this same list, so after onCreateView mediaList and
     * the adapter hold this instance rather than a copy.
     */
    private List<LocalMedia> cachedMedia=new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView countdownView;
    /**
     * The two placeholders are filled by loadMedia with "5" and the current spaceNo.
     */
    private final String  fileWhereClause="file_type=? and space_no=?";
    GridTxtAdapter txtAdapter;
    /**
     * Filled in onCreateView in the same order as mediaList, which is newest _id first.
     */
    public String[] oldNames;
    private boolean isAndroidQ;
    TextView statusText;
    /**
     * Built at field initialisation with this fragment, which the handler keeps only weakly.
     */
    CountdownHandler countdownHandler = new CountdownHandler(this);
    /**
     * Passed to the adapter's setMaxSelectNum in onCreateView.
     */
    private int maxSizeLimit=5000;
    List<LocalMedia> mediaList = new ArrayList<>();
    int pendingCount = 0;
    private MsgReceiver msgReceiver;
    private int mediaType;
    LinearLayout progressLayout;
    CircularProgressView progressView;
    Z pictureHelper;
    List<String> selectedNames = new ArrayList<>();

    /**
     * a() does nothing while tempPath is null and sets it back to null only after a full pass, so
     * each pair is processed once unless a step throws.
     */
    String tempPath;
    String targetPath   ;

    /**
     * Both counters grow across every DesCipher call, and each progress percentage divides this
     * running total by the size of the current file.
     */
    long decryptedBytes=0;
    long encryptedBytes = 0;
    /**
     * Read from the first row of table "id" in onCreateView and used as the key string in a().
     */
    String recordId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing, because both cases run only on RESULT_OK.
        if (resultCode==Activity.RESULT_OK)
            switch(requestCode)
            {
                // 197 is the code openSpacePicker ends with.
                case 197:
                    getActivity().findViewById(R.id.moveInButton).setEnabled(false);
                    getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                    getActivity().findViewById(R.id.spareTextL).setEnabled(false);
                    getActivity().findViewById(R.id.spaceButton).setEnabled(false);
                    progressLayout.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.encrypting);
                    progressView.setVisibility(View.VISIBLE);
                    broadcastState(1);

                    // The handle is passed on to MoveFilesTask2 rather than closed here.
                    SQLiteDatabase db=SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath),null);

                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    int length=selectList.size();
                    String []includes= new String[length];
                    // Reset before the loop so that earlier picks never leak in; an empty
                    // selection leaves it as "".
                    selectedPaths="";
                    // Build a quoted, comma-separated list of the selected paths
                    for(int i=0;i<includes.length;i++)
                    {
                        includes[i] = selectList.get(i).getPath();
                        if(i==length-1)
                        {
                            selectedPaths+="'"+includes[i]+"'";
                        }
                        else
                        {
                            selectedPaths+="'"+includes[i]+"'"+",";
                        }
                    }

                    // The move runs off the main thread and receives the database and the number
                    // of picked items.
                    new Thread(new MoveFilesTask2(this,db,length)).start();
                    break;
                // 196 is the code openTxtPicker ends with; unlike 197, this case leaves
                // statusText's text unchanged and broadcasts state 1 before disabling the buttons.
                case 196:
                    broadcastState(1);
                    getActivity().findViewById(R.id.moveInButton).setEnabled(false);
                    getActivity().findViewById(R.id.moveOutButton).setEnabled(false);
                    getActivity().findViewById(R.id.spareTextL).setEnabled(false);
                    getActivity().findViewById(R.id.spaceButton).setEnabled(false);
                    progressLayout.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.VISIBLE);


                    List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                    int length2=selectList2.size();

                    SQLiteDatabase db2=SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath),null);
                    // MediaImportTask gets the whole selection list as well as the open database.
                    new Thread(new MediaImportTask(this,length2,selectList2,db2)).start();
                    break;
            }
}
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgReceiver= new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garrirex.skmj.movein");
        intentFilter.addAction("com.garrirex.skmj.moveout");
        // Registration here is paired with unregisterReceiver in onDestroy.
        getActivity().registerReceiver(msgReceiver,intentFilter);
        // Looked up on the activity, so the activity's layout must already hold moveInButton when
        // this fragment is created.
        countdownView = getActivity().findViewById(R.id.moveInButton);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The view is inflated with the activity's inflater and a null parent, and the container
        // argument is not used.
        LayoutInflater _inflater = LayoutInflater.from(getActivity());
        View view = _inflater.inflate(R.layout.txt_fragment_layout, null);
        emptyTitleView=view.findViewById(R.id.empty_title);
        emptyHintView=view.findViewById(R.id.empty_hint);
        emptyActionView=view.findViewById(R.id.empty_action);
        emptyTipView=view.findViewById(R.id.empty_tip);
        emptyFooterView=view.findViewById(R.id.empty_footer);
        recyclerView=view.findViewById(R.id.recycler);
        statusText=view.findViewById(R.id.status_text);
        progressLayout = view.findViewById(R.id.progressLayout);
        progressView = view.findViewById(R.id.download_progress);
        // The bar starts at 0 with the label "0%".
        progressView.setProgress(0);
        progressView.setText(progressView.getProgress()+"%");
        app=(MyApplication)getActivity().getApplication();
        // spaceNo must be set before loadMedia, which uses it as a selection argument.
        spaceNo=app.getSpaceNo();
        SQLiteDatabase db=SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath),null);
        // Expects at least one row in table "id"; with none, moveToFirst fails and getString
        // throws.
        Cursor cursor=db.query("id",null,null,null,null,null,null,null);
        cursor.moveToFirst();
        recordId=cursor.getString(cursor.getColumnIndex("id"));
        cursor.close();
        // This has to follow the findViewById calls above, because loadMedia toggles the
        // visibility of the empty-state views.
        mediaList=loadMedia(db);
        int num=mediaList.size();
        oldNames=new String[num];
        for(int i=0;i<oldNames.length;i++)
        {
            oldNames[i]=mediaList.get(i).getOldName();
        }
        db.close();
        // The count sent is the number of rows loadMedia found.
        broadcastTxtCount(num);
        db.close();
        // A span count of 1 lays the grid out as a single vertical column.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(),
                1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        txtAdapter=new GridTxtAdapter(getActivity());
        txtAdapter.setMedia(mediaList);
        txtAdapter.setMaxSelectNum(maxSizeLimit);
        recyclerView.setAdapter(txtAdapter);

        txtAdapter.setOnItemClickListener(new TxtItemClickListener(this));

        return view;
    }


    @Override
    public void onDestroy() {
        // Balances the registration made in onCreate.
        getActivity().unregisterReceiver(msgReceiver);

        super.onDestroy();

    }
    public class MsgReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(TextUtils.equals(intent.getAction(), "com.garrirex.skmj.movein"))
            {
                // A missing extra reads as 0 and is ignored; only 5 acts, the same number
                // loadMedia uses as file_type.
                if(intent.getIntExtra("n",0)==5)
                    openTxtPicker();
            }
            if(TextUtils.equals(intent.getAction(), "com.garrirex.skmj.moveout"))
            {
                if(intent.getIntExtra("n",0)==5)
                    openSpacePicker();
            }


        }
    }

    /**
     * Configured like openTxtPicker except that it calls g(spaceNo), b(10) and a(197) where that
     * one calls b(9) and a(196).
     */
    public void openSpacePicker()
    {
        PictureSelectionModel selector=PictureSelector.create(FragmentTxt.this)
                .a(com.luck.picture.lib.config.PictureMimeType.b());
        selector.d(100);
        selector.e(1);
        selector.c(1);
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
        selector.g(false);
        selector.e(true);
        selector.a(false);
        selector.l(true);
        selector.m(true);
        selector.i(false);
        selector.g(spaceNo);
        selector.b(10);
        selector.a(197);

    }
    public void openTxtPicker()
    {
        PictureSelectionModel selector=PictureSelector.create(FragmentTxt.this)
                .a(com.luck.picture.lib.config.PictureMimeType.b());
        selector.d(100);
        selector.e(1);
        selector.c(1);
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
        selector.g(false);
        selector.e(true);
        selector.a(false);
        selector.l(true);
        selector.m(true);
        selector.i(false);
        selector.b(9);
        selector.a(196);
    }
    MyApplication app=null;
    int spaceNo=0;
    /**
     * Stores name in the arguments under the key "audioName".
     */
    public static FragmentTxt newInstance(String name)
    {
        FragmentTxt fragment=new FragmentTxt();
        Bundle bundle = new Bundle();
        bundle.putString("audioName", name);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Returns the byte count reported by available(), which is an int, for an existing file. A
     * missing file is created empty and gives 0, and any exception also yields 0.
     */
    static long getFileLength(File file)
    {
        long len=0;
        try {
            if(file.exists())
            {
                InputStream inputStream=new FileInputStream(file);
                len=inputStream.available();
                inputStream.close();
            }else
                file.createNewFile();
            return len;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return len;
    }
    /**
     * Rows come newest first (_id DESC) and are limited to file_type 5 and the current space.
     * Every item is built with mediaType 3, and an exception in the loop is printed, leaving a
     * partly filled list. For example, rows with _id 7 and 4 give [7, 4].
     */
    public List<LocalMedia> loadMedia(SQLiteDatabase db) {

        String orderBy="_id DESC";

        String []_selectionArgs = {
                "5", spaceNo + ""
        };

        String projections[]={"_id",
                "_data",
                "mime_type",
                "width",
                "height","duration",
                "old_file_name",
                "size"};
        Cursor cursor =db.query("files", projections,fileWhereClause , _selectionArgs, null,null,orderBy );

        isAndroidQ = g.a();
        if (cursor != null) {
            try {
                // The empty-state views are hidden first and shown again only when the query
                // returns no rows.
                emptyTitleView.setVisibility(View.GONE);
                emptyHintView.setVisibility(View.GONE);
                emptyActionView.setVisibility(View.GONE);
                emptyTipView.setVisibility(View.GONE);
                emptyFooterView.setVisibility(View.GONE);
                mediaType=3;
                if(cursor.getCount()==0)
                {
                    emptyTitleView.setVisibility(View.VISIBLE);
                    emptyHintView.setVisibility(View.VISIBLE);
                    emptyActionView.setVisibility(View.VISIBLE);
                    emptyTipView.setVisibility(View.VISIBLE);
                    emptyFooterView.setVisibility(View.VISIBLE);
                    cachedMedia.clear();
                    cursor.close();
                }else
                {
                    cursor.moveToFirst();
                    cachedMedia.clear();

                    do {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(projections[0]));
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(projections[1]));
                        String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(projections[2]));
                        int duration = cursor.getInt(cursor.getColumnIndexOrThrow(projections[5]));
                        String oldName=cursor.getString(cursor.getColumnIndexOrThrow(projections[6]));
                        long size=cursor.getLong(cursor.getColumnIndexOrThrow(projections[7]));

                        LocalMedia media = new LocalMedia(path, duration, mediaType, mimeType,oldName,size);
                        cachedMedia.add(media);
                    } while (cursor.moveToNext());
                cursor.close();
                }
            }catch(Exception ex)
            {
                ex.printStackTrace();
            }

        }
        return cachedMedia;
    }
    String selectedPaths;
    private static final int COUNTDOWN=88888;



    /**
     * Static, holding the fragment only weakly, so queued messages do not keep a destroyed
     * fragment alive; it stops once the reference is cleared.
     */
    public static class CountdownHandler extends Handler
    {
        private final WeakReference<FragmentTxt> fragmentRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentTxt fragment=fragmentRef.get();
            if (fragment == null) return;
            switch(msg.what) {
                case COUNTDOWN:
                    // msg.obj must be an Integer count of milliseconds. Starting at 3000 the view
                    // shows 3, 2 and 1 a second apart, and at 0 the "0" is at once replaced by
                    // event_off.
                    int millisLeft= (int) msg.obj;
                    fragment.getCountdownView().setText(String.valueOf(millisLeft/1000));
                    Message message=Message.obtain();
                    message.arg1 = 0;
                    message.arg2 = 1;
                    message.what = COUNTDOWN;
                    message.obj = millisLeft - 1000;

                    if(millisLeft>0)
                        sendMessageDelayed(message, 1000);
                    else
                    {
                        fragment.getCountdownView().setText(R.string.event_off);
                    }
                    break;
            }
        }
        /**
         * Private, so instances come only from inside this fragment, as in the countdownHandler
         * field.
         */
        private CountdownHandler(FragmentTxt fragment) {
            fragmentRef = new WeakReference<FragmentTxt>(fragment);
        }
    }
    public TextView getCountdownView() {
        return countdownView;
    }



    // DES file cipher that reports its progress on progressView
    public class DesCipher {
        final FragmentTxt fragment = FragmentTxt.this;

        private Cipher encryptCipher;

        private Cipher decryptCipher;
        private Key key;

        public DesCipher(String keyString) throws Exception {
            setKey(keyString);
            initCiphers();
        }

        /**
         * Uses the first 8 bytes of the string's default-charset encoding and pads with zeros when
         * the string is shorter. For example, "abc" gives a, b, c and then five zero bytes.
         */
        public void setKey(String keyString) {
            // Normalize keyString to 8 bytes
            byte[] keyBytes = new byte[8];
            byte[] stringBytes = keyString.getBytes();
            int i = 0;
            while (i < keyBytes.length && i < stringBytes.length) {
                keyBytes[i] = stringBytes[i];
                i++;
            }
            key = new javax.crypto.spec.SecretKeySpec(keyBytes, "DES");
        }

        private void initCiphers() throws Exception {
            // The bare "DES" transformation leaves mode and padding to the provider's defaults.
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);

            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        }

        /**
         * Returns false on null input or on any exception, and true after the whole stream has
         * been written.
         */
        public boolean decryptStream(InputStream in, String fileName, long fileSize) {
            if (in == null)
                return false;
            try {
                in = new CipherInputStream(in, decryptCipher);
                FileOutputStream out = new FileOutputStream(fileName);
                int len = 0;
                byte[] buff = new byte[1024];
                // Data is copied in blocks of up to 1024 bytes, and each block is flushed and
                // reported.
                while ((len = in.read(buff)) > 0) {
                    out.write(buff, 0, len);
                    out.flush();
                    decryptedBytes += len;
                    // With fileSize 4096 and 2048 bytes counted so far this gives 50. A fileSize
                    // of 0 throws ArithmeticException, which is caught, so the method returns
                    // false.
                    int progress = (int) (decryptedBytes * 100 / fileSize);
                    // post runs the update on the UI thread, since this loop runs on a worker
                    // thread.
                    progressView.post(
                            new SetProgressRunnable(this, progress));
                }
                out.close();
                in.close();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }

        /**
         * Mirrors decryptStream, but uses encryptCipher and encryptedBytes and also passes
         * fileSize to the progress runnable.
         */
        public boolean encryptStream(InputStream in, String fileName, long fileSize) {
            if (in == null)
                return false;
            try {
                in = new CipherInputStream(in, encryptCipher);
                FileOutputStream out = new FileOutputStream(fileName);
                int len = 0;
                byte[] buff = new byte[1024];
                while ((len = in.read(buff)) > 0) {
                    out.write(buff, 0, len);
                    out.flush();
                    encryptedBytes += len;
                    int progress = (int) (encryptedBytes * 100 / fileSize);
                    progressView.post(
                            new ProgressUpdateRunnable2(this, fileSize, progress));
                }
                out.close();
                in.close();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }

        /**
         * Opening the source happens before encryptStream runs, so a missing input throws
         * FileNotFoundException instead of returning false.
         */
        public boolean encryptFile(String in, String out, long fileSize) throws FileNotFoundException {
            return encryptStream(new FileInputStream(in), out, fileSize);
        }

        /**
         * Like encryptFile, a source that cannot be opened throws instead of returning false.
         */
        public boolean decryptFile(String in, String out, long fileSize) throws Exception {
            return decryptStream(new FileInputStream(in), out, fileSize);
        }
    }
    /**
     * Sent as action com.garrirex.skmj.n2 with an int extra n; both import paths in
     * onActivityResult send 1.
     */
    public void broadcastState(int n)
    {
        Intent intent=new Intent("com.garrirex.skmj.n2");
        intent.putExtra("n",n);
        getActivity().sendBroadcast(intent);
    }

    /**
     * First encrypts tempPath into targetPath, then deletes tempPath and copies targetPath back to
     * it. tempPath is cleared only after all steps succeed, so after an exception the next call
     * runs the whole sequence again.
     */
    @Override
    public void a() {
        File tempFile;
        if (tempPath == null) return;
        try {
            DesFileCipher cipher = new DesFileCipher(recordId);
            cipher.encryptFile(tempPath, targetPath);
            tempFile = new File(tempPath);
            if (tempFile.exists())
                tempFile.delete();
            MediaUtils mediaUtils=new MediaUtils();
            mediaUtils.copyFile(targetPath, tempPath);
            tempPath = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows message for the long duration, using the toast_view layout with the text placed in
     * R.id.text.
     */
    final void showToast(String message)
    {
        Toast toast = new Toast(getContext());
        View toastView = LayoutInflater.from(getContext()).inflate(R.layout.toast_view, null);
        TextView textView = toastView.findViewById(R.id.text);
        textView.setText(message);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
    /**
     * Scans every installed package and compares names case-insensitively; n keeps the matching
     * index only to mark that a match was found, and the scan stops at the first match.
     */
    final boolean isPackageInstalled(Context context,String pkgName)
    {
        PackageManager packageManager=context.getPackageManager();
        int n=-1;
        List<PackageInfo> listApps = packageManager.getInstalledPackages(0);
        for(int i=0;i<listApps.size();i++)
        {
            PackageInfo packageInfo=listApps.get(i);
            String packageName= packageInfo.packageName;
            if(packageName.equalsIgnoreCase(pkgName))
            {
                n=i;
                break;
            }

        }
        if(n != -1)
            return true;
        return false;
    }
    /**
     * The extra is a string made of the count followed by the diary_text resource, so 3 becomes
     * "3" with that text appended.
     */
    public void broadcastTxtCount(int count)
    {
        Intent intent = new Intent("com.garrirex.skmj.txtNum");
        intent.putExtra("txtNum",count+getString(R.string.diary_text));
        getActivity().sendBroadcast(intent);
    }
    @Override
    public void a(String msg) {

    }
}
