/*
 * Exercises the start-up and PIN screens in Robolectric through launches, keypad presses and
 * clicks, on a vault each test makes with makeVault. Tests read and write the vault's SQLite
 * tables directly, using hash() for PINs and answers and DesFileCipher under
 * StoragePaths.getUserId() for encrypted values, then check screens, toasts, tables and files.
 * next() drains an activity's started intents while skipping permission requests, open() builds
 * the activity an intent names, and follow() joins the two after a one-second wait. exits() wraps
 * a step in a SecurityManager so an exit call returns true and the JVM keeps running.
 */
package com.garrirex.diary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Start and PIN: each job from its start (launch, typed keys, clicks) on a vault the test makes. */
@RunWith(RobolectricTestRunner.class)
public class StartPinTest {

    /**
     * a1b2c4, used below, differs only in the last key, so it fails the confirmation.
     */
    static final String PIN = "a1b2c3";

    /** StoragePaths keeps the first test's folder for the whole run, so each test starts and ends with no vault there. */
    @Before
    @After
    public void freshVault() {
        // Runs before and after each test, so a failed test leaves no vault for the next.
        delete(new File(StoragePaths.appDir));
        new File(StoragePaths.storageRoot).mkdirs();
    }

    @Test
    public void launchAsksPermissionsThenOpensPinEntryOrSettings() throws Exception {
        // Four -1 results, PERMISSION_DENIED each, make IndexActivity show a dialog whose positive
        // button opens this app's details page in Settings.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        int[] denied = {-1, -1, -1, -1};
        index.onRequestPermissionsResult(101, StartApp.PERMISSIONS, denied);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent settings = next(index);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + index.getPackageName(), settings.getDataString());

        // With everything granted nothing is started within 900 ms; follow's further second then
        // brings MainActivity asking for a new PIN, as no vault exists yet.
        IndexActivity first = launch();
        idle(900);
        assertNull(next(first));
        MainActivity main = (MainActivity) follow(first);
        assertEquals(View.VISIBLE, main.firstPassword.getVisibility());
        assertEquals(main.getString(R.string.skmj_enter_pw), main.tipText.getText().toString());

        // A thumbnail is encrypted from 0xu1 into 0xu3 and the clear copy deleted. The next launch
        // must write it back off the main thread, so it is polled for up to 50 × 100 ms = 5 s
        // until it reaches the 5 bytes of its text, and all five 0xu folders must exist.
        makeVault(main, PIN);
        File plain = new File(StoragePaths.filesDir + "0xu1/t.i");
        Files.write(plain.toPath(), "thumb".getBytes());
        new DesFileCipher(StoragePaths.getUserId()).encryptFile(plain.getPath(), StoragePaths.filesDir + "0xu3/t.i");
        plain.delete();
        follow(launch());
        for (int i = 0; i < 50 && plain.length() < 5; i++) Thread.sleep(100);
        for (int i = 1; i <= 5; i++) assertTrue(new File(StoragePaths.filesDir + "0xu" + i).isDirectory());
        assertEquals("thumb", new String(Files.readAllBytes(plain.toPath())));
    }

    @Test
    public void firstRunPinIsAskedTwiceThenTheVaultIsMade() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A character outside the keypad's set is refused at once: a toast, and the field cleared.
        main.firstPassword.append("#");
        assertEquals(main.getString(R.string.pin_char_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals("", main.firstPassword.getText().toString());
        // Each round types the PIN, idles 300 ms for the switch to confirmation, types a wrong
        // confirmation shown in red, and after 2 s is back at first entry.
        for (int retry = 0; retry < 2; retry++) {
            type(main.passwordController, PIN);
            idle(300);
            assertEquals(main.getString(R.string.skmj_again_enter), main.tipText.getText().toString());
            type(main.passwordController, "a1b2c4");
            assertEquals(main.getString(R.string.skmj_again_enter_error), main.tipText.getText().toString());
            assertEquals(main.getResources().getColor(R.color.skmj_text_red), main.tipText.getCurrentTextColor());
            idle(2000);
            assertEquals(main.getString(R.string.skmj_enter_pw), main.tipText.getText().toString());
            assertEquals(View.VISIBLE, main.firstPassword.getVisibility());
        }
        Intent opened = makeVault(main, PIN);
        // Exactly one PasswordSetupWatcher remains on resetPassword after two retries, so retries
        // do not stack listeners.
        assertEquals(1, watchers(main.resetPassword));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(StoragePaths.databasePath, null, SQLiteDatabase.OPEN_READONLY);
        // Lists the app's own tables in name order, leaving out sqlite_sequence and
        // android_metadata.
        Cursor tables = db.rawQuery("select group_concat(name) from (select name from sqlite_master where type='table' and name not in ('sqlite_sequence','android_metadata') order by name)", null);
        tables.moveToFirst();
        assertEquals("diarys,file_type,files,files2,id,idf,idmore,password", tables.getString(0));
        Cursor id = db.rawQuery("select id, password, nickname, sex, grade from id", null);
        assertTrue(id.moveToFirst());
        String key = id.getString(0);
        DesFileCipher cipher = new DesFileCipher(key);
        // password holds hash(PIN); the id column holds the key the other columns are encrypted
        // with.
        assertEquals(hash(PIN), id.getString(1));
        long trialEnd = Long.parseLong(cipher.decryptString(id.getString(2), key));
        // nickname decrypts to the trial end, 20 days ahead: 20 × 24 × 3600 × 1000 = 1,728,000,000
        // ms, with one minute of slack for the run.
        assertTrue(Math.abs(trialEnd - System.currentTimeMillis() - 20L * 24 * 3600 * 1000) < 60000);
        // sex starts at 0 and grade at 3, the count LicencePayTest spends on renewals.
        assertEquals("0,3", cipher.decryptString(id.getString(3), key) + "," + cipher.decryptString(id.getString(4), key));
        Cursor type = db.rawQuery("select id, type_name, type_nickname from file_type", null);
        assertTrue(type.moveToFirst());
        // file_type starts with id 0 in clear and type_name 0, type_nickname 1 encrypted.
        assertEquals("0,0,1", type.getInt(0) + "," + cipher.decryptString(type.getString(1), key) + "," + cipher.decryptString(type.getString(2), key));
        db.close();

        Activity content = open(opened);
        assertTrue(content instanceof ContentActivity);
        // The setup PIN opens space 2; the toast joins current_space, the number and
        // main_private_space.
        assertEquals(2, ((MyApplication) content.getApplication()).getSpaceNo());
        assertEquals(content.getString(R.string.current_space) + 2 + content.getString(R.string.main_private_space), toast());
    }

    @Test
    public void unlockOpensTheSpaceOfThePin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartApp.PERMISSIONS); // as at launch
        makeVault(Robolectric.buildActivity(MainActivity.class).setup().get(), PIN);
        // Adds a PIN for space 3 with an alias and one for the disguise space.
        addSpaces();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Unlock starts SplashActivity, which finishes within 3 s while the PIN field stays
        // visible.
        Activity splash = open(next(main));
        assertTrue(splash instanceof SplashActivity);
        idle(3000);
        assertTrue(splash.isFinishing());
        assertEquals(View.VISIBLE, main.confirmPassword.getVisibility());

        assertEquals(ContentActivity.class.getName(), unlock(PIN).getComponent().getClassName());
        assertEquals(2, ((MyApplication) main.getApplication()).getSpaceNo());

        // 333333 opens space 3, and its toast uses main_private_space_alias followed by the
        // decrypted name.
        Activity content = open(unlock("333333"));
        assertEquals(content.getString(R.string.current_space) + 3 + content.getString(R.string.main_private_space_alias) + "书房", toast());

        // 999999 opens the disguise screen ContentFActivity and sets space 1.
        assertEquals(ContentFActivity.class.getName(), unlock("999999").getComponent().getClassName());
        assertEquals(1, ((MyApplication) main.getApplication()).getSpaceNo());

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        next(main);
        // An unknown PIN sets the title to pwchanged, clears the field and opens nothing.
        type(main.passwordController, "000000");
        assertEquals(main.getString(R.string.pwchanged), main.titleText.getText().toString());
        assertEquals("", main.confirmPassword.getText().toString());
        assertNull(next(main));
    }

    @Test
    public void forgotPinOpensTheSpaceAfterTheSecurityAnswers() throws Exception {
        makeVault(Robolectric.buildActivity(MainActivity.class).setup().get(), PIN);
        addSpaces();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        next(main);
        // With no rows in password, textView only brings the ask_answer dialog, and tv_title1
        // closes it.
        main.findViewById(R.id.textView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.ask_answer), text(dialog, R.id.tv_title));
        dialog.findViewById(R.id.tv_title1).performClick();
        assertFalse(dialog.isShowing());

        // Each row is a question and hash(answer), the form the dialog's answers are checked
        // against.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        db.execSQL("insert into password values(?,?)", new Object[]{"小学", hash("红星")});
        db.execSQL("insert into password values(?,?)", new Object[]{"宠物", hash("mimi")});
        db.close();
        main.findViewById(R.id.textView).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("小学", text(dialog, R.id.tv_question1));
        EditText answer1 = dialog.findViewById(R.id.et_answer1);
        EditText answer2 = dialog.findViewById(R.id.et_answer2);
        EditText space = dialog.findViewById(R.id.et_um);
        // A wrong second answer puts answer_hint into its field and opens nothing; the test idles
        // 2 s before trying again.
        answer1.setText("红星");
        answer2.setText("wawa");
        dialog.findViewById(R.id.btn_centerdialog_ok).performClick();
        assertEquals(main.getString(R.string.answer_hint), answer2.getText().toString());
        assertNull(next(main));
        idle(2000);

        answer1.setText("红星");
        answer2.setText("mimi");
        // Space 1 is refused: the field is cleared and um_hint shown. An empty field then sends
        // spaceNo 2, and 3 opens space 3.
        space.setText("1");
        dialog.findViewById(R.id.btn_centerdialog_ok).performClick();
        assertEquals("", space.getText().toString());
        assertEquals(main.getString(R.string.um_hint), space.getHint().toString());
        assertNull(next(main));
        dialog.findViewById(R.id.btn_centerdialog_ok).performClick();
        assertEquals("2", next(main).getStringExtra("spaceNo"));
        space.setText("3");
        dialog.findViewById(R.id.btn_centerdialog_ok).performClick();
        Activity content = open(next(main));
        assertEquals(content.getString(R.string.current_space) + 3 + content.getString(R.string.main_private_space), toast());
    }

    @Test
    public void warningDialogClosesOrEndsTheLockScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tv_reset brings the aq_title2 dialog: tv_title1 closes it, tv_title2 finishes
        // MainActivity.
        main.findViewById(R.id.tv_reset).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.aq_title2), text(dialog, R.id.tv_title));
        dialog.findViewById(R.id.tv_title1).performClick();
        assertFalse(dialog.isShowing());
        main.findViewById(R.id.tv_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_title2).performClick();
        idle(0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void switchSpaceTakesTheOtherSpacesPin() throws Exception {
        // spareTextV opens ChongDongActivity and finishes ContentActivity. There the current
        // space's PIN gives already_in_space, the disguise PIN gives wrong_password, and 333333
        // moves to space 3 with its name and finishes.
        Activity content = open(makeVault(Robolectric.buildActivity(MainActivity.class).setup().get(), PIN));
        addSpaces();
        content.findViewById(R.id.spareTextL).performClick();
        ((ContentActivity) content).spareTextV.performClick();
        ChongDongActivity chong = (ChongDongActivity) open(next(content));
        assertTrue(content.isFinishing());
        next(chong);
        type(chong.inputHelper, PIN);
        assertEquals(chong.getString(R.string.already_in_space), ShadowToast.getTextOfLatestToast());
        type(chong.inputHelper, "999999");
        assertEquals(chong.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        type(chong.inputHelper, "333333");
        assertEquals(ContentActivity.class.getName(), next(chong).getComponent().getClassName());
        assertEquals(3, ((MyApplication) chong.getApplication()).getSpaceNo());
        assertEquals("书房", ((MyApplication) chong.getApplication()).getSpaceName());
        assertTrue(chong.isFinishing());
    }

    @Test
    public void exitLocksTheVaultAndTheNextLaunchOpensIt() throws Exception {
        // With no vault, the first back press only warns and the second asks to exit; after
        // destroy no database exists.
        ActivityController<MainActivity> fresh = Robolectric.buildActivity(MainActivity.class).setup();
        fresh.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(exits(() -> fresh.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        fresh.pause().stop().destroy();
        assertFalse(new File(StoragePaths.databasePath).exists());

        // first session after install: screen off locks what went in after the launch
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        // IndexActivity stays set up so the screen-off broadcast sent from it finishes both it and
        // MainActivity.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        makeVault(first.get(), PIN);
        first.pause().stop();
        String key = StoragePaths.getUserId();
        // 1000 bytes of 0..255 repeating; after locking, byte 5 must change and byte 900 must not.
        byte[] movie = new byte[1000];
        for (int i = 0; i < movie.length; i++) movie[i] = (byte) i;
        File video = new File(StoragePaths.filesDir + "v1");
        Files.write(video.toPath(), movie);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        // A files row for space 2 that points at v1, so v1 is one of the vault's files when it
        // locks.
        db.execSQL("insert into files values(null,2,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{"1000", "a.mp4", "/sdcard/a.mp4",
                "v1", video.getPath(), video.getPath(), "video/mp4", "0", "0", 0, 2});
        db.close();
        File thumb = new File(StoragePaths.filesDir + "0xu1/v1.v");
        Files.write(thumb.toPath(), "thumb".getBytes());
        // Screen off finishes both screens and, after destroy, leaves v1.e and a sealed thumbnail
        // in 0xu3.
        index.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertTrue(index.get().isFinishing() && first.get().isFinishing());
        index.pause().stop().destroy();
        assertTrue(new File(video.getPath() + ".e").exists() && new File(StoragePaths.filesDir + "0xu3/v1.v").exists());
        // launch() writes v1 back in clear at once; the thumbnail returns off the main thread and
        // is polled for up to 5 s.
        launch();
        assertArrayEquals(movie, Files.readAllBytes(video.toPath()));
        for (int i = 0; i < 50 && thumb.length() < 5; i++) Thread.sleep(100);
        // A file in 0xu2 that the next exit must remove.
        Files.write(new File(StoragePaths.filesDir + "0xu2/v1").toPath(), movie);

        ActivityController<MainActivity> back = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = back.get();
        next(main);
        // The first back press shows skmj_back_tip; the second asks to exit and finishes this
        // screen and the first one.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.skmj_back_tip), toast());
        assertTrue(exits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        assertTrue(main.isFinishing() && first.get().isFinishing());
        back.pause().stop().destroy();
        // Exit empties 0xu2, turns v1 into v1.e with byte 5 changed and byte 900 kept, deletes the
        // clear thumbnail and leaves a 0xu3 copy that decrypts back to it.
        assertEquals(0, new File(StoragePaths.filesDir + "0xu2").list().length);
        assertFalse(video.exists());
        byte[] locked = Files.readAllBytes(new File(video.getPath() + ".e").toPath());
        assertFalse(locked[5] == movie[5]);
        assertEquals(movie[900], locked[900]);
        assertFalse(thumb.exists());
        File sealed = new File(StoragePaths.filesDir + "0xu3/v1.v");
        new DesFileCipher(key).decryptFile(sealed.getPath(), StoragePaths.filesDir + "check");
        assertEquals("thumb", new String(Files.readAllBytes(new File(StoragePaths.filesDir + "check").toPath())));

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        next(home.get());
        // The thumbnail is put back in clear and the sealed copy removed, so the home-key exit
        // must seal it again.
        Files.write(thumb.toPath(), "thumb".getBytes());
        sealed.delete();
        Intent homeKey = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        assertTrue(exits(() -> { home.get().sendBroadcast(homeKey); idle(0); }));
        assertTrue(home.get().isFinishing());
        home.pause().stop().destroy();
        assertFalse(thumb.exists());
        assertTrue(sealed.exists());

        // The next launch restores the thumbnail from the copy just sealed.
        follow(launch());
        for (int i = 0; i < 50 && thumb.length() < 5; i++) Thread.sleep(100);
        assertEquals("thumb", new String(Files.readAllBytes(thumb.toPath())));
    }

    // ---- helpers ----

    /** Runs the step with System.exit refused; true when the step asked to exit. */
    static boolean exits(Runnable step) {
        // checkPermission allows everything, so the step runs normally and only checkExit throws;
        // the previous manager is put back in finally.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(none);
        }
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Types the PIN on a new lock screen and returns the screen it opens. */
    static Intent unlock(String pin) {
        // next(main) drains the splash the lock screen starts, so the intent returned is the one
        // the PIN opens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        next(main);
        type(main.passwordController, pin);
        return next(main);
    }

    /** Extra space 3 (PIN 333333, alias) and the disguise space (PIN 999999), as the content menu writes them. */
    static void addSpaces() throws Exception {
        // The alias is stored encrypted under the user key; idf takes hash() of a fixed string and
        // of the disguise PIN.
        String key = StoragePaths.getUserId();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        db.execSQL("insert into idmore values(3,?,?)", new Object[]{hash("333333"), new DesFileCipher(key).encryptString("书房", key)});
        db.execSQL("insert into idf values(?,?)", new Object[]{hash("a8h5d4s7"), hash("999999")});
        db.close();
    }

    /** The vault's PIN and answer hash. */
    static String hash(String text) {
        // md5Hex gives the digest and insertMarker turns it into the stored form that the tables
        // are compared against.
        return new MediaUtils().insertMarker(new MediaUtils().md5Hex(text));
    }

    /** The PIN setup watchers listening on the confirmation field. */
    static int watchers(TextView field) {
        try {
            // Reads TextView's private mListeners by reflection and counts only
            // PasswordSetupWatcher entries, not other watchers.
            java.lang.reflect.Field listeners = TextView.class.getDeclaredField("mListeners");
            listeners.setAccessible(true);
            int count = 0;
            for (Object watcher : (List<?>) listeners.get(field)) if (watcher instanceof PasswordSetupWatcher) count++;
            return count;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the latest custom toast (the app's own toast layouts). */
    static String toast() {
        StringBuilder text = new StringBuilder();
        // Joins the text of every TextView in the toast's custom view, in tree order, so several
        // parts read as one string.
        for (View view : views(ShadowToast.getLatestToast().getView())) if (view instanceof TextView) text.append(((TextView) view).getText());
        return text.toString();
    }

    static List<View> views(View view) {
        // Pre-order: the view itself, then each child's subtree in child order.
        List<View> all = new ArrayList<>(Collections.singletonList(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) all.addAll(views(((ViewGroup) view).getChildAt(i)));
        return all;
    }

    /** Launches IndexActivity, grants what it asks for, and returns it once it has asked for MainActivity. */
    static IndexActivity launch() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartApp.PERMISSIONS);
        // A new int array is all zeros, PERMISSION_GRANTED for each entry, matching the grants
        // made just before.
        index.onRequestPermissionsResult(101, StartApp.PERMISSIONS, new int[StartApp.PERMISSIONS.length]);
        return index;
    }

    /** Waits the given time on the main loop, then opens the screen the activity started. */
    static Activity follow(Activity from) {
        // The one-second idle gives delayed starts time to happen; fails when nothing was started.
        idle(1000);
        Intent next = next(from);
        assertNotNull(next);
        return open(next);
    }

    /** The next screen the activity started; the permission requests Robolectric records are skipped. */
    static Intent next(Activity from) {
        Intent next;
        // Keeps taking intents until one is not a permission request or the queue is empty.
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the PIN on the first-run lock screen; returns the screen it opens. */
    static Intent makeVault(MainActivity main, String pin) {
        // The 300 ms between entries lets the screen switch to confirmation before the second
        // typing.
        type(main.passwordController, pin);
        idle(300);
        type(main.passwordController, pin);
        return next(main);
    }

    /** Presses the keys of the app's own keypad. */
    static void type(EditTextDialog pad, String keys) {
        for (char c : keys.toCharArray()) {
            // Each character clicks every Button in the pad's view whose label equals it; a
            // character with no key presses nothing.
            for (View key : views(pad.view)) if (key instanceof Button && ((Button) key).getText().equals(String.valueOf(c))) key.performClick();
        }
    }

    /**
     * Runs the main looper forward by ms, firing what was posted up to that time; 0 runs only what
     * is due now.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static void delete(File file) {
        // Deletes depth first, since File.delete removes only empty folders; listFiles gives null
        // for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
