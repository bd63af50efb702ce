/*
 * Backs the contents screen's chapter list: each row shows the title, in red for the last-read
 * chapter id, and a line saying whether its text is downloaded. That state lives in a set of
 * chapter ids. setChapters rebuilds the set from file checks and updateChapterState refreshes one
 * chapter, so getView reads no files.
 */
package com.solvanor.ui.read.contents;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvanor.db.po.Chapter;
import com.solvanor.util.DownloadPaths;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class ChapterListAdapter extends ArrayAdapter<Chapter> {
    private final int bookId;
    private final int lastRead;
    private final HashSet<Integer> downloaded = new HashSet<Integer>();

    ChapterListAdapter(int bookId, List<Chapter> list, Map<Integer, Chapter> map, Context context, int lastRead) {
        // The adapter holds its own new list, so addAll copies the chapters instead of sharing the
        // caller's list.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<Chapter>());
        this.bookId = bookId;
        this.lastRead = lastRead;
        setChapters(list, map);
    }

    void setChapters(List<Chapter> list, Map<Integer, Chapter> map) {
        clear();
        addAll(list);
        downloaded.clear();
        for (Chapter chapter : list) {
            updateChapterState(chapter.getId());
        }
    }

    /** Rereads whether the chapter's text file exists; true when that changed. */
    boolean updateChapterState(int chapterId) {
        if (DownloadPaths.chapterFile(bookId, chapterId).exists()) {
            // add and remove report whether the set changed: true for a new file on an unmarked
            // chapter, or for a lost file on a marked one.
            return downloaded.add(chapterId);
        }
        return downloaded.remove(chapterId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Chapter chapter = getItem(position);
        TextView title = view.findViewById(android.R.id.text1);
        title.setText(chapter.getTitle());
        title.setTextColor(chapter.getId() == lastRead ? Color.RED : Color.BLACK);
        ((TextView) view.findViewById(android.R.id.text2))
                .setText(downloaded.contains(chapter.getId()) ? "已下载" : "未下载");
        return view;
    }
}
