/*
 * Adapts a list of Book objects to the MCP list view, creating one McpItemHolder per row view and
 * rebinding it as rows are recycled.
 */
package com.bridefen.android.screen.phone.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridefen.android.models.Book;

import java.util.List;

/**
 * MCP页面列表的适配器
 */
public class McpListAdapter extends BaseAdapter {
	/** 图书列表 */
	private List items = null;
	/** 上下文对象 */
	private Context context;

	/**
	 * @param context 上下文对象
	 * @param items 列表
	 */
	public McpListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}

	/**
	 * 获得列表项个数
	 * @return
	 */
	public int getCount() {
		// A null list counts as empty and gives 0 rows.
		return items!=null && items.size()>0?items.size():0;
	}

	/**
	 * 获得列表项
	 * @return
	 */
	public Object getItem(int position) {
		return (items!=null && items.size()>0 && items.get(position)!=null?items.get(position):null);
	}

	/**
	 * 获得id
	 * @return
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 返回序列号为position的列表项View
	 * @return
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		McpItemHolder holder = null;

		// A fresh view gets a new holder stored as its tag, and a recycled view reuses that tag,
		// so every convertView here must come from this adapter.
		if (convertView == null) {
			holder = new McpItemHolder();
			convertView = holder.createView(context);
			convertView.setTag(holder);
		} else {
			holder = (McpItemHolder) convertView.getTag();
		}
		// For a position past the list's end, binding is skipped and the recycled view keeps its
		// old content.
		if(items.size()>position){
			 holder.bind((Book) items.get(position));
		}
		return convertView;
	}
}
