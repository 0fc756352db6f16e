/*
 * Gallery adapter that shows one reflected image per item. getView builds and caches an image view
 * per position, first showing the default icon with a reflection. It then starts a
 * ChannelImageLoader that downloads the real image into the shared bitmaps array and replaces the
 * picture. recycle clears the cached views and frees the bitmaps. The view and bitmap arrays are
 * indexed by position and sized once from the item list.
 */
package com.bridefen.android.screen.phone.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bridefen.android.screen.phone.launch.R;

import java.util.List;

/**
 * 自定义图片适配器.
 */
public class GalleryImageAdapter extends BaseAdapter {

    /**
     * 上下文对象.
     */
    Context context;

    /**
     * list.
     */
    List items;

    /**
     * 图片控件集合.
     */
    private ImageView[] imageViews;

    /**
     * 图片集合.
     */
    Bitmap[] bitmaps;

    /**
     * @param context context
     * @param items items
     */
    public GalleryImageAdapter(final Context context, final List items) {
        this.context = context;
        this.items = items;
        // The arrays are sized from the list at construction; getView indexes them by position, so
        // the list must not grow afterwards.
        imageViews = new ImageView[this.items.size()];
        bitmaps = new Bitmap[this.items.size()];
    }

    /**
     * 图片压缩.
     */
    final Bitmap loadBitmap(final String imageFullPath, final int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills in the image bounds in options and its result is discarded;
        // the second decode builds the actual bitmap.
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        BitmapFactory.decodeFile(imageFullPath, options);
        options.inJustDecodeBounds = false;
        // inSampleSize divides each dimension, so a value of 2 turns an 800x600 file into a
        // 400x300 bitmap; the loader passes 1, which keeps full size.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(imageFullPath, options);
    }

    /**
     * @param bitmap bitmap
     * @return bitmap 倒影
     */
    public Bitmap reflectBitmap(final Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // A vertical flip of -1, applied while cutting the source, turns its lower half upside
        // down.
        matrix.preScale(1, -1);
        // The reflection is the bottom half of the source; for a 200x100 bitmap that is rows 50 to
        // 99, flipped, 200x50.
        Bitmap reflectionImage =
                Bitmap.createBitmap(bitmap, 0, height / 2, width, height / 2,
                        matrix, false);
        // The output is a quarter taller than the source, so for a 200x100 bitmap it is 200x125.
        Bitmap bitmapWithReflection =
                Bitmap.createBitmap(width, (height + height / 4),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The reflection starts 2 pixels below the source, so in the 200x100 example only its
        // first 23 rows, y 102 to 124, fit on the canvas.
        canvas.drawBitmap(reflectionImage, 0, height + 2, null);
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        // The gradient runs from the bottom edge of the source to just below the canvas end,
        // blending between the two given colors along that span.
        LinearGradient shader =
                new LinearGradient(0, bitmap.getHeight(), 0,
                        bitmapWithReflection.getHeight() + 2, 0x70ffffff,
                        0x00ffffff, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        // With DST_IN, the rectangle keeps the pixels already drawn below the source and scales
        // their alpha by the gradient's alpha, so the reflection fades downward.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 2,
                paint);
        return bitmapWithReflection;
    }

    /**
     * 释放图片控件并回收图片.
     */
    public void recycle() {
        // The cached views are dropped, so after recycle getView builds new views and starts new
        // loads.
        if (imageViews != null && imageViews.length > 0) {
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i] = null;
            }
        }

        if (bitmaps != null && bitmaps.length > 0) {
            for (int i = 0; i < bitmaps.length; i++) {
                // Bitmaps already recycled are skipped, so calling recycle twice does not recycle
                // a bitmap again.
                if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                    bitmaps[i].recycle();
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        // The item is the position itself, not the list element; the loader reads the element from
        // items by that position.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {

        ImageView imageView;
        // Views are cached per position and convertView is ignored. A position gets a new view and
        // a download only the first time it is requested.
        if (imageViews[position] == null) {
            imageView = new ImageView(context);

            Resources res = context.getResources();

            Bitmap bm = BitmapFactory.decodeResource(res,
                    R.drawable.defaulticon);
            // The reflected default icon is stored in the bitmap slot, so until the download
            // succeeds the loader returns this placeholder.
            bitmaps[position] = reflectBitmap(bm);

            imageView.setImageBitmap(bitmaps[position]);
            // Each gallery cell is given a fixed 500 by 500 layout size.
            imageView.setLayoutParams(new Gallery.LayoutParams(500, 500));
            imageViews[position] = imageView;
            new ChannelImageLoader(this, imageView)
                    .execute(new String[] {(position) + ""});
        } else {
            imageView = imageViews[position];
        }
        return imageView;
    }

}
