/*
 * Helpers for media and files: random name and id builders, an MD5 hex digest, file copy, size
 * formatting, month arithmetic, video frame capture and thumbnails, a loading dialog, and batch
 * conversion of files listed in the diary database. Only the dialog methods read the fields, which
 * the three-argument constructor fills; the other methods work from their arguments or static
 * paths, so the no-argument constructor is enough for them. The convert methods open the database
 * at StoragePaths.databasePath and hand each listed file to DesFileCipher. runEncryptionTask runs
 * MoveFilesTask on a separate thread and waits for it to finish.
 */
package com.garrirex.diary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

public  class MediaUtils {

    /**
     * Loading dialog; it can come from the constructor or be created lazily by showLoadingDialog,
     * and it is reused on later calls.
     */
    private Dialog dialog;    
    /**
     * Needed only by showLoadingDialog; it stays null when the no-argument constructor is used.
     */
    private Context context;
    /**
     * Picks the dialog layout: 1 gives the save layout, 0 the delete layout, and any other value
     * sets no content view.
     */
    private int layoutType;
    /**
     * Builds a name from the eight-digit yyyyMMdd date of the current time, that same time as an
     * epoch millisecond count, and six random characters from A–Z and 0–9, such as "K3Z9QA".
     */
    public String generateFileName(){
        StringBuilder sb=new StringBuilder(6);
        String chars="ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for(int i=0;i<6;i++){
            // Each draw picks one of the 36 characters with equal chance.
            char c=chars.charAt(new Random().nextInt(chars.length()));
            sb.append(c);
        }
        long t=System.currentTimeMillis();
        String dateStr=new SimpleDateFormat("yyyyMMdd").format(t);
        return  dateStr+String.valueOf(t)+sb;
    }

    /**
     * Writes a JPEG thumbnail of the frame near the middle of the video at quality 15, scaled so
     * its longer side is at most 400 pixels. If no frame can be read, no file is written. Errors
     * opening or writing the output are printed and swallowed.
     */
    public void saveVideoThumbnail(String inpath,String outpath){
        Bitmap bitm=MediaUtils.extractVideoFrame(inpath,400,384);
        if(bitm==null) return;
        try {
            FileOutputStream fos=new FileOutputStream(outpath);
            bitm.compress(Bitmap.CompressFormat.JPEG,15,fos);
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the 17-digit yyyyMMddHHmmssSSS timestamp of the current time followed by four random
     * characters from A–Z and 0–9, 21 characters in total.
     */
    public String generateShortId(){
        StringBuilder sb=new StringBuilder(4);
        String chars="ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for(int i=0;i<4;i++){
            char c=chars.charAt(new Random().nextInt(chars.length()));
            sb.append(c);
        }
        long t=System.currentTimeMillis();
        String dateStr=new SimpleDateFormat("yyyyMMddHHmmssSSS").format(t);
        return  dateStr+sb;
    }

    /**
     * Shows a non-cancelable loading dialog with a transparent window background and creates it on
     * first use from the stored context. It needs the three-argument constructor, because the
     * no-argument one leaves context null.
     */
    public void  showLoadingDialog(){
        if(dialog==null) {
            dialog = new Dialog(context, R.style.LoadingDialogStyle);
        }
        if(layoutType==1){
            dialog.setContentView(R.layout.loading_save);
        }
        if(layoutType==0){
            dialog.setContentView(R.layout.loading_delete);
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);        ProgressBar pb=dialog.findViewById(R.id.progressBar);
        // From API 23 on, the progress bar's indeterminate drawable is replaced by
        // loading_progress; older versions keep the layout's own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pb.setIndeterminateDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.loading_progress));
        }
        dialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it twice or before
     * showLoadingDialog does nothing.
     */
    public void dismissDialog(){
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * A random (version 4) UUID in its 36-character hyphenated form.
     */
    public String generateUuid() {
        return  UUID.randomUUID().toString();
    }
    /**
     * The dialog may be null; showLoadingDialog then builds one with LoadingDialogStyle.
     */
    public MediaUtils(Context context,Dialog dialog,int layoutType){
        this.dialog=dialog;
        this.context=context;
        this.layoutType=layoutType;
    }
    /**
     * Enough for every method except showLoadingDialog, which needs the context.
     */
    public MediaUtils(){
    }





    /**
     * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex digits.
     */
    public String md5Hex(String src) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            byte[] bs = md5.digest(src.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bs.length * 2);

            for (byte x : bs) {
                // Integer.toHexString drops leading zeros, so the byte 0x0a alone would give "a";
                // the padding keeps every byte at two digits, "0a".
                if ((x & 0xff) < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException exc) {
            // Both checked exceptions are rethrown unchecked, so callers need no try block.
            throw new RuntimeException("NoSuchAlgorithmException", exc);
        } catch (UnsupportedEncodingException exc) {
            //对一个原本就支持的编码做转码,可以放心
            throw  new RuntimeException("UnsupportedEncodingException", exc);
        }
    }

    /**
     * Reports the byte count of an existing file through available() on a fresh stream. A missing
     * file is created empty and 0 is returned, and any exception is printed and also gives 0.
     */
    public long getFileLength(File f){
        long size=0;
        try {
            if(f.exists()){
                FileInputStream fis=new FileInputStream(f);
                size=fis.available();
            }else{
                f.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Returns an underscore and one random character from A–Z and 0–9, such as "_7".
     */
    public String generateSuffix(){
        StringBuilder sb=new StringBuilder(1);
        String chars="ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for(int i=0;i<1;i++){
            char c=chars.charAt(new Random().nextInt(chars.length()));
            sb.append(c);
        }
        return "_"+sb;
    }
    /**
     * Returns whether s occurs inside "0123456789abcdefghijklmnopqrstuvwxyz"; for a one-character
     * string this is a membership test, so "a" gives true and "A" gives false.
     */
    public boolean isLowerAlphanumeric(String s) {
        boolean b=false;
        String charString="0123456789abcdefghijklmnopqrstuvwxyz";
        if(charString.contains(s)){
            b=true;
        }
        return b;
    }

    /**
     * Same walk as convertFiles, but the paths are read from the files2 table instead of files.
     */
    public void convertFilesLegacy(int OPTION,String pwd) {
        String[] file_type={"2"};

        // Returns at once when no database file exists, so openOrCreateDatabase below does not
        // create a new one.
        if(!new File(StoragePaths.databasePath).exists()) return;
        SQLiteDatabase db=SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath),null);
        // Reads the _data path of every row whose file_type is "2", newest _id first.
        Cursor cursor=db.query("files2",new String[]{"_data"},"file_type=?",file_type,null,null,"_id DESC");
        int rowsNum=cursor.getCount();
        // OPTION 1 processes the plain files and adds the ".e" suffix; otherwise the suffixed files are processed and renamed back
        DesFileCipher cipher=null;
        try{
            cipher=new DesFileCipher(pwd);
            if(cursor.moveToFirst()) {
                // getCount bounds the loop, and moveToNext advances one row per pass, including
                // rows whose file is skipped.
                for (int i = 0; i < rowsNum; i++) {
                    if(OPTION==1){
                        String filename = cursor.getString(cursor.getColumnIndex("_data"));
                        String filename2 = filename + ".e";
                        File f =new File(filename);
                        // A file that is absent under the expected name is skipped, and the path
                        // given to xorFileHeader is the name before the rename.
                        if(f.exists()){
                            cipher.xorFileHeader(filename);
                            f.renameTo(new File(filename2));
                        }
                    }else{
                        String filename = cursor.getString(cursor.getColumnIndex("_data"));
                        String filename2 = filename + ".e";
                        File f =new File(filename2);
                        if(f.exists()){
                            cipher.xorFileHeader(filename2);
                            f.renameTo(new File(filename));
                        }
                    }
                    cursor.moveToNext();
                }
            }
            db.close();
        }catch (Exception e1){
            e1.printStackTrace();
        }
    }

    //copy file
    public boolean copyFile(String source, String target) {
        // Returns false without creating the target when the source is missing, is not a regular
        // file or cannot be read. Otherwise it copies in 1024-byte chunks, overwriting any
        // existing target, and returns true. Any exception during the copy is printed and gives
        // false.
        int byteread;
        try {
            File file=new File(source);
            if(!file.exists()||(!file.isFile())||(!file.canRead())){
                return false;
            }

            InputStream inputStream = new FileInputStream(source);
            OutputStream outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            while ((byteread = inputStream.read(buffer)) != -1) { //文件是否结束
                outputStream.write(buffer, 0, byteread);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();

            return true;
        } catch (Exception e) { // 捕获到错误返回
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Returns 1 for a string of ASCII digits, 2 for exactly one ASCII letter, 3 for exactly one
     * CJK ideograph in U+4E00–U+9FA5, and 0 otherwise. For example, "42" gives 1 but "ab" gives 0,
     * because the letter and ideograph patterns match a single character only.
     */
    public int classifyCharacter(String ch){
        if(Pattern.compile("[0-9]*").matcher(ch).matches()) {
            return 1;
        }else if (Pattern.compile("[a-zA-Z]").matcher(ch).matches()) {
            return 2;
        } else if (Pattern.compile("[\u4E00-\u9FA5]").matcher(ch).matches()){
            return 3;
        } else{
            return 0;
        }
    }

    public static void scanMediaFile(Context context, String filePath) {
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(scanFileIntent);
    }

    /**
     * Writes bm as a JPEG at quality 50 to fn, replacing any existing file; a null bitmap writes
     * nothing, and errors are printed and swallowed.
     */
    public static void saveBitmap(String fn, Bitmap bm){
        try {
            if(bm!=null){
                FileOutputStream fos=new FileOutputStream(fn);
                bm.compress(Bitmap.CompressFormat.JPEG,50,fos);
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every row with file_type "2" in the files table and passes each existing file to
     * DesFileCipher.xorFileHeader, then renames it between its path and the path plus ".e" in the
     * direction OPTION picks. Missing files are skipped, and any exception is printed and ends the
     * walk.
     */
    public void convertFiles(int OPTION,String pwd) {
        String[] file_type={"2"};
        if(!new File(StoragePaths.databasePath).exists()) return;
        SQLiteDatabase db=SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath),null);
        Cursor cursor=db.query("files",new String[]{"_data"},"file_type=?",file_type,null,null,"_id DESC");
        int rowsNum=cursor.getCount();
        // OPTION 1 processes the plain files and adds the ".e" suffix; otherwise the suffixed files are processed and renamed back
        DesFileCipher cipher=null;
        try{
            // The cipher is built from pwd once and reused for every file.
            cipher=new DesFileCipher(pwd);
            if(cursor.moveToFirst()) {
                for (int i = 0; i < rowsNum; i++) {
                if(OPTION==1){
                        String filename = cursor.getString(cursor.getColumnIndex("_data"));
                        String filename2 = filename + ".e";
                        File f =new File(filename);
                        if(f.exists()){
                            cipher.xorFileHeader(filename);
                            f.renameTo(new File(filename2));
                        }
                    }else{
                        String filename = cursor.getString(cursor.getColumnIndex("_data"));
                        String filename2 = filename + ".e";
                        File f =new File(filename2);
                        if(f.exists()){
                            cipher.xorFileHeader(filename2);
                            f.renameTo(new File(filename));
                        }
                    }
                    cursor.moveToNext();
                }
            }
            db.close();
        }catch (Exception e1){
            e1.printStackTrace();
        }
    }

    /**
     * Runs MoveFilesTask with a cipher built from pwd on a new thread, and join() makes this call
     * return only after the task ends. A failure building the cipher, or an interrupt while
     * waiting, is printed and swallowed.
     */
    public void runEncryptionTask(String pwd) {
        DesFileCipher cipher;
        try{
            cipher=new DesFileCipher(pwd);
            Thread thread=new Thread(new MoveFilesTask(this,cipher));
            thread.start();
            thread.join();
        }catch (Exception e1){
            e1.printStackTrace();
        }
    }



    /**
     * Splices the literal "a3b6" in after the first eight characters, so a 36-character UUID
     * becomes 40 characters. A string shorter than eight characters throws
     * StringIndexOutOfBoundsException.
     */
    public String insertMarker(String uuid){
        String left=uuid.substring(0,8);
        String flag="a3b6";
        String right=uuid.substring(8);
        return left+flag+right;
    }
    /**
     * Formats a byte count with 1024-based units and keeps two decimals by truncation rather than
     * rounding. For example, 1536 gives 1.5, which "1.5000" cuts to "1.50KB", while 1023 gives
     * "1023B".
     */
    public String formatFileSize(long len){
        String result="";
        int unit=1024;
        //file size >= GB
        if(len>=unit*unit*unit){
            float f=(float)(len/(float)(unit*unit*unit));
            int index=String.valueOf(f).indexOf(".");
            result=(f+"000").substring(0,index+3)+"GB";
            return result;
        }
        //file size >= MB
        if(len>=unit*unit){
            float f=(float)(len/(float)(unit*unit));
            int index=String.valueOf(f).indexOf(".");
            result=(f+"000").substring(0,index+3)+"MB";
            return result;
        }
        //file size >= KB
        if(len>=unit){
            float f=(float)(len/(float)(unit));
            int index=String.valueOf(f).indexOf(".");
            result=(f+"000").substring(0,index+3)+"KB";
            return result;
        }
        //file size < 1KB
        if(len<unit){
            result=Long.toString(len)+"B";
            return result;
        }
        return null;
    }
    /**
     * Moves timeMillis by i calendar months in the default time zone, going back for negative i,
     * and returns epoch milliseconds; Calendar clamps the day to the last day of a shorter target
     * month.
     */
    public long addMonths(int i,long timeMillis) {
        SimpleDateFormat linkSdf=new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal=Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        cal.add(Calendar.MONTH, i);
        long postDateMillis=cal.getTimeInMillis();
        return postDateMillis;
    }
    /**
     * Grabs the sync frame closest to half the video's duration and shrinks it so its longer side
     * is at most max(desiredWidth, desiredHeight); smaller frames keep their size. Returns null
     * when the source cannot be read or gives no frame.
     */
    public static Bitmap extractVideoFrame(String videoFilePath, int desiredWidth, int desiredHeight) {
        @SuppressWarnings("SuspiciousNameCombination")
        final float desiredSize = Math.max(desiredWidth, desiredHeight);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap result = null;
        try {
            mmr.setDataSource(videoFilePath);

            // The duration metadata is in milliseconds while getFrameAtTime takes microseconds,
            // hence the *1000 before halving: a 10000 ms video asks for 5000000 µs. A missing
            // duration throws NumberFormatException, which the catch turns into a null result.
            result = mmr.getFrameAtTime((Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000) / 2, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException ignored) {
        } finally {
            try {
                // Release frees the retriever even when reading failed.
                mmr.release();
            } catch (RuntimeException | IOException ignored) {
            }
        }
        if (result == null) {
            return null;
        }

        final int width = result.getWidth();
        final int height = result.getHeight();
        // For example, a 1920×1080 frame with a desired 400×384 gives a scale of 400/1920 ≈ 0.208,
        // so the result is 400×225 after rounding.
        final float scale = desiredSize / Math.max(width, height);
        if (scale < 1) {
            final int newWidth = Math.round(width * scale);
            final int newHeight = Math.round(height * scale);

            result = Bitmap.createScaledBitmap(result, newWidth, newHeight, true);
        }

        return result;
    }
}
