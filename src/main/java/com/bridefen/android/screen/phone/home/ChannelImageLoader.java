/*
 * Background task that fetches the image for one gallery position. The position arrives as its
 * only string parameter. The task downloads that channel's URL-decoded image to a file under
 * BookOpener.picDir and decodes it into the adapter's bitmap slot for the position. On the UI
 * thread it then shows a reflected copy in the image view it was built for. It shares the
 * adapter's items, bitmaps and context, so the bitmaps array must have a slot for every item
 * position.
 */
package com.bridefen.android.screen.phone.home;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.models.Channel;
import com.bridefen.android.network.NetworkUtil;
import com.bridefen.android.screen.phone.launch.R;

import java.io.File;
import java.net.URLDecoder;

/**
 * 从网络下载图片的aysnc task.
 * 
 */
class ChannelImageLoader extends AsyncTask {

    /**
     * parent adapter.
     */
    final GalleryImageAdapter adapter;

    /**
     * image view.
     */
    private ImageView imageView;

    /**
     * @param adapter
     *            adapter
     * @param imageView
     *            imageView
     */
    ChannelImageLoader(final GalleryImageAdapter adapter,
            final ImageView imageView) {
        super();
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    protected Object doInBackground(final Object... params) {
        return loadImage((String[]) params);
    }

    /**
     * load image.
     * 
     * @param params
     *            params
     * @return result
     */
    protected Bitmap loadImage(final String... params) {
        try {
            // The position string is parsed again each time it is used; an empty or null string
            // skips the download and goes straight to the final return.
            if (params[0] != null && !params[0].equals("")) {
                // The download is attempted only when the item at that position exists and has a
                // URL.
                if (adapter.items.get(Integer.parseInt(params[0])) != null
                        && ((Channel) adapter.items.get(Integer
                                .parseInt(params[0]))).getUrl() != null) {
                    Channel channel = (Channel) adapter.items
                            .get(Integer.parseInt(params[0]));
                    String imageUrl = channel.getUrl();
                    imageUrl = URLDecoder.decode(imageUrl);

                    NetworkUtil util = NetworkUtil
                            .getInstance(adapter.context);
                    // replaceAll treats the channel_code resource plus "_" as a regular expression
                    // and strips every match. If the resource were "ch", a code "ch_12" would give
                    // the file name "12".
                    String code = channel.getCode().replaceAll(
                            adapter.context.getString(R.string.channel_code)
                                    + "_", "");
                    String localPath = BookOpener.picDir + code;
                    util.downloadFile(adapter.context,
                            imageUrl,
                            localPath);
                    File file = new File(localPath);
                    // The bitmap slot is replaced only when the file exists after the download;
                    // otherwise it keeps the value getView stored there.
                    if (file.exists()) {
                        adapter.bitmaps[Integer.parseInt(params[0])] = adapter
                                .loadBitmap(localPath, 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The method returns whatever the slot holds, whether or not this run replaced it, so a
        // failed download still yields the earlier bitmap.
        return adapter.bitmaps[Integer.parseInt(params[0])];
    }

    @Override
    protected void onPostExecute(final Object result) {
        showReflected((Bitmap) result);
    }

    /**
     * @param bitmap
     *            bitmap
     */
    protected void showReflected(final Bitmap bitmap) {
        // A null result, such as a file that failed to decode, leaves the image view unchanged.
        if (bitmap != null) {
            imageView.setImageBitmap(adapter.reflectBitmap(bitmap));
        }
    }

}
