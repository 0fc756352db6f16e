/*
 * Builds and drives one row of the download list. createView inflates the layout and wires the
 * stop and delete buttons to listeners that read this holder's bookId, status, downloadedSize and
 * context. bind fills the row from a DownloadTask, and updateProgress refreshes sizes, bar and
 * button from progress reports. createView must run before bind or updateProgress, since it sets
 * the views and the context they use.
 */
package com.bridefen.android.screen.phone.down;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.screen.phone.launch.R;

import java.io.File;

public class DownloadItemHolder {
  private ImageView coverImage;
  private TextView nameView;
  private TextView sizeView;
  private TextView totalSizeView;
  private ProgressBar progressBar;
  Button stopButton;
  Button deleteButton;
  /**
   * Set by createView; it must be an Activity, because the layout inflater is taken from it.
   */
  Context context;
  int bookId;
  int status; // 0:downloading 1:pause 2:complete
  /**
   * Only updateProgress sets this, and StopClickListener reads it to choose the paused label.
   */
  int downloadedSize;
  public View.OnClickListener stopListener = new StopClickListener(this);
  public View.OnClickListener deleteListener = new DeleteClickListener(this);

  /**
   * Converts bytes to megabytes with two decimals in two rounding steps: bytes to whole kilobytes,
   * then to hundredths of a megabyte. Example: 1,000,000 bytes gives 977 KB, then 977 / 1024 * 100
   * = 95.4, rounded to 95, so 0.95.
   */
  public float toMb(long size) {
    float sizeKb = Math.round((float) size / 1024);
    float sizeMb = Math.round(sizeKb / 1024 * 100) / 100f;
    return sizeMb;
  }

  public LinearLayout createView(Context context) {
    this.context = context;
    LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_download_list, null);
    coverImage = (ImageView) layout.findViewById(R.id.down_book_icon);
    nameView = (TextView) layout.findViewById(R.id.down_name);
    totalSizeView = (TextView) layout.findViewById(R.id.down_total_size);
    sizeView = (TextView) layout.findViewById(R.id.down_size);
    deleteButton = (Button) layout.findViewById(R.id.down_delete);
    deleteButton.setOnClickListener(deleteListener);
    stopButton = (Button) layout.findViewById(R.id.down_stop);
    stopButton.setOnClickListener(stopListener);
    progressBar = (ProgressBar) layout.findViewById(R.id.down_progressbar);
    return layout;
  }

  public void updateProgress(int downSize, int totalSize, int status) {
    this.status = status;
    downloadedSize = downSize;
    float sizeMb = toMb(downSize);
    float totalSizeMb = toMb(totalSize);
    // Percent done comes from a float division; with a zero total the result is NaN or infinity,
    // which the int cast turns into 0 or Integer.MAX_VALUE.
    progressBar.setProgress((int) ((float) downSize / totalSize * 100));
    switch (status) {
      case 0: {
        totalSizeView.setText(totalSizeMb + "Mb");
        sizeView.setText(" / " + sizeMb + "Mb");
        break;
      }

      case 1: {
        totalSizeView.setText(totalSizeMb + "Mb");
        sizeView.setText(" / " + sizeMb + "Mb");
        break;
      }

      case 2: {
        sizeView.setText(R.string.down_finish);
        break;
      }
      // Status 3 shows the sent-to-server text, and status 4, the unpacking phase set by
      // completeDownload, locks the stop button.
      case 3: {
        sizeView.setText(R.string.down_send_server);
        break;
      }
      case 4: {
        stopButton.setText("保存...");
        stopButton.setClickable(false);
        break;
      }
    }
  }

  public void bind(DownloadTask task) {
    progressBar.setBackgroundResource(R.drawable.bar_down_progress0);
    bookId = task.getId();
    status = task.getStatus();
    String coverFile = BookOpener.picDir + task.getContentId();

    if ((new File(coverFile)).exists()) {
      Bitmap image = BitmapFactory.decodeFile(coverFile);
      coverImage.setImageBitmap(image);
    } else {
      Resources res = context.getResources();
      Bitmap image = BitmapFactory.decodeResource(res, R.drawable.defaulticon);
      coverImage.setImageBitmap(image);
    }

    nameView.setText(task.getTitle());
    float totalSizeMb = toMb(task.getTotalSize());
    totalSizeView.setText(totalSizeMb + "Mb");
    float sizeMb = toMb(task.getDownloadedSize());
    sizeView.setText(" / " + sizeMb + "Mb");
    // DeleteClickListener may have disabled delete on this recycled row, so binding re-enables it.
    this.deleteButton.setClickable(true);
    switch (task.getStatus()) {
      case 0: {
        stopButton.setText("暂停");
        stopButton.setClickable(true);
        break;
      }
      case 1: {
        // The rounded size is 0 for anything under 5,632 bytes, so such a paused task gets the
        // not-yet-started label and larger ones the resume label.
        if (sizeMb == 0)
            {stopButton.setText("开始");}
        else
            {stopButton.setText("继续");}
        stopButton.setClickable(true);
        break;
      }
      case 4: {
        stopButton.setText("保存...");
        stopButton.setClickable(false);
      }
    }

    int progress = (int) ((float) task.getDownloadedSize()
        / task.getTotalSize() * 100);
    progressBar.setProgress(progress);
  }
}
