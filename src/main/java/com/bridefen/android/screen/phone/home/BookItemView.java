/*
 * Holds the child views of one book row so that a list can refill a reused row without searching
 * its layout again. createView must run first: it inflates the row, keeps the icon, name, summary,
 * rating and rating-count views in fields, and gives the icon view its own image loader. bind then
 * copies a Book's fields into those views and builds an image key, which loadIcon passes to that
 * loader.
 */
package com.bridefen.android.screen.phone.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bridefen.android.image.ImageViewLoader;
import com.bridefen.android.models.Book;
import com.bridefen.android.screen.phone.launch.R;

public class BookItemView
{
    private ImageViewLoader imageLoader;
    
    private ImageView iconView;
    
    private TextView nameView;
    
    private TextView contentView;
    
    private TextView valuationView;
    
    private RatingBar ratingBar;
    
    public LinearLayout createView(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the row's own layout parameters are applied later by the
        // list that adds it.
        LinearLayout bookItem = (LinearLayout) inflater.inflate(R.layout.item_book_list, null);
        
        iconView = (ImageView) bookItem.findViewById(R.id.booklist_icon);
        // Each row owns one loader tied to its icon view, so a recycled row loads its new image
        // into the same view.
        imageLoader = new ImageViewLoader(iconView, context);
        
        nameView = (TextView) bookItem.findViewById(R.id.booklist_name);
        
        contentView = (TextView) bookItem.findViewById(R.id.booklist_content);
        ratingBar = (RatingBar) bookItem.findViewById(R.id.home_book_ratingBar);
        valuationView = (TextView) bookItem.findViewById(R.id.booklist_valuation);
        return bookItem;
    }
    
    public void bind(Book book)
    {
        nameView.setText(book.getName());
        
        contentView.setText(book.getContent());
        
        ratingBar.setRating(book.getRating());
        
        // A fixed Chinese suffix follows the count, so 12 ratings read "12个人评价过".
        valuationView.setText(book.getRatingCount() + "个人评价过");
        
        // The image key is the author, "(" and the file name. For example, author "A" and file
        // name "101" give "A(101". A null author or file name is appended as the text "null".
        StringBuilder imageKey = new StringBuilder();
        imageKey.append(book.getAuthor()).append("(").append(book.getFileName());
        loadIcon(imageKey.toString());
    }
    
    public void loadIcon(String picName)
    {
        // A null or empty key returns before the loader is touched; keys built by bind always
        // contain "(" and so always reach the loader.
        if (picName == null || picName.equals(""))
        {
            return;
        }
        
        imageLoader.loadImage(picName);
    }
}
