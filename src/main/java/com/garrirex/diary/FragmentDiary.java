/*
 * Shows diary entries from the local SQLite table "diarys" as audio-type LocalMedia items in a
 * single-column grid, paging eight rows at a time by _id. onCreateView reads the newest page
 * through loadLatest, broadcasts the row count and hands this fragment to the refresh/load-more
 * listener, which can then call loadNewer and loadOlder to extend the window past newestId and
 * oldestId. Results from the diary-writing activity (request 0) or from request 1 replace the
 * shown list and reset both bounds from its first and last items. A receiver registered in
 * onCreateView and unregistered in onDestroy shows save toasts and opens the writer on a movein
 * action whose "n" extra is 3.
 */
package com.garrirex.diary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garrirex.skmj.adapter.GridDiaryAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The list given to the adapter and the _id window it spans live in fields, so the load methods,
 * onActivityResult and the receiver all read and change the same state.
 */
public class FragmentDiary extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Replaced, not appended to, by the first load and by each activity result; the adapter is
     * pointed at the new list each time.
     */
    List<LocalMedia> mediaList = new ArrayList<>();
    private com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout;
    private TextView emptyTip1;
    private TextView emptyTip2;
    private TextView emptyTip3;
    private TextView emptyTip4;
    private TextView emptyTip5;
    GridDiaryAdapter adapter;
    private int mediaType;
    private boolean mediaReady;
    /**
     * The three load lists are fields that are cleared and refilled, so each call returns the same
     * object as before, and a caller holding an earlier result sees its contents change.
     */
    private List<LocalMedia> latestList = new ArrayList<>();
    private List<LocalMedia> olderList = new ArrayList<>();
    private List<LocalMedia> newerList = new ArrayList<>();
    private int animDuration = 5000;
    private CircularProgressView progressView;
    private int loadState = 0;
    private MyApplication app = null;
    private int spaceNo = 0;
    /**
     * SQLite "offset,count" form: skip 0 rows, return at most 8; every load resets it to this
     * value.
     */
    private String limitClause = "0,8";
    /**
     * Smallest and largest _id of the loaded window; both are 0 before any rows load, so a
     * newer-page query then matches every positive _id.
     */
    private int oldestId = 0;
    private int newestId = 0;
    private String saveMessage;
    private MsgReceiver msgReceiver;
    TextView noMoreTip;
    /**
     * Row count for the current space, refreshed at the start of every load before the page query.
     */
    private int totalCount;

    /**
     * Both branches treat the returned list as newest-first, as the loads produce it: for ids [12,
     * 11, 10], oldestId becomes 10 and newestId 12.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 comes from openWriteDiary.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            mediaList = (List) data.getSerializableExtra("list");
            int len = mediaList.size();

            if (len > 0) {
                oldestId = mediaList.get(len - 1).getId();
                newestId = mediaList.get(0).getId();
                emptyTip1.setVisibility(View.GONE);
                emptyTip2.setVisibility(View.GONE);
                emptyTip3.setVisibility(View.GONE);
                emptyTip4.setVisibility(View.GONE);
                emptyTip5.setVisibility(View.GONE);
            } else {
                emptyTip1.setVisibility(View.VISIBLE);
                emptyTip2.setVisibility(View.VISIBLE);
                emptyTip3.setVisibility(View.VISIBLE);
                emptyTip4.setVisibility(View.VISIBLE);
                emptyTip5.setVisibility(View.VISIBLE);
            }

            // notifyDataSetChanged is needed because the adapter now holds a different list
            // object.
            adapter.setMedias(mediaList);
            adapter.notifyDataSetChanged();
        }

        // A null list leaves the current list, bounds and tips untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            List list = (List) data.getSerializableExtra("list");
            if (list != null) {
                mediaList = list;
                if (mediaList.size() > 0) {
                    emptyTip1.setVisibility(View.GONE);
                    emptyTip2.setVisibility(View.GONE);
                    emptyTip3.setVisibility(View.GONE);
                    emptyTip4.setVisibility(View.GONE);
                    emptyTip5.setVisibility(View.GONE);
                } else {
                    emptyTip1.setVisibility(View.VISIBLE);
                    emptyTip2.setVisibility(View.VISIBLE);
                    emptyTip3.setVisibility(View.VISIBLE);
                    emptyTip4.setVisibility(View.VISIBLE);
                    emptyTip5.setVisibility(View.VISIBLE);
                }
                adapter.setMedias(mediaList);
                adapter.notifyDataSetChanged();
                // Bounds change only for a non-empty list, so an empty result keeps the previous
                // window.
                int len = mediaList.size();
                if (len > 0) {
                    oldestId = mediaList.get(len - 1).getId();
                    newestId = mediaList.get(0).getId();
                }
            }
        }

    }

    /**
     * Views are looked up before loadLatest runs, because the load methods toggle the empty tips
     * and noMoreTip.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.diary_fragment, null);
        emptyTip1 = mView.findViewById(R.id.empty_tip_1);
        emptyTip2 = mView.findViewById(R.id.empty_tip_2);
        emptyTip3 = mView.findViewById(R.id.empty_tip_3);
        emptyTip4 = mView.findViewById(R.id.empty_tip_4);
        emptyTip5 = mView.findViewById(R.id.empty_tip_5);
        noMoreTip = mView.findViewById(R.id.diary_no_more);
        recyclerView = mView.findViewById(R.id.diary_recycler_view);
        progressView = mView.findViewById(R.id.progress_view);
        // Starts the progress view at 0 and shows the text "0%".
        progressView.setProgress(0);
        progressView.setText(progressView.getProgress() + "%");

        // Registered with the host activity; onDestroy removes the same receiver.
        msgReceiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garrirex.skmj.diarySaveOk");
        filter.addAction("com.garrirex.skmj.movein");
        filter.addAction("com.garrirex.skmj.moveout");
        getActivity().registerReceiver(msgReceiver, filter);

        // Every query filters by space_no, so the space number must be read before the first load;
        // later loads keep using this value.
        app = (MyApplication) getActivity().getApplication();
        spaceNo = app.getSpaceNo();
        // This connection serves only the first page and is closed right after it; the other load
        // methods take a database as a parameter.
        SQLiteDatabase mDatabase = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        refreshLayout = (com.scwang.smartrefresh.layout.api.RefreshLayout) mView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()).setShowBezierWave(true));
        refreshLayout.setPrimaryColorsId(R.color.red, android.R.color.white);
        // The listener gets this fragment, which lets it call loadNewer and loadOlder.
        refreshLayout.setOnRefreshLoadMoreListener(new FragmentDiaryRefreshListener(this));
        mediaList = loadLatest(mDatabase);
        // Sent after loadLatest because that call sets totalCount.
        sendDiaryNum(totalCount);
        mDatabase.close();

        // A span count of 1 gives one column.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridDiaryAdapter(getActivity());

        adapter.setMedias(mediaList);
        adapter.setMaxSize(animDuration);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DiaryItemClickListener(this));
        return mView;
    }

    /**
     * Unregisters before super.onDestroy while the activity is still reachable.
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    /**
     * Counts the space's rows, then reads up to eight rows below oldestId in descending _id order,
     * so they continue the newest-first list. With rows 1 to 25 and oldestId 20 it returns 19 down
     * to 12 and sets oldestId to 12. With no older rows it shows noMoreTip instead; any exception
     * is printed and whatever was read so far is returned.
     */
    public List<LocalMedia> loadOlder(SQLiteDatabase mDatabase) {
        String[] selectionArgs = new String[]{String.valueOf(spaceNo)};
        limitClause = "0,8";
        Cursor cAll = mDatabase.query("diarys", null, "space_no=?", selectionArgs, null, null, null);
        totalCount = cAll.getCount();
        cAll.close();
        String[] selectionArgs2 = new String[]{String.valueOf(oldestId), String.valueOf(spaceNo)};
        // "_id DESC" with the limit picks the eight ids just below the bound, not the eight
        // lowest.
        Cursor cOlder = mDatabase.query("diarys", null, "_id < ? and space_no=?", selectionArgs2, null, null, "_id DESC", limitClause);
        mediaReady = com.luck.picture.lib.h.g.a();
        try {
            olderList.clear();
            if (cAll != null) {
                emptyTip1.setVisibility(View.GONE);
                emptyTip2.setVisibility(View.GONE);
                emptyTip3.setVisibility(View.GONE);
                emptyTip4.setVisibility(View.GONE);
                emptyTip5.setVisibility(View.GONE);
                // audio media type
                mediaType = 3;
                int count = cAll.getCount();
                int countOlder = cOlder.getCount();
                // No rows at all for the space: the empty tips come back.
                if (count == 0) {
                    emptyTip1.setVisibility(View.VISIBLE);
                    emptyTip2.setVisibility(View.VISIBLE);
                    emptyTip3.setVisibility(View.VISIBLE);
                    emptyTip4.setVisibility(View.VISIBLE);
                    emptyTip5.setVisibility(View.VISIBLE);
                    latestList.clear();
                } else if (countOlder != 0) {
                    // The do-while reads the current row before moving, so moveToFirst must
                    // succeed; countOlder != 0 ensures that.
                    cOlder.moveToFirst();
                    do {
                        int diaryId = cOlder.getInt(cOlder.getColumnIndexOrThrow("_id"));
                        // Column mapping used by every load: title becomes the path, time the
                        // duration, view1 the md5 argument.
                        String path = cOlder.getString(cOlder.getColumnIndex("title"));
                        long duration = cOlder.getLong(cOlder.getColumnIndex("time"));
                        String md5 = cOlder.getString(cOlder.getColumnIndex("view1"));
                        LocalMedia item = new LocalMedia(diaryId, path, duration, md5, mediaType, "audio/mpeg");
                        olderList.add(item);
                    } while (cOlder.moveToNext());

                    int len = olderList.size();
                    // In descending order the last item has the smallest _id.
                    oldestId = olderList.get(len - 1).getId();
                    cOlder.close();
                } else {
                    noMoreTip.setVisibility(View.VISIBLE);
                    // Posts HideViewRunnable2 for this fragment to run 4000 ms later.
                    new Handler().postDelayed(new HideViewRunnable2(FragmentDiary.this), 4000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return olderList;
    }

    /**
     * Stores the given name in the arguments under "audioName".
     */
    public static FragmentDiary newInstance(String audioName) {
        FragmentDiary fragment = new FragmentDiary();
        Bundle bundle = new Bundle();
        bundle.putString("audioName", audioName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resets both bounds, then reads the eight highest _ids for the space, newest first. With rows
     * 1 to 25 it returns 25 down to 18, setting newestId 25 and oldestId 18. With no rows the
     * bounds stay 0 and the empty tips show.
     */
    public List<LocalMedia> loadLatest(SQLiteDatabase mDatabase) {
        String[] selectionArgs = new String[]{String.valueOf(spaceNo)};
        newestId = 0;
        oldestId = 0;
        limitClause = "0,8";
        Cursor cAll = mDatabase.query("diarys", null, "space_no=?", selectionArgs, null, null, null);
        totalCount = cAll.getCount();
        cAll.close();
        Cursor cLatest = mDatabase.query("diarys", null, "space_no=?", selectionArgs, null, null, "_id DESC", limitClause);
        mediaReady = com.luck.picture.lib.h.g.a();
        if (cAll != null) {
            try {
                emptyTip1.setVisibility(View.GONE);
                emptyTip2.setVisibility(View.GONE);
                emptyTip3.setVisibility(View.GONE);
                emptyTip4.setVisibility(View.GONE);
                emptyTip5.setVisibility(View.GONE);
                // audio media type
                mediaType = 3;
                int count = cAll.getCount();
                if (count == 0) {
                    emptyTip1.setVisibility(View.VISIBLE);
                    emptyTip2.setVisibility(View.VISIBLE);
                    emptyTip3.setVisibility(View.VISIBLE);
                    emptyTip4.setVisibility(View.VISIBLE);
                    emptyTip5.setVisibility(View.VISIBLE);
                    latestList.clear();
                } else {
                    // The page query uses the same filter as the count, so a non-zero count means
                    // it has a first row.
                    cLatest.moveToFirst();
                    latestList.clear();
                    do {
                        int diaryId = cLatest.getInt(cLatest.getColumnIndexOrThrow("_id"));
                        String path = cLatest.getString(cLatest.getColumnIndex("title"));
                        long duration = cLatest.getLong(cLatest.getColumnIndex("time"));
                        String md5 = cLatest.getString(cLatest.getColumnIndex("view1"));
                        LocalMedia item = new LocalMedia(diaryId, path, duration, md5, mediaType, "audio/mpeg");
                        latestList.add(item);
                    } while (cLatest.moveToNext());

                    int len = latestList.size();
                    oldestId = latestList.get(len - 1).getId();
                    newestId = latestList.get(0).getId();
                    cLatest.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return latestList;
    }

    /**
     * Reads up to eight rows above newestId in ascending order, which picks the ids closest to the
     * bound, then reverses them into newerList so the result is newest first. With newestId 25 and
     * new rows 26 to 30, it returns 30 down to 26 and sets newestId to 30.
     */
    public List<LocalMedia> loadNewer(SQLiteDatabase mDatabase) {
        String[] selectionArgs = new String[]{String.valueOf(spaceNo)};
        limitClause = "0,8";

        Cursor cAll = mDatabase.query("diarys", null, "space_no=?", selectionArgs, null, null, null);
        totalCount = cAll.getCount();
        cAll.close();
        String[] selectionArgs2 = new String[]{String.valueOf(newestId), String.valueOf(spaceNo)};
        Cursor cNewer = mDatabase.query("diarys", null, "_id > ? and space_no=?", selectionArgs2, null, null, "_id", limitClause);
        mediaReady = com.luck.picture.lib.h.g.a();

        if (cAll != null) {
            try {
                emptyTip1.setVisibility(View.GONE);
                emptyTip2.setVisibility(View.GONE);
                emptyTip3.setVisibility(View.GONE);
                emptyTip4.setVisibility(View.GONE);
                emptyTip5.setVisibility(View.GONE);
                // audio media type
                mediaType = 3;
                int count = cAll.getCount();
                if (count == 0) {
                    emptyTip1.setVisibility(View.VISIBLE);
                    emptyTip2.setVisibility(View.VISIBLE);
                    emptyTip3.setVisibility(View.VISIBLE);
                    emptyTip4.setVisibility(View.VISIBLE);
                    emptyTip5.setVisibility(View.VISIBLE);
                    latestList.clear();
                } else {
                    cNewer.moveToFirst();
                    // olderList serves as scratch space here, so an older page returned earlier is
                    // emptied by this call.
                    olderList.clear();
                    newerList.clear();
                    do {
                        int diaryId = cNewer.getInt(cNewer.getColumnIndexOrThrow("_id"));
                        String path = cNewer.getString(cNewer.getColumnIndex("title"));
                        long duration = cNewer.getLong(cNewer.getColumnIndex("time"));
                        String md5 = cNewer.getString(cNewer.getColumnIndex("view1"));
                        LocalMedia item = new LocalMedia(diaryId, path, duration, md5, mediaType, "audio/mpeg");
                        olderList.add(item);
                    } while (cNewer.moveToNext());

                    // rows come in ascending _id order; reverse them to newest first
                    int len = olderList.size();
                    for (int i = len - 1; i >= 0; i--) {
                        newerList.add(olderList.get(i));
                    }
                    // The scratch list is ascending, so its last item has the largest _id.
                    newestId = olderList.get(len - 1).getId();
                    cNewer.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newerList;
    }

    /**
     * Builds a long-duration toast from a custom layout with the message placed in tvContent.
     */
    private void showToast(String toastMessage) {
        Toast toast = new Toast(getContext());
        View toastView = LayoutInflater.from(getContext()).inflate(R.layout.toast_dialog_csdn_center, null);
        TextView tv = toastView.findViewById(R.id.tvContent);
        tv.setText(toastMessage);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Appends the diary_title string to the number, so 5 becomes "5" followed by that text, and
     * broadcasts it under the diaryNum action.
     */
    public void sendDiaryNum(int num) {
        Intent mIntent = new Intent("com.garrirex.skmj.diaryNum");
        mIntent.putExtra("diaryNum", num + getString(R.string.diary_title));
        //发送广播
        getActivity().sendBroadcast(mIntent);
    }

    /**
     * Request code 0 routes the result into the first branch of onActivityResult.
     */
    private void openWriteDiary() {
        Intent intent = new Intent(getActivity(), DiaryWriteActivity.class);
        startActivityForResult(intent, 0);
    }

    private void handleMoveOut() {

    }


    /**
     * An inner class, so it can reach the fragment's fields and methods. Each action is tested
     * separately, and movein and moveout act only when the int extra "n" is 3; a missing extra
     * reads as 0.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.diarySaveOk")) {
                // The message text comes from the extra named like the action.
                saveMessage = intent.getStringExtra("diarySaveOk");
                showToast(saveMessage);
            }

            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.movein") &&
                    intent.getIntExtra("n", 0) == 3) {
                openWriteDiary();
            }

            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.moveout") &&
                    intent.getIntExtra("n", 0) == 3) {
                handleMoveOut();
            }

        }
    }
}
