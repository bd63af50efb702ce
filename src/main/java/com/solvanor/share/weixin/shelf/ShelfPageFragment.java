/*
 * Shows one shelf page of books as a grid of covers and names, and hands a tapped book to the
 * hosting ShareActivity to share. No arguments are read. The books field is set by
 * ShelfPagerAdapter when it places the fragment, and both the adapter and the click handler read
 * that same list.
 */
package com.solvanor.share.weixin.shelf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvanor.R;
import com.solvanor.common.ImageLoader;
import com.solvanor.db.po.Book;

import java.util.List;

public class ShelfPageFragment extends Fragment implements AdapterView.OnItemClickListener {
    List<Book> books;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.share_shelf_page, container, false);
        // Resource id 0 is harmless because getView inflates share_shelf_book itself and never
        // asks the superclass for a view.
        grid.setAdapter(new ArrayAdapter<Book>(getActivity(), 0, books) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Recycled cells are reused as they are, and only their name and cover are reset
                // below.
                if (view == null) {
                    view = inflater.inflate(R.layout.share_shelf_book, parent, false);
                }
                Book book = getItem(position);
                ((TextView) view.findViewById(R.id.share_book_name)).setText(book.getName());
                ImageLoader.getInstance().displayImage(book.getCoverUrl(),
                        (ImageView) view.findViewById(R.id.share_book_cover));
                return view;
            }
        });
        grid.setOnItemClickListener(this);
        return grid;
    }

    /**
     * The position indexes books directly, because the adapter shows that list in its own order.
     * The cast requires the host to be a ShareActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((ShareActivity) getActivity()).shareBook(books.get(position));
    }
}
