/*
 * Wraps a book's chapter list, kept as given, with a map from id to the same Chapter objects,
 * built once in the constructor; a repeated id keeps the last entry.
 */
package com.solvanor.data;

import com.solvanor.db.po.Chapter;

import java.util.HashMap;
import java.util.List;

public class Chapters {
    private final List<Chapter> list;
    private final HashMap<Integer, Chapter> map = new HashMap<Integer, Chapter>();

    Chapters(List<Chapter> list) {
        this.list = list;
        for (Chapter chapter : list) {
            map.put(chapter.getId(), chapter);
        }
    }

    public List<Chapter> getChapterList() {
        return list;
    }

    public HashMap<Integer, Chapter> getChapterMap() {
        return map;
    }
}
