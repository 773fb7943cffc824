/*
 * Connects SmartRefresh pull gestures to the diary list: load-more opens the database file and
 * appends what fragment.loadOlder returns, pull-to-refresh prepends what loadNewer returns, and
 * both close the database before ending the layout's animation with a 1000 ms delay.
 */
package com.garrirex.diary;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import java.io.File;

class FragmentDiaryRefreshListener extends com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener {
    final FragmentDiary fragment;

    FragmentDiaryRefreshListener(FragmentDiary fragmentDiary) {
        fragment = fragmentDiary;
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        fragment.adapter.appendMedias(fragment.loadOlder(database));
        // The connection is opened per gesture and closed as soon as the loader returns, so
        // loaders must finish reading before they return.
        database.close();
        refreshLayout.finishLoadMore(1000);
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        fragment.adapter.prependMedias(fragment.loadNewer(database));
        database.close();
        refreshLayout.finishRefresh(1000);
    }
}
