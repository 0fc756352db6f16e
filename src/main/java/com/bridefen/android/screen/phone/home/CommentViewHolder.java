/*
 * Holds the three text views of one inflated comment row. createView must run before bind, because
 * bind writes to the views that createView looks up.
 */
package com.bridefen.android.screen.phone.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridefen.android.models.Comment;
import com.bridefen.android.screen.phone.launch.R;

import java.text.SimpleDateFormat;

/**
 * 渲染评论的控件.
 * 
 */
public class CommentViewHolder {

    /**
     * 收到的评论.
     */
    private TextView nameView, timeView, contentView;

    /**
     * @param context
     *            context
     * @return linearlayout
     */
    public LinearLayout createView(final Context context) {
        // The row is inflated with no parent, so layout parameters declared on the row's root
        // element are not applied by this call.
        LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.item_comment_list, null);

        nameView = (TextView) v.findViewById(R.id.comment_name);
        timeView = (TextView) v.findViewById(R.id.comment_time);
        contentView = (TextView) v.findViewById(R.id.comment_content);

        return v;
    }

    /**
     * 绑定评论.
     * 
     * @param comment
     *            comment
     */
    public void bind(final Comment comment) {
        nameView.setText(comment.getAuthor());
        contentView.setText(comment.getContent());
        // Only the date part of the comment time is shown, formatted with the default locale and
        // time zone; for example, a time on 5 March 2020 shows as 2020-03-05.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(comment
                .getTime());
        timeView.setText(time);
    }
}
