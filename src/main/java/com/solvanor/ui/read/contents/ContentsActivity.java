/*
 * Shows the chapter list of one book and opens a chosen chapter. onCreate reads the book id and
 * title extras, attaches a LoadingView around the list and starts a ChapterLoadTask.
 * initChapterList builds the adapter from the chapters held in ReaderSession, restores the
 * last-read position and registers downloadCallback and dirListener, which onDestroy removes. Once
 * the adapter exists, updateChapter and refreshChapters update it in place. bindSession takes a
 * ReaderSession reference, which finish and onDestroy release.
 */
package com.solvanor.ui.read.contents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidplus.os.TaskStatus;
import com.androidplus.util.StringUtils;
import com.solvanor.R;
import com.solvanor.data.ReaderSession;
import com.solvanor.db.po.Book;
import com.solvanor.service.DirChangeListener;
import com.solvanor.service.DirManager;
import com.solvanor.service.down.DownloadCallback;
import com.solvanor.service.down.DownloadManager;
import com.solvanor.ui.common.BackClickListener;
import com.solvanor.ui.common.LoadingView;
import com.solvanor.ui.read.ReadActivity;
import com.solvanor.util.PageStatistics;

public class ContentsActivity extends Activity {
	ListView listView;
	ChapterListAdapter adapter;

	/**
	 * finishLoadingChapters clears this flag.
	 */
	boolean loadingChapters;
	private ChapterLoadTask loadTask;
	
	LoadingView loadingView;

	int bookId;
	/**
	 * 是否是删除模式
	 */
	boolean deleteEnabled=false;
	
	/**
	 * markNeedsReload sets this flag, and every onResume clears it again.
	 */
	boolean needsReload;
	
	/**
	 * When true, pressing back returns result code 1; the flag survives recreation through
	 * onSaveInstanceState.
	 */
	boolean needRefresh;
	Book book;
	/**
	 * 是否来自阅读页
	 */
	boolean fromReader;

	/**
	 * All four values travel as extras. onCreate reads bookId with a default of -1, and an empty
	 * siteName leaves the title as just the book name.
	 */
	public static Intent newIntent(Context context, int bookId, String bookName,
			String siteName, String srcClass) {
		Intent data=new Intent(context, ContentsActivity.class);
		data.putExtra("bookId", bookId);
		data.putExtra("bookName", bookName);
		data.putExtra("siteName", siteName);
		data.putExtra("srcClass", srcClass);
		return data;
	}

	/**
	 * The first call creates the adapter from the session's chapter list and map, with the
	 * last-read id narrowed to int. Later calls swap in the session's current list and map and
	 * redraw.
	 */
	final void refreshChapters() {
		if (adapter==null) {
			adapter=new ChapterListAdapter(book.getId(), ReaderSession.getInstance().getChapters().getChapterList(),
					ReaderSession.getInstance().getChapters().getChapterMap(), this, (int)book.getLastRead());
			listView.setAdapter(adapter);
		}
		else {
			adapter.setChapters(ReaderSession.getInstance().getChapters().getChapterList(),
					ReaderSession.getInstance().getChapters().getChapterMap());
			adapter.notifyDataSetChanged();
		}
	}

	static void updateChapter(ContentsActivity activity, int chapterId) {
		if (activity.adapter==null) {
			activity.adapter=new ChapterListAdapter(activity.book.getId(),
					ReaderSession.getInstance().getChapters().getChapterList(),
					ReaderSession.getInstance().getChapters().getChapterMap(), activity,
					(int)activity.book.getLastRead());
			activity.listView.setAdapter(activity.adapter);
		}
		else if (chapterId!=-1 && activity.adapter.updateChapterState(chapterId)) {
			activity.adapter.notifyDataSetChanged();
		}
	}

	static void openChapter(ContentsActivity activity, int position) {
		// Negative positions are clamped to the first chapter, so -1 opens index 0.
		int index=position<0 ? 0 : position;
		new OpenChapterTask(activity).execute(index);
	}

	/**
	 * addReference here pairs with releaseReference in finish and onDestroy.
	 */
	static void bindSession(ContentsActivity activity) {
		ReaderSession.getInstance().setBook(activity.book);
		ReaderSession.getInstance().setContext(activity);
		ReaderSession.getInstance().addReference(activity);
	}

	static void finishLoadingChapters(ContentsActivity activity) {
		activity.loadingChapters=false;
	}

	/**
	 * 章节加载完成后初始化列表并注册监听
	 */
	static void initChapterList(ContentsActivity activity) {
		activity.refreshChapters();
		activity.listView.setOnItemClickListener(new ItemClickListener(activity));
		if (activity.deleteEnabled) {
			activity.listView.setOnItemLongClickListener(new ItemLongClickListener(activity));
		}
		String srcClass=activity.getIntent().getStringExtra("srcClass");
		// fromReader is true only when srcClass equals ReadActivity's simple name; a missing extra
		// leaves it false.
		activity.fromReader=srcClass!=null && srcClass.equals(ReadActivity.class.getSimpleName());
		// A lastRead of -1 starts the list at the top. Otherwise the chapter is looked up by id in
		// the map and then by position in the list; if indexOf gives -1, the scroll position is
		// left as it is.
		if (activity.book.getLastRead()==-1L) {
			activity.listView.setSelection(0);
		}
		else {
			int index=ReaderSession.getInstance().getChapters().getChapterList()
					.indexOf(ReaderSession.getInstance().getChapters().getChapterMap().get((int)activity.book.getLastRead()));
			if (index!=-1) {
				activity.listView.setSelection(index);
			}
		}
		// onDestroy undoes these registrations, but only when book is non-null.
		DownloadManager.getInstance(activity).getTaskQueue().getBookTask(activity.book.getId())
				.addCallback(activity.downloadCallback);
		DirManager.getInstance(activity).addDirChangeListener(activity.dirListener);
	}

	static void markNeedsReload(ContentsActivity activity) {
		activity.needsReload=true;
	}

	static void markFromReader(ContentsActivity activity) {
		activity.fromReader=true;
	}

	@Override
	public void finish() {
		// 关闭之前停止加载线程
		if (loadTask.getStatus()!=TaskStatus.FINISHED) {
			loadTask.cancel();
		}
		// 释放引用
		ReaderSession.getInstance().releaseReference(this);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		// super is called only for a non-empty menu.
		if (menu.size()!=0) {
			super.onContextMenuClosed(menu);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_book_contents);
		loadingView=new LoadingView(new LoaderCallback(this));
		RelativeLayout showDetailView=findViewById(R.id.contents_to_detail_layout);
		listView=findViewById(R.id.contentList);
		bookId=getIntent().getIntExtra("bookId", -1);
		loadingView.attach(LayoutInflater.from(this), (ViewGroup)listView.getParent(), listView);
		
		showDetailView.setOnClickListener(new DetailClickListener(this));

		loadTask=new ChapterLoadTask(this);
		loadTask.execute();
		

		String bookName=getIntent().getStringExtra("bookName");
		String siteName=getIntent().getStringExtra("siteName");
		TextView topTitle=findViewById(R.id.top_title);
		if (StringUtils.isEmpty(siteName)) {
			topTitle.setText(bookName);
		}
		else {
			topTitle.setText(bookName+"-"+siteName);
		}

		ImageView goBack=findViewById(R.id.go_back_btn);
		goBack.setVisibility(View.VISIBLE);
		goBack.setOnClickListener(new BackClickListener(this));

		// deleteEnabled is read only here during onCreate, so changing it later adds no button.
		if (deleteEnabled) {
			ViewGroup topRightContainer=findViewById(R.id.top_right_container);
			Button delete=new Button(this);
			delete.setText("删除");
			topRightContainer.addView(delete);
			
			delete.setOnClickListener(new DeleteClickListener(this));
		}

		// Restores the flag that onSaveInstanceState saved before recreation.
		if (savedInstanceState!=null) {
			needRefresh=savedInstanceState.getBoolean("needRefresh");
		}
	}

	@Override
	protected void onDestroy() {
		if (loadTask!=null) {
			loadTask.cancel();
		}
		ReaderSession.getInstance().releaseReference(this);
		if (book!=null) {
			DownloadManager.getInstance(this).getTaskQueue().getBookTask(book.getId()).removeCallback(downloadCallback);
			DirManager.getInstance(this).removeDirChangeListener(dirListener);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle=true;
		// With needRefresh set, back sets result code 1, finishes and counts as handled; any other
		// key gets the default handling.
		if (keyCode==KeyEvent.KEYCODE_BACK && needRefresh) {
			this.setResult(1);
			finish();
		}
		else {
			handle=super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		// Closing the options menu makes the orientation follow the sensor again.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		super.onOptionsMenuClosed(menu);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStatistics.onPause(this);
		closeOptionsMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
		needsReload=false;
		PageStatistics.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("needRefresh", needRefresh);
		super.onSaveInstanceState(outState);
	}

	DownloadCallback downloadCallback=new DownloadCallbackImpl(this);

	/**
	 * 下载目录改变监听器
	 */
	DirChangeListener dirListener=new DirListenerImpl(this);
	
}
