/*
 * Robolectric tests for the diary flow. Each test opens a vault through PIN setup, switches
 * ContentActivity to the diary tab, and drives the write, read and edit screens and the picker.
 * Results from those screens are handed back with receiveResult, as the system would deliver them.
 * Test files are created under a fake external storage root, and their bytes are kept in `bytes`
 * so restored and decrypted copies can be compared. Rows are read and written directly in the
 * database with DesFileCipher keyed by the user id. writeRequest and readRequest carry the pending
 * request from openWrite and openEntry to the later result delivery, so those helpers must run
 * first.
 */
package com.garrirex.diary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PickerActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The diary: list, write, read, edit, delete, export, each from its start as a user does. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
    /**
     * Set by openVault; every later helper reads it.
     */
    ContentActivity content;
    /**
     * writeRequest is set by openWrite and used in backToList; readRequest is set by openEntry and
     * later fed the reader's result.
     */
    ShadowActivity.IntentForResult writeRequest, readRequest;
    /**
     * The four files writeEntry creates on the phone; they are reassigned on each call.
     */
    File a, b, v, s;
    /**
     * Original bytes keyed by bare file name only, so a file with the same name replaces the
     * earlier entry.
     */
    final Map<String, byte[]> bytes = new HashMap<>();

    @Before
    public void emptyPhone() {
        // StoragePaths keeps the folder of the first test in this JVM: the phone's storage is that folder, emptied.
        FileUtils.deleteDirectory(StoragePaths.storageRoot);
        // Recreated empty, so the picker only lists what each test creates.
        new File(StoragePaths.storageRoot).mkdirs();
        // External storage points at this folder, so the picker and the restored originals use it.
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.storageRoot).toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartApp.PERMISSIONS);
    }

    /** The diary tab lists the newest 8 of this space with title, date and cover; pulls page; the count is sent. */
    @Test
    public void listShowsNewestEightOfThisSpaceAndPages() throws Exception {
        openVault();
        // The cover file's name is this id plus ".di" in 0xu1, and entry 10's image block ends
        // with filesDir + id, which ties the cover to that entry.
        String id = "20250101" + "1735689600000" + "ABCDEF";
        File cover = new File(StoragePaths.filesDir + "0xu1/" + id + ".di");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // A 20-pixel-wide PNG, so a width of 20 proves the list shows this cover rather than
            // the 40-pixel test images.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 1; i <= 10; i++) {
            // Only entry 10 carries an image block, made of type, original path and stored path.
            String view1 = "EditText#Separator2#text " + i
                    + (i == 10 ? "#Separator1#ImageView#Separator2#/sdcard/a.png#Separator2#" + StoragePaths.filesDir + id : "");
            // Entries are one minute apart, so entry 10 is the newest.
            insert("title " + i, 1735689600000L + i * 60000L, view1, 2);
        }
        // A row in space 3 must stay out of this list and out of its count.
        insert("other space", 1735689600000L, "EditText#Separator2#x", 3);

        RecyclerView list = diaryTab();
        // The list has one child besides the entries, so eight loaded entries give nine children.
        assertEquals(8 + 1, list.getChildCount());
        assertEquals("title 10", text(list.getChildAt(0), R.id.title_text));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1735689600000L + 10 * 60000L), text(list.getChildAt(0), R.id.date_text));
        assertEquals(20, ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
        // Child 7 is the eighth entry counted down from 10, which is title 3.
        assertEquals("title 3", text(list.getChildAt(7), R.id.title_text));
        // The count covers all ten rows of space 2, not just the eight loaded, and leaves out the
        // space 3 row.
        assertEquals("10篇日记", ((TextView) content.findViewById(R.id.tvDiaryCount)).getText().toString());

        insert("title 11", 1735689600000L + 11 * 60000L, "EditText#Separator2#new", 2);
        SmartRefreshLayout refresh = content.findViewById(R.id.refreshLayout);
        // A refresh reloads from the newest, so the row inserted after opening comes first.
        refresh.autoRefresh();
        idle(2);
        assertEquals("title 11", text(list.getChildAt(0), R.id.title_text));
        // Loading more adds the remaining three of 11 rows: 11 entries + 1 extra child = 12, with
        // title 1 at index 10.
        refresh.autoLoadMore();
        idle(2);
        assertEquals(11 + 1, list.getChildCount());
        assertEquals("title 1", text(list.getChildAt(10), R.id.title_text));
        // A further load finds nothing: diary_no_more shows after 1 s and is hidden again after 4
        // more.
        refresh.autoLoadMore();
        idle(1);
        assertEquals(View.VISIBLE, content.findViewById(R.id.diary_no_more).getVisibility());
        idle(4);
        assertEquals(View.GONE, content.findViewById(R.id.diary_no_more).getVisibility());
    }

    /** Move-in, write, pick, save: one encrypted row and its stored files; originals deleted or kept; date title. */
    @Test
    public void writeSavesEncryptedEntryWithAttachments() throws Exception {
        openVault();
        RecyclerView list = diaryTab();
        DiaryWriteActivity write = writeEntry("我的一天");
        assertTrue(write.isFinishing());
        // The move-in removes the originals from the phone.
        for (File f : new File[]{a, b, v, s}) assertFalse(f.exists());
        assertEquals("我的一天", text(list.getChildAt(0), R.id.title_text));

        String key = StoragePaths.getUserId();
        DesFileCipher cipher = new DesFileCipher(key);
        String[] row = lastRow();
        assertEquals("我的一天", row[0]);
        // Blocks: paragraph, image, image, paragraph, video, audio.
        String[] blocks = row[1].split("#Separator1#");
        assertEquals(6, blocks.length);
        assertEquals("EditText#Separator2#第一段", blocks[0]);
        assertEquals("EditText#Separator2#第二段", blocks[3]);
        String[] img = blocks[1].split("#Separator2#"), img2 = blocks[2].split("#Separator2#");
        String[] vid = blocks[4].split("#Separator2#"), aud = blocks[5].split("#Separator2#");
        // The two images may be stored in either order, so their original paths are compared as a
        // set.
        assertEquals(new HashSet<>(Arrays.asList(a.getPath(), b.getPath())), new HashSet<>(Arrays.asList(img[1], img2[1])));
        assertEquals("ImageView", img[0]);
        // Video block fields: type, original path, stored path, then the length in ms.
        assertEquals(Arrays.asList("VImageView", v.getPath()), Arrays.asList(vid).subList(0, 2));
        assertEquals("3000", vid[3]);
        // Audio block fields: type, original path, stored path, length as mm:ss; 65000 ms becomes
        // "01:05".
        assertEquals(Arrays.asList("AImageView", s.getPath(), aud[2], "01:05"), Arrays.asList(aud));
        File plain = new File(StoragePaths.filesDir, "check");
        // The stored image is fully encrypted; decrypting it gives the original bytes.
        cipher.decryptFile(img[2], plain.getPath());
        assertArrayEquals(bytes.get(new File(img[1]).getName()), Files.readAllBytes(plain.toPath()));
        cipher.decryptFile(aud[2], plain.getPath());
        assertArrayEquals(bytes.get(s.getName()), Files.readAllBytes(plain.toPath()));
        // The video is stored with only its header changed; xorFileHeader reverts it in place, so
        // the stored file then equals the original.
        cipher.xorFileHeader(vid[2]);
        assertArrayEquals(bytes.get(v.getName()), Files.readAllBytes(new File(vid[2]).toPath()));
        String imgId = new File(img[2]).getName(), vidId = new File(vid[2]).getName();
        // Thumbnails exist in 0xu1 and 0xu3 for the first image and the video, but not for the
        // second image.
        for (String u : new String[]{"0xu1/", "0xu3/"}) {
            assertTrue(new File(StoragePaths.filesDir + u + imgId + ".di").exists());
            assertFalse(new File(StoragePaths.filesDir + u + new File(img2[2]).getName() + ".di").exists());
            assertTrue(new File(StoragePaths.filesDir + u + vidId + ".dv").exists());
        }

        // Second scenario: an untitled entry whose first paragraph is removed, saved from the
        // leave prompt.
        File c = image("DCIM/c.png");
        write = openWrite();
        // After each image_pick, the newest paragraph field sits at the next index of mediaViews.
        menu(write, R.id.write_submit, R.id.image_pick);
        type((TextView) write.mediaViews.get(0), "删掉的段");
        menu(write, R.id.write_submit, R.id.image_pick);
        type((TextView) write.mediaViews.get(1), "留下的段");
        pick(write, R.id.write_submit, R.id.tips, "DCIM/c.png");
        // The first child of the first row asks for removal; the positive answer drops the first
        // paragraph.
        write.mediaRows.get(0).getChildAt(0).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Back offers a three-button prompt; its positive answer is followed by the neutral answer
        // of the next prompt, which keeps c on the phone.
        write.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(leave.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNotNull(leave.getButton(AlertDialog.BUTTON_NEUTRAL));
        answer(AlertDialog.BUTTON_POSITIVE);
        answer(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(c.exists());
        row = lastRow();
        // With no title typed, the saved title is today's date in yyyy-MM-dd followed by a fixed
        // suffix.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 日记", row[0]);
        assertTrue(row[1].startsWith("EditText#Separator2#留下的段#Separator1#ImageView#Separator2#" + c.getPath()));
    }

    /** The reader shows title, time, paragraphs, decrypted images; plays the video and the audio; closes. */
    @Test
    public void readShowsTextImagesVideoAndAudio() throws Exception {
        openVault();
        RecyclerView list = diaryTab();
        writeEntry("我的一天");
        ShowDiaryActivity show = openEntry(list);
        assertEquals("我的一天", ((TextView) show.findViewById(R.id.id_text_title)).getText().toString());
        // The time shown is the row's time column in the same format lastRow uses.
        assertEquals(lastRow()[2], ((TextView) show.findViewById(R.id.id_text_time)).getText().toString());
        ViewGroup blocks = show.findViewById(R.id.content_id);
        assertEquals("第一段", ((TextView) blocks.getChildAt(0)).getText().toString());
        assertEquals("第二段", ((TextView) blocks.getChildAt(3)).getText().toString());
        // Real sleep plus three seconds of looper time, so the background image decryption can
        // post its bitmaps.
        Thread.sleep(500);
        idle(3);
        // Width 40 matches the images created by image(), so both decrypted pictures are shown.
        assertEquals(40, ((BitmapDrawable) ((ImageView) blocks.getChildAt(1)).getDrawable()).getBitmap().getWidth());
        assertEquals(40, ((BitmapDrawable) ((ImageView) blocks.getChildAt(2)).getDrawable()).getBitmap().getWidth());
        ViewGroup video = (ViewGroup) blocks.getChildAt(4), audio = (ViewGroup) blocks.getChildAt(5);
        assertNotNull(((ImageView) video.getChildAt(0)).getDrawable());
        // Child 0 of the video block holds the frame and child 1 plays it; the player gets a
        // decrypted copy equal to the original bytes.
        video.getChildAt(1).performClick();
        Intent play = shadowOf(show).getNextStartedActivity();
        assertEquals("video/*", play.getType());
        assertArrayEquals(bytes.get("v.mp4"), Files.readAllBytes(new File(play.getData().getPath()).toPath()));
        audio.getChildAt(0).performClick();
        play = shadowOf(show).getNextStartedActivity();
        assertEquals("audio/*", play.getType());
        assertArrayEquals(bytes.get("s.mp3"), Files.readAllBytes(new File(play.getData().getPath()).toPath()));
        // The close button finishes the reader.
        show.findViewById(R.id.close).performClick();
        assertTrue(show.isFinishing());
    }

    /** The reader's edit changes title and text, adds and removes an image; the same row is updated. */
    @Test
    public void editUpdatesTheRowAndRestoresTheRemovedImage() throws Exception {
        openVault();
        RecyclerView list = diaryTab();
        writeEntry("我的一天");
        ShowDiaryActivity show = openEntry(list);
        Thread.sleep(500);
        idle(3);
        menu(show, R.id.end_button, R.id.diary_menu_edit);
        // The edit screen is opened for result, and that request is needed to hand its result back
        // to the reader.
        ShadowActivity.IntentForResult request = shadowOf(show).getNextStartedActivityForResult();
        DiaryEditActivity edit = Robolectric.buildActivity(DiaryEditActivity.class, request.intent).setup().get();
        // Original path of the first image, which the edit removes and which should come back on
        // the phone.
        String removed = lastRow()[1].split("#Separator1#")[1].split("#Separator2#")[1];
        ((TextView) edit.findViewById(R.id.ed_eTitle)).setText("改过的一天");
        ((TextView) edit.itemViews.get(0)).setText("改过的段");
        File c = image("DCIM/c.png");
        pick(edit, R.id.ed_save, R.id.tips, "DCIM/c.png");
        // The first child of item row 1 (the first image) asks for removal, confirmed below.
        edit.itemLayouts.get(1).getChildAt(0).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // top_note saves the edit; the positive answer confirms it.
        menu(edit, R.id.ed_save, R.id.top_note);
        answer(AlertDialog.BUTTON_POSITIVE);
        // c moves into the diary and is deleted, while the removed image is restored to its
        // original path with its original bytes.
        assertFalse(c.exists());
        assertArrayEquals(bytes.get(new File(removed).getName()), Files.readAllBytes(new File(removed).toPath()));
        String[] row = lastRow();
        assertEquals("改过的一天", row[0]);
        String[] blocks = row[1].split("#Separator1#");
        // The count stays at 6: one image removed and c appended as the last block.
        assertEquals(6, blocks.length);
        assertEquals("EditText#Separator2#改过的段", blocks[0]);
        assertTrue(blocks[5].startsWith("ImageView#Separator2#" + c.getPath()));
        // The edit updates the same row instead of adding one.
        assertEquals(1, count("select * from diarys"));
        // The reader shows the edited title and text once it receives the edit's result.
        shadowOf(show).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("改过的一天", ((TextView) show.findViewById(R.id.id_text_title)).getText().toString());
        assertEquals("改过的段", ((TextView) ((ViewGroup) show.findViewById(R.id.content_id)).getChildAt(0)).getText().toString());
    }

    /** Delete from the list and from the reader: row gone, files back on the phone, stored files gone, count. */
    @Test
    public void deleteFromListAndReaderRestoresTheFiles() throws Exception {
        openVault();
        RecyclerView list = diaryTab();
        // A row in another space, so the count and the final deletion only concern space 2.
        insert("另一空间", 1735689600000L, "EditText#Separator2#x", 3);
        writeEntry("第一篇");
        writeEntry("第二篇");
        // Tapping audio_container on the newest row and confirming deletes that entry.
        list.getChildAt(0).findViewById(R.id.audio_container).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        idle(1);
        // Only the first entry is left, and the count ignores the space 3 row.
        assertEquals("第一篇", text(list.getChildAt(0), R.id.title_text));
        assertEquals("1篇日记", ((TextView) content.findViewById(R.id.tvDiaryCount)).getText().toString());
        // Deleting the entry restored all four originals with their original bytes.
        for (File f : new File[]{a, b, v, s}) {
            assertArrayEquals(bytes.get(f.getName()), Files.readAllBytes(f.toPath()));
            f.delete(); // moved away, so the next restore takes the same names
        }

        ShowDiaryActivity show = openEntry(list);
        menu(show, R.id.end_button, R.id.diary_menu_delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(show.isFinishing());
        // The reader's result goes back to the diary tab so it reloads.
        shadowOf(content).receiveResult(readRequest.intent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        idle(1);
        assertEquals(0, count("select * from diarys where space_no=2"));
        for (File f : new File[]{a, b, v, s}) assertArrayEquals(bytes.get(f.getName()), Files.readAllBytes(f.toPath()));
        assertEquals(5, new File(StoragePaths.filesDir).list().length);
        // The thumbnail folders are empty once both entries are gone.
        for (String u : new String[]{"0xu1", "0xu2", "0xu3"}) assertEquals(0, new File(StoragePaths.filesDir, u).list().length);
        assertEquals("0篇日记", ((TextView) content.findViewById(R.id.tvDiaryCount)).getText().toString());
        // Only the list's extra child remains.
        assertEquals(1, list.getChildCount());
        assertEquals(View.VISIBLE, content.findViewById(R.id.empty_tip_1).getVisibility()); // the last one went: empty tips
    }

    /** The reader's third menu entry writes txt/<title>.txt. */
    @Test
    public void exportWritesTitleAndParagraphsToTxt() throws Exception {
        openVault();
        RecyclerView list = diaryTab();
        writeEntry("我的一天");
        ShowDiaryActivity show = openEntry(list);
        // diary_menu_finish exports the entry and finishes the reader.
        menu(show, R.id.end_button, R.id.diary_menu_finish);
        assertTrue(show.isFinishing());
        String txt = new String(Files.readAllBytes(new File(StoragePaths.txtDir, "我的一天.txt").toPath()), "UTF-8");
        // Export holds the title, the time, then each paragraph on its own line; image, video and
        // audio blocks are left out.
        assertEquals("我的一天\n" + lastRow()[2] + "\n第一段\n第二段\n", txt);
        insert("1/2", 1735689600000L, "EditText#Separator2#x", 2); // a title that names no file: no crash
        ((SmartRefreshLayout) content.findViewById(R.id.refreshLayout)).autoRefresh();
        idle(2);
        // Opens the newest listed entry after the refresh and exports again; the reader must still
        // finish.
        show = openEntry(list);
        menu(show, R.id.end_button, R.id.diary_menu_finish);
        assertTrue(show.isFinishing());
    }

    /** Writes an entry as a user does: a title, a paragraph, two images, a paragraph, a video and an audio from the
     * picker; saves it and lets the originals go. */
    private DiaryWriteActivity writeEntry(String title) throws Exception {
        // Fresh originals each call, since a save removes them from the phone.
        a = image("DCIM/a.png");
        b = image("DCIM/b.png");
        // A 3000 ms video with a frame, and a 65000 ms audio.
        v = media("DCIM/v.mp4", 3000, true);
        s = media("Music/s.mp3", 65000, false);
        DiaryWriteActivity write = openWrite();
        type(write.titleField, title);
        // Order gives paragraph 0, images 1 and 2, and paragraph 3, which is the block layout the
        // write test checks.
        menu(write, R.id.write_submit, R.id.image_pick);
        type((TextView) write.mediaViews.get(0), "第一段");
        pick(write, R.id.write_submit, R.id.tips, "DCIM/a.png", "DCIM/b.png");
        menu(write, R.id.write_submit, R.id.image_pick);
        type((TextView) write.mediaViews.get(3), "第二段");
        // voice_input picks the video and spare_selection picks the audio.
        pick(write, R.id.write_submit, R.id.voice_input, "DCIM/v.mp4");
        pick(write, R.id.write_submit, R.id.spare_selection, "Music/s.mp3");
        // top_note saves, and the positive answer confirms; afterwards the originals are gone, as
        // the write test checks.
        menu(write, R.id.write_submit, R.id.top_note);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Delivers the write result so the diary list shows the new entry.
        backToList(write);
        return write;
    }

    /** Taps the newest entry of the list: the reader opens. */
    private ShowDiaryActivity openEntry(RecyclerView list) {
        list.getChildAt(0).performClick();
        // Kept in readRequest so the reader's result can later be delivered to content.
        readRequest = shadowOf(content).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ShowDiaryActivity.class, readRequest.intent).setup().get();
    }

    /** A new vault through MainActivity's PIN setup (the PIN typed twice), opened on ContentActivity. */
    private void openVault() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main.firstPassword, "abc123");
        // One second of looper time between the two entries of the PIN.
        idle(1);
        type(main.resetPassword, "abc123");
        Intent next = shadowOf(main).getNextStartedActivity();
        // The space is built from the intent setup started, as the system would open it.
        content = Robolectric.buildActivity(ContentActivity.class, next).setup().get();
        idle(1);
    }

    /** Switches to tab 3, the diary, and gives its list. */
    private RecyclerView diaryTab() {
        ((ViewPager) content.findViewById(R.id.pager)).setCurrentItem(3);
        idle(1);
        // Valid only after the diary tab is current.
        return content.findViewById(R.id.diary_recycler_view);
    }

    /** Move-in on the diary tab opens the write screen. */
    private DiaryWriteActivity openWrite() {
        content.findViewById(R.id.moveInButton).performClick();
        idle(1);
        // Kept in writeRequest for backToList.
        writeRequest = shadowOf(content).getNextStartedActivityForResult();
        return Robolectric.buildActivity(DiaryWriteActivity.class, writeRequest.intent).setup().get();
    }

    /** The write screen's result goes back to the diary tab, as the system does when it closes. */
    private void backToList(Activity screen) {
        shadowOf(content).receiveResult(writeRequest.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(1);
    }

    /** Opens the screen's menu and taps one of its entries. */
    private static void menu(Activity screen, int button, int entry) {
        screen.findViewById(button).performClick();
        // The menu is the latest popup window on the shadow application; the entry is found in its
        // content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        idle(1);
    }

    /** Taps a picker entry in the menu, checks the named files in the picker, confirms, and returns the choice. */
    private static void pick(Activity screen, int button, int entry, String... names) {
        menu(screen, button, entry);
        // Each picker entry opens PickerActivity for result.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, request.intent).setup().get();
        ListView rows = picker.findViewById(android.R.id.list);
        for (String name : names) {
            for (int i = 0; i < rows.getCount(); i++) {
                // Rows are matched by their item value against paths relative to the storage root;
                // each matching row is clicked once.
                if (name.equals(rows.getItemAtPosition(i))) rows.performItemClick(null, i, i);
            }
        }
        // button1 confirms the selection, and its result is then handed back to the screen.
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(1);
    }

    /** Waits for the latest dialog (a save thread may still be making it), taps one of its buttons, and waits
     * for what that starts (a loading dialog) to end. */
    private static void answer(int which) throws InterruptedException {
        Dialog shown = ShadowDialog.getLatestDialog();
        // Polls up to 100 times, 100 ms of real time plus one second of looper time each, until
        // the latest dialog is a showing AlertDialog.
        for (int i = 0; i < 100 && (!(shown instanceof AlertDialog) || !shown.isShowing()); i++) {
            Thread.sleep(100);
            idle(1);
            shown = ShadowDialog.getLatestDialog();
        }
        ((AlertDialog) shown).getButton(which).performClick();
        // Then waits, with the same limit, while the latest dialog (such as a loading dialog) is
        // still showing.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(100);
            idle(1);
        }
        idle(1);
    }

    private File image(String name) throws Exception {
        File file = new File(StoragePaths.storageRoot, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 40x30 pixels; the reader's width check relies on the 40.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bytes.put(file.getName(), Files.readAllBytes(file.toPath()));
        return file;
    }

    /** A video or audio file on the phone, with the length (and a frame) the phone's media reader gives for it. */
    private File media(String name, int ms, boolean video) throws Exception {
        File file = new File(StoragePaths.storageRoot, name);
        file.getParentFile().mkdirs();
        byte[] data = new byte[4096];
        // Random seeded with the length, so the 4096 bytes are the same on every run for a given
        // length.
        new Random(ms).nextBytes(data);
        Files.write(file.toPath(), data);
        bytes.put(file.getName(), data);
        // The shadow media reader reports the given length for this path.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        // The frame sits at half the length, in microseconds: 3000 ms gives 1500000.
        if (video) ShadowMediaMetadataRetriever.addFrame(file.getPath(), ms * 1000L / 2, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        return file;
    }

    /** The newest row of space 2: title and view1 decrypted, and its time as the screens show it. */
    private static String[] lastRow() throws Exception {
        String key = StoragePaths.getUserId();
        DesFileCipher cipher = new DesFileCipher(key);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        // Newest by _id, so an edited row stays where it was while a new row comes first.
        Cursor cursor = db.rawQuery("select title, view1, time from diarys where space_no=2 order by _id desc", null);
        cursor.moveToFirst();
        String[] row = {cipher.decryptString(cursor.getString(0), key), cipher.decryptString(cursor.getString(1), key),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cursor.getLong(2))};
        cursor.close();
        db.close();
        return row;
    }

    private static int count(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        Cursor cursor = db.rawQuery(sql, null);
        // Number of rows the query returns.
        int n = cursor.getCount();
        cursor.close();
        db.close();
        return n;
    }

    /** A row written as SaveDiaryTask writes it. */
    private static void insert(String title, long time, String view1, int space) throws Exception {
        String key = StoragePaths.getUserId();
        DesFileCipher cipher = new DesFileCipher(key);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        // Column order: auto id, encrypted title, time as text, encrypted view1, an empty column,
        // space number.
        db.execSQL("insert into diarys values(null,?,?,?,null,?)", new Object[]{cipher.encryptString(title, key),
                String.valueOf(time), cipher.encryptString(view1, key), space});
        db.close();
    }

    private static void type(TextView field, String keys) {
        for (char c : keys.toCharArray()) field.append(String.valueOf(c));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        // Advances the main looper by whole seconds, running every task due in that time.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }
}
