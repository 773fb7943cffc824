/*
 * Reopens a saved diary entry for editing: loadDiary decrypts the entry's title and content from
 * the launching Intent and builds one row per content block, and onActivityResult appends image,
 * video and audio rows picked through PictureSelector. Each row sits at the same index in
 * itemLayouts, itemViews and itemTags, with itemCount as the next free index and each delete icon
 * carrying that index as its view id, so the three lists must grow together. Tags keep each
 * block's fields in the separator format of the saved content. A Handler timer, restarted on each
 * touch release and on resume, runs a task after an idle delay. A receiver registered from
 * onResume to onPause reacts to the home key by calling saveDiary and then MainActivity.exitApp.
 */
package com.garrirex.diary;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog.Builder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

// 日记内容：各块以 #Separator1# 分隔，块内字段以 #Separator2# 分隔
// 1，EditText 块：EditText#Separator2#文本内容
// 2，ImageView 块：ImageView#Separator2#源路径#Separator2#存储路径
// 3，VImageView / AImageView 块：类型#Separator2#源路径#Separator2#存储路径#Separator2#时长

public class DiaryEditActivity extends FragmentActivity{

	TextView titleView;
	private TextView subtitleView;
	private TextView timeView, headerView;
	TextView pickVideoItem;
	TextView pickAudioItem;
	TextView saveItem;
	TextView saveButton;
	TextView addTextItem;
	TextView pickImageItem;
	TextView exitItem;
	PopupWindow popupWindow;
	LinearLayout contentLayout;
	private ImageView backImageView;
	/**
	 * Number of rows built so far and the index the next row takes in itemViews, itemTags and
	 * itemLayouts; it is also the view id given to each row's delete icon, which showDeleteDialog
	 * uses to look up the tag.
	 */
	int itemCount = 0;
	List<View> itemViews = new ArrayList<>(); // 主要存放imageView和EditText
	List<String> itemTags = new ArrayList<>();// 每个条目的标签
	/**
	 * Outer horizontal row for each block, holding the delete icon and then the content;
	 * index-aligned with itemViews and itemTags.
	 */
	List<LinearLayout> itemLayouts = new ArrayList<>();
	MediaUtils loadingDialog;
	/**
	 * Paths under the 0xu1 folder for every video row, from loaded blocks and newly picked videos
	 * alike; confirmExit hands this list to the discard button.
	 */
	List<String> videoPaths = new ArrayList<>();
	/**
	 * Gets the same path as videoPaths, but only for videos picked in this session.
	 */
	List<String> savedPaths = new ArrayList<>();
	List<String> pendingPaths = new ArrayList<>();
	String title;
	int sequence = 0;
	/**
	 * Next free slot in textValues; each loaded EditText takes this value as its view id and
	 * stores its starting text at that slot, so loaded text rows are bounded by the array's 50
	 * slots.
	 */
	int textIndex = 0;
	String [] textValues = new String[50]; //每个单行文本框的内容
	/**
	 * Same literal markers loadDiary splits on; tags built here join their fields with
	 * fieldSeparator.
	 */
	String blockSeparator = "#Separator1#";
	String fieldSeparator = "#Separator2#";
	int diaryId;
	/**
	 * Set in onCreate from StoragePaths.getUserId() and used as the DES key and argument in
	 * loadDiary.
	 */
	String password = "";
	/**
	 * Reused by loadRecentDiaries, which clears and refills it on each query and returns this same
	 * list.
	 */
	private List<LocalMedia> mediaList = new ArrayList<>();//存储日记列表的列表
	private LocalMedia  diary = new LocalMedia();
	List<String> tempFiles = new ArrayList<>();
	private Dialog progressDialog;
	private int mediaType;
	private ScreenStateMonitor lifecycleHelper = null;
	/**
	 * Counts accepted picker results, one per onActivityResult call rather than one per picked
	 * file; a non-zero value sends the back key through confirmExit.
	 */
	int mediaAddedCount = 0;
	private MyApplication app = null;
	private int spaceNo = 0;
	private int unusedCount =0;
	/**
	 * Skips when no receiver was ever registered; homeReceiver is not reset here, and onResume
	 * replaces it with a fresh instance before registering again.
	 */
	private void unregisterHomeReceiver(Context context) {

		if(  homeReceiver != null){
			context.unregisterReceiver(homeReceiver);
		}
	}

	private Handler handler =new Handler();
	/**
	 * Idle timeout in milliseconds: 1000*60*60 = 3,600,000, one hour; onPause swaps in a much
	 * longer value and onResume restores this one.
	 */
	private long delayed = 1000 * 60 * 60; //1小时
	private Runnable runnable =new FinishEditTask(this);
	private HomeWatcherReceiver2 homeReceiver = null;
	@Override
	public void onBackPressed() {
		// Without media added this session, back finishes at once even if text rows exist;
		// otherwise confirmExit chooses between the save dialog and the default back behaviour.
		if (mediaAddedCount!=0) {	//增加过媒体内容
			confirmExit(videoPaths);
		}else {
			finish();

		}
	}



	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Cancelling the idle timer on a press and reposting it on release means the timeout only
		// counts time with no finger down; the press also hides the keyboard when it lands outside
		// the focused EditText.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			// The timer stays cancelled until the matching ACTION_UP reposts it through
			// resetHandler.
			handler.removeCallbacks(runnable);
			if (isTouchOutside(view, ev)) {
				// input_method is the Context.INPUT_METHOD_SERVICE name; isTouchOutside returns
				// true only for a non-null EditText, so view is non-null here.
				InputMethodManager inputMethodManager = (InputMethodManager)getSystemService("input_method");
				if (inputMethodManager != null) {inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0); }
			}
			return super.dispatchTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			resetHandler();
			return super.dispatchTouchEvent(ev);
		}
		// Other actions such as moves take the same route as the default Activity dispatch: the
		// window first, then onTouchEvent if nothing consumed the event.
		return (getWindow().superDispatchTouchEvent(ev)) ? true : onTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled pick changes nothing; request codes 198, 199
		// and 200 select image, video and audio handling, and each picked item becomes a row built
		// the same way loadDiary builds one.
		if (resultCode == Activity.RESULT_OK) {
			// 回调传回的数据格式
			List<LocalMedia> selectList;
			switch (requestCode) {
				case 198:  //图片
					// Counted once per result, even when several files were picked.
					mediaAddedCount++;
					selectList = PictureSelector.obtainMultipleResult(data);
					int mediaSize =  selectList.size();
					for (int i = 0; i < mediaSize; i++) {
						String path=selectList.get(i).getPath();
						MediaUtils mediaUtils = new MediaUtils();
						// A fresh name for each item; its filesDir path becomes the third tag
						// field, and loadDiary later rebuilds display paths from only the last
						// segment of that field.
						String fileName =	mediaUtils.generateFileName();
						String destination = StoragePaths.filesDir + fileName;

						// Appending first and then reading itemLayouts.get(itemCount) relies on
						// the list having held exactly itemCount entries before this add.
						itemLayouts.add(new LinearLayout(DiaryEditActivity.this));
						ImageView icon =new ImageView(DiaryEditActivity.this);icon.setImageResource(R.drawable.multiplication);
						LinearLayout.LayoutParams paramsx = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						paramsx.setMargins(0, 30, 0, 0);
						icon.setPadding(10, 15, 15, 15);
						icon.setLayoutParams(paramsx);
						// The icon id is the row index; showDeleteDialog reads itemTags at this
						// id.
						icon.setId(itemCount);  //
						itemLayouts.get(itemCount).setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						itemLayouts.get(itemCount).setOrientation(LinearLayout.HORIZONTAL);

						itemViews.add(new ImageView(DiaryEditActivity.this));
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0,20,0,0);
						itemViews.get(itemCount).setLayoutParams(layoutParams);
						itemViews.get(itemCount).setBackgroundColor(ContextCompat.getColor(DiaryEditActivity.this, R.color.tp));
						itemTags.add("ImageView"+fieldSeparator + path+fieldSeparator+destination); //作为图片的标签，保存源路径和存储路径

						contentLayout.addView(itemLayouts.get(itemCount));
						itemLayouts.get(itemCount).addView(icon);
						itemLayouts.get(itemCount).addView(itemViews.get(itemCount));
						//Glide 设置
						RequestOptions requestOptions = new RequestOptions().fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
						// The preview comes straight from the picked source path, with Glide's
						// memory and disk caches turned off for this load.
						Glide.with(DiaryEditActivity.this) .load(path).apply(requestOptions).into((ImageView) itemViews.get(itemCount));

						icon.setOnClickListener(new DiaryImageClickListenerAlt(DiaryEditActivity.this,icon));
						//给图片加监听
						itemViews.get(itemCount).setOnClickListener(new DiaryEditClickListener(DiaryEditActivity.this));
						itemCount++;
					}
					// The last entry of itemViews takes focus, which is the final picked item when
					// the selection was non-empty; this moves focus off any EditText before the
					// keyboard is hidden.
					itemViews.get(itemCount - 1).setFocusable(true);
					itemViews.get(itemCount - 1).setFocusableInTouchMode(true);
					itemViews.get(itemCount - 1).requestFocus();
					//
					hideKeyboardFromFocus(this);
					break;

				case 199: //视频
					mediaAddedCount++;
					selectList = PictureSelector.obtainMultipleResult(data);
					int mediaSize1 =  selectList.size();
					for (int i = 0; i < mediaSize1; i++) {
						String pathAudio=selectList.get(i).getPath();
						MediaUtils mediaUtils = new MediaUtils();
						String fileName =	mediaUtils.generateFileName();
						String destinationM = StoragePaths.filesDir + fileName; //文件id
						// The raw duration from LocalMedia, stored as its decimal string; audio
						// rows store the formatted value instead.
						String duration = String.valueOf(selectList.get(i).getDuration()); //时长

						// Both paths are the generated name plus .dv; loadDiary rebuilds this same
						// videoPath from the tag's third field, e.g. a destination ending in /abc
						// gives .../0xu1/abc.dv.
						String videoPath = StoragePaths.storageRoot +"/.skmj_files/files0/0xu1"+ File.separator + fileName + ".dv";
						String thumbpath = StoragePaths.storageRoot +"/.skmj_files/files0/0xu3"+ File.separator + fileName + ".dv";
						videoPaths.add(videoPath);
						savedPaths.add(videoPath);
						// The copy runs on its own thread, but join blocks the UI thread until it
						// ends, so the task is done with pathAudio, videoPath and thumbpath before
						// the thumbnail is loaded from videoPath below; an interrupt is only
						// logged.
						Thread thread = new Thread(new DiaryFileCopyTask(DiaryEditActivity.this, pathAudio, videoPath, thumbpath));
						thread.start();
						try {
							thread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						itemLayouts.add(new LinearLayout(DiaryEditActivity.this)); 	//
						ImageView icon =new ImageView(DiaryEditActivity.this); //删除图标放左边
						icon.setImageResource(R.drawable.multiplication);
						LinearLayout.LayoutParams paramsx = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						paramsx.setMargins(0, 30, 0, 0);
						icon.setPadding(10, 15, 15, 15);
						icon.setLayoutParams(paramsx);
						icon.setId(itemCount);  //
						itemLayouts.get(itemCount).setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						itemLayouts.get(itemCount).setOrientation(LinearLayout.HORIZONTAL);
						itemLayouts.get(itemCount).addView(icon);

						itemViews.add(new ImageView(DiaryEditActivity.this)); //缩略图
						// RelativeLayout params because the thumbnail sits inside a 400-pixel-high
						// RelativeLayout with the play icon centred on top of it.
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
						layoutParams.setMargins(0,40,0,0);
						itemViews.get(itemCount).setLayoutParams(layoutParams);
						itemViews.get(itemCount).setBackgroundColor(ContextCompat.getColor(DiaryEditActivity.this, R.color.tp));

						RelativeLayout itemLayout = new RelativeLayout(DiaryEditActivity.this);
						itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 400));
						itemLayouts.get(itemCount).addView(itemLayout);
						ImageView imageView=new ImageView(DiaryEditActivity.this); //居中的播放图标
						imageView.setImageResource(R.drawable.video_item_bg);
						RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params2.addRule(RelativeLayout.CENTER_IN_PARENT);
						imageView.setLayoutParams(params2);
						// Fields in order: type, source path, destination path, duration.
						itemTags.add("VImageView"+fieldSeparator+pathAudio+fieldSeparator+destinationM+fieldSeparator+duration);

						contentLayout.addView(itemLayouts.get(itemCount));
						itemLayout.addView(itemViews.get(itemCount));
						itemLayout.addView(imageView);
						//Glide 设置
						RequestOptions options = new RequestOptions().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
						// The thumbnail is loaded from the copied path rather than the source,
						// centre-cropped and with caching off.
						Glide.with(DiaryEditActivity.this).load(videoPath).apply(options).into((ImageView) itemViews.get(itemCount));

						icon.setOnClickListener(new ImageClickListener(DiaryEditActivity.this,icon,videoPath));
						itemViews.get(itemCount).setOnClickListener( new SaveClickListener(DiaryEditActivity.this));
						itemCount++;
					}
					//
					itemViews.get(itemCount - 1).setFocusable(true);
					itemViews.get(itemCount - 1).setFocusableInTouchMode(true);
					itemViews.get(itemCount - 1).requestFocus();
					// hideKeyboard uses the decor view's window token, so it works even when
					// nothing has focus.
					hideKeyboard(this);
					break;

				case 200: 	//添加音频
					mediaAddedCount++;
					selectList = PictureSelector.obtainMultipleResult(data);
					int mediaSize2 =  selectList.size();
					for (int i = 0; i < mediaSize2; i++) {
						String pathA=selectList.get(i).getPath();
						MediaUtils mediaUtils = new MediaUtils();
						String fileName =mediaUtils.generateFileName();
						String destinationA = StoragePaths.filesDir + fileName; //文件id
						// The shown name is the last path segment, e.g. /sdcard/rec/a.mp3 gives
						// a.mp3.
						String audioName = pathA.substring(pathA.lastIndexOf("/") + 1);
						// This string is both shown and stored as the tag's fourth field, and
						// loadDiary shows that stored field back unchanged.
						String duration = com.luck.picture.lib.h.b_2.b(selectList.get(i).getDuration()); //时长
						itemLayouts.add(new LinearLayout(DiaryEditActivity.this)); 	//
						ImageView icon =new ImageView(DiaryEditActivity.this); //删除图标放左边
						icon.setImageResource(R.drawable.multiplication);
						LinearLayout.LayoutParams paramsx = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						paramsx.setMargins(0, 30, 0, 0);
						icon.setPadding(10, 15, 15, 15);
						icon.setLayoutParams(paramsx);
						icon.setId(itemCount);  //
						itemLayouts.get(itemCount).setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						itemLayouts.get(itemCount).setOrientation(LinearLayout.HORIZONTAL);
						itemLayouts.get(itemCount).addView(icon);

						itemViews.add(new ImageView(DiaryEditActivity.this));
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
						layoutParams.setMargins(0,40,0,0);
						itemViews.get(itemCount).setLayoutParams(layoutParams);
						itemViews.get(itemCount).setBackgroundResource(R.drawable.recodbanner);

						RelativeLayout itemLayout = new RelativeLayout(DiaryEditActivity.this);  //音频显示框
						itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 400));
						itemLayouts.get(itemCount).addView(itemLayout);
						TextView textView=new TextView(DiaryEditActivity.this); //显示文件名和时长
						textView.setText(audioName + "    "+ duration);
						textView.setTextColor(getResources().getColor(R.color.app_brown_theme));
						textView.setBackgroundResource(R.drawable.iconbg);
						RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						params2.addRule(RelativeLayout.CENTER_VERTICAL);
						textView.setPadding(20,25,0,15);
						textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.audio_icon, 0, 0, 0);//图标在文本左侧
						textView.setCompoundDrawablePadding(10); //图片和文本的间隔
						textView.setLayoutParams(params2);
						// Fields in order: type, source path, destination path, formatted
						// duration.
						itemTags.add("AImageView"+fieldSeparator+pathA+fieldSeparator+destinationA+fieldSeparator+duration);

						contentLayout.addView(itemLayouts.get(itemCount));
						itemLayout.addView(itemViews.get(itemCount));
						itemLayout.addView(textView);

						icon.setOnClickListener(new DiaryImageClickListener2(DiaryEditActivity.this,icon));
						itemViews.get(itemCount).setOnClickListener( new DiaryEditClickListener2(DiaryEditActivity.this));
						itemCount++;
					}
					//
					itemViews.get(itemCount - 1).setFocusable(true);
					itemViews.get(itemCount - 1).setFocusableInTouchMode(true);
					itemViews.get(itemCount - 1).requestFocus();
					hideKeyboard(this);
					break;
			}
		}
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.N)
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme comes before super.onCreate and setContentView so the inflated layout uses
		// AppTheme2.
		setTheme(R.style.AppTheme2);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_edit);
		// Starts the idle timer before any view is bound.
		resetHandler();
		MainActivity.activities.add(this);
		app  = (MyApplication) this.getApplication();
		// spaceNo limits loadRecentDiaries to the current space.
		spaceNo = app.getSpaceNo();
		password = StoragePaths.getUserId();
		backImageView = findViewById(R.id.edhc_back);
		headerView = findViewById(R.id.edhc_title);
		titleView = findViewById(R.id.ed_eTitle); 	//输入标题的文本框
		timeView = findViewById(R.id.ed_textView); //
		subtitleView = findViewById(R.id.syW_editTitle);
		saveButton = findViewById(R.id.ed_save);
		contentLayout = findViewById(R.id.linear1);
		lifecycleHelper = new ScreenStateMonitor(this);
		lifecycleHelper.setListener(new ExitDialogCallback(this));
		titleView.addTextChangedListener(new TitleTextWatcher(this));
		contentLayout.setOnClickListener(new HideKeyboardOnClickListener(this));
		backImageView.setOnClickListener(new SaveOrExitListener(this));
		// Must follow the findViewById calls, since it writes to the header, title, time and
		// content views.
		loadDiary();
		saveButton.setOnClickListener(new DiaryPopupOpen(this));
	}


	@Override
	protected void onDestroy() {
		// Pairs with the register() call in onResume.
		lifecycleHelper.unregister();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// 600,000,000 ms is about 166.7 hours, so while paused the pending task is pushed roughly
		// 6.9 days out; onResume sets one hour again.
		delayed = 600000000L; //
		resetHandler();
		// Each registerHomeReceiver call in onResume is matched by this unregister.
		unregisterHomeReceiver(DiaryEditActivity.this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		delayed = 1000 * 60 * 60; //
		resetHandler();
		registerHomeReceiver(this);//注册广播
		lifecycleHelper.register();
		super.onResume();
	}

/**
 * Does nothing when no view has focus; HIDE_NOT_ALWAYS leaves the keyboard up if the user opened
 * it explicitly.
 */
public static void hideKeyboardFromFocus(Activity activity) {
	View view = activity.getCurrentFocus();
	if (view != null) {
		InputMethodManager inputManager = (InputMethodManager)activity.getSystemService("input_method");
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
	/**
	 * Shows a loading dialog, then runs DiarySaveTask on a new thread. A null flag returns at once
	 * and leaves the save running in the background; any non-null flag blocks the caller until the
	 * save thread ends and then empties tempFiles, which the home-key path relies on before
	 * exitApp.
	 */
	public void saveDiary(@Nullable String flag) {
		loadingDialog = new MediaUtils(this, progressDialog, 1);
		loadingDialog.showLoadingDialog();
		Thread thread = new Thread(new  DiarySaveTask(DiaryEditActivity.this, flag));
		thread.start();
		if (flag!=null ) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			tempFiles.clear();
		}
	}

	public void showErrorDialog() {
		Builder localBuilder = new Builder(this);
		localBuilder.setTitle(R.string.error).setMessage(R.string.msg_write_failed)
				.setPositiveButton(R.string.yes, new NoOpDiaryDialogListener(this)).show();
	}

	@RequiresApi(api = Build.VERSION_CODES.N)
	public void loadDiary(){
		headerView.setText(R.string.fixt);
		Intent intent = getIntent();
		diary = (LocalMedia) intent.getSerializableExtra("list");
		diaryId = diary.getId();
		title = diary.getTitle();
		long time = diary.getTime();
		String savedContent = diary.getView1();
		// If decryption throws, the error is only logged; since the two calls run in order, a
		// title that already decrypted keeps its new value while the content stays as stored.
		try {
			DesFileCipher des = new DesFileCipher(password);
			title = des.decryptString(title, password);
			savedContent = des.decryptString(savedContent, password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// format(Object) accepts the boxed long as milliseconds since the epoch, formatted in the
		// device's time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeString = simpleDateFormat.format(time);
		titleView.setText(title);
		timeView.setVisibility(View.VISIBLE);
		timeView.setText(timeString);

		// 根据日记内容，生成编辑框和图片框并加到LinearLayout上
		final String[] blocks = savedContent.split("#Separator1#");
		// split takes a regex, but these markers hold no special characters, so they match
		// literally; trailing empty strings are dropped, and an empty block yields a first field
		// that matches no type.
		for (int i =0;i<blocks.length;i++){
			String [] fields = blocks[i].split("#Separator2#");
			if (fields[0].equals("EditText")) {
				String editTextString = fields[1];
				itemLayouts.add(new LinearLayout(DiaryEditActivity.this));
				ImageView icon =new ImageView(DiaryEditActivity.this);icon.setImageResource(R.drawable.multiplication);
				LinearLayout.LayoutParams paramsx = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				paramsx.setMargins(0, 30, 0, 0);
				icon.setPadding(10, 15, 15, 15);
				icon.setLayoutParams(paramsx);
				// The icon id is the row index, while the EditText below takes textIndex as its
				// id, so the two ids count separately.
				icon.setId(itemCount);  //
				itemLayouts.get(itemCount).setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				itemLayouts.get(itemCount).setId(itemCount);
				itemLayouts.get(itemCount).setOrientation(LinearLayout.HORIZONTAL);
				EditText editText = new EditText(DiaryEditActivity.this);
				// The id doubles as this field's slot in textValues.
				editText.setId(textIndex);
				editText.setText(editTextString);
				editText.setTextColor(getResources().getColor(R.color.text_input_dark));  //
				textValues[textIndex] = editText.getText().toString();
				itemViews.add(editText);
				itemViews.get(itemCount).setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				//给编辑框加内容监听
				editText.addTextChangedListener(new EditTextWatcher(DiaryEditActivity.this,editText));
				textIndex++;
				itemTags.add("EditText");
				contentLayout.addView(itemLayouts.get(itemCount));
				itemLayouts.get(itemCount).addView(icon);
				itemLayouts.get(itemCount).addView(itemViews.get(itemCount));
				itemViews.get(itemCount).setFocusable(true);
				itemViews.get(itemCount).setFocusableInTouchMode(true);
				// Each text row takes focus in turn, so the last text block in the content ends up
				// focused, and the soft keyboard is asked to stay visible.
				itemViews.get(itemCount).requestFocus();
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				itemCount++;
				//给删除图标加点击监听，弹出询问是否删除编辑框
				icon.setOnClickListener(new DiaryImageClickListener3(DiaryEditActivity.this,icon));
			} else if (fields[0].equals("ImageView")) { //
				String imagePathString = fields[1];
				String  imgPath = fields[2];
				// Only the file name of the stored path is kept: a stored path ending in /abc
				// gives .../0xu2/abc.di, which is the file Glide shows.
				String imgName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
				String  imgPath1 = StoragePaths.storageRoot +"/.skmj_files/files0/0xu2"+ File.separator + imgName + ".di";
				itemLayouts.add(new LinearLayout(DiaryEditActivity.this));
				ImageView icon =new ImageView(DiaryEditActivity.this);icon.setImageResource(R.drawable.multiplication);
				LinearLayout.LayoutParams paramsx = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				paramsx.setMargins(0, 30, 0, 0);
				icon.setPadding(10, 15, 15, 15);
				icon.setLayoutParams(paramsx);
				icon.setId(itemCount);  //
				itemLayouts.get(itemCount).setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				itemLayouts.get(itemCount).setOrientation(LinearLayout.HORIZONTAL);
				itemViews.add(new ImageView(DiaryEditActivity.this));
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParam.setMargins(0,20,0,0);
				itemViews.get(itemCount).setLayoutParams(layoutParam);
				itemViews.get(itemCount).setBackgroundColor(ContextCompat.getColor(DiaryEditActivity.this, R.color.tp));
				// The tag keeps both stored fields exactly as they were read.
				itemTags.add("ImageView"+fieldSeparator+imagePathString+fieldSeparator+imgPath); //作为图片的标签，保存源路径和存储路径

				contentLayout.addView(itemLayouts.get(itemCount));
				itemLayouts.get(itemCount).addView(icon);
				itemLayouts.get(itemCount).addView(itemViews.get(itemCount));

				//Glide 加载缩略图
				RequestOptions requestOptions = new RequestOptions().fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
				Glide.with(DiaryEditActivity.this).load(imgPath1).apply(requestOptions).into((ImageView) itemViews.get(itemCount));

				icon.setOnClickListener(new DiaryImageClickListenerAlt2(DiaryEditActivity.this,icon));
				itemViews.get(itemCount).setOnClickListener( new SaveDiaryClickListener(DiaryEditActivity.this));
				itemCount ++;
			} else if (fields[0].equals("VImageView")) { //视频
				String videoPathString = fields[1];
				String  imgPath = fields[2];
				String imgName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
				String duration = fields[3]; //时长
				// Same naming as the video case in onActivityResult, so this path matches the one
				// used when the video was picked.
				String  videopath = StoragePaths.storageRoot +"/.skmj_files/files0/0xu1"+ File.separator + imgName + ".dv";
				// Added to videoPaths only, not to savedPaths.
				videoPaths.add(videopath);
				itemLayouts.add(new LinearLayout(DiaryEditActivity.this)); 	//
				ImageView icon =new ImageView(DiaryEditActivity.this); //删除图标放左边
				icon.setImageResource(R.drawable.multiplication);
				LinearLayout.LayoutParams paramsx = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				paramsx.setMargins(0, 30, 0, 0);
				icon.setPadding(10, 15, 15, 15);
				icon.setLayoutParams(paramsx);
				icon.setId(itemCount);  //
				itemLayouts.get(itemCount).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				itemLayouts.get(itemCount).setOrientation(LinearLayout.HORIZONTAL);
				itemLayouts.get(itemCount).addView(icon);

				itemViews.add(new ImageView(DiaryEditActivity.this)); //缩略图
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.setMargins(0,40,0,0);
				itemViews.get(itemCount).setLayoutParams(layoutParams);
				itemViews.get(itemCount).setBackgroundColor(ContextCompat.getColor(DiaryEditActivity.this, R.color.tp));

				RelativeLayout itemLayout = new RelativeLayout(DiaryEditActivity.this);
				itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 400));
				itemLayouts.get(itemCount).addView(itemLayout);
				ImageView imageView=new ImageView(DiaryEditActivity.this); //居中的播放图标
				imageView.setImageResource(R.drawable.video_item_bg);
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.CENTER_IN_PARENT);
				imageView.setLayoutParams(params2);
				itemTags.add("VImageView"+fieldSeparator+videoPathString+fieldSeparator+imgPath+fieldSeparator+duration);

				contentLayout.addView(itemLayouts.get(itemCount));
				itemLayout.addView(itemViews.get(itemCount));
				itemLayout.addView(imageView);
				//Glide 设置
				RequestOptions options = new RequestOptions().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
				Glide.with(DiaryEditActivity.this).load(videopath).apply(options).into((ImageView) itemViews.get(itemCount));

				icon.setOnClickListener(new ThumbClickListener(DiaryEditActivity.this,icon));
				itemViews.get(itemCount).setOnClickListener( new DiaryEditOnClickListener(DiaryEditActivity.this));
				itemCount++;
			} else if (fields[0].equals("AImageView")){ //音频
				// Fields by position: fields[1] is the source path whose last segment is shown,
				// fields[2] the destination, and fields[3] the already formatted duration.
				String  imgPath = fields[1];
				String name = fields[2];
				String imgName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
				String duration = fields[3]; //时长
				itemLayouts.add(new LinearLayout(DiaryEditActivity.this)); 	//
				ImageView icon =new ImageView(DiaryEditActivity.this); //删除图标放左边
				icon.setImageResource(R.drawable.multiplication);
				LinearLayout.LayoutParams paramsx = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				paramsx.setMargins(0, 30, 0, 0);
				icon.setPadding(10, 15, 15, 15);
				icon.setLayoutParams(paramsx);
				icon.setId(itemCount);  //
				itemLayouts.get(itemCount).setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				itemLayouts.get(itemCount).setOrientation(LinearLayout.HORIZONTAL);
				itemLayouts.get(itemCount).addView(icon);

				itemViews.add(new ImageView(DiaryEditActivity.this));
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.setMargins(0,40,0,0);
				itemViews.get(itemCount).setLayoutParams(layoutParams);
				itemViews.get(itemCount).setBackgroundResource(R.drawable.recodbanner);

				RelativeLayout itemLayout = new RelativeLayout(DiaryEditActivity.this);  //音频显示框
				itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 400));
				itemLayouts.get(itemCount).addView(itemLayout);
				TextView textView=new TextView(DiaryEditActivity.this); //显示文件名和时长
				textView.setText(imgName + "    "+ duration);
				textView.setTextColor(getResources().getColor(R.color.app_brown_theme));  //
				textView.setBackgroundResource(R.drawable.iconbg);
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params2.addRule(RelativeLayout.CENTER_VERTICAL);
				textView.setPadding(20,25,0,15);
				textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.audio_icon, 0, 0, 0);//图标在文本左侧
				textView.setCompoundDrawablePadding(10); //图片和文本的间隔
				textView.setLayoutParams(params2);
				// Rebuilt in the same field order it was read.
				itemTags.add("AImageView"+fieldSeparator+imgPath+fieldSeparator+name+fieldSeparator+duration);

				contentLayout.addView(itemLayouts.get(itemCount));
				itemLayout.addView(itemViews.get(itemCount));
				itemLayout.addView(textView);
				icon.setOnClickListener( new DiaryImageClickListener2(DiaryEditActivity.this,icon));
				//给AImageView
				itemViews.get(itemCount).setOnClickListener(new DiaryEditDialogListener(DiaryEditActivity.this));
				itemCount ++;
			}
		}
		//for end
	}

	//重新开始计时，超时后执行runnable
	public void resetHandler(){
		// Removing first keeps at most one pending copy of runnable, since this is the only place
		// it is posted.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable,delayed);
	}

	//弹出删除单个图片或文本框的确认对话框
	public void showDeleteDialog(ImageView icon,@Nullable String path) {
		String message = "";
		// The icon id is the row index, so itemTags at that id gives the block type;
		// startsWith("ImageView") does not match video tags, which begin with V, and a tag
		// matching none of the four prefixes leaves the message empty.
		if (itemTags.get(icon.getId()).startsWith("EditText")) {
			message = getString(R.string.dlgmsg_delete_edittext);
		} else if (itemTags.get(icon.getId()).startsWith("ImageView")) {
			message = getString(R.string.dlgmsg_delete_image);
		} else if (itemTags.get(icon.getId()).startsWith("VImageView")) {
			message  = getString(R.string.dlgmsg_delete_video);
		} else if (itemTags.get(icon.getId()).startsWith("AImageView")) {
			message  = getString(R.string.dlgmsg_delete_audio);
		}
		// The delete button hands the icon and path to DeleteImageListener; path may be null.
		new Builder(this).setTitle(R.string.str_tip).setMessage(message)
				.setPositiveButton(R.string.str_del, new DeleteImageListener(DiaryEditActivity.this,icon,path))
				.setNegativeButton(R.string.cancel, new DiaryEditToastListener(DiaryEditActivity.this)).show();
	}

	public boolean isTouchOutside (View view,MotionEvent ev) {
		boolean bool = false;
		// Only a focused EditText can be touched outside; the event's window coordinates are
		// compared with the view's window rectangle, and points on the edge count as outside. E.g.
		// a field at (0, 300), 1080 wide and 120 high: a touch at y 450 is past 420, so true; at y
		// 350 it is false.
		if ((view != null) && ((view instanceof EditText))) {
			int i = 0;
			int j = 0;
			int[] location = { 0, 0 };
			view.getLocationInWindow(location);
			i = location[0];
			j = location[1];
			bool = false;
			if ((ev.getX() <= i) || (ev.getX() >= i + view.getWidth()) || (ev.getY() <= j) || (ev.getY() >= j + view.getHeight()))
				bool = true;
		}
		return bool;
	}

	public List<LocalMedia> loadRecentDiaries(SQLiteDatabase database) {
		String[] paray = new String[1];
		paray[0] =String.valueOf(spaceNo);
		String limitString ="0,8";
		// Fetches rows of the current space whose _id is at most diaryId, newest first; the limit
		// 0,8 means offset 0 and at most 8 rows, so the current entry and up to seven older ones.
		Cursor cursor = database.query("diarys", null, "_id <= ? and space_no=?",
				new String[] { String.valueOf(diaryId), String.valueOf(spaceNo) }, null, null, "_id DESC", limitString);
		if (cursor != null) {
			try
			{
				// Every LocalMedia built here gets type 3 and the fixed audio/mpeg string as its
				// last constructor argument.
				mediaType = 3;
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					// Cleared only after a non-null cursor arrives; with a null cursor the
					// previous list comes back unchanged, and an exception mid-read returns the
					// rows added so far.
					mediaList.clear();
					do {
						int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
						String  title1 = cursor.getString(cursor.getColumnIndex("title"));
						long time = cursor.getLong(cursor.getColumnIndex("time"));
						String view1= cursor.getString(cursor.getColumnIndex("view1"));
						String md5 = "audio/mpeg";
						LocalMedia localMedia = new LocalMedia(id, title1, time, view1, mediaType, md5);
						mediaList.add(localMedia);
					} while (cursor.moveToNext());
					cursor.close();
				}
				else
				{
					mediaList.clear();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return mediaList;
	}

	public static void scanMediaFile(Context context, String fileName) {
		File file = new File(fileName);
		Uri uri = Uri.fromFile(file);
		// Asks the media scanner to index the file by broadcasting its file URI.
		Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
		context.sendBroadcast(scanIntent);
	}
	public void confirmExit(List<String> videoPaths) {
		// With no rows at all, falls back to super.onBackPressed, which skips this class's
		// override; otherwise offers save, discard (given videoPaths) and cancel.
		if(itemViews.size() != 0){
		Builder builder = new Builder(this)
				.setTitle(R.string.alert).setMessage(R.string.msg_unfinished)
				.setPositiveButton(R.string.save, new DiaryEditSaveListener(DiaryEditActivity.this))
				.setNegativeButton(R.string.by, new DiaryEditDeleteConfirmListener(DiaryEditActivity.this,videoPaths))
				.setNeutralButton(R.string.cancel, new DiaryEditNoOpClickListener(DiaryEditActivity.this)); //不操作
		builder.show();
	}
		else {
			super.onBackPressed();
		}
}

	public void sendImageOutBroadcast(int n) {
		// Sends action image_out carrying the int extra n.
		Intent intent = new Intent("com.garrirex.skmj.image_out");
		intent.putExtra("n", n);
		sendBroadcast(intent);
	}

	public void sendDiarySavedBroadcast(String result) {
		// Sends action diarySaveOk with the result string under the same key.
		Intent intent = new Intent("com.garrirex.skmj.diarySaveOk");
		intent.putExtra("diarySaveOk", result);
		sendBroadcast(intent);
	}

	public void sendImageBroadcast(int n) {
		// Sends action image carrying the int extra n.
		Intent intent = new Intent("com.garrirex.skmj.image");
		intent.putExtra("n", n);
		sendBroadcast(intent);
	}

	public static void hideKeyboard(Activity paramActivity)
	{
		InputMethodManager imm = (InputMethodManager)paramActivity.getSystemService( Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the decor view's window token, so no focused view is needed.
		imm.hideSoftInputFromWindow(paramActivity.getWindow().getDecorView().getWindowToken(), 0);
	}

	//	广播获取home键
	private void registerHomeReceiver(Context context) {
		// Creates a fresh receiver on each call, replacing the previous reference;
		// ACTION_CLOSE_SYSTEM_DIALOGS carries its cause in the reason extra.
		homeReceiver = new HomeWatcherReceiver2();
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(homeReceiver, filter);
	}
	/**
	 * An inner, non-static class, so onReceive can call saveDiary on the enclosing screen.
	 */
	public class HomeWatcherReceiver2 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
				String reason = intent.getStringExtra("reason");
				// Home key: saveDiary with a non-null flag waits for the save thread, so the save
				// task has finished before exitApp runs; the other reasons are ignored.
				if ("homekey".equals(reason))
				{
                    saveDiary("y");
					MainActivity.exitApp();

				}
				else if ("recentapps".equals(reason))
				{
                }
				else if ("lock".equals(reason))
				{
				}
				else if ("assist".equals(reason))
				{
				}
			}

		}
	}
}//类结束
