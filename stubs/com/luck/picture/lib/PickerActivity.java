// Part of the stand-in for the PictureSelector fork (com.luck.picture.lib): the picker screen. It lists what the
// source code names, the phone's files of a kind (external storage, .skmj_files skipped) or the vault's rows of
// that kind, and returns the chosen ones as LocalMedia (see PictureSelector.obtainMultipleResult).
//   source: 2/11 phone images, 3/12 phone videos, 5/13 phone audio, 7 phone documents, 9 phone text files;
//           1/4/6/8/10 the `files` rows (image/video/audio/doc/txt) of space g(int);
//           100/40/60 the `files2` rows (image/video/audio) of the disguise space.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PickerActivity extends Activity {
    static final String EXTRA_MIME_TYPE = "mimeType";
    static final String EXTRA_SOURCE = "source";
    static final String EXTRA_SPACE_NO = "spaceNo";
    static final String EXTRA_MAX = "maxSelectNum";
    static final String EXTRA_MIN = "minSelectNum";

    /** Vault file_type values, used for the phone's files too. */
    static final int IMAGE = 1, VIDEO = 2, AUDIO = 3, DOC = 4, TXT = 5;

    private final List<LocalMedia> items = new ArrayList<>();
    private ListView listView;
    private int max;
    private int min;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mimeType = getIntent().getIntExtra(EXTRA_MIME_TYPE, 0);
        int source = getIntent().getIntExtra(EXTRA_SOURCE, 0);
        max = getIntent().getIntExtra(EXTRA_MAX, 9);
        min = getIntent().getIntExtra(EXTRA_MIN, 0);
        int kind = kindOf(source, mimeType);
        String table = tableOf(source);
        List<String> labels = new ArrayList<>();
        if (table == null) {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            List<File> files = new ArrayList<>();
            scan(Environment.getExternalStorageDirectory(), kind, files);
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File x, File y) {
                    return Long.compare(y.lastModified(), x.lastModified());
                }
            });
            for (File file : files) {
                items.add(phoneMedia(file, kind, mimeType));
                labels.add(file.getAbsolutePath().substring(root.length() + 1));
            }
        } else {
            loadRows(table, kind, getIntent().getIntExtra(EXTRA_SPACE_NO, -1), mimeType);
            for (LocalMedia media : items) {
                labels.add(media.getOldName());
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > max) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PickerActivity.this, "最多选择" + max + "个", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView empty = new TextView(this);
        empty.setId(android.R.id.empty);
        empty.setText("没有可选的文件");
        listView.setEmptyView(empty);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChoice();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty);
        root.addView(ok);
        setContentView(root);
    }

    private void finishWithChoice() {
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < items.size(); i++) {
            if (checked.get(i)) {
                chosen.add(items.get(i));
            }
        }
        if (chosen.size() < min) {
            Toast.makeText(this, "至少选择" + min + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT_SELECTION, chosen));
        finish();
    }

    static int kindOf(int source, int mimeType) {
        switch (source) {
            case 1: case 2: case 11: case 100:
                return IMAGE;
            case 3: case 4: case 12: case 40:
                return VIDEO;
            case 5: case 6: case 13: case 60:
                return AUDIO;
            case 7: case 8:
                return DOC;
            case 9: case 10:
                return TXT;
            default:
                return mimeType == 0 ? IMAGE : mimeType;
        }
    }

    /** The vault table a source lists, or null for the phone's storage. */
    static String tableOf(int source) {
        switch (source) {
            case 1: case 4: case 6: case 8: case 10:
                return "files";
            case 100: case 40: case 60:
                return "files2";
            default:
                return null;
        }
    }

    static String mimeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "bmp": return "image/bmp";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gp";
            case "mkv": return "video/x-matroska";
            case "avi": return "video/avi";
            case "mov": return "video/quicktime";
            case "webm": return "video/webm";
            case "mp3": return "audio/mpeg";
            case "wav": return "audio/x-wav";
            case "amr": return "audio/amr";
            case "m4a": return "audio/mp4";
            case "aac": return "audio/aac";
            case "ogg": return "audio/ogg";
            case "flac": return "audio/flac";
            case "doc": return "application/msword";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xls": return "application/vnd.ms-excel";
            case "xlsx": return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "ppt": return "application/vnd.ms-powerpoint";
            case "pptx": return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "pdf": return "application/pdf";
            case "txt": return "text/plain";
            default: return null;
        }
    }

    static int kindOfMime(String mime) {
        if (mime == null) {
            return 0;
        }
        if (mime.startsWith("image/")) {
            return IMAGE;
        }
        if (mime.startsWith("video/")) {
            return VIDEO;
        }
        if (mime.startsWith("audio/")) {
            return AUDIO;
        }
        return mime.equals("text/plain") ? TXT : DOC;
    }

    private static void scan(File dir, int kind, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (!child.getName().equals(".skmj_files")) {
                    scan(child, kind, out);
                }
            } else if (child.length() > 0 && kindOfMime(mimeOf(child.getName())) == kind) {
                out.add(child);
            }
        }
    }

    /** A phone file as the fork gives it: duration in ms for video/audio, for documents the file's date in seconds. */
    private static LocalMedia phoneMedia(File file, int kind, int mimeType) {
        String path = file.getAbsolutePath();
        long duration = 0;
        int width = 0;
        int height = 0;
        if (kind == IMAGE) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            width = Math.max(bounds.outWidth, 0);
            height = Math.max(bounds.outHeight, 0);
        } else if (kind == VIDEO || kind == AUDIO) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        } else {
            duration = file.lastModified() / 1000;
        }
        return new LocalMedia(path, duration, mimeType, mimeOf(file.getName()), width, height, file.getName());
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void loadRows(String table, int kind, int spaceNo, int mimeType) {
        SQLiteDatabase db = Vault.open();
        String selection = "file_type=?";
        String[] args = {String.valueOf(kind)};
        if (table.equals("files") && spaceNo != -1) {
            selection = "file_type=? and space_no=?";
            args = new String[]{String.valueOf(kind), String.valueOf(spaceNo)};
        }
        Cursor cursor = db.query(table, new String[]{"_data", "old_file_name", "mime_type", "duration", "width", "height"},
                selection, args, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            items.add(new LocalMedia(cursor.getString(0), cursor.getLong(3), mimeType, cursor.getString(2),
                    cursor.getInt(4), cursor.getInt(5), cursor.getString(1)));
        }
        cursor.close();
        db.close();
    }
}
