/*
 * Shows one book's detail screen inside an ActivityGroup. initData reads a channel code, channel
 * name and list index from the intent into MyApplication, takes the book from the cached
 * BookCategory, fills in the name, date, rating, summary and cover, and starts LoadInfoTask. The
 * download button's label is its state: updateDownButton sets it from the shelf, the running
 * downloads and the price, and InfoDownFreeOnClick branches on that label to confirm, download,
 * read or ask for a login. Dialogs are built on the parent activity, and goBack swaps this screen
 * for BookListActivity and clears the MyApplication info fields.
 */
package com.bridefen.android.screen.phone.home;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.database.DBAccess;
import com.bridefen.android.models.Book;
import com.bridefen.android.models.CommentSummary;
import com.bridefen.android.models.ProductItem;
import com.bridefen.android.models.Score;
import com.bridefen.android.mywigdet.DialogBuilder;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.GroupActivityControl;
import com.bridefen.android.screen.phone.model.BookCategory;
import com.bridefen.android.screen.phone.down.DownloadTask;
import com.bridefen.android.screen.phone.down.DownloadTaskManager;
import com.bridefen.android.screen.phone.down.PurchaseHelper;
import com.bridefen.android.screen.phone.launch.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class InfoActivity extends BaseActivity
{
    private TextView headText;
    
    private Button headBack;
    
    ProgressBar progressBar;
    
    Book book;
    
    private Button downButton;
    
    private TextView contentText;
    
    private ImageView iconView;
    
    /**
     * No method here assigns it; showComments and onCommentSubmitted both treat null or a zero
     * count as having no comments.
     */
    CommentSummary comments;
    
    /**
     * Created at most once by showComments, or by onCommentSubmitted while still null, from the
     * comments list of that moment.
     */
    private CommentAdapter commentAdapter;
    
    private RatingBar ratingBar;
    
    /**
     * onCommentSubmitted copies its value to the rating bar only when it is not null.
     */
    Score score;
    
    private ListView commentList;
    
    /**
     * Kept in a field so that the popup's listeners, which are given this activity, can reach the
     * window along with popupRatingBar and popupComment.
     */
    PopupWindow popupWindow;
    
    RatingBar popupRatingBar;
    
    EditText popupComment;
    
    /**
     * directDownloadType and loginType are handed to DialogOptionListener, which tells the two
     * buttons of showDownloadLoginDialog apart by them.
     */
    int directDownloadType = 1;
    
    int loginType = 2;
    
    /**
     * 初始化数据
     */
    private void initData()
    {
        // The extras are optional; without them, the values already held in MyApplication are
        // used, and goBack resets those to null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null)
        {
            MyApplication.infoChannelCode = bundle.getString("code");
            MyApplication.infoChannelName = bundle.getString("name");
            MyApplication.infoBookIndex = bundle.getString("contentID");
        }
        
        headBack = (Button) this.findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.head_bar);
        headText = (TextView) findViewById(R.id.head_text);
        headText.setText(MyApplication.infoChannelName);
        headText.setFocusable(true);
        headText.setFocusableInTouchMode(true);
        headText.requestFocus();
        iconView = (ImageView) findViewById(R.id.info_icon);
        downButton = (Button) findViewById(R.id.info_down);
        contentText = (TextView) findViewById(R.id.info_content);
        
        // The info code picks the cached category, and contentID is parsed as an index into its
        // book list, so "3" selects the fourth cached book.
        BookCategory category = (BookCategory) MyApplication.cache.get(MyApplication.infoChannelCode);
        if (category != null && category.getBooks() != null)
        {
            Book cached = category.getBooks().get(Integer.parseInt(MyApplication.infoBookIndex));
            if (cached != null)
            {
                book = cached;
            }
        }
        // If no cached book is found, the detail views keep their layout defaults, and only the
        // comment list and LoadInfoTask are set up.
        if (book != null)
        {
            TextView nameText = (TextView) findViewById(R.id.info_name);
            nameText.setText(book.getName());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateText = dateFormat.format(book.getPublishDate());
            TextView time = (TextView) findViewById(R.id.info_time);
            // The yyyy-MM-dd date is appended to the label text the layout already holds rather
            // than replacing it.
            time.setText(time.getText() + dateText);
            
            ratingBar = (RatingBar) findViewById(R.id.info_ratingBar);
            ratingBar.setRating(book.getRating());
            
            // This price text is provisional. updateDownButton replaces it with the read,
            // downloading, free or price state. A book without product items has no button.
            if (book.getItems() == null)
                downButton.setVisibility(View.GONE);
            else
                downButton.setText((book.getItems().get(0).getFee()) + "");
            updateDownButton();
            
            contentText.setText(book.getContent());
            // The cover is the file named after the book's file name in BookOpener.picDir; when it
            // does not exist, the bundled default icon is decoded instead.
            String iconPath = BookOpener.picDir + book.getFileName();
            File iconFile = new File(iconPath);
            if (iconFile.exists())
            {
                Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
                iconView.setImageBitmap(bitmap);
            }
            else
            {
                Resources res = MyApplication.appContext.getResources();
                Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.defaulticon);
                iconView.setImageBitmap(bitmap);
            }
        }
        commentList = (ListView) findViewById(R.id.info_comment_List);
        // LoadInfoTask is given this activity and started with no arguments.
        LoadInfoTask loadTask = new LoadInfoTask(this);
        loadTask.execute(new String[0]);
    }
    
    /**
     * 根据书架和下载任务的状态更新下载按钮
     */
    final void updateDownButton()
    {
        // The shelf is read from the database only while shelfBooks is null. Later calls reuse
        // the cached list until something resets it to null.
        if (MyApplication.shelfBooks == null)
        {
            DBAccess dba = new DBAccess(MyApplication.appContext);
            // getUpzippedShelf fills the shelf list, and the database helper is closed as soon as
            // the list is read.
            MyApplication.shelfBooks = dba.getUpzippedShelf();
            dba.close();
        }
        
        // A book counts as shelved when its first product item has the same id as the first item
        // of some shelf book.
        boolean onShelf = false;
        
        // A book without items skips the shelf check and also matches no download task below.
        if (book.getItems() != null)
        {
            for (Book b : (List<Book>) MyApplication.shelfBooks)
            {
                if (b.getItems().get(0).getId() == book.getItems().get(0).getId())
                {
                    onShelf = true;
                    break;
                }
            }
        }
        
        // The states are tried in order: shelved gives read, then a download task with the same id
        // gives downloading, then the price. A book that is both shelved and downloading therefore
        // shows read.
        if (onShelf)
        {
            downButton.setText(R.string.down_read);
            downButton.setBackgroundResource(R.drawable.down_read);
            downButton.setTextColor(Color.WHITE);
            return;
        }
        
        // Download tasks are matched by id against the book's first item, and the first match sets
        // the downloading label.
        List<DownloadTask> tasks = DownloadTaskManager.getInstance(MyApplication.appContext).getTasks();
        
        for (DownloadTask dt : tasks)
        {
            if (book.getItems() != null && dt.getId() == book.getItems().get(0).getId())
            {
                downButton.setText(R.string.down_downing);
                downButton.setBackgroundResource(R.drawable.down_ing);
                downButton.setTextColor(Color.BLACK);
                return;
            }
        }
        
        List<ProductItem> items = book.getItems();
        if (items != null)
        {
            // A fee of 0 shows the free label; any other fee shows "￥" before the float, so 2.5
            // becomes "￥2.5". Both cases use the down_free background.
            float price = items.get(0).getFee();
            if (price == 0.0)
            {
                downButton.setText(R.string.down_free);
                downButton.setTextColor(Color.WHITE);
                downButton.setBackgroundResource(R.drawable.down_free);
            }
            else
            {
                downButton.setText("￥" + price);
                downButton.setTextColor(Color.WHITE);
                downButton.setBackgroundResource(R.drawable.down_free);
            }
        }
        else
        {
            // Without product items the button, which initData hides, is left with empty text.
            downButton.setText("");
        }
    }
    
    /**
     * 下载任务少于4个时开始下载，否则提示稍后再下
     */
    final void startDownload()
    {
        // At most four tasks may run: with 0 to 3 tasks a purchase starts and the button switches
        // to downloading, and with 4 or more only a toast appears.
        int size = DownloadTaskManager.getInstance(MyApplication.appContext).getTasks().size();
        if (size < 4)
        {
            
            // PurchaseHelper gets the parent activity, because this screen runs inside the
            // ActivityGroup that goBack casts getParent to.
            PurchaseHelper purchaseHelper = new PurchaseHelper(this.getParent(), book);
            purchaseHelper.buy();
            downButton.setBackgroundResource(R.drawable.down_ing);
            downButton.setTextColor(getResources().getColor(R.color.black));
            // The label is switched to downloading right after buy returns, whatever the
            // purchase's outcome.
            downButton.setText(R.string.down_downing);
        }
        else
        {
            Toast.makeText(InfoActivity.this, "超过最大限制下载次数，请稍后再下!", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Registered in onCreate for the download-finish action, unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new DeleteReceiver(this);
    
    /**
     * 返回按钮的方法
     * 
     * @param view
     */
    public void HeadBackOnClick(View view)
    {
        goBack();
    }
    
    /**
     * 下载按钮的方法
     * 
     * @param view
     */
    public void InfoDownFreeOnClick(View view)
    {
        // The branch follows the button's current label, so these string resources double as the
        // button's state. A free book first changes to the download label, and only a tap on that
        // label starts the download.
        String text = downButton.getText().toString();
        if (text.equals(MyApplication.appContext.getString(R.string.down_free)))
        {
            downButton.setBackgroundResource(R.drawable.down_ing);
            downButton.setTextColor(getResources().getColor(R.color.black));
            downButton.setText(R.string.down_down);
        }
        else if (text.equals(MyApplication.appContext.getString(R.string.down_down)))
        {
            // A user counts as logged in when currentUser has a non-null, non-empty user id.
            // Otherwise the Logon_Down string picks the dialog: "YES" opens the form with username
            // and password, and any other value opens the dialog offering direct download or
            // login.
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserId() != null && !MyApplication.currentUser.getUserId().equals(""))
            {
                
                startDownload();
            }
            else
            {
                String logon = MyApplication.appContext.getString(R.string.Logon_Down);
                if (logon.equals("YES"))
                {
                    showLoginDialog();
                }
                else
                {
                    showDownloadLoginDialog();
                }
            }
        }
        else if (text.equals(MyApplication.appContext.getString(R.string.down_downing)))
        {
        }
        else if (text.equals(MyApplication.appContext.getString(R.string.down_read)))
        {
            // A tap while the label reads downloading does nothing; the read label opens the book
            // through the parent activity.
            BookOpener.openBook(book, this.getParent(), 1);
        }
        else
        {
            // Any other label, such as a price, becomes the download label for a logged-in user,
            // so a paid book also takes two taps; a user who is not logged in gets the login form
            // instead.
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserId() != null && !MyApplication.currentUser.getUserId().equals(""))
            {
                downButton.setBackgroundResource(R.drawable.down_ing);
                downButton.setTextColor(getResources().getColor(R.color.black));
                downButton.setText(R.string.down_down);
            }
            else
            {
                showLoginDialog();
            }
        }
    }
    
    /**
     * 显示评论列表
     */
    public void showComments()
    {
        // With at least one comment, the total is shown, for example as "15条评论", and the list is
        // sized to its rows; otherwise the no-comments layout is made visible.
        if (comments != null && comments.getCount() > 0)
        {
            TextView commentCountText = (TextView) findViewById(R.id.info_commentNUM);
            commentCountText.setText(comments.getTotal() + "条评论");
            
            // Once created, the adapter is reused and keeps the comment list it was built with.
            if (commentAdapter == null)
            {
                commentAdapter = new CommentAdapter(MyApplication.appContext, comments.getComments());
            }
            if (commentList == null)
            {
                commentList = (ListView) findViewById(R.id.info_comment_List);
            }
            commentList.setAdapter(commentAdapter);
            setListViewHeight();
        }
        else
        {
            // 没有评论
            View layout = findViewById(R.id.info_comment_zero);
            layout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 根据网络请求返回的状态码显示提示
     * 
     * @param resultCode
     */
    public void showErrorToast(Context appContext, int resultCode)
    {
        // Each listed status code has its own string resource. Codes 3 to 6 show nothing, and -1
        // as well as any unlisted code show the generic network message.
        switch (resultCode)
        {
        case 416:
            // 请求字符格式错误
            Toast.makeText(appContext, appContext.getString(R.string.net_info_range_error_416), Toast.LENGTH_SHORT).show();
            break;
        case 404:
            // 内容未找到
            Toast.makeText(appContext, appContext.getString(R.string.net_info_no_content_404), Toast.LENGTH_SHORT).show();
            break;
        case 403:
            // 用户ID参数无效
            Toast.makeText(appContext, appContext.getString(R.string.net_info_no_userID_403), Toast.LENGTH_SHORT).show();
            break;
        case 402:
            // 还没购买过这本书 请先购买
            Toast.makeText(appContext, appContext.getString(R.string.net_info_no_order_402), Toast.LENGTH_SHORT).show();
            break;
        case 405:
            // 非法访问
            Toast.makeText(appContext, appContext.getString(R.string.net_info_illegal_access_405), Toast.LENGTH_SHORT).show();
            break;
        case 401:
            // 未注册
            Toast.makeText(appContext, appContext.getString(R.string.net_info_no_registration_401), Toast.LENGTH_SHORT).show();
            break;
        case 412:
            Toast.makeText(appContext, appContext.getString(R.string.net_info_password_userID_error_412), Toast.LENGTH_SHORT).show();
            
            // 密码用户名不匹配
            break;
        case 418:
            Toast.makeText(appContext, appContext.getString(R.string.net_info_x_bridefen_agent_418), Toast.LENGTH_SHORT).show();
            
            // 请求中缺少X-Bridefen-Agent请求头字段
            break;
        case 410:
            Toast.makeText(appContext, appContext.getString(R.string.net_info_no_username_410), Toast.LENGTH_SHORT).show();
            
            // 请求中缺少username参数(注册时未填用户名)
            break;
        case 419:
            Toast.makeText(appContext, appContext.getString(R.string.net_info_max_download_419), Toast.LENGTH_SHORT).show();
            
            // 超过最大下载数，请先删除已下载的内容
            break;
        case 420:
            Toast.makeText(appContext, appContext.getString(R.string.net_info_r_login_420), Toast.LENGTH_SHORT).show();
            // 未登录
            break;
        case 421:
            Toast.makeText(appContext, appContext.getString(R.string.net_info_fast_421), Toast.LENGTH_SHORT).show();
            
            // 对同一内容过于频繁的下载请求(并发)
            break;
        case 422:
            Toast.makeText(appContext, appContext.getString(R.string.net_info_pwd_input_error_422), Toast.LENGTH_SHORT).show();
            
            // 密码用户名不匹配
            break;
        case 423:
            Toast.makeText(appContext, appContext.getString(R.string.net_info_pwd_input_null_423), Toast.LENGTH_SHORT).show();
            
            // 密码或用户名为空
            break;
        case 413:
            Toast.makeText(appContext, appContext.getString(R.string.net_info_have_user_413), Toast.LENGTH_SHORT).show();
            
            // 注册的用户名已存在
            break;
        case 411:
            Toast.makeText(appContext, appContext.getString(R.string.net_info_userpassword_error_411), Toast.LENGTH_SHORT).show();
            
            // 请求中缺少password参数(注册时未填密码)
            break;
        case 503:
            Toast.makeText(appContext, appContext.getString(R.string.net_info_forbidden_503), Toast.LENGTH_SHORT).show();
            
            // 服务器拒绝
            break;
        case 500:
            Toast.makeText(appContext, appContext.getString(R.string.net_info_server_error_500), Toast.LENGTH_SHORT).show();
            
            // 服务器错误
            break;
        case 1:
            // 网络不可用
            Toast.makeText(appContext, appContext.getString(R.string.net_info_not_available_1), Toast.LENGTH_SHORT).show();
            break;
        case 2:
            // 解析错误
            Toast.makeText(appContext, appContext.getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
            break;
        case 3:
        case 4:
        case 5:
        case 6:
            break;
        case -1:
            // 对不起 网络波动
            Toast.makeText(appContext, appContext.getString(R.string.net_info_sorry), Toast.LENGTH_SHORT).show();
            break;
        default:
            // 对不起 网络波动
            Toast.makeText(appContext, appContext.getString(R.string.net_info_sorry), Toast.LENGTH_SHORT).show();
            break;
        }
    }
    
    public void infoCommentonClik(View view)
    {
        // Only a logged-in user, meaning one with a non-empty user id, gets the comment popup;
        // anyone else gets the login form.
        if (MyApplication.currentUser != null && MyApplication.currentUser.getUserId() != null && !MyApplication.currentUser.getUserId().equals(""))
        {
            showCommentPopup();
        }
        else
        {
            showLoginDialog();
        }
    }
    
    private void showCommentPopup()
    {
        LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
        View popupView = inflater.inflate(R.layout.popup_comment, null);
        popupRatingBar = (RatingBar) popupView.findViewById(R.id.popup_comment_ratingBar);
        popupComment = (EditText) popupView.findViewById(R.id.popup_comment_comment);
        // 让弹出视图能接收按键事件
        popupView.setFocusableInTouchMode(true);
        // The popup is sized to its content and centred over the info layout. The back key, submit
        // and cancel listeners are each given this activity.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupView.setOnKeyListener(new BackKeyListener(this));
        // A focusable popup is needed for its EditText to receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.info_info_layout), Gravity.CENTER, 0, 0);
        popupWindow.update();
        Button submitButton = (Button) popupView.findViewById(R.id.popup_comment_Submiton);
        submitButton.setOnClickListener(new ReviewSubmitListener(this));
        
        Button cancel = (Button) popupView.findViewById(R.id.popup_comment_Cancel);
        cancel.setOnClickListener(new DismissClickListener(this));
    }
    
    /**
     * 动态调用ListView高度
     */
    public void setListViewHeight()
    {
        ListAdapter listAdapter = commentList.getAdapter();
        // Nothing happens until an adapter is set, which showComments and onCommentSubmitted do
        // just before calling this.
        if (listAdapter != null)
        {
            // Each row is built and measured with unconstrained specs, the heights are added up,
            // and a divider is added for each gap, so the list fits all rows. For example, three
            // 80-pixel rows with 2-pixel dividers give 240 + 2 * 2 = 244.
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++)
            {
                View listItem = listAdapter.getView(i, null, commentList);
                // 测量子视图的宽高
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = commentList.getLayoutParams();
            params.height = totalHeight + (commentList.getDividerHeight() * (listAdapter.getCount() - 1));
            commentList.setLayoutParams(params);
        }
    }
    
    public void onCommentSubmitted()
    {
        Toast.makeText(MyApplication.appContext, MyApplication.appContext.getString(R.string.toast_submit_review_succeed), Toast.LENGTH_SHORT).show();
        
        // score and comments are read as they stand when this runs, and either may still be null.
        if (ratingBar != null && score != null)
        {
            ratingBar.setRating(score.getValue());
        }
        
        if (comments != null && comments.getCount() > 0)
        {
            View noCommentLayout = findViewById(R.id.info_comment_zero);
            noCommentLayout.setVisibility(View.GONE);
            TextView textView = (TextView) findViewById(R.id.info_commentNUM);
            textView.setText(comments.getTotal() + "条评论");
            // A new adapter built from the current comments is attached to the list, and the
            // commentAdapter field is replaced only when it was null.
            if (commentAdapter == null)
            {
                commentAdapter = new CommentAdapter(MyApplication.appContext, comments.getComments());
                commentList.setAdapter(commentAdapter);
            }
            else
            {
                CommentAdapter newAdapter = new CommentAdapter(MyApplication.appContext, comments.getComments());
                commentList.setAdapter(newAdapter);
            }
            commentAdapter.notifyDataSetChanged();
            setListViewHeight();
        }
        else
        {
            // Null comments or a zero count show the no-comments layout again.
            View layout = findViewById(R.id.info_comment_zero);
            layout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 显示登录对话框，该对话框可以输入用户名和密码
     */
    protected void showLoginDialog()
    {
        // 从layout.xml获得输入框视图
        LinearLayout loginForm = (LinearLayout) this.getParent().getLayoutInflater().inflate(R.layout.popup_login_poplogin, null);
        // The two fields go to LoginClickListener, which runs on confirm, and cancel goes to
        // CancelDialogListener.
        EditText usernameText = (EditText) loginForm.findViewById(R.id.username);
        EditText passwordText = (EditText) loginForm.findViewById(R.id.passwd);
        
        DialogBuilder builder = new DialogBuilder(this.getParent());
        builder.setTitle("  " + MyApplication.appContext.getString(R.string.logon)).setIconRes(R.drawable.prompt).setCustomView(loginForm).setPositiveButton(MyApplication.appContext.getString(R.string.confirm), new LoginClickListener(this, usernameText, passwordText)).setNegativeButton(MyApplication.appContext.getString(R.string.cancel), new CancelDialogListener(this));
        
        Dialog dialog = builder.create();
        // Touching outside does not dismiss the dialog, so it closes only through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    /**
     * 显示登录对话框，该对话框不能输入用户名和密码
     */
    private void showDownloadLoginDialog()
    {
        LinearLayout loginForm = (LinearLayout) this.getParent().getLayoutInflater().inflate(R.layout.popup_download_login, null);
        Button direct = (Button) loginForm.findViewById(R.id.direct_download);
        Button login = (Button) loginForm.findViewById(R.id.pop_login);
        DialogBuilder builder = new DialogBuilder(this.getParent());
        builder.setTitle("  " + MyApplication.appContext.getString(R.string.logon)).setIconRes(R.drawable.prompt).setCustomView(loginForm).setPositiveButton(MyApplication.appContext.getString(R.string.cancel), new DismissDialogListener(this));
        
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The listeners are attached after show; each gets the dialog and a type, 1 for direct
        // download or 2 for login. The dialog's only standard button cancels it.
        direct.setOnClickListener(new DialogOptionListener(this, dialog, directDownloadType));
        login.setOnClickListener(new DialogOptionListener(this, dialog, loginType));
        
    }
    
    /**
     * 返回按钮的方法
     */
    private void goBack()
    {
        // The order matters: animate this view out, empty the shared container, remove the local
        // activities, start BookListActivity, add its view to the container, destroy the old id,
        // and then clear the info fields.
        Window subActivity = this.getWindow();
        
        Animation animation = AnimationUtils.loadAnimation(InfoActivity.this, R.anim.client_right_out);
        
        // 获取Activity中的View
        View subActivityDecorView = subActivity.getDecorView();
        // 视图动画
        subActivityDecorView.setAnimation(animation);
        
        // 把subActivity中的View从容器中取出
        GroupActivityControl.contentLayout.removeAllViews();
        
        Intent intent = new Intent(this, BookListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        ActivityGroup parent = (ActivityGroup) getParent();
        LocalActivityManager manager = parent.getLocalActivityManager();
        // 移除所有Activity
        manager.removeAllActivities();
        // The id is read after removeAllActivities and is destroyed only after the new activity's
        // view is in place.
        String id = manager.getCurrentId();
        
        // FLAG_ACTIVITY_CLEAR_TOP is set so that starting under the fixed id "BookListActivity"
        // brings up that list instead of stacking another one on it.
        Window window = manager.startActivity("BookListActivity", intent);
        // 为新Activity的顶部View应用动画
        animation = AnimationUtils.loadAnimation(InfoActivity.this, R.anim.client_right_in);
        window.getDecorView().setAnimation(animation);
        
        // 把新Activity中的View放置到容器中
        GroupActivityControl.contentLayout.addView(window.getDecorView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        // 销毁不使用的Activity
        manager.destroyActivity(id, true);
        // With these cleared, the next InfoActivity depends on its intent extras to find its book.
        MyApplication.infoChannelCode = null;
        MyApplication.infoChannelName = null;
        MyApplication.infoBookIndex = null;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        
        // 注册广播
        IntentFilter deletefilter = new IntentFilter();
        // The receiver is registered before initData runs, and onDestroy unregisters it.
        deletefilter.addAction(MyApplication.downloadFinishAction);
        registerReceiver(receiver, deletefilter);
        
        initData();
        
    }
    
    @Override
    protected void onDestroy()
    {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
    
    /**
     * 对手机的键盘操作进行监听
     */
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        
        boolean handled = false;
        switch (keyCode)
        {
        // Back uses goBack's animated swap and reports the key as handled; any other key returns
        // false without reaching the superclass.
        case KeyEvent.KEYCODE_BACK:
            goBack();
            handled = true;
            break;
        }
        
        return handled;
    }
    
}
