package com.garrirex.diary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

/**
 * Images and videos of the real space (ContentActivity tabs 0 and 2, table files) and of the disguise space
 * (ContentFActivity, table files2), moved in and out through the picker as a user does. Real PNG/JPEG files (native
 * graphics); the "videos" are small files whose frame the retriever cannot read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesVideosTest {

    /**
     * Read once when the class loads, so every test uses the same root.
     */
    static final String ROOT = StoragePaths.storageRoot;
    /**
     * Controllers in opening order; the last is the top screen. The list is static, so closeAll
     * must empty it between tests.
     */
    static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void freshStorage() {
        // StoragePaths keeps the first test's folder: the phone's storage is pointed there and emptied.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(ROOT));
        // Only the contents are removed; ROOT itself stays.
        wipe(new File(ROOT));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartApp.PERMISSIONS);
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    @Test
    public void realSpaceImagesMoveInShowMoveOutDelete() throws Exception {
        Activity content = newVault();
        // Different colours make different files. A name ending in ".jpg" is written as JPEG.
        File a = png("DCIM/a.png", 0xFFFF0000), b = png("DCIM/b.jpg", 0xFF00FF00);
        byte[] aBytes = bytes(a);
        write("DCIM/bad.jpg", "no image".getBytes());

        // only an unreadable file picked: nothing imported, no question, the buttons come back
        pick(content, R.id.moveInButton, "bad.jpg");
        // With only an unreadable file, no question is asked, so the test waits on the button
        // instead of a dialog.
        waitFor(() -> content.findViewById(R.id.moveInButton).isEnabled());
        assertEquals(0, rows("files", "1"));

        pick(content, R.id.moveInButton, "a.png", "b.jpg");
        assertEquals(View.VISIBLE, content.findViewById(R.id.progress_container).getVisibility());
        // The rows and stored files are checked only once the question shows.
        AlertDialog ask = waitForDialog();
        assertEquals(2, rows("files", "file_type=1 and space_no=2"));
        for (String id : column("files", "new_file_name")) {
            // Each image is stored under its id, with ".i" thumbnails in both 0xu1 and 0xu3.
            for (String stored : new String[]{id, "0xu1/" + id + ".i", "0xu3/" + id + ".i"}) {
                assertTrue(new File(StoragePaths.filesDir + stored).length() > 0);
            }
        }
        assertEquals("2" + content.getString(R.string.image_count), text(content, R.id.tvImageCount));
        assertEquals(2, tiles(content.findViewById(R.id.rv_image), R.id.select_layout));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // delete the originals
        idle();
        assertFalse(a.exists() || b.exists());
        // Move-out comes back at once. Move-in comes back only after more than ten looper seconds,
        // hence the 11.
        assertTrue(content.findViewById(R.id.moveOutButton).isEnabled());
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertTrue(content.findViewById(R.id.moveInButton).isEnabled());

        // a lost thumbnail is rebuilt from the stored file when the grid is shown again
        File thumb = new File(StoragePaths.filesDir + "0xu1/" + id("files", "b.jpg") + ".i");
        thumb.delete();
        // Logging in closes every screen first, so the grid is built anew and finds the thumbnail
        // missing.
        Activity again = login("123456");
        assertTrue(thumb.length() > 0);

        // preview: a tap opens the image full size
        RecyclerView grid = again.findViewById(R.id.rv_image);
        grid.getChildAt(0).performClick();
        Intent view = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A width of 40 proves the full image was opened, not a thumbnail.
        assertEquals(40, BitmapFactory.decodeFile(view.getData().getPath()).getWidth());

        // a plain file where DCIM was: nothing is written back, so a.png stays in the vault
        String aId = id("files", "a.png");
        File dcim = a.getParentFile(), away = new File(dcim.getPath() + "~");
        // A plain file now sits at DCIM, so nothing can be written under a.png's old path.
        assertTrue(dcim.renameTo(away) && dcim.createNewFile());
        pick(again, R.id.moveOutButton, "a.png");
        waitFor(() -> again.findViewById(R.id.moveInButton).isEnabled());
        assertTrue(new File(StoragePaths.filesDir + aId).exists());
        assertEquals(2, rows("files", "1"));
        // The real DCIM folder is put back for the next move-out.
        assertTrue(dcim.delete() && away.renameTo(dcim));

        // move out a.png: back at its path, its stored file and row gone
        pick(again, R.id.moveOutButton, "a.png");
        waitFor(() -> again.findViewById(R.id.moveInButton).isEnabled());
        assertArrayEquals(aBytes, bytes(a));
        assertFalse(new File(StoragePaths.filesDir + aId).exists());
        assertEquals(1, rows("files", "1"));
        assertEquals("1" + again.getString(R.string.image_count), text(again, R.id.tvImageCount));
        assertEquals(1, tiles(grid, R.id.select_layout));

        // delete b through its delete area
        String bId = id("files", "b.jpg");
        grid.getChildAt(0).findViewById(R.id.select_layout).performClick();
        confirm();
        assertEquals(0, rows("files", "1"));
        // Deleting removes both the stored file and its thumbnail.
        assertFalse(new File(StoragePaths.filesDir + bId).exists() || thumb.exists());
        assertEquals("0" + again.getString(R.string.image_count), text(again, R.id.tvImageCount));
        assertEquals(0, tiles(grid, R.id.select_layout));
    }

    @Test
    public void realSpaceVideosMoveInPlayDeleteExitMoveOut() throws Exception {
        Activity content = newVault();
        // Different seeds give different bytes, and b tests the ".3gp" name.
        File a = video("Movies/a.mp4", 3), b = video("Movies/b.3gp", 5), c = video("Movies/c.mp4", 7);
        tab(content, R.id.pager, 2);

        // none of these has a frame the retriever can read: no thumbnail, no crash
        pick(content, R.id.moveInButton, "a.mp4", "b.3gp", "c.mp4");
        AlertDialog ask = waitForDialog();
        assertEquals(3, rows("files", "file_type=2 and space_no=2"));
        assertEquals("3" + content.getString(R.string.videoN), text(content, R.id.tvVideoCount));
        RecyclerView grid = content.findViewById(R.id.recycler_view);
        assertEquals(3, tiles(grid, R.id.itemContainer));
        // No frame was registered for these files, so no thumbnail is made.
        assertFalse(new File(StoragePaths.filesDir + "0xu1/" + id("files", "a.mp4") + ".v").exists());
        ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();   // keep the originals
        idle();
        assertTrue(a.exists() && b.exists() && c.exists() && content.findViewById(R.id.moveInButton).isEnabled());

        // play: the tapped video (its copy under files0) opens in the viewer
        grid.getChildAt(0).performClick();
        Intent play = shadowOf(content).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Grid child 0 is the newest row, so its original is compared with the file the viewer
        // got.
        assertArrayEquals(bytes(new File(a.getParent(), shown("files").get(0))), bytes(new File(play.getData().getPath())));

        // move out a in the same session: its bytes come back next to the kept original
        pick(content, R.id.moveOutButton, "a.mp4");
        waitFor(() -> content.findViewById(R.id.moveInButton).isEnabled());
        // The original was kept, so the moved-out copy is found as its dated twin.
        assertArrayEquals(bytes(a), bytes(restored(a)));

        // delete b through its delete area
        String bId = id("files", "b.3gp");
        // The grid index comes from the table's newest-first order.
        grid.getChildAt(shown("files").indexOf("b.3gp")).findViewById(R.id.itemContainer).performClick();
        confirm();
        assertEquals(1, rows("files", "file_type=2"));
        // Neither the plain stored file nor its ".e" form may remain.
        assertFalse(new File(StoragePaths.filesDir + bId).exists() || new File(StoragePaths.filesDir + bId + ".e").exists());
        assertEquals("1" + content.getString(R.string.videoN), text(content, R.id.tvVideoCount));

        // exit: the stored video gets its header XORed and becomes <id>.e
        String cId = id("files", "c.mp4");
        exit(content);
        File stored = new File(StoragePaths.filesDir + cId + ".e");
        // After exit the ".e" file must differ from c's bytes.
        assertFalse(java.util.Arrays.equals(bytes(c), bytes(stored)));

        // back in, the grid rebuilds the missing thumbnail from the .e file (given a readable frame this time)
        ShadowMediaMetadataRetriever.addMetadata(stored.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame is registered for the ".e" path at 1,000,000 µs, a 64x48 bitmap.
        ShadowMediaMetadataRetriever.addFrame(stored.getPath(), 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        Activity again = login("123456");
        tab(again, R.id.pager, 2);
        assertTrue(new File(StoragePaths.filesDir + "0xu1/" + cId + ".v").length() > 0);
        assertTrue(new File(StoragePaths.filesDir + "0xu3/" + cId + ".v").length() > 0);

        // exit, then a launch: c plays as the original; the next exit locks it again
        exit(again);
        // launch goes through IndexActivity before the lock screen.
        Activity launched = launch("123456");
        tab(launched, R.id.pager, 2);
        ((RecyclerView) launched.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // The played file equals c, so signing in undid the header change.
        assertArrayEquals(bytes(c), bytes(new File(shadowOf(launched).getNextStartedActivity().getData().getPath())));
        exit(launched);
        // The next exit brings back the ".e" file.
        assertTrue(stored.exists());

        // and moving c out restores its original bytes
        Activity last = login("123456");
        tab(last, R.id.pager, 2);
        pick(last, R.id.moveOutButton, "c.mp4");
        waitFor(() -> last.findViewById(R.id.moveInButton).isEnabled());
        assertArrayEquals(bytes(c), bytes(restored(c)));
        assertEquals(0, rows("files", "1"));
    }

    @Test
    public void disguiseSpaceImagesAndVideos() throws Exception {
        newVault();
        // the second ("friend") PIN row, as ContentActivity writes it when the user sets it
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        // Both values pass through marked(), as the app stores them.
        db.execSQL("insert into idf values(?,?)", new Object[]{marked("a8h5d4s7"), marked("654321")});
        db.close();
        // The second PIN opens the disguise screen. unlock opens whatever class the lock screen's
        // intent names.
        Activity disguise = login("654321");
        File a = png("DCIM/a.png", 0xFF0000FF), b = png("DCIM/b.jpg", 0xFFFFFF00);
        write("DCIM/bad.jpg", "no image".getBytes());

        // images: an import of nothing readable gives the buttons back; then two, keeping the originals
        pick(disguise, R.id.moveInButton, "bad.jpg");
        waitFor(() -> disguise.findViewById(R.id.moveInButton).isEnabled());
        pick(disguise, R.id.moveInButton, "a.png", "b.jpg");
        waitForDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(a.exists() && b.exists() && disguise.findViewById(R.id.moveInButton).isEnabled());
        assertEquals(2, rows("files2", "file_type=1"));
        // The real space's table stays empty.
        assertEquals(0, rows("files", "1"));
        assertEquals("2" + disguise.getString(R.string.ge), text(disguise, R.id.statusF));
        RecyclerView grid = disguise.findViewById(R.id.recycler);
        assertEquals(2, tiles(grid, R.id.select_layout));

        grid.getChildAt(0).performClick();
        assertEquals(40, BitmapFactory.decodeFile(shadowOf(disguise).getNextStartedActivity().getData().getPath()).getWidth());

        File dcim = a.getParentFile(), away = new File(dcim.getPath() + "~");
        // As in the real space: with DCIM blocked, the move-out keeps both rows.
        assertTrue(dcim.renameTo(away) && dcim.createNewFile());
        pick(disguise, R.id.moveOutButton, "a.png");
        waitFor(() -> disguise.findViewById(R.id.moveInButton).isEnabled());
        assertEquals(2, rows("files2", "file_type=1"));
        assertTrue(dcim.delete() && away.renameTo(dcim));
        pick(disguise, R.id.moveOutButton, "a.png");
        waitFor(() -> disguise.findViewById(R.id.moveInButton).isEnabled());
        assertArrayEquals(bytes(a), bytes(restored(a)));
        assertEquals("1" + disguise.getString(R.string.ge), text(disguise, R.id.statusF));

        // ContentActivity in "f" mode lists the same files2 images (left open: its onDestroy fails)
        Activity fMode = Robolectric.buildActivity(ContentActivity.class,
                new Intent().putExtra("r", "f").putExtra("spaceNo", "1")).setup().get();
        idle();
        assertEquals(1, tiles(fMode.findViewById(R.id.rv_image), R.id.select_layout));

        grid.getChildAt(0).findViewById(R.id.select_layout).performClick();
        confirm();
        assertEquals(0, rows("files2", "1"));
        assertEquals("0" + disguise.getString(R.string.ge), text(disguise, R.id.statusF));

        // videos on the third tab: two in, originals deleted
        File v = video("Movies/v.mp4", 3), w = video("Movies/w.mp4", 5);
        byte[] wBytes = bytes(w);
        tab(disguise, R.id.viewpager2, 2);
        pick(disguise, R.id.moveInButton, "v.mp4", "w.mp4");
        waitForDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Positive deleted the originals of both videos.
        assertFalse(v.exists() || w.exists());
        assertEquals(2, rows("files2", "file_type=2"));
        assertEquals("2" + disguise.getString(R.string.videoN), text(disguise, R.id.statusF2));
        RecyclerView videos = disguise.findViewById(R.id.recycler_view);
        videos.getChildAt(0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(disguise).getNextStartedActivity().getAction());

        String vId = id("files2", "v.mp4");
        // The grid index comes from the newest-first order of files2.
        videos.getChildAt(shown("files2").indexOf("v.mp4")).findViewById(R.id.itemContainer).performClick();
        confirm();
        assertFalse(new File(StoragePaths.filesDir + vId).exists() || new File(StoragePaths.filesDir + vId + ".e").exists());
        assertEquals("1" + disguise.getString(R.string.videoN), text(disguise, R.id.statusF2));

        // after an exit and a launch, w plays and moves out as its original bytes
        exit(disguise);
        // After an exit and a launch, w must play and move out with its original bytes.
        Activity again = launch("654321");
        tab(again, R.id.viewpager2, 2);
        ((RecyclerView) again.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertArrayEquals(wBytes, bytes(new File(shadowOf(again).getNextStartedActivity().getData().getPath())));
        pick(again, R.id.moveOutButton, "w.mp4");
        waitFor(() -> again.findViewById(R.id.moveInButton).isEnabled());
        assertArrayEquals(wBytes, bytes(w));
        assertEquals(0, rows("files2", "1"));
        assertEquals("0" + disguise.getString(R.string.videoN), text(again, R.id.statusF2));

        // an image in, its original deleted, and the app left within the buttons' ten seconds: no crash
        tab(again, R.id.viewpager2, 0);
        pick(again, R.id.moveInButton, "b.jpg");
        waitForDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The screens are destroyed before the ten-second timer fires, so the timer runs with
        // nothing on screen.
        closeAll();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertFalse(b.exists());
    }

    // ---- helpers ----

    /** A vault made as a user makes it: the PIN typed twice on MainActivity, which opens ContentActivity. */
    static Activity newVault() {
        MainActivity main = open(MainActivity.class, null);
        for (char c : "123456".toCharArray()) main.firstPassword.append(String.valueOf(c));
        // 300 ms of looper time passes between the two PIN entries.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        for (char c : "123456".toCharArray()) main.resetPassword.append(String.valueOf(c));
        return open(ContentActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Signs in with a PIN after the app ended (nothing of it is still on screen) and opens what it opens. */
    static Activity login(String pin) {
        closeAll();
        return unlock(pin);
    }

    /** Starts the app from its icon after it ended (IndexActivity, then the lock screen) and signs in. */
    static Activity launch(String pin) {
        closeAll();
        open(IndexActivity.class, null);
        return unlock(pin);
    }

    static Activity unlock(String pin) {
        MainActivity main = open(MainActivity.class, null);
        // confirmPassword is the field for signing in to an existing vault.
        for (char c : pin.toCharArray()) main.confirmPassword.append(String.valueOf(c));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The next screen's class is loaded by name, so the disguise or real screen is built with
        // its own type.
        Class<? extends Activity> screen = ReflectionHelpers.loadClass(
                ImagesVideosTest.class.getClassLoader(), next.getComponent().getClassName()).asSubclass(Activity.class);
        return open(screen, next);
    }

    /** Back pressed twice: the app exits (System.exit is stopped here, the code keeps it). */
    @SuppressWarnings("removal")
    static void exit(Activity screen) {
        SecurityManager old = System.getSecurityManager();
        // This manager allows everything except exit, which throws. The throw ends onKeyDown
        // before the JVM stops.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        } catch (SecurityException expected) {
        } finally {
            // The old manager is restored even when exit was not reached.
            System.setSecurityManager(old);
        }
    }

    /** Opens a screen on top: the one below is paused and stopped, as on a phone. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<?> below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        // Pause the lower screen, set up the new one, then stop the lower one, in the order a
        // phone uses.
        if (below != null) below.pause();
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        if (below != null) below.stop();
        screens.add(screen);
        idle();
        return screen.get();
    }

    static void closeAll() {
        // Only the top screen is resumed, so only it needs pausing and stopping before all are
        // destroyed.
        if (!screens.isEmpty()) screens.get(screens.size() - 1).pause().stop();
        for (ActivityController<?> screen : screens) screen.destroy();
        screens.clear();
    }

    static void tab(Activity host, int pagerId, int page) {
        ((ViewPager) host.findViewById(pagerId)).setCurrentItem(page);
        idle();
    }

    /** Clicks a move button, ticks the named rows in the picker it opens, and hands the choice back. */
    static void pick(Activity host, int buttonId, String... names) {
        host.findViewById(buttonId).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PickerActivity.class, request.intent).setup().get();
        ListView list = picker.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows match by name suffix, so a name that ends another row's name ticks both.
            // setItemChecked sets the tick rather than toggling it, so a repeated name cannot
            // untick a row.
            for (String name : names) if (list.getItemAtPosition(i).toString().endsWith(name)) list.setItemChecked(i, true);
        }
        picker.findViewById(android.R.id.button1).performClick();
        // There is no idle here; callers wait for the work the result starts.
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Lets the worker thread and the main loop run until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 100 ms looper time plus 20 ms real sleep. The assert fails if the
        // condition never holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the app's question after an import. */
    static AlertDialog waitForDialog() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Confirms the delete question. */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void idle() {
        // Runs only what is due now, without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File write(String name, byte[] data) throws Exception {
        // External storage points at ROOT, so files land in the wiped folder.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    static File png(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Writing empty bytes first creates the parent folders.
        File file = write(name, new byte[0]);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static File video(String name, int seed) throws Exception {
        byte[] data = new byte[3000];
        // Each seed gives a repeating byte pattern. No metadata is registered, so the retriever
        // has no frame for it.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * seed);
        return write(name, data);
    }

    static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    /** The file a move-out wrote beside a kept original (same name plus a date suffix), or the original's path. */
    static File restored(File original) {
        // The name must contain a dot.
        String base = original.getName().substring(0, original.getName().lastIndexOf('.'));
        // listFiles has no fixed order, so with several twins any one may be returned.
        File[] twins = original.getParentFile().listFiles((d, n) -> n.startsWith(base) && !n.equals(original.getName()));
        return twins.length > 0 ? twins[0] : original;
    }

    static String marked(String pin) {
        return new MediaUtils().insertMarker(new MediaUtils().md5Hex(pin));
    }

    static int rows(String table, String where) {
        // where is pasted into the SQL as it stands.
        return column(table + " where " + where, "_id").size();
    }

    static String id(String table, String oldName) {
        // oldName must not contain a quote. get(0) throws when no row matches.
        return column(table + " where old_file_name='" + oldName + "'", "new_file_name").get(0);
    }

    /** Names of a table's videos in grid order (newest first). */
    static List<String> shown(String table) {
        return column(table + " where file_type=2 order by _id desc", "old_file_name");
    }

    static List<String> column(String from, String name) {
        List<String> out = new ArrayList<>();
        // Opened read-only, so the helpers never change the app's database.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(StoragePaths.databasePath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("select " + name + " from " + from, null);
        while (cursor.moveToNext()) out.add(cursor.getString(0));
        cursor.close();
        db.close();
        return out;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Items shown in a grid (the trailing add tile keeps its delete area hidden). */
    static int tiles(RecyclerView grid, int deleteAreaId) {
        int n = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Counting only visible delete areas leaves out the trailing add tile.
            if (grid.getChildAt(i).findViewById(deleteAreaId).getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    static void wipe(File dir) {
        File[] children = dir.listFiles();
        if (children != null) for (File child : children) {
            wipe(child);
            // A child is deleted after its contents, since a folder must be empty to delete.
            child.delete();
        }
    }
}
