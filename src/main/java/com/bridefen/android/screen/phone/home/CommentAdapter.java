/*
 * List adapter for comments. It inflates one comment row per recycled view and keeps a
 * CommentViewHolder in the view's tag. getView then binds the Comment at the requested position
 * through that holder.
 */
package com.bridefen.android.screen.phone.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridefen.android.models.Comment;

import java.util.List;

/**
 * 展示评论的适配器.
 * 
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * 数据.
     */
    private List items;

    /**
     * 上下文.
     */
    private Context context;

    /**
     * @param context
     *            context
     * @param items
     *            items
     */
    public CommentAdapter(final Context context, final List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView and getItem are not called for it.
        return (items == null || items.size() <= 0) ? 0 : items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {
        CommentViewHolder holder;

        View cv;
        // A new view and holder are built only when there is no recycled view; a recycled view
        // must carry the holder that was set as its tag here.
        if (convertView == null) {
            holder = new CommentViewHolder();
            cv = holder.createView(context);
            cv.setTag(holder);
        } else {
            cv = convertView;
            holder = (CommentViewHolder) cv.getTag();
        }
        // For a position beyond the list, binding is skipped and the view keeps whatever it last
        // showed.
        if (items.size() > position) {
            Comment c = (Comment) items.get(position);
            holder.bind(c);
        }
        return cv;
    }

}
