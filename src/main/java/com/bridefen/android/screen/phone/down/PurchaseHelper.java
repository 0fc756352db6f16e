/*
 * Drives buying a book and queueing its download. buy() stops early when there is no signed-in
 * user key, when the book is already on the cached shelf, or when a partial download for it is
 * already listed; otherwise it runs PurchaseCheckTask. showPaymentMethods opens the method picker
 * whose listeners write paymentMethod and paymentIndex. onPurchaseResult stores the shelf row with
 * the decrypted key, queues a DownloadTask and starts DownloadService.
 */
package com.bridefen.android.screen.phone.down;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.cache.SecretUtil;
import com.bridefen.android.database.DBAccess;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.models.Book;
import com.bridefen.android.models.ProductItem;
import com.bridefen.android.models.PurchaseList;
import com.bridefen.android.models.PurchaseRecord;
import com.bridefen.android.screen.phone.launch.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class PurchaseHelper {
  /**
   * Text of the chosen payment method; empty means none is chosen, and PaymentDialogListener
   * clears it back to empty after using it.
   */
  public String paymentMethod = "";
  /**
   * Stays -1 until a method is chosen; PaymentDialogListener sets 0 when it falls back to the
   * first method.
   */
  public int paymentIndex = -1;
  public String payCode = "";
  Context context;
  ProgressDialog progressDialog;
  Book book;
  String payText = "";
  float price;
  public static String lastPaymentName = "";

  public PurchaseHelper(Context context, Book book) {
    this.context = context;
    this.book = book;
  }

  /**
   * 保存书架记录并添加下载任务
   */
  final void onPurchaseResult(final ProductItem paramBookDetail, String key) {
	  // A failure while decrypting or saving the shelf row is printed and skipped, which also
	  // leaves the progress dialog open, but the download task is still queued.
	  try {
		key=key.trim()==null&&key.trim().equals("")?"":SecretUtil.decrypt(key,
	              MyApplication.currentUser.getKey());
		  DBAccess dbAccess = new DBAccess(context);
          dbAccess.insertShelf(book, key, 2);
          dbAccess.close();
            if(progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }
	} catch (Exception e) {
		e.printStackTrace();
	}
	  // The task takes id, size, title and description from the product, and author and content id
	  // from the book; it starts at 0 bytes.
	  DownloadTask localDownloadTask = new DownloadTask();
      localDownloadTask.setId(paramBookDetail.getId());
      localDownloadTask.setTotalSize(paramBookDetail.getSize().intValue());
      localDownloadTask.setTitle(paramBookDetail.getName());
      localDownloadTask.setDescription(paramBookDetail.getDescription());
      localDownloadTask.setDownloadedSize(0);
      localDownloadTask.setAuthor(book.getAuthor());
      localDownloadTask.setContentId(book.getContentId());

    // addTask returns false for an id already listed, so the broadcast goes out only for a new
    // task; the service is started either way.
    if (DownloadTaskManager.getInstance(this.context).addTask(localDownloadTask,this.context)) {
      Intent intent = new Intent(MyApplication.downloadFinishAction);
      this.context.getApplicationContext().sendBroadcast(intent);
    }
    Intent fetchKeyIntent = new Intent(this.context,
            DownloadService.class);
    fetchKeyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.context.startService(fetchKeyIntent);
  }

  public void buy() {
    // Only the first product of the book is considered.
    final ProductItem product = (ProductItem) book.getProducts().get(0);
    if(MyApplication.currentUser==null||MyApplication.currentUser.getKey()==null)
    {
        return;
    }
      // shelfBooks is loaded once from the unzipped shelf rows and reused afterwards.
      if (MyApplication.shelfBooks == null) {
          DBAccess dbAccess = new DBAccess(context);
          MyApplication.shelfBooks = dbAccess.getUpzippedShelf();
          dbAccess.close();
      }
      // A book counts as already shelved when a shelf book's first product has the same id; a
      // match shows a toast and ends the purchase.
      if (MyApplication.shelfBooks != null
              && MyApplication.shelfBooks.size() > 0) {
          int length = MyApplication.shelfBooks.size();
          for (int i = 0; i < length; i++) {
              Book book = (Book) MyApplication.shelfBooks.get(i);
              if(((ProductItem) book.getProducts().get(0)).getId() == product.getId()){
                  Toast.makeText(this.context, this.book.getName() + context.getString(R.string.down_intoshelf), Toast.LENGTH_SHORT).show();
                  return;
              }
          }
      }
    String str = BookOpener.downloadDir + product.getId() + ".temp";
    // A leftover temp file alone does not block buying; the purchase stops only if a listed task
    // also has this product's id.
    if ((new File(str)).exists()) {
        List tasks = DownloadTaskManager.getInstance(context).getTasks();
        if(tasks.size()>0)
        {
            for(Iterator iterator = tasks.iterator(); iterator.hasNext();)
            {
                DownloadTask downloadTask = (DownloadTask) iterator.next();
                if(downloadTask.getId()==product.getId())
                {
                    Toast.makeText(this.context, book.getName() + context.getString(R.string.downning_intodownscreen), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }
    final PurchaseCheckTask fetchPriceTask =  new PurchaseCheckTask(this, product);
    fetchPriceTask.execute(new Void[]{null});
  }

  /**
   * 选择付款列表
   */
  protected void showPaymentMethods(PurchaseList resp) {
    AlertDialog.Builder dialog;
    int vcpayNum = 0;
    // Counts the purchase records whose method is vcpay to size the array of choices.
    int i = resp.getCount();
    for (int j = 0; j < i; j++) {
      if (((PurchaseRecord) resp.getPurchases().get(j)).getMethod().equals("vcpay"))
        vcpayNum++;
    }
    CharSequence[] methods = new CharSequence[vcpayNum];
    for (int j = 0; j < vcpayNum; j++) {
      methods[j] = ((PurchaseRecord) resp.getPurchases().get(j)).getMessage();
    }
    dialog = new AlertDialog.Builder(context);
    dialog.setPositiveButton(R.string.confirm, new PaymentDialogListener(this,methods,resp));
    dialog.setNegativeButton(R.string.cancel, new DialogCancelListener(this));
    dialog.setTitle(R.string.select_payment_method);
    dialog.setSingleChoiceItems(methods, 0, new PaymentMethodChoiceListener(this,methods));
    AlertDialog alertDialog = dialog.create();
    alertDialog.show();
  }
}
