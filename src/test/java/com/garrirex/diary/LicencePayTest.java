/*
 * Drives the licence screens through real activities in Robolectric, each test starting from a
 * vault built by vault(). Tests then rewrite encrypted licence columns with write() and E(),
 * reopen a screen, and check dialogs, toasts and columns read back through D(). unlock() clears
 * the recorded dialogs and started intents before each new MainActivity, so the latest dialog and
 * next intent always belong to that screen. The pay test points the app at a PayServerStandIn
 * through the skmj.pay.url system property and delivers pay responses to WXPayEntryActivity
 * through the WeChat SDK's message channel. E, D and write all use StoragePaths' database and user
 * key, so they work only after vault() has made the database.
 */
package com.garrirex.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrirex.payserver.PayServerStandIn;
import com.garrirex.skmj.wxapi.WXPayEntryActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Trial ladder, splash and reward ads, buy and pay result, each from a vault made by PIN setup. */
@RunWith(RobolectricTestRunner.class)
public class LicencePayTest {
    /**
     * Typed twice by vault() and again at each unlock in this class; StartPinTest.type presses it
     * on the app's keypad.
     */
    static final String PIN = "abc123";

    /**
     * Deleting appDir removes the database and every vault file left by an earlier test, and
     * granting the permission set up front lets each screen's permission checks pass from the
     * start.
     */
    @Before
    public void freshVault() {
        // StoragePaths keeps the first test's folder in this JVM: empty it for each test.
        FileUtils.deleteDirectory(StoragePaths.appDir);
        // appDir sits under storageRoot, so the root is recreated for the app to write into again.
        new File(StoragePaths.storageRoot).mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartApp.PERMISSIONS);
    }

    /** The trial at unlock, then the ladder once the trial is over. */
    @Test
    public void trialLadderAtUnlock() throws Exception {
        vault();
        MainActivity main = unlock();
        // Within the trial, unlock starts SplashActivity, shows no licence dialog and leaves the
        // PIN field visible.
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, main.confirmPassword.getVisibility());
        // With no ad to load, the toast comes within the first second but the splash stays up; one
        // more second finishes it without starting anything.
        Activity screen = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no ad"));
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Puts the trial end, kept encrypted in nickname, one second in the past. grade still
        // holds 3 from setup, so the next unlock offers renewals instead of the splash.
        write("update id set nickname = ?", E(System.currentTimeMillis() - 1000));
        main = unlock();
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("试用已到期，还可免费续期3次，是否续期？", shadowOf(dialog).getMessage().toString());
        // The neutral button ends the lock screen and uses no renewal.
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(main.isFinishing());
        main = unlock();
        StartPinTest.type(main.passwordController, PIN); // the keypad takes no keys under the dialog
        // The empty field shows the keys were ignored while the dialog was up.
        assertEquals("", main.confirmPassword.getText().toString());
        // Accepting a renewal takes grade from 3 to 2 and keeps the lock screen open, so the PIN
        // now opens ContentActivity.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(main.isFinishing());
        assertEquals("2", D("id", "grade"));
        StartPinTest.type(main.passwordController, PIN);
        assertEquals(ContentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With grade at 0 and type_name still 0 from setup, the dialog only leads to the refusal
        // toast and the lock screen finishing.
        write("update id set grade = ?", E(0));
        main = unlock();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("试用已到期，金币已用完", shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("需要购买才能继续使用", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());

        // With 2 in type_name, accepting spends one (2 to 1) and stores a new end in type_nickname
        // more than 86,000,000 ms ahead, just under one day of 86,400,000 ms.
        write("update file_type set type_name = ?", E(2));
        main = unlock();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("试用已到期，金币余额：2", shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("1", D("file_type", "type_name"));
        assertTrue(Long.parseLong(D("file_type", "type_nickname")) > System.currentTimeMillis() + 86000000);
        // That new end keeps the next unlock free of both the dialog and the splash.
        main = unlock();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The same ladder where the switch-space screen and the disguise space's title tap run it. */
    @Test
    public void ladderInSwitchSpaceAndDisguiseTitle() throws Exception {
        // During the trial, ChongDongActivity starts SplashChongActivity, which finishes by itself
        // within two seconds when no ad loads and starts nothing.
        vault();
        ChongDongActivity chong = Robolectric.buildActivity(ChongDongActivity.class).setup().get();
        Intent splash = shadowOf(chong).getNextStartedActivity();
        assertEquals(SplashChongActivity.class.getName(), splash.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SplashChongActivity.class, splash).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no ad"));
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Past the trial end, ChongDongActivity asks at create; accepting takes grade from 3 to 2.
        write("update id set nickname = ?", E(System.currentTimeMillis() - 1000));
        // Cleared so the dialog read next is the one the new ChongDongActivity shows.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(ChongDongActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("试用已到期，还可体验3次，是否体验？", shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("2", D("id", "grade"));

        // In ContentFActivity a tap on content_title offers one use of grade; accepting takes it
        // from 2 to 1, starts MainActivity and finishes the disguise screen.
        ContentFActivity disguise = Robolectric.buildActivity(ContentFActivity.class).setup().get();
        disguise.findViewById(R.id.content_title).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("还可体验2次，是否使用一次？", shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("1", D("id", "grade"));
        Intent toMain = shadowOf(disguise).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(disguise.isFinishing());
        ShadowAlertDialog.reset();
        // MainActivity built from that intent must show no licence dialog.
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With grade 0, both paths still show a dialog whose positive button gives a refusal
        // toast. ChongDongActivity then goes on to ContentActivity, while the title tap only
        // toasts a different refusal.
        write("update id set grade = ?", E(0));
        chong = Robolectric.buildActivity(ChongDongActivity.class).setup().get();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("试用已到期", ShadowToast.getTextOfLatestToast());
        assertEquals(ContentActivity.class.getName(), shadowOf(chong).getNextStartedActivity().getComponent().getClassName());
        disguise = Robolectric.buildActivity(ContentFActivity.class).setup().get();
        disguise.findViewById(R.id.content_title).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("授权无效", ShadowToast.getTextOfLatestToast());
    }

    /** The reward video from the content menu; no ad, then the test's own ad played seven times. */
    @Test
    public void rewardVideoAddsViewsThenGold() throws Exception {
        // vault() returns the intent PIN setup started, so ContentActivity opens as it would right
        // after setup.
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, vault()).setup().get();
        Activity reward = menu(content, R.id.spareTextG);
        TextView amount = reward.findViewById(R.id.amount);
        TextView count = reward.findViewById(R.id.count);
        assertEquals("金币：0", amount.getText().toString());
        // Setup leaves the view counter, file_type.id kept in clear, at 0, so six views remain
        // before the next gold.
        assertEquals("再看6个视频得1金币", count.getText().toString());
        View load = reward.findViewById(R.id.load_ad_btn);
        // RewardVideoAD has no test ad yet, so the first load ends in the 5004 error toast.
        load.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("onError, error code: 5004, error msg: no ad", ShadowToast.getTextOfLatestToast());
        // The flag is static; the finally clears it so later tests stay on the no-ad path.
        RewardVideoAD.setTestAdAvailable(true);
        try {
            // Each view adds one to file_type.id and the sixth wraps it: views 1 to 5 give 1 to 5,
            // view 6 gives 6 % 6 = 0 and raises type_name to 1.
            for (int views = 1; views <= 6; views++) {
                load.performClick();
                ShadowLooper.idleMainLooper();
                assertEquals(views % 6, Integer.parseInt(D("file_type", "id", false)));
            }
            assertEquals("1", D("file_type", "type_name"));
            assertEquals("金币：1", amount.getText().toString());
            assertEquals("再看6个视频得1金币", count.getText().toString());
            // With the file_type row gone, the next view must recreate it; the checks after the
            // finally expect id 1, type_name 0, type_nickname 1 and five views to go.
            write("delete from file_type");
            load.performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            RewardVideoAD.setTestAdAvailable(false);
        }
        assertEquals("1", D("file_type", "id", false));
        assertEquals("0", D("file_type", "type_name"));
        assertEquals("1", D("file_type", "type_nickname"));
        assertEquals("再看5个视频得1金币", count.getText().toString());
    }

    /** Buy from the content menu (order to the pay server stand-in, no WeChat), then the pay results. */
    @Test
    public void buyThenPayResult() throws Exception {
        // start() returns the server's address; the property is cleared in finally so no later
        // test sends orders to a stopped server.
        PayServerStandIn server = new PayServerStandIn();
        System.setProperty("skmj.pay.url", server.start());
        try {
            ContentActivity content = Robolectric.buildActivity(ContentActivity.class, vault()).setup().get();
            BuyActivity buy = (BuyActivity) menu(content, R.id.spareTextX);
            assertEquals("会员12个月：12.00元", ((TextView) buy.findViewById(R.id.price_text)).getText().toString());
            // The click disables the button while the order is placed off the main thread, and
            // await() polls until it is enabled again; the status then says why payment could not
            // start.
            buy.payButton.performClick();
            assertFalse(buy.payButton.isEnabled());
            await(buy.payButton::isEnabled);
            assertTrue(buy.payButton.isEnabled());
            assertEquals("未安装微信，无法支付", buy.statusText.getText().toString());
            // The first order recorded by the server carries the trade number kept in
            // getLastPath() and 1200 as money, 12.00 in hundredths, the same value getPageCount()
            // returns.
            PayServerStandIn.Order order = server.getOrders().get(0);
            MyApplication app = (MyApplication) buy.getApplication();
            assertEquals(app.getLastPath(), order.outTradeNo);
            assertEquals(1200, order.money);
            assertEquals(1200, app.getPageCount());

            // Codes -1 and -2 give fixed texts at once; 0 makes WXPayEntryActivity ask the server,
            // where the order is still unpaid.
            assertEquals("支付失败", payResult(-1).getText().toString());
            assertEquals("支付已取消", payResult(-2).getText().toString());
            TextView unpaid = payResult(0);
            // A condition that is never true runs the full 5 s, giving the check time to finish;
            // the text stays empty and sex stays 0.
            await(() -> false);
            assertEquals("", unpaid.getText().toString());
            assertEquals("0", D("id", "sex"));

            // Once markPaid records the payment, the same code 0 finds the order paid: sex becomes
            // 1 and age holds the new end, 12 months ahead as MediaUtils.addMonths computes it.
            server.markPaid(order.outTradeNo, 1200);
            TextView paid = payResult(0);
            await(() -> paid.getText().length() > 0);
            // Compared by day only, since the test computes its end a moment after the app did.
            String until = new SimpleDateFormat("yyyy-MM-dd").format(new MediaUtils().addMonths(12, System.currentTimeMillis()));
            assertEquals("已支付12.00元，会员增加12个月，有效期至" + until, paid.getText().toString());
            assertEquals("1", D("id", "sex"));
            assertEquals(until, new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(D("id", "age"))));
        } finally {
            server.stop();
            System.clearProperty("skmj.pay.url");
        }
        // With sex at 1, an expired trial end no longer brings a dialog or the splash at unlock.
        write("update id set nickname = ?", E(System.currentTimeMillis() - 1000));
        MainActivity main = unlock();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Sends WXPayEntryActivity a pay response the way WeChat does (the SDK's message channel); returns its text. */
    static TextView payResult(int errCode) {
        // The response is packed into a bundle with the token key the SDK channel expects and
        // addressed to WXPayEntryActivity in this app's package. send() starts it, and the
        // recorded intent is then built so the activity handles the response at create.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The SDK starts the activity from the application context, so the intent is recorded on
        // the application, not on any activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get().findViewById(R.id.status_text);
    }

    /** Opens the content menu and taps an entry; returns the screen it opens. */
    static Activity menu(ContentActivity content, int entry) throws Exception {
        // spareTextL opens popupMenu, and the entry is looked up in its content view, not in the
        // activity's layout.
        content.findViewById(R.id.spareTextL).performClick();
        content.popupMenu.getContentView().findViewById(entry).performClick();
        Intent next = shadowOf(content).getNextStartedActivity();
        // Builds whichever activity class the intent names, so callers can cast to the screen they
        // expect.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Makes the vault as a user does: MainActivity's PIN setup, the PIN typed twice. */
    static Intent vault() {
        // The first typing fills firstPassword, the 300 ms idle lets the screen switch to
        // resetPassword, and the second typing creates the database and starts the next screen.
        MainActivity setup = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(setup.firstPassword);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        type(setup.resetPassword);
        assertTrue(new File(StoragePaths.databasePath).exists());
        Intent content = shadowOf(setup).getNextStartedActivity();
        // Clears the application's record so later intent checks see only starts made after setup.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return content;
    }

    /**
     * Resets dialogs and started intents so a caller's checks see only what this new MainActivity
     * does.
     */
    static MainActivity unlock() {
        ShadowAlertDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Appends one character at a time, so each key makes its own text change.
     */
    static void type(android.widget.EditText field) {
        for (char c : PIN.toCharArray()) field.append(String.valueOf(c));
    }

    /** Lets the app's worker thread run (up to 5 s) until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms bound the wait to 5 s; the main looper runs after each sleep so work
        // posted back from the thread is handled.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Idles after the click so work the button posts runs before the caller checks.
     */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Encrypts the value's text with the user key from StoragePaths, the same key D decrypts with,
     * so the value is stored the way the app reads it.
     */
    static String E(Object value) throws Exception {
        String key = StoragePaths.getUserId();
        return new DesFileCipher(key).encryptString(String.valueOf(value), key);
    }

    static String D(String table, String column) throws Exception {
        return D(table, column, true);
    }

    /**
     * Reads the column of the first row; returns null for an empty table, and the stored text
     * unchanged when coded is false, as for file_type.id.
     */
    static String D(String table, String column, boolean coded) throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        Cursor cursor = db.query(table, new String[]{column}, null, null, null, null, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        String key = StoragePaths.getUserId();
        return value == null || !coded ? value : new DesFileCipher(key).decryptString(value, key);
    }

    /**
     * The args bind to the ? marks in order.
     */
    static void write(String sql, Object... args) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        db.execSQL(sql, args);
        db.close();
    }
}
