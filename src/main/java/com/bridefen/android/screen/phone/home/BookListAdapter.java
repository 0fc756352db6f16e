/*
 * Gives a ListView one row per entry of a raw list of Book objects, and each row's position
 * doubles as its id. getView reuses rows: a new row gets a BookItemView that is created and stored
 * as the view's tag, and a recycled row gets that holder back from its tag before bind fills it
 * with the book at the position.
 */
package com.bridefen.android.screen.phone.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridefen.android.models.Book;

import java.util.List;

public class BookListAdapter extends BaseAdapter
{
    private List books;
    
    private Context context;
    
    public BookListAdapter(Context context, List books)
    {
        this.books = books;
        this.context = context;
    }
    
    @Override
    public int getCount()
    {
        // A null or empty list reports zero rows, so the list shows nothing.
        if (books != null && books.size() > 0)
        {
            return books.size();
        }
        return 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        if (books != null && books.size() > 0)
        {
            // Null comes back for a null entry, and also when the list is null or empty.
            if (books.get(position) != null)
            {
                return books.get(position);
            }
        }
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        BookItemView bookItemView;
        
        if (convertView == null)
        {
            bookItemView = new BookItemView();
            convertView = bookItemView.createView(context);
            // Keeping the holder in the tag is what lets the else branch skip createView for
            // recycled rows.
            convertView.setTag(bookItemView);
        }
        else
        {
            bookItemView = (BookItemView) convertView.getTag();
        }
        
        // A position at or past the list's end returns the row unbound, still showing whatever a
        // recycled row held.
        if (books.size() > position)
        {
            Book book = (Book) books.get(position);
            bookItemView.bind(book);
        }
        
        return convertView;
    }
}
