/*
 * Screen that loads and plays a reward video ad and counts completed views in the file_type table
 * of the app database. onCreate reads the first row, whose id column holds the watch count and
 * whose type_name holds an encrypted gold amount, and shows both. Each onVideoComplete raises the
 * count; on the sixth view it resets the count to zero and adds one gold. The ad is requested from
 * onClick and shown from onADLoad. A home-key receiver is registered in onResume and unregistered
 * in onPause, and a screen-state monitor is registered in onResume and released in onDestroy.
 */
package com.garrirex.diary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.Locale;
import java.util.Map;

public class RewardVideoActivity extends Activity implements RewardVideoADListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = "RewardVideoActivity";
    private RewardVideoAD rewardVideoAD;
    private TextView countView;
    private ImageView closeView;
    private boolean adLoaded;
    private TextView amountView;
    private String userId;
    /**
     * Static, so one receiver slot is shared by every instance of the activity, and each
     * registration replaces it with a new receiver.
     */
    private static HomeWatcherReceiver homeWatcher = null;

    private SelectableArrayAdapter adapter;
    /**
     * Set by onVideoCached and reset to false on each new load request.
     */
    private boolean videoCached;
    private ScreenStateMonitor screenMonitor = null;

    /**
     * Creates a new receiver on every call and registers it for ACTION_CLOSE_SYSTEM_DIALOGS, which
     * the system sends when, for example, the home key closes system dialogs.
     */
    private static void registerHomeReceiver(Context context) {
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeWatcher, filter);
    }

    /**
     * Returns quietly if no receiver has been created; otherwise it unregisters the most recent
     * one.
     */
    private static void unregisterHomeReceiver(Context context) {
        if (homeWatcher == null) {
            return;
        }
        context.unregisterReceiver(homeWatcher);
    }

    @Override
    public void onADClick() {
        // getExts returns a raw Map, so the clickUrl entry is cast to String.
        Map extraInfo = rewardVideoAD.getExts();
        String clickUrl = (String) extraInfo.get("clickUrl");
        Log.i(TAG, "onADClick clickUrl: " + clickUrl);

    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");

    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    @Override
    public void onADLoad() {
        // adLoaded is set just before the check, so the outer else branch is taken only when
        // rewardVideoAD is null.
        adLoaded = true;
        if (adLoaded && rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                // Example: if the ad expires at 50000 ms of elapsed realtime, it is shown only
                // while elapsedRealtime is below 49000.
                long delta = 1000;//在过期前留出1秒保护时间，即将过期的广告不再展示
                //展示广告
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                    rewardVideoAD.showAD(RewardVideoActivity.this);
                } else {
                    Toast.makeText(this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
        Log.i(TAG, "onVideoCached");

    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");

    }

    @Override
    public void onError(AdError error) {
        // Each error reported by the ad SDK is shown to the user as a long toast with its code and
        // message.
        Toast.makeText(
                this,
                String.format(
                        Locale.getDefault(),
                        "onError, error code: %d, error msg: %s",
                        error.getErrorCode(),
                        error.getErrorMsg()),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onReward() {
    }


    /**
     * 点击加载广告
     */
    public void onClick(View v) {
        // Only the load button is handled. Each click builds a new RewardVideoAD, replacing any
        // earlier one, and resets both flags before the load starts.
        if (v.getId() == R.id.load_ad_btn) {
            boolean muteOption = ((CheckBox) findViewById(R.id.play_mute)).isChecked();
            rewardVideoAD = new RewardVideoAD(this, getPositionId(), this, muteOption);
            adLoaded = false;
            videoCached = false;
            rewardVideoAD.loadAD();
        }
    }


    private String getPositionId() {
        return "YOUR_REWARD_VIDEO_POS_ID";
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so it applies to the layout inflated below.
        setTheme(R.style.AppTheme_NoActionBar);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // RewardVideoScreenFinisher receives the screen-state events. The monitor itself is
        // registered in onResume.
        screenMonitor = new ScreenStateMonitor(this);
        screenMonitor.setListener(new RewardVideoScreenFinisher(this));


        // userId is the DesFileCipher key in both onCreate and onVideoComplete.
        userId = StoragePaths.getUserId();

        countView = findViewById(R.id.count);
        amountView = findViewById(R.id.amount);
        closeView = findViewById(R.id.post_close);
        closeView.setOnClickListener(new RewardVideoCloseListener(this));

        File databaseFile = new File(StoragePaths.databasePath);
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        // Only the first row of file_type is read, and it is used as a single counter record.
        Cursor cursor = database.query("file_type",
                new String[]{"id", "type_name"}, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            int index = cursor.getColumnIndex("id");
            int id = cursor.getInt(index);// 已观看次数
            index = cursor.getColumnIndex("type_name");
            String type_name = cursor.getString(index);// 加密的金币数
            try {
                DesFileCipher desFileCipher = new DesFileCipher(userId);
                type_name = desFileCipher.decryptString(type_name, userId);
                // Parsed as long here but as int in onVideoComplete. A value outside int range
                // displays here but makes the later parse throw.
                long nickname = Long.parseLong(type_name);
                amountView.setText(getString(R.string.gold_amount) + nickname);
                // Six views make one round. For example, a stored id of 2 shows 4 remaining.
                int remain = 6 - id;
                countView.setText(getString(R.string.video_count) + remain + getString(R.string.bars));
                cursor.close();
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
                cursor.close();
                database.close();
            }

        }
    }

    @Override
    protected void onDestroy() {

        // 解绑监听广播
        screenMonitor.unregister();
        super.onDestroy();

    }

    @Override
    public void onVideoComplete() {
        File databaseFile = new File(StoragePaths.databasePath);
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        Cursor cursor = database.query("file_type",
                new String[]{"id", "type_name"}, null, null, null, null, null, null);
        int total = cursor.getCount();
        boolean b = cursor.moveToFirst();
        if (b) {
            int index = cursor.getColumnIndex("id");
            int id = cursor.getInt(index);// 已观看次数
            index = cursor.getColumnIndex("type_name");
            String type_name = cursor.getString(index);// 加密的金币数
            // Sixth view: for example, a stored id of 5 plus this view makes 6. The count resets
            // to 0, and a decrypted amount of 3 becomes 4 before it is encrypted again.
            if (id + 1 == 6) {
                try {
                    DesFileCipher desFileCipher = new DesFileCipher(userId);
                    type_name = desFileCipher.decryptString(type_name, userId);
                    int nickname = Integer.parseInt(type_name);
                    nickname++;
                    type_name = desFileCipher.encryptString(String.valueOf(nickname), userId);
                    // The update has no WHERE clause, so it rewrites every row of file_type.
                    database.execSQL("update file_type set id =0,type_name = '" + type_name + "'");
                    String amount = getString(R.string.gold_amount) + nickname;
                    amountView.setText(amount);
                    // After the reset a full round of six remains, so 6 is shown.
                    countView.setText(getString(R.string.video_count) + "6" + getString(R.string.bars));
                    cursor.close();
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    cursor.close();
                    database.close();
                }

            } else {
                // Otherwise only id is raised. For example, id 2 becomes 3 and 3 remaining views
                // are shown.
                database.execSQL("update file_type set id =" + (id + 1));
                int count = 6 - (id + 1);
                countView.setText(getString(R.string.video_count) + count + getString(R.string.bars));
                cursor.close();
                database.close();
            }
        } else if (total == 0) {
            ContentValues values = new ContentValues();
            String type_name = "0";
            String nickname = "1";
            try {
                DesFileCipher desFileCipher = new DesFileCipher(userId);
                 type_name = desFileCipher.encryptString(type_name, userId);
                nickname = desFileCipher.encryptString(nickname, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            values.put("id", 1);
            values.put("type_name", type_name);
            values.put("type_nickname", nickname);
            database.insert("file_type", null, values);
            // Only the label is shown here, with no amount appended, unlike the other branches.
            amountView.setText(R.string.gold_amount);
            countView.setText(getString(R.string.video_count) + "5" + getString(R.string.bars));
            cursor.close();
            database.close();
        }

    }

    @Override
    protected void onPause() {
        // Paired with registerHomeReceiver in onResume, so the home receiver is registered only
        // while the activity is in the foreground.
        unregisterHomeReceiver(this);

        super.onPause();
    }

    @Override
    protected void onResume() {
        registerHomeReceiver(this);

        screenMonitor.register();

        super.onResume();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        adapter.removeAt(position);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
