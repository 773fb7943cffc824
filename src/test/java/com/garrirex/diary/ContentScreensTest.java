/*
 * Robolectric tests that drive the vault's content screens the way a user does. Each test builds a
 * vault through MainActivity's PIN setup, opens the space activity from the intent that setup or
 * an unlock starts, then clicks views, popup menus and dialog buttons. The checks cover toasts,
 * broadcasts, started intents and rows read back from the app's SQLite database. Helpers open the
 * database file directly to seed rows (addFile, write) or read one value (one), encrypting and
 * decrypting with DesFileCipher keyed by the user id. The static `opened` controller keeps the
 * last built activity so a test can tear it down before unlocking again.
 */
package com.garrirex.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

/** The content screens, ContentActivity (real and extra spaces) and ContentFActivity (disguise space). */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    /**
     * PIN of the real space; later tests expect it to be rejected as already used and read its
     * hash back from table id.
     */
    static final String PIN = "abc123";

    @Before
    public void freshVault() {
        // The app directory and MainActivity's static activity list outlive a single test in the
        // same JVM, so both are reset before each test starts from an empty vault.
        FileUtils.deleteDirectory(StoragePaths.appDir);
        MainActivity.activities.clear();
        // Grants the app's permission list on the shadow application up front, so no test depends
        // on a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartApp.PERMISSIONS);
    }

    /** PIN setup opens the real space; six tabs, the header, one count and the move target follow the tab. */
    @Test
    public void openSwipeCountAndMove() {
        // Files are added before the space opens so the counts it shows include them.
        Intent start = makeVault();
        // With addFile's type codes this gives 2 images, 1 audio, 3 videos, 1 doc and 1 txt,
        // matching the headers below.
        for (int type : new int[]{1, 1, 3, 2, 2, 2, 4, 5}) addFile("files", type);
        ContentActivity content = (ContentActivity) open(start);
        idle(100);
        // toast() reads the text from the custom toast layout when the toast has a view.
        assertEquals("当前为2号私密空间", toast());
        ViewPager pager = content.findViewById(R.id.pager);
        assertEquals(6, pager.getChildCount());
        // Each expected string is the header text followed directly by the tab's count text,
        // joined with no separator.
        String[] headers = {"图片2张", "音频1个", "视频3个", "日记0篇日记", "文档1个", "文本1个"};
        // The diary tab's -1 is getIntExtra's default, so its started intent carries no "source"
        // extra.
        int[] sources = {2, 5, 3, -1, 7, 9}; // picker of phone images, audio, videos; diary editor; documents; text files
        int[] counts = {R.id.tvImageCount, R.id.tvAudioCount, R.id.tvVideoCount, R.id.tvDiaryCount, R.id.tvDocCount, R.id.tvTxtCount};
        for (int i = 0; i < 6; i++) {
            pager.setCurrentItem(i);
            idle(100);
            assertEquals(headers[i], text(content, R.id.mainHeaderView) + text(content, counts[i]));
            // Only the count view of the current tab may be VISIBLE; the other five must not be.
            for (int j = 0; j < 6; j++) assertEquals(i == j, content.findViewById(counts[j]).getVisibility() == View.VISIBLE);
            content.findViewById(R.id.moveInButton).performClick();
            idle(100);
            // The newest movein broadcast carries the tab index in extra "n".
            assertEquals(i, last("com.garrirex.skmj.movein").getIntExtra("n", -1));
            assertEquals(sources[i], shadowOf(content).getNextStartedActivity().getIntExtra("source", -1));
            // Move-out is hidden on the diary tab (index 3), so the loop skips the move-out click
            // there.
            assertEquals(i != 3, content.findViewById(R.id.moveOutButton).getVisibility() == View.VISIBLE);
            if (i == 3) continue;
            content.findViewById(R.id.moveOutButton).performClick();
            idle(100);
            assertEquals(i, last("com.garrirex.skmj.moveout").getIntExtra("n", -1));
        }
    }

    /** This space's PIN (mode 2) with the dialog's checks, the disguise PIN (mode 5), the security questions (mode 3). */
    @Test
    public void menuChangesPinsAndQuestions() {
        ContentActivity content = (ContentActivity) open(makeVault());
        // spareTextF opens the change-PIN dialog for this space.
        menu(content, R.id.spareTextF);
        SpaceDialog dialog = content.centerDialog;
        // type() appends one character at a time so the field's listeners see each keystroke;
        // after the rejected input the field is cleared, as the next assertion checks.
        type(dialog.newSpacePassword, "q9w8eE"); // the lock keypad has no capitals
        assertEquals(content.getString(R.string.pin_only_digits_lowercase), dialog.pinError.getText().toString());
        assertEquals("", dialog.newSpacePassword.getText().toString());
        type(dialog.newSpacePassword, PIN);
        // The space's current PIN counts as already used.
        assertEquals(content.getString(R.string.pin_already_used), dialog.pinError.getText().toString());
        type(dialog.newSpacePassword, "xyz789");
        type(dialog.newSpaceConfirm, "xyz780");
        assertEquals(content.getString(R.string.pin_not_match), dialog.pinConfirmError.getText().toString());
        type(dialog.newSpaceConfirm, "xyz789");
        dialog.positiveButton.performClick();
        // The new PIN is stored in the same hashed form that hash() builds.
        assertEquals(hash("xyz789"), one("select password from id"));
        // A fresh MainActivity unlocked with the new PIN leads to the real space again.
        assertEquals(ContentActivity.class, unlock("xyz789").getClass());

        menu(content, R.id.spareTextE);
        dialog = content.centerDialog;
        type(dialog.newSpacePassword, "fff111");
        type(dialog.newSpaceConfirm, "fff111");
        dialog.positiveButton.performClick();
        // The disguise PIN goes to table idf and opens ContentFActivity.
        assertEquals(hash("fff111"), one("select password from idf"));
        assertEquals(ContentFActivity.class, unlock("fff111").getClass());

        menu(content, R.id.spareTextA);
        dialog = content.centerDialog;
        // Lets the dialog finish laying out before spinner2 is switched to its second item.
        idle(100);
        ((android.widget.Spinner) dialog.findViewById(R.id.spinner2)).setSelection(1);
        idle(100);
        // The two answers typed into oldpasswd and pwd are saved hashed next to their questions.
        type(dialog.oldpasswd, "shanghai");
        type(dialog.pwd, "red");
        dialog.saveButton.performClick();
        // group_concat joins each row's question and hashed answer in row order, so the string
        // fixes both the order and the content of the two rows.
        assertEquals("你的出生地是？" + hash("shanghai") + "你父亲的生日是？" + hash("red"),
                one("select group_concat(q || a, '') from password"));
        // The forgot-PIN flow on a new MainActivity accepts the same answers and leads to space
        // "2".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.textView).performClick();
        PasswordDialog forgot = (PasswordDialog) ShadowDialog.getLatestDialog();
        type(forgot.answerEdit1, "shanghai");
        type(forgot.answerEdit2, "red");
        forgot.okButton.performClick();
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("spaceNo"));
    }

    /** A new space from V (none yet) and from Y, with the name checks; its PIN opens it; V then switches spaces. */
    @Test
    public void menuCreatesSpaces() throws Exception {
        ContentActivity content = (ContentActivity) open(makeVault());
        // With no extra space yet, V first shows an AlertDialog; its positive button opens the
        // SpaceDialog.
        menu(content, R.id.spareTextV);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        SpaceDialog dialog = content.centerDialog;
        type(dialog.newSpacePassword, "sp3333");
        type(dialog.newSpaceConfirm, "sp3333");
        type(dialog.spaceName, "工作");
        dialog.positiveButton.performClick();
        // The new space gets number 3 in idmore, with a hashed PIN and an encrypted name that D()
        // decrypts.
        assertEquals(hash("sp3333"), one("select password from idmore where space_no = 3"));
        assertEquals("工作", D(one("select space_name from idmore where space_no = 3")));

        // spareTextY opens the new-space dialog directly.
        menu(content, R.id.spareTextY);
        dialog = content.centerDialog;
        type(dialog.newSpacePassword, "sp3333");
        // The PIN of space 3 is rejected for space 4.
        assertEquals(content.getString(R.string.pin_already_used), dialog.pinError.getText().toString());
        type(dialog.newSpacePassword, "sp4444");
        type(dialog.newSpaceConfirm, "sp4444");
        type(dialog.spaceName, "-");
        assertEquals(content.getString(R.string.name_char_invalid), dialog.nameCharError.getText().toString());
        type(dialog.spaceName, "工作");
        assertEquals(content.getString(R.string.name_exists), dialog.nameExistsError.getText().toString());
        // With name errors showing, the positive button stays disabled.
        assertFalse(dialog.positiveButton.isEnabled());
        // An empty name is still saved; the row for space 4 then holds the literal text "null" as
        // one() reads it.
        dialog.spaceName.setText("");
        dialog.positiveButton.performClick();
        assertEquals("null", one("select space_name from idmore where space_no = 4"));

        // Space 3's PIN opens it, and the toast includes its name.
        ContentActivity space3 = (ContentActivity) unlock("sp3333");
        assertEquals("当前为3号私密空间：工作", toast());
        // Inside space 3, F changes only idmore row 3; table id keeps the real space's PIN.
        menu(space3, R.id.spareTextF);
        type(space3.centerDialog.newSpacePassword, "sp5555");
        type(space3.centerDialog.newSpaceConfirm, "sp5555");
        space3.centerDialog.positiveButton.performClick();
        assertEquals(hash("sp5555"), one("select password from idmore where space_no = 3"));
        assertEquals(hash(PIN), one("select password from id"));
        // Once extra spaces exist, V starts ChongDongActivity and finishes the current space.
        menu(space3, R.id.spareTextV);
        assertEquals(ChongDongActivity.class.getName(), shadowOf(space3).getNextStartedActivity().getComponent().getClassName());
        assertTrue(space3.isFinishing());
        // Destroys the activity last built by open(), here space 3.
        opened.pause().stop().destroy();
    }

    /** G, X and the text-only entries. */
    @Test
    public void menuOpensScreensAndInfo() {
        ContentActivity content = (ContentActivity) open(makeVault());
        // G starts RewardVideoActivity and X starts BuyActivity.
        menu(content, R.id.spareTextG);
        assertEquals(RewardVideoActivity.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        menu(content, R.id.spareTextX);
        assertEquals(BuyActivity.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        // Entries and titles pair by index; each entry shows centerDialog with that title, and
        // dialogClose hides it again.
        int[] entries = {R.id.spareTextB, R.id.spareTextC, R.id.spareTextD, R.id.spareTextZ, R.id.spareTextW};
        int[] titles = {R.string.use_help_title, R.string.faq_title, R.string.about_title, R.string.user_agreement_title, R.string.disclaimer_title};
        for (int i = 0; i < entries.length; i++) {
            menu(content, entries[i]);
            assertTrue(content.centerDialog.isShowing());
            assertEquals(content.getString(titles[i]), ((TextView) content.centerDialog.findViewById(R.id.title)).getText().toString());
            content.centerDialog.findViewById(R.id.dialogClose).performClick();
            assertFalse(content.centerDialog.isShowing());
        }
    }

    /** Statistics of this space, each count from its own file_type, with the paid-until date. */
    @Test
    public void statisticsOfThisSpace() throws Exception {
        Intent start = makeVault();
        // 2 images, 1 audio, 3 videos, 1 doc and 2 txt make 9 files; with the diary row added
        // below the total is 10.
        for (int type : new int[]{1, 1, 3, 2, 2, 2, 4, 5, 5}) addFile("files", type);
        // 30 days ahead in milliseconds.
        long until = System.currentTimeMillis() + 86400000L * 30;
        // Both columns are stored encrypted: age holds the paid-until time in ms and sex holds a
        // flag that paidExpiryAsksToRenew sees reset from "1" to "0".
        write("update id set age = ?,sex = ?", E(String.valueOf(until)), E("1"));
        // A diary row in space 2 counts toward the diary figure and the total.
        write("insert into diarys(title, space_no) values('d', 2)");
        ContentActivity content = (ContentActivity) open(start);
        content.findViewById(R.id.spaceButton).performClick();
        SpaceDialog dialog = content.centerDialog;
        // texts() ends each field with "|", so the expected string is the fields in id order.
        assertEquals("第2号空间（主空间）|用户ID：" + one("select user_k from id") + "|会员到期："
                        + new SimpleDateFormat("yyyy-MM-dd").format(until) + "|文件总数：10个|图片：2张|视频：3个|音频：1个|日记：1篇|文档：1个|文本：2个|",
                texts(dialog, R.id.myfileTitle, R.id.myid, R.id.myage, R.id.allfile, R.id.imgcontent, R.id.videocontent,
                        R.id.audiocontent, R.id.allvalid, R.id.docunwrite, R.id.unwritecontent));
        // Free space depends on the machine, so only the label prefix is checked.
        assertTrue(texts(dialog, R.id.valid_layout).startsWith("可用空间："));
    }

    /** A paid vault whose date has passed is set back to unpaid and asked to renew (real and disguise space). */
    @Test
    public void paidExpiryAsksToRenew() throws Exception {
        // The same expiry is checked once through the real PIN and once through the disguise PIN.
        disguiseVault();
        for (String pin : new String[]{PIN, "fff111"}) {
            // The paid-until time is set one second in the past while the flag is still "1".
            write("update id set age = ?,sex = ?", E(String.valueOf(System.currentTimeMillis() - 1000)), E("1"));
            Activity space = unlock(pin);
            // Opening the space writes the flag back as "0".
            assertEquals("0", D(one("select sex from id")));
            AlertDialog renew = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(pin.equals(PIN) ? "会员已到期，是否续费？" : "会员已到期", shadowOf(renew).getMessage().toString());
            // The positive button leads to BuyActivity in both spaces, although the messages
            // differ.
            click(renew, DialogInterface.BUTTON_POSITIVE);
            assertEquals(BuyActivity.class.getName(), shadowOf(space).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The disguise PIN opens three tabs over files2; the move target follows the tab; menu and statistics. */
    @Test
    public void disguiseSpaceTabsMenuAndStatistics() throws Exception {
        disguiseVault();
        // files2 has no trailing space column, so addFile leaves out the final ",2".
        for (int type : new int[]{1, 1, 3, 2, 2, 2}) addFile("files2", type);
        ContentFActivity disguise = (ContentFActivity) unlock("fff111");
        idle(100);
        ViewPager pager = disguise.findViewById(R.id.viewpager2);
        assertEquals(3, pager.getChildCount());
        // Count views in tab order: images, audio, videos.
        int[] counts = {R.id.statusF, R.id.statusF3, R.id.statusF2};
        String[] shown = {"2张", "1个", "3个"};
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            idle(100);
            // position follows the pager's current tab.
            assertEquals(i, disguise.position);
            for (int j = 0; j < 3; j++) assertEquals(i == j, disguise.findViewById(counts[j]).getVisibility() == View.VISIBLE);
            assertEquals(shown[i], text(disguise, counts[i]));
            disguise.findViewById(R.id.moveInButton).performClick();
            idle(100);
            assertEquals(i, last("com.garrirex.skmj.movein").getIntExtra("n", -1));
            // Move-in sources per tab are the same as for the real space's first three tabs.
            assertEquals(new int[]{2, 5, 3}[i], shadowOf(disguise).getNextStartedActivity().getIntExtra("source", -1));
        }
        int[] entries = {R.id.tv_header, R.id.tv_mode_s, R.id.tv_mode_z};
        int[] titles = {R.string.use_help_title, R.string.faq_title, R.string.about_title};
        for (int i = 0; i < 3; i++) {
            disguise.findViewById(R.id.spareTextL).performClick();
            // tv_mode_t is hidden each time the more menu opens.
            assertEquals(View.GONE, disguise.moreMenuPopup.getContentView().findViewById(R.id.tv_mode_t).getVisibility());
            disguise.moreMenuPopup.getContentView().findViewById(entries[i]).performClick();
            assertEquals(disguise.getString(titles[i]), texts(ShadowDialog.getLatestDialog(), R.id.title));
        }
        disguise.findViewById(R.id.spareTextL).performClick();
        disguise.moreMenuPopup.getContentView().findViewById(R.id.tv_footer).performClick();
        assertEquals(RewardVideoActivity.class.getName(), shadowOf(disguise).getNextStartedActivity().getComponent().getClassName());
        disguise.findViewById(R.id.spaceButton).performClick();
        // The total of 6 is 2 images + 3 videos + 1 audio.
        assertEquals("伪装空间统计|文件总数：6个|图片：2张|视频：3个|音频：1个|", texts(ShadowDialog.getLatestDialog(),
                R.id.myfileTitle, R.id.allfile, R.id.imgcontent, R.id.videocontent, R.id.audiocontent));
    }

    /** The title tap with the fixed date kept: trial running → splash; paid → MainActivity. */
    @Test
    public void disguiseTitleTapRoutes() throws Exception {
        disguiseVault();
        // The first unlock has no paid row written, so the title tap starts SplashActivity and
        // finishes the space.
        Activity disguise = unlock("fff111");
        disguise.findViewById(R.id.content_title).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(disguise).getNextStartedActivity().getComponent().getClassName());
        assertTrue(disguise.isFinishing());
        // A paid-until time one day ahead with flag "1" switches the title tap to MainActivity.
        write("update id set age = ?,sex = ?", E(String.valueOf(System.currentTimeMillis() + 86400000L)), E("1"));
        disguise = unlock("fff111");
        disguise.findViewById(R.id.content_title).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(disguise).getNextStartedActivity().getComponent().getClassName());
        assertTrue(disguise.isFinishing());
    }

    /** Screen off closes the disguise space; Back twice exits (System.exit refused here). */
    @Test
    public void disguiseScreenOffAndBackTwice() throws Exception {
        disguiseVault();
        Activity disguise = unlock("fff111");
        idle(100);
        // The screen-off broadcast reaches the disguise space, which finishes itself.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        assertTrue(disguise.isFinishing());
        // Destroys the finished activity before a second unlock builds a new one.
        opened.pause().stop().destroy();

        disguise = unlock("fff111");
        // The first Back only shows a toast and leaves the activity running.
        disguise.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(disguise.isFinishing());
        // System.exit becomes a SecurityException carrying its status; the empty checkPermission
        // allows every other check, including the reset in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            disguise.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reaching this line means the second Back did not call System.exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removes the manager so later tests run without it.
            System.setSecurityManager(null);
        }
        // The activity is finishing, so finish happens before the exit call.
        assertTrue(disguise.isFinishing());
    }

    // ---- helpers ----

    /** Sets the PIN on MainActivity as a user does (typed twice) and returns the screen it starts. */
    private static Intent makeVault() {
        // setup() takes the activity through create, start and resume before the PIN is typed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main.firstPassword, PIN);
        // Runs 300 ms of main-looper time between the two entries, so whatever MainActivity posts
        // after the first PIN runs before the confirmation is typed.
        idle(300);
        type(main.resetPassword, PIN);
        // The started intent targets the new space; callers open it with open().
        return shadowOf(main).getNextStartedActivity();
    }

    /** The vault with a disguise PIN, its idf row as the menu's mode 5 writes it. */
    private static void disguiseVault() {
        makeVault();
        // The second value is the hashed disguise PIN that unlock("fff111") matches.
        write("insert into idf values(?,?)", hash("a8h5d4s7"), hash("fff111"));
    }

    /** Types the PIN on a new MainActivity and opens the space it leads to. */
    private Activity unlock(String pin) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main.confirmPassword, pin);
        Intent next;
        // Drains started intents until one names a class containing "Content" (ContentActivity or
        // ContentFActivity); other started screens are skipped.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().contains("Content")) return open(next);
        }
        throw new AssertionError("no space opened");
    }

    private static void menu(ContentActivity content, int entry) {
        // spareTextL opens popupMenu; the entry is clicked inside its content view.
        content.findViewById(R.id.spareTextL).performClick();
        content.popupMenu.getContentView().findViewById(entry).performClick();
    }

    private static void type(EditText field, String keys) {
        for (char c : keys.toCharArray()) field.append(String.valueOf(c));
    }

    /**
     * Set by each open() call and used by tests to destroy the last built activity.
     */
    private static ActivityController<? extends Activity> opened;

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            // The activity class comes from the intent's component name, and the intent is passed
            // along so its extras reach the screen.
            opened = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            return opened.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Gives the click's posted work 100 ms of main-looper time.
        idle(100);
    }

    private static String texts(android.app.Dialog dialog, int... ids) {
        StringBuilder shown = new StringBuilder();
        // "|" follows each field only when more than one id is given, so a single id returns its
        // bare text.
        for (int id : ids) shown.append(((TextView) dialog.findViewById(id)).getText()).append(ids.length > 1 ? "|" : "");
        return shown.toString();
    }

    private static String D(String value) throws Exception {
        // The user id serves both as the cipher's key and as the key passed to decryptString.
        String key = StoragePaths.getUserId();
        return new DesFileCipher(key).decryptString(value, key);
    }

    private static Intent last(String action) {
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Searches newest first, so repeated clicks find the latest broadcast; returns null if
        // none match.
        for (int i = sent.size() - 1; i >= 0; i--) if (action.equals(sent.get(i).getAction())) return sent.get(i);
        return null;
    }

    private static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        // Toasts with a custom view keep their text in layout_toast_text; plain toasts fall back
        // to the shadow's text.
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.layout_toast_text)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String hash(String pin) {
        // Same hashed form the app stores: the md5 hex of the PIN with insertMarker applied.
        return new MediaUtils().insertMarker(new MediaUtils().md5Hex(pin));
    }

    private static String one(String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        Cursor c = db.rawQuery(sql, args);
        // Returns null when the query yields no row.
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return value;
    }

    private static String E(String value) throws Exception {
        String key = StoragePaths.getUserId();
        return new DesFileCipher(key).encryptString(value, key);
    }

    private static void write(String sql, Object... args) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        db.execSQL(sql, args);
        db.close();
    }

    /** A row as the import tasks write it (file_type 1 image, 2 video, 3 audio, 4 doc, 5 txt). */
    private static void addFile(String table, int type) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        // nanoTime keeps ids, names and paths distinct across rows.
        String id = "f" + System.nanoTime();
        // For files the extra trailing value 2 places the row in space 2, the space makeVault
        // opens; files2 rows have one column fewer.
        db.execSQL("insert into " + table + " values(null," + type + ",?,?,?,?,?,?,?,?,?,?" + (table.equals("files") ? ",2)" : ")"),
                new Object[]{"10", id + ".x", "/sdcard/" + id + ".x", id, StoragePaths.filesDir + id, StoragePaths.filesDir + id, "x", "1", "1", "0"});
        db.close();
    }

    private static void idle(long ms) {
        // Advances the main looper by the given milliseconds, running every task due in that time.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
