/*
 * Robolectric tests that drive the vault's file tabs from a PIN setup through move-in, listing,
 * opening, move-out and delete, checking database rows, encrypted copies and count labels. Each
 * Kind holds the tab, table, file_type, _data format and view ids one file kind needs, so
 * moveInTwo and moveOutAndDelete run the same steps for audio, documents, text and disguise audio.
 * pick replays the picker activity the fragment starts and hands its result back, and waitFor lets
 * the background import or export thread finish while the main looper and its clock move on.
 * emptyPhone gives every test the same emptied storage folder with the needed permissions granted.
 */
package com.garrirex.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PickerActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * Audio, documents and text files of the real space (ContentActivity tabs 1, 4, 5, table files) and the
 * disguise space's audio (ContentFActivity tab 1, table files2), from the vault's PIN setup with files on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioDocsTxtTest {
    /**
     * Arguments are tab index, table, file_type value, the format that turns a stored name into
     * its _data path, the count label id and the view in a row that starts a delete; AUDIO_F
     * differs from AUDIO only in table and count label.
     */
    private static final Kind AUDIO = new Kind(1, "files", 3, "0xu2/%s.a", R.id.tvAudioCount, R.id.audio_container);
    private static final Kind DOC = new Kind(4, "files", 4, "0xu4/%s.w", R.id.tvDocCount, R.id.select_layout);
    private static final Kind TXT = new Kind(5, "files", 5, "0xu4/%s.t", R.id.tvTxtCount, R.id.select_layout);
    private static final Kind AUDIO_F = new Kind(1, "files2", 3, "0xu2/%s.a", R.id.statusF3, R.id.audio_container);
    private File phone;

    @Before
    public void emptyPhone() {
        // StoragePaths keeps the folder of the first test in this JVM: the phone's storage is that folder, emptied.
        phone = new File(StoragePaths.storageRoot);
        FileUtils.deleteDirectory(phone.getPath());
        phone.mkdirs();
        // Environment's external storage is pointed at the same folder, so phone paths the app
        // builds land in it.
        ShadowEnvironment.setExternalStorageDirectory(phone.toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartApp.PERMISSIONS);
    }

    @Test
    public void audioTab() throws Exception {
        String one = place("Music/one.mp3").getPath();
        // Only one.mp3 gets a duration: 65000 ms is 1 min 5 s, shown as 01:05 in its row.
        ShadowMediaMetadataRetriever.addMetadata(one, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ContentActivity host = openVault();
        View page = moveInTwo(host, AUDIO, true, "Music/one.mp3", "Music/two.mp3");
        assertTrue(texts(page).containsAll(Arrays.asList("one", "two", "01:05")));
        item(page, "one").performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals("audio/*", play.getType());
        assertEquals("Music/one.mp3", read(new File(play.getData().getPath())));
        // Audio rows show names without the extension, so the second file is looked up as two.
        moveOutAndDelete(host, page, AUDIO, "Music/one.mp3", "two");
    }

    @Test
    public void documentTab() throws Exception {
        ContentActivity host = openVault();
        View page = moveInTwo(host, DOC, false, "Documents/plan.docx", "Documents/book.pdf");
        long date = new File(phone, "Documents/book.pdf").lastModified();
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        // The row shows the modification time in this format and the size in bytes: the text
        // Documents/book.pdf is 18 characters, so the file holds 18 bytes and reads 18B.
        assertTrue(texts(page).containsAll(Arrays.asList("plan.docx", "book.pdf", when, "18B")));
        // earlier restores beside the kept original took every one-letter suffix: none of them is overwritten
        String[] taken = new String[36];
        // 36 names, the 26 capital letters and the 10 digits; each file holds its own path, so any
        // overwrite would change the text the last loop reads.
        for (int i = 0; i < 36; i++) place(taken[i] = "Documents/plan_" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(i) + ".docx");
        moveOutAndDelete(host, page, DOC, "Documents/plan.docx", "book.pdf");
        for (String name : taken) assertEquals(name, read(new File(phone, name)));
    }

    @Test
    public void textTab() throws Exception {
        ContentActivity host = openVault();
        View page = moveInTwo(host, TXT, true, "Download/note.txt", "todo.txt");
        assertTrue(texts(page).containsAll(Arrays.asList("note.txt", "todo.txt", "8B")));
        moveOutAndDelete(host, page, TXT, "Download/note.txt", "todo.txt");
    }

    @Test
    public void documentAndTextOpenInWps() throws Exception {
        ContentActivity host = openVault();
        moveInTwo(host, DOC, false, "Documents/plan.docx", "Documents/book.pdf");
        moveInTwo(host, TXT, false, "note.txt", "todo.txt");
        // The folder where a document is decrypted for opening.
        File temp = new File(StoragePaths.filesDir, "0xu4");
        for (Kind kind : new Kind[]{DOC, TXT}) {
            item(tab(host, kind.tab), kind == DOC ? "plan.docx" : "note.txt").performClick();
            // Without the office package installed, a tap only shows the not-installed toast and
            // leaves no copy in temp.
            assertEquals("未安装WPS，无法打开", ShadowToast.getTextOfLatestToast());
            assertEquals(0, temp.list().length);
        }
        PackageInfo wps = new PackageInfo();
        wps.packageName = "cn.wps.moffice_eng";
        // Adding a package with that name to the shadow package manager is what lets the tap open
        // the file.
        shadowOf(host.getPackageManager()).installPackage(wps);
        for (Kind kind : new Kind[]{DOC, TXT}) {
            String name = kind == DOC ? "Documents/plan.docx" : "note.txt";
            String stored = stored(kind, name);
            item(tab(host, kind.tab), new File(name).getName()).performClick();
            Intent open = shadowOf(host).getNextStartedActivity();
            assertEquals("cn.wps.moffice_eng", open.getPackage());
            // The opened data is a decrypted copy inside temp whose text is the original's.
            File copy = new File(open.getData().getPath());
            assertEquals(temp, copy.getParentFile());
            assertEquals(name, read(copy));
            // opened again before WPS closed it: the one close stores the edit once
            item(tab(host, kind.tab), new File(name).getName()).performClick();
            assertEquals(open.getData(), shadowOf(host).getNextStartedActivity().getData());
            Files.write(copy.toPath(), "edited in WPS".getBytes());
            // Editing the copy and sending the close broadcast makes the app encrypt the edit into
            // the stored file; afterwards the copy no longer holds the edited text.
            host.sendBroadcast(new Intent("cn.wps.moffice.file.close"));
            idle();
            assertEquals("edited in WPS", decrypt(stored));
            assertNotEquals("edited in WPS", read(copy));
            item(tab(host, kind.tab), new File(name).getName()).findViewById(kind.deleteArea).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Deleting the item from its list also removes its decrypted copy.
            assertFalse(copy.exists());
        }
    }

    @Test
    public void disguiseAudio() throws Exception {
        // Only the PIN setup is needed here; the intent vault returns is not used.
        vault();
        // ContentFActivity is built directly with the string extra r.
        Intent disguise = new Intent().putExtra("r", "r");
        ContentFActivity host = Robolectric.buildActivity(ContentFActivity.class, disguise).setup().get();
        View page = moveInTwo(host, AUDIO_F, true, "Music/one.mp3", "Music/two.mp3");
        assertTrue(texts(page).containsAll(Arrays.asList("one", "two")));
        item(page, "two").performClick();
        assertEquals("Music/two.mp3", read(new File(shadowOf(host).getNextStartedActivity().getData().getPath())));
        moveOutAndDelete(host, page, AUDIO_F, "Music/one.mp3", "two");
    }

    // ---- the steps every kind shares ----

    /** Move-in of two phone files on the kind's tab: rows, encrypted copies, count; the originals dialog answered. */
    private View moveInTwo(Activity host, Kind kind, boolean dropOriginals, String a, String b) throws Exception {
        place(a);
        place(b);
        View page = tab(host, kind.tab);
        AlertDialog ask = moveIn(host, a, b);
        List<String[]> rows = rows(kind);
        // Exactly one row per moved-in file.
        assertEquals(2, rows.size());
        for (String[] row : rows) {
            // row[1] is new_file_path, filesDir plus the stored name in row[0]; row[2] is _data,
            // filesDir plus the kind's format filled with that name.
            assertEquals(StoragePaths.filesDir + row[0], row[1]);
            assertEquals(StoragePaths.filesDir + String.format(kind.data, row[0]), row[2]);
            // Decrypting the stored file gives one original's text while its raw bytes match
            // neither, so the copy is kept encrypted.
            assertTrue(Arrays.asList(a, b).contains(decrypt(row[1])));
            assertFalse(Arrays.asList(a, b).contains(read(new File(row[1]))));
        }
        // The count label shows the number followed by 个.
        assertEquals("2个", count(host, kind));
        // The positive button deletes the originals, the neutral one keeps them.
        ask.getButton(dropOriginals ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEUTRAL).performClick();
        // Eleven seconds of looper time run the delayed tasks the answer schedules, such as the
        // 10000 ms one DeleteFilesClickListener posts.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(!dropOriginals, new File(phone, a).exists());
        assertTrue(host.findViewById(R.id.moveInButton).isEnabled() && host.findViewById(R.id.spareTextL).isEnabled());
        return page;
    }

    /** Move-out of a (back to its path, or beside it when the original stayed), then delete of item b from its list. */
    private void moveOutAndDelete(Activity host, View page, Kind kind, String a, String b) throws Exception {
        File dir = new File(phone, a).getParentFile();
        // Found by content, since stored names need not match the original names.
        String storedA = stored(kind, a);
        // A plain file where the original's folder was: nothing is written back, so the vault keeps its copy.
        File away = new File(dir.getPath() + "~");
        // Both steps must succeed: the real folder moves aside and an empty file takes its path.
        assertTrue(dir.renameTo(away) && dir.createNewFile());
        moveOut(host, new File(a).getName());
        // The failed move-out keeps the encrypted copy and the count at 2.
        assertEquals(a, decrypt(storedA));
        assertEquals("2个", count(host, kind));
        assertTrue(dir.delete() && away.renameTo(dir));
        // The folder's names before the second move-out, so a restored file under a new name can
        // be found.
        List<String> before = Arrays.asList(dir.list());
        moveOut(host, new File(a).getName());
        File back = new File(phone, a);
        for (String name : dir.list()) {
            // The one new name is the restored file; when the original was deleted the file comes
            // back at its own path, which is then also new.
            if (!before.contains(name)) back = new File(dir, name);
        }
        assertEquals(a, read(back));
        assertFalse(new File(storedA).exists());
        // After the successful move-out one row is left, the other file's.
        String storedB = rows(kind).get(0)[1];
        assertEquals("1个", count(host, kind));
        item(page, b).findViewById(kind.deleteArea).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Delete removes the row, the stored file, one from the count and the list row.
        assertTrue(rows(kind).isEmpty());
        assertFalse(new File(storedB).exists());
        assertEquals("0个", count(host, kind));
        assertFalse(texts(page).contains(b));
    }

    private ContentActivity openVault() {
        return Robolectric.buildActivity(ContentActivity.class, vault()).setup().get();
    }

    /** PIN setup through MainActivity (6 chars twice); returns its intent for the real space. */
    private static Intent vault() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Six characters typed, then one second of looper time so the first entry's posted work
        // runs before the repeat is typed.
        main.firstPassword.setText("abc123");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.resetPassword.setText("abc123");
        // Robolectric only records the activity the matching repeat starts, so its intent is
        // returned for the test to build.
        return shadowOf(main).getNextStartedActivity();
    }

    private static View tab(Activity host, int index) {
        ViewPager pager = host.findViewById(host instanceof ContentActivity ? R.id.pager : R.id.viewpager2);
        pager.setCurrentItem(index);
        idle();
        // Takes the pager's child at the same index as the page.
        return pager.getChildAt(index);
    }

    /** Move-in: picks the phone files; returns the "delete the originals?" dialog the import ends with. */
    private AlertDialog moveIn(Activity host, String... picks) {
        // Remembered so waitFor can tell when a new dialog, the import's question, appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        host.findViewById(R.id.moveInButton).performClick();
        pick(host, picks);
        // Checked at once, before waitFor lets the import thread finish.
        assertTrue(busy(host));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Move-out: picks the vault's files (the picker lists the kind's two); returns when the buttons come back. */
    private void moveOut(Activity host, String... picks) {
        host.findViewById(R.id.moveOutButton).performClick();
        // The picker lists exactly the kind's two stored files, in both move-outs of
        // moveOutAndDelete.
        assertEquals(2, pick(host, picks));
        assertTrue(busy(host));
        waitFor(() -> host.findViewById(R.id.moveInButton).isEnabled());
    }

    /** Follows the picker the fragment opened, ticks these rows, presses OK, hands back the result; gives its rows. */
    private int pick(Activity host, String... labels) {
        // Runs the fragment's pending work so the picker intent has been started before it is
        // read.
        idle();
        Intent request = shadowOf(host).getNextStartedActivity();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, request).setup().get();
        ListView list = picker.findViewById(android.R.id.list);
        for (String label : labels) {
            // The label must be in the list; the search starts at row 0 for each label.
            int i = 0;
            while (!list.getItemAtPosition(i).equals(label)) i++;
            shadowOf(list).performItemClick(i);
        }
        picker.findViewById(android.R.id.button1).performClick();
        // The picker's result code and intent go back to the host as if the picker had been
        // launched and had finished.
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return list.getCount();
    }

    /** The buttons are off and a progress circle shows. */
    private static boolean busy(Activity host) {
        return !host.findViewById(R.id.moveInButton).isEnabled()
                && shown(host.getWindow().getDecorView()).stream().anyMatch(v -> v instanceof CircularProgressView);
    }

    // ---- small helpers ----

    private static final class Kind {
        final int tab, type, countId, deleteArea;
        final String table, data;

        Kind(int tab, String table, int type, String data, int countId, int deleteArea) {
            this.tab = tab;
            this.table = table;
            this.type = type;
            this.data = data;
            this.countId = countId;
            this.deleteArea = deleteArea;
        }
    }

    /** A phone file whose text is its own name. */
    private File place(String name) throws Exception {
        File file = new File(phone, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /**
     * Uses the key StoragePaths.getUserId returns, which the app's stored files decrypt with in
     * these tests.
     */
    private static String decrypt(String stored) throws Exception {
        File plain = File.createTempFile("plain", null);
        new DesFileCipher(StoragePaths.getUserId()).decryptFile(stored, plain.getPath());
        return read(plain);
    }

    /** new_file_path of the kind's row whose file holds this text. */
    private static String stored(Kind kind, String text) throws Exception {
        for (String[] row : rows(kind)) {
            if (decrypt(row[1]).equals(text)) return row[1];
        }
        // null when no row of the kind decrypts to text.
        return null;
    }

    /** new_file_name, new_file_path, _data of the kind's rows. */
    private static List<String[]> rows(Kind kind) {
        // Opened read-only and closed on each call, so it sees what the app has written so far.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(StoragePaths.databasePath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("select new_file_name, new_file_path, _data from " + kind.table + " where file_type=?",
                new String[]{String.valueOf(kind.type)});
        List<String[]> out = new ArrayList<>();
        while (c.moveToNext()) out.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
        c.close();
        db.close();
        return out;
    }

    private static String count(Activity host, Kind kind) {
        return ((TextView) host.findViewById(kind.countId)).getText().toString();
    }

    /** The list item that shows this text. */
    private static View item(View page, String text) {
        for (View view : shown(page)) {
            // Climbs to the row, the ancestor whose parent is the RecyclerView; null when no shown
            // TextView has this text.
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
                return view;
            }
        }
        return null;
    }

    private static List<String> texts(View page) {
        List<String> out = new ArrayList<>();
        for (View view : shown(page)) if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        return out;
    }

    private static List<View> shown(View view) {
        List<View> out = new ArrayList<>();
        // isShown needs every ancestor visible, so a hidden subtree adds nothing although its
        // children are still walked.
        if (view.isShown()) out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the import/export thread run, turning the main loop (and its clock) meanwhile. */
    private static void waitFor(BooleanSupplier done) {
        // At most 300 rounds of 20 ms sleep and 200 ms of looper time: about 6 s of wall time and
        // 60 s of app clock before the final assert fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }
}
