package com.bridefen.android.screen.phone.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridefen.android.image.ImageViewLoader;
import com.bridefen.android.models.Book;
import com.bridefen.android.screen.phone.launch.R;

/**
 * MCP页面列表项的构造holder
 */
public class McpItemHolder {
	/** 列表图标对象 */
	private ImageView icon;
	/** 图书名称对象 */
	private TextView nameView;
	/** 图书描述对象 */
	private TextView contentView;
	/**列表图片加载对象*/
	private ImageViewLoader imageLoader;
	/**下载按钮*/
	private Button downloadButton;
	
	/**
	 * One listener per holder; it reads book at click time, so it follows whatever bind last set.
	 */
	View.OnClickListener downloadListener = new DownloadClickListener(this);

	Book book;
	/**
	 * 上下文对象
	 */
	Context context;

	/**
	 * 创建列表项视图
	 * @param context 上下文对象
	 * @return
	 */
	public LinearLayout createView(Context context) {
		this.context = context;
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_mcp_list, null);
		icon = (ImageView)view.findViewById(R.id.booklist_icon);//加载图标
		imageLoader = new ImageViewLoader(icon, context);
		nameView = (TextView)view.findViewById(R.id.booklist_name);//书目名称
		contentView = (TextView)view.findViewById(R.id.booklist_content);//书目内容
		downloadButton = (Button)view.findViewById(R.id.mcp_btn_down); //下载按钮
		downloadButton.setOnClickListener(downloadListener);
		return view;
	}

	/**
	 * 为holder绑定数据对象
	 * @param item 列表项中的图书数据对象
	 */
	public void bind(Book item) {
		book = item;
		// A book with no download url hides the download button.
		if(item!=null&&item.getDownloadUrl()==null){
			downloadButton.setVisibility(View.GONE);
		}
		// item is dereferenced here, so bind expects a non-null book.
		nameView.setText(item.getName());// 封面名称
        contentView.setText(item.getDescription());//封面内容
        StringBuilder sb= new StringBuilder();
		sb.append(item.getIconName());//封面名称
		// The icon key is the icon name, "(" and the file name (the book id); for example,
		// "cover.jpg" for book 101 gives "cover.jpg(101".
		String iconKey = sb.append("(").append(item.getIconFileName()).toString();//封面缩略图
		loadIcon(iconKey);
	}

	/**
	 * 加载图标
	 * @param iconKey 缩略图键
	 */
	public void loadIcon(String iconKey) { 
		// A null or empty key skips loading and leaves the icon as it was.
		if (iconKey!=null&&!iconKey.equals("")) {
			imageLoader.loadImage(iconKey);
		}
	}

}
