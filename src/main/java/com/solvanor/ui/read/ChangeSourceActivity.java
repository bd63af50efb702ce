/*
 * Lets the reader pick another download site for the open book, starting from a given chapter.
 * onCreate takes the book and chapter from the shared ReaderSession and fills a header with the
 * book's details. It then starts a SourceSearchTask, except when the book's site is unavailable
 * and needUpdate is 3. The results live in searchResults, which the list adapter shows and
 * moveDownloadedSitesFirst reorders. changeSource asks DirManager to switch to a chosen result; on
 * success it shows a loading dialog and registers downloadListener, which onDestroy unregisters.
 */
package com.solvanor.ui.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvanor.R;
import com.solvanor.common.ImageLoader;
import com.solvanor.data.BookRepository;
import com.solvanor.data.ReaderSession;
import com.solvanor.db.DbManager;
import com.solvanor.db.po.Book;
import com.solvanor.db.po.Chapter;
import com.solvanor.net.bean.ChapterSearch;
import com.solvanor.service.DirDownloadListener;
import com.solvanor.service.DirManager;
import com.solvanor.service.SiteManager;
import com.solvanor.ui.common.BackClickListener;
import com.solvanor.ui.read.views.MySlipSwitch;
import com.solvanor.ui.widget.CommonDialog;
import com.solvanor.ui.widget.CoverImageView;
import com.solvanor.ui.widget.DialogBuilder;
import com.solvanor.ui.widget.LoadingDialog;
import com.solvanor.ui.widget.RoundCornerListView;
import com.solvanor.util.PageStatistics;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 更换下载源界面
 */
public class ChangeSourceActivity extends Activity {
	/**
	 * The chapter id goes under the "chapterId" key, which onCreate reads back to look up the
	 * starting chapter in the session's chapter map.
	 */
	static Intent newIntent(Context context, int startChapterId) {
		Intent intent=new Intent(context, ChangeSourceActivity.class);
		Bundle extra=new Bundle();
		extra.putInt("chapterId", startChapterId);
		intent.putExtras(extra);
		return intent;
	}
	
	/**
	 * 当前小说
	 */
	Book book;
	/**
	 * 起始章节
	 */
	Chapter chapter;
	
	/**
	 * 已开始下载的
	 */
	HashSet<Integer> downloadedSiteIds;
	
	DirManager dirManager;
	
	/**
	 * The search task, the adapter and the static helpers all share this list, and positions given
	 * to changeSource and getChangeSourceMessage index straight into it.
	 */
	ArrayList<ChapterSearch> searchResults=new ArrayList<ChapterSearch>();
	
	SiteListAdapter siteAdapter;
	
	SourceSearchTask searchTask;
	
	LoadingDialog loadingDialog;
	
	private RoundCornerListView listView;

	public ChangeSourceActivity() {
		super();
		downloadedSiteIds=new HashSet<Integer>();
	}

	final void startSourceSearch() {
		// The last-read position is narrowed from long to int, and the task is kept so onDestroy
		// can cancel it.
		searchTask=new SourceSearchTask(this, book.getId(), (int)book.getLastRead());
		searchTask.execute();
	}
	
	/**
	 * Stable partition: results whose site id is in downloadedSiteIds go first, and each group
	 * keeps its order, so sites 5, 7, 5 with {5} downloaded become 5, 5, 7. It is synchronized on
	 * the activity, so two callers cannot rebuild the list at the same time.
	 */
	final synchronized void moveDownloadedSitesFirst() {
		ArrayList<ChapterSearch> downloadSites=new ArrayList<ChapterSearch>();
		ArrayList<ChapterSearch> normalSites=new ArrayList<ChapterSearch>();
		for (ChapterSearch search:searchResults) {
			if (downloadedSiteIds.contains(search.getSiteId())) {
				downloadSites.add(search);
			}
			else {
				normalSites.add(search);
			}
		}
		searchResults.clear();
		searchResults.addAll(downloadSites);
		searchResults.addAll(normalSites);
	}

	/**
	 * Builds the confirmation text from the chosen result's site name and the starting chapter's
	 * title; position must be a valid index into searchResults.
	 */
	static String getChangeSourceMessage(ChangeSourceActivity activity, int position) {
		return String.format("从下载点\"%s\"下载本书。\n当前章节\"%s\"之后的章节需要重新下载。",
				SiteManager.getInstance(activity).getSite(activity.searchResults.get(position).getSiteId()).getSiteName(),
				activity.chapter.getTitle());
	}

	static void showChangeSuccessDialog(ChangeSourceActivity activity) {
		CommonDialog dialog=new DialogBuilder(activity).setTitle("提示")
				.setMessage("恭喜你！换源成功").setPositiveButton("确定", new SuccessConfirmListener(activity)).create();
		// Back cannot dismiss the dialog, so only the confirm button and its
		// SuccessConfirmListener close it.
		dialog.setCancelable(false);
		dialog.show();
	}

	static void changeSource(ChangeSourceActivity activity, int position) {
		ChapterSearch search=activity.searchResults.get(position);
		// The loading dialog and listener are set up only when DirManager accepts the switch; a
		// false return leaves the screen unchanged.
		if (activity.dirManager.changeSource(activity.book, search.getListUrl(), search.getUrl(),
				activity.chapter.getId(), search.getSiteId())) {
			activity.loadingDialog=LoadingDialog.show(activity, null, "正在切换下载点");
			activity.dirManager.addDownloadListener(activity.downloadListener);
		}
	}

	/**
	 * 书架中同名同作者的书所在的下载点
	 */
	static void collectDownloadedSiteIds(ChangeSourceActivity activity) {
		// A shelf book counts only when both its name and its author equal the current book's; the
		// set keeps one id per site even when several copies share it.
		for (Book shelfBook:BookRepository.getInstance(activity).getBooks()) {
			if (shelfBook.getName().equals(activity.book.getName())
					&& shelfBook.getAuthor().equals(activity.book.getAuthor())) {
				activity.downloadedSiteIds.add(shelfBook.getSiteId());
			}
		}
	}

	static void showNoSourceDialog(ChangeSourceActivity activity) {
		new DialogBuilder(activity).setTitle("提示")
				.setMessage("没有找到与本章匹配的下载点")
				.setPositiveButton("确定", new NotFoundConfirmListener(activity)).create().show();
	}

	static void notifySiteListChanged(ChangeSourceActivity activity) {
		activity.siteAdapter.notifyDataSetChanged();
	}

	static void refreshSiteList(ChangeSourceActivity activity) {
		activity.siteAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_src_site_list);
		int chapterId=getIntent().getExtras().getInt("chapterId");
		book=ReaderSession.getInstance().getBook();
		chapter=ReaderSession.getInstance().getChapters().getChapterMap().get(chapterId);
		// Without the book or the chapter for this id there is nothing to show, so the activity
		// closes before any view or listener is set up.
		if (book==null || chapter==null) {
			finish();
			return;
		}
		dirManager=DirManager.getInstance(this);
		ImageView backBtn=findViewById(R.id.go_back_btn);
		TextView title=findViewById(R.id.top_title);
		title.setText("手工选择下载点");

		View header=LayoutInflater.from(this).inflate(R.layout.change_src_header, null);
		CoverImageView coverView=header.findViewById(R.id.change_src_cover);
		TextView bookNameView=header.findViewById(R.id.change_src_bookname);
		TextView categoryView=header.findViewById(R.id.change_src_category);
		TextView authorView=header.findViewById(R.id.change_src_author);
		View headerDivider=header.findViewById(R.id.change_src_header_divider);
		headerDivider.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(book.getCoverUrl(), coverView);
		bookNameView.setText(book.getName());
		categoryView.setText(book.getCategoryName());
		authorView.setText(book.getAuthor());
		
		// For an unavailable site the bad-source switch is shown, checked when needUpdate is 3,
		// and in that state no search is started.
		if (!SiteManager.getInstance(this).isSiteAvailable(book.getSiteId())) {
			View badSrcLayout=header.findViewById(R.id.change_src_bad_src_layout);
			MySlipSwitch swh=badSrcLayout.findViewById(R.id.change_src_bad_src_switch);
			badSrcLayout.setVisibility(View.VISIBLE);
			swh.setChecked(book.getNeedUpdate()==3);
			swh.setOnSwitchListener(new SwitchListener(this));
			if (book.getNeedUpdate()!=3) {
				startSourceSearch();
			}
		}
		else {
			startSourceSearch();
		}
		
		// listview
		listView=findViewById(R.id.read_change_src_list);
		siteAdapter=new SiteListAdapter(this);
		// The header is added before setAdapter and is not selectable, so positions the ListView
		// reports count it as the first row.
		listView.addHeaderView(header, null, false);
		listView.setAdapter(siteAdapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		
		// 返回
		backBtn.setOnClickListener(new BackClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		// Removing the listener stops DirManager from calling back into a destroyed activity, and
		// the search task is cancelled with interruption allowed.
		if (downloadListener!=null && dirManager!=null) {
			dirManager.removeDownloadListener(downloadListener);
		}
		if (searchTask!=null) {
			searchTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStatistics.onPause(this);
		// A fresh Book carrying just the id and needUpdate is passed to updateBook to persist the
		// current needUpdate value.
		Book bookStatus=new Book();
		bookStatus.setId(book.getId());
		bookStatus.setNeedUpdate(book.getNeedUpdate());
		DbManager.getInstance(this).updateBook(bookStatus);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStatistics.onResume(this);
	}

	/**
	 * 后台下载监听
	 */
	DirDownloadListener downloadListener=new DirDownloadListenerImpl(this);
}
