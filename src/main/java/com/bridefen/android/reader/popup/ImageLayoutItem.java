/*
 * Places one hyperlink-configured picture on a page AbsoluteLayout as a still image, an animated
 * GIF view or a panorama. show hands off to addItem, which first works out the scaled position and
 * the part left visible after clipping to the float area. It then loads the picture by the item's
 * mode and type: mode 1 reads folder files, and assets are read otherwise. Large files are first
 * copied once to Reader.tempDir and read from there. The config type and the src suffix then pick
 * the view. Views that are built are recorded in the item's view list, and GIF views also go into
 * the Reader's GIF list when the context is a Reader.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;

import com.android.panoramagl.hellopanorama.PanoramaRenderer;
import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.reader.common.gif.GifImageView;
import com.bridefen.android.reader.common.gif.GifView;
import com.bridefen.android.reader.mainfile.AssetLoader;
import com.bridefen.android.reader.mainfile.ContentLoader;
import com.bridefen.android.reader.mainfile.ImageView;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.model.Hyperlink;
import com.bridefen.android.screen.phone.launch.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageLayoutItem extends ViewItem
{
    /**
     * Set only when addItem builds a panorama for view point "in". Its view is placed inside a
     * wrapper layout rather than added directly.
     */
    PanoramaRenderer panorama;
    /**
     * Supplies everything addItem and addGifLayout read: src, size, offsets, float area, type,
     * view point, rotation angle, action type and the isValid choice between the matrix and
     * stretched image.
     */
    protected Hyperlink config;
    /**
     * Bounds of the last picture decoded through ContentLoader, replaced on every such load.
     * inSampleSize is raised to 2 when the picture is much larger than its layout box. It stays as
     * it was for mode 0 pictures that are not type 1, and for unknown modes.
     */
    private BitmapFactory.Options decodeOptions;
    /**
     * Left and top hold the image size minus the visible size when the image starts before the
     * visible rectangle, so they are zero or more. Right and bottom hold the visible size minus
     * the image size otherwise, so they are zero or less. addItem writes one field of each pair
     * per call, and only when the visible rectangle is non-empty. The other field keeps its last
     * value, which starts at 0.
     */
    int rightOverflow = 0;
    int leftOverflow = 0;
    int bottomOverflow = 0;
    int topOverflow = 0;
    /**
     * Layout params built from the float area. The matrix-scaled ImageView is added with these
     * instead of the item params, so the view covers the float area. Null until addItem runs.
     */
    private AbsoluteLayout.LayoutParams rectParams = null;
    /**
     * One listener per item, built with this item, and attached only to the matrix-scaled
     * ImageView.
     */
    private View.OnTouchListener touchListener = new ImageTouchListener(this);

    /**
     * Only stores the config; nothing is loaded or laid out until show or addItem is called.
     */
    public ImageLayoutItem(Hyperlink config)
    {
        this.config = config;
    }

    /**
     * Builds a GifImageView for the config src and adds it, wrapped in its own AbsoluteLayout, at
     * params. The source is chosen by mode and type: a file under the item folder, split by size,
     * or streamed from the folder, or an asset split by size, or an AssetLoader stream opened from
     * imagePath. The view is added and unpaused only when its data or stream was set. In
     * the last three cases the view is still added when the stream could not be opened.
     */
    public void addGifLayout(Context context, ItemData item, HotspotInfo hotspot, AbsoluteLayout imageLayout, AbsoluteLayout.LayoutParams params, String imagePath)
    {
        // Held as Object and cast at each use. Whichever branch runs puts a GifImageView here, so
        // the casts below hold.
        Object view = null;
        String hotspotText;
        int length;
        // Mode 1 with type 1 requires the folder file to exist. If it is missing, the method
        // returns before any view or list entry is made.
        if ((item.getMode() == 1) && (item.getType() == 1))
        {
            String filePath = item.getFolder() + this.config.getSrc();
            File file = new File(filePath);
            if (!file.exists())
                return;
            FileInputStream ins = null;
            int len = 0;
            try
            {
                ins = new FileInputStream(file);
                // available() is taken as the file size. If opening fails, len stays 0 and the
                // file is treated as small and read whole.
                len = ins.available();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (ins != null)
                        ins.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            // Files under ReaderConfig.pictureSizeMax are read fully into memory. At or above it
            // they are streamed from a temporary copy instead.
            if (len < ReaderConfig.pictureSizeMax)
            {
                byte[] data = FileDownloader.readBytes(context, item.getMode(), item.getFileName(), filePath);
                // A null hotspot gives empty text, so the view always receives a non-null string.
                hotspotText = hotspot == null ? "" : hotspot.getText();
                // The view is named by the temp path even when it is fed bytes, so both size
                // branches give the view the same name.
                view = new GifImageView(context, Reader.tempDir + this.config.getSrc(), hotspotText);
                ((GifImageView)view).setGifBytes(data);
                ((GifImageView)view).setShowDimension(params.width, params.height);
                ((GifImageView)view).setPaused(false);
            }
            else
            {
                // The copy is keyed only by the config src and made only when absent. An existing
                // temp file with that name is reused as it is.
                File tempFile = new File(Reader.tempDir + this.config.getSrc());
                if (!tempFile.exists())
                {
                    FileDownloader.saveToFile(context, item.getMode(), item.getFileName(), filePath, Reader.tempDir + this.config.getSrc());
                }
                hotspotText = hotspot == null ? "" : hotspot.getText();
                view = new GifImageView(context, Reader.tempDir + this.config.getSrc(), hotspotText);
                FileInputStream fin = null;
                try
                {
                    fin = new FileInputStream(Reader.tempDir + this.config.getSrc());
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                // The buffered stream is handed to the view open and is not closed here.
                if (fin != null)
                {
                    InputStream stream = new BufferedInputStream(fin);
                    ((GifImageView)view).setGifStream(stream);
                    ((GifImageView)view).setShowDimension(params.width, params.height);
                    ((GifImageView)view).setPaused(false);
                }
            }
        }
        else if (item.getMode() == 1)
        {
            hotspotText = hotspot == null ? "" : hotspot.getText();
            view = new GifImageView(context, item.getFolder() + this.config.getSrc(), hotspotText);
            try
            {
                FileInputStream ins = new FileInputStream(item.getFolder() + this.config.getSrc());
                if (ins != null)
                {
                    InputStream stream = new BufferedInputStream(ins);
                    ((GifImageView)view).setGifStream(stream);
                    ((GifImageView)view).setShowDimension(params.width, params.height);
                    ((GifImageView)view).setPaused(false);
                    ((GifImageView)view).setFocusable(true);
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        else if (item.getType() == 1)
        {
            InputStream assetStream = null;
            AssetManager assets = context.getAssets();
            String assetPath = item.getFolder() + this.config.getSrc();
            length = 0;
            try
            {
                // This asset is opened by the item folder plus the config src, as in addItem.
                assetStream = assets.open(assetPath);
                length = assetStream.available();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (assetStream != null)
                        assetStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            // If the asset could not be opened, length stays 0 and the byte path is taken.
            if (length < ReaderConfig.pictureSizeMax)
            {
                byte[] bytes = FileDownloader.readBytes(context, item.getMode(), item.getFileName(), assetPath);
                hotspotText = hotspot == null ? "" : hotspot.getText();
                view = new GifImageView(context, Reader.tempDir + this.config.getSrc(), hotspotText);
                ((GifImageView)view).setGifBytes(bytes);
                ((GifImageView)view).setShowDimension(params.width, params.height);
                ((GifImageView)view).setPaused(false);
            }
            else
            {
                File tempFile = new File(Reader.tempDir + this.config.getSrc());
                if (!tempFile.exists())
                {
                    // The temp copy is written from the asset path but lands under the same
                    // Reader.tempDir name as the file branch, so both sources share one cache
                    // entry per src.
                    FileDownloader.saveToFile(context, item.getMode(), item.getFileName(), assetPath, Reader.tempDir + this.config.getSrc());
                }
                hotspotText = hotspot == null ? "" : hotspot.getText();
                view = new GifImageView(context, Reader.tempDir + this.config.getSrc(), hotspotText);
                try
                {
                    FileInputStream fin = new FileInputStream(Reader.tempDir + this.config.getSrc());
                    if (fin != null)
                    {
                        InputStream stream = new BufferedInputStream(fin);
                        ((GifImageView)view).setGifStream(stream);
                        ((GifImageView)view).setShowDimension(params.width, params.height);
                        ((GifImageView)view).setPaused(false);
                    }
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            // Neither mode 1 nor type 1. The stream comes from the imagePath argument supplied by
            // addItem, and the view is named by the raw src.
            hotspotText = hotspot == null ? "" : hotspot.getText();
            view = new GifImageView(context, this.config.getSrc(), hotspotText);
            AssetLoader assetLoader = new AssetLoader();
            InputStream ins = assetLoader.openAsset(imagePath, context);
            if (ins != null)
            {
                InputStream bins = new BufferedInputStream(ins);
                ((GifImageView)view).setGifStream(bins);
                ((GifImageView)view).setShowDimension(params.width, params.height);
                ((GifImageView)view).setPaused(false);
            }
        }

        // Each GIF view gets its own wrapper, and the wrapper, not the view, is what gets placed
        // in imageLayout at params.
        AbsoluteLayout imageRoot = new AbsoluteLayout(context);
        imageRoot.addView(((View)view));
        // The root hands its touches to the GIF view itself; GifImageView is a View.OnTouchListener.
        imageRoot.setOnTouchListener((View.OnTouchListener)view);
        imageLayout.addView(imageRoot, params);

        // The view list is created on first use.
        if (this.getViews() == null)
            this.setViews(new ArrayList<View>());
        // The list holds the GIF view itself, not the wrapper. Code walking the list therefore
        // reaches the GifImageView directly.
        this.getViews().add(((View)view));

        // Only a Reader context keeps a GIF list, so for other contexts the view is tracked only
        // by this item.
        if (context instanceof Reader)
        {
            Reader reader = (Reader)context;
            Log.v("ImgLayoutItem", "addView : " + view);
            reader.getGifViews().add(((View)view));
        }
    }

    /**
     * Public entry point; the result is exactly addItem's boolean.
     */
    public boolean show(Context context, AbsoluteLayout imageLayout, ItemData item, HotspotInfo hotspot)
    {
        return addItem(context, imageLayout, item, hotspot);
    }

    /**
     * Returns false when the configured size is below 1. It also returns false when a mode 1 type
     * 1 folder file is missing, or when a panorama or still image has no bitmap. Otherwise it adds
     * a view and returns true. Layout values are computed first, then the picture is loaded, then
     * the view kind is chosen, then the entry animation is set.
     */
    public boolean addItem(Context context, AbsoluteLayout imageLayout, ItemData item, HotspotInfo hotspot)
    {
        View itemImage = null;
        AssetManager assetManager;
        ContentLoader contentLoader;

        // Rejects a zero or negative configured width or height before any layout or loading work.
        if ((this.config.getWidth() < 1) || (this.config.getHeight() < 1))
            return false;
        // Item params come from the config offset and size; rectParams come from the float area.
        // Both go through createLayoutParams with the same item.
        AbsoluteLayout.LayoutParams params = createLayoutParams(item, this.config.getOffsetX(), this.config.getOffsetY(), this.config.getWidth(), this.config.getHeight());
        this.rectParams = createLayoutParams(item, this.config.getFloatAreaX(), this.config.getFloatAreaY(), this.config.getFloatAreaWidth(), this.config.getFloatAreaHeight());

        // The page clip rectangle uses item.getOffsetX() and item.getOffsetY() as its x and y
        // origin, and getFloatAreaX/getFloatAreaY as its position and getFloatAreaWidth/getFloatAreaHeight as
        // its size, all in unscaled units multiplied by item.getScale(). Example: origin (0,0),
        // scale 2, values 30, 0, 50, 100 give a rectangle of 60..160 by 0..200.
        Rect rcPage = new Rect((int)(item.getOffsetX() + item.getScale() * this.config.getFloatAreaX()), (int)(item.getOffsetY() + item.getScale() * this.config.getFloatAreaY()), (int)(item.getOffsetX() + item.getScale() * (this.config.getFloatAreaX() + this.config.getFloatAreaWidth())), (int)(item.getOffsetY() + item.getScale() * (this.config.getFloatAreaY() + this.config.getFloatAreaHeight())));
        // The visible rectangle is the scaled item box clipped to rcPage. Continuing the rcPage
        // example with offset 20,0 and size 40,50, the unclipped box is 40..120 by 0..100.
        // Clipping gives left max(40,60)=60, top 0, width min(160,120)-60=60, height
        // min(200,100)-0=100.
        int viewLeft = Math.max((int)(item.getOffsetX() + item.getScale() * this.config.getOffsetX()), rcPage.left);
        int viewTop = Math.max((int)(item.getOffsetY() + item.getScale() * this.config.getOffsetY()), rcPage.top);
        int viewWidth = Math.min(rcPage.right, ((int)(item.getOffsetX() + item.getScale() * (this.config.getOffsetX() + this.config.getWidth())))) - viewLeft;
        int viewHeight = Math.min(rcPage.bottom, ((int)(item.getOffsetY() + item.getScale() * (this.config.getOffsetY() + this.config.getHeight())))) - viewTop;
        Rect rcView = new Rect(viewLeft, viewTop, viewLeft + viewWidth, viewTop + viewHeight);

        // An item wholly outside the float area gives a width or height of 0 or less, and then no
        // overflow field is written. Example: with params.x 40 and params.width 80 against
        // rcView.left 60 and width 60, leftOverflow is 80-60=20. With params.x at 60 or more,
        // rightOverflow is 60-80=-20.
        if ((viewWidth > 0) && (viewHeight > 0))
        {
            if (params.x < rcView.left)
                this.leftOverflow = Math.max(0, params.width - rcView.width());
            else
                this.rightOverflow = Math.min(0, rcView.width() - params.width);
            if (params.y < rcView.top)
                this.topOverflow = Math.max(0, params.height - rcView.height());
            else
                this.bottomOverflow = Math.min(0, rcView.height() - params.height);
        }
        Bitmap bitmap = null;
        String imagePath = null;
        // One ContentLoader serves every branch of the switch for bounds decoding and bitmap
        // loading.
        contentLoader = new ContentLoader();

        // Runs before the config type is checked, so every item decodes a bitmap and sets
        // imagePath here. The panorama branch needs the bitmap, and addGifLayout and the asset GIF
        // path read imagePath.
        switch (item.getMode())
        {
        case 1:
            if (item.getType() == 1)
            {
                String filePath = item.getFolder() + this.config.getSrc();
                File folderFile = new File(filePath);
                // A missing folder file ends the call with false before anything is added.
                if (!folderFile.exists())
                    return false;
                FileInputStream ins = null;
                int len = 0;
                try
                {
                    ins = new FileInputStream(folderFile);
                    // The size is read through available(). If opening fails, len stays 0 and the
                    // small-file path is taken.
                    len = ins.available();
                    ins.close();
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                if (len < ReaderConfig.pictureSizeMax)
                {
                    byte[] bytes = FileDownloader.readBytes(context, item.getMode(), item.getFileName(), filePath);
                    this.decodeOptions = contentLoader.decodeBoundsFromBytes(bytes);
                    // The quotients are integer divisions, so a 2000 by 900 picture in a 400 by
                    // 300 box gives 5 and 3, while 599/300 counts as 1. The sample size becomes 2
                    // only when both quotients exceed ReaderConfig.imageZoomOutProportion.
                    if (((this.decodeOptions.outWidth / params.width) > ReaderConfig.imageZoomOutProportion) && ((this.decodeOptions.outHeight / params.height) > ReaderConfig.imageZoomOutProportion))
                        this.decodeOptions.inSampleSize = 2;
                    String hotspotText = hotspot == null ? "" : hotspot.getText();
                    bitmap = contentLoader.loadBitmapBytes(bytes, this.config.getSrc(), hotspotText);
                }
                else
                {
                    // For large files imagePath becomes the temp path. That path later becomes the
                    // view tag and is the path handed to addGifLayout.
                    imagePath = Reader.tempDir + this.config.getSrc();
                    File tempFile = new File(imagePath);
                    if (!tempFile.exists())
                    {
                        FileDownloader.saveToFile(context, item.getMode(), item.getFileName(), filePath, imagePath);
                    }
                    this.decodeOptions = contentLoader.decodeBoundsFromFile(imagePath);
                    if (((this.decodeOptions.outWidth / params.width) > ReaderConfig.imageZoomOutProportion) && ((this.decodeOptions.outHeight / params.height) > ReaderConfig.imageZoomOutProportion))
                        this.decodeOptions.inSampleSize = 2;
                    String hotspotText = hotspot == null ? "" : hotspot.getText();
                    bitmap = contentLoader.loadBitmap(imagePath, hotspotText);
                }
            }
            else
            {
                // Mode 1 files of other types skip the size check and are decoded directly from
                // the folder path.
                imagePath = item.getFolder() + this.config.getSrc();
                this.decodeOptions = contentLoader.decodeBoundsFromFile(imagePath);
                if (((this.decodeOptions.outWidth / params.width) > ReaderConfig.imageZoomOutProportion) && ((this.decodeOptions.outHeight / params.height) > ReaderConfig.imageZoomOutProportion))
                    this.decodeOptions.inSampleSize = 2;

                String hotspotText = hotspot == null ? "" : hotspot.getText();
                bitmap = contentLoader.loadBitmap(imagePath, hotspotText);
            }
            break;
        case 0:
            // Mode 0 type 1 sizes the asset through the AssetManager and then follows the same
            // split as folder files.
            if (item.getType() == 1)
            {
                String assetPath = item.getFolder() + this.config.getSrc();
                InputStream ins = null;
                assetManager = context.getAssets();
                int length = 0;
                try
                {
                    ins = assetManager.open(assetPath);
                    length = ins.available();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    try
                    {
                        if (ins != null)
                            ins.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                // An asset that could not be opened leaves length at 0 and goes through the byte
                // path.
                if (length < ReaderConfig.pictureSizeMax)
                {
                    byte[] bytes = FileDownloader.readBytes(context, item.getMode(), item.getFileName(), assetPath);
                    this.decodeOptions = contentLoader.decodeBoundsFromBytes(bytes);
                    if (((this.decodeOptions.outWidth / params.width) > ReaderConfig.imageZoomOutProportion) && ((this.decodeOptions.outHeight / params.height) > ReaderConfig.imageZoomOutProportion))
                        this.decodeOptions.inSampleSize = 2;
                    String hotspotText = hotspot == null ? "" : hotspot.getText();
                    bitmap = contentLoader.loadBitmapBytes(bytes, this.config.getSrc(), hotspotText);
                }
                else
                {
                    imagePath = Reader.tempDir + this.config.getSrc();
                    File tempFile = new File(imagePath);
                    if (!tempFile.exists())
                    {
                        FileDownloader.saveToFile(context, item.getMode(), item.getFileName(), assetPath, imagePath);
                    }
                    this.decodeOptions = contentLoader.decodeBoundsFromFile(imagePath);
                    if (((this.decodeOptions.outWidth / params.width) > ReaderConfig.imageZoomOutProportion) && ((this.decodeOptions.outHeight / params.height) > ReaderConfig.imageZoomOutProportion))
                        this.decodeOptions.inSampleSize = 2;
                    String hotspotText = hotspot == null ? "" : hotspot.getText();
                    bitmap = contentLoader.loadBitmap(imagePath, hotspotText);
                }
            }
            else
            {
                // This folder-prefixed path is also what addGifLayout and the GifView asset branch
                // open later, because imagePath is carried out of the switch.
                imagePath = item.getFolder() + this.config.getSrc();
                AssetLoader assetLoader = new AssetLoader();
                String hotspotText = hotspot == null ? "" : hotspot.getText();
                bitmap = assetLoader.loadAssetBitmap(context, imagePath, hotspotText);
            }
            break;
        default:
            // Unknown modes give no bitmap, so panoramas and still images then return false.
            // Handanimation and .gif items still go on to build their views.
            bitmap = null;
            break;
        }

        // A panorama needs type "panorama" in any case and a rotation angle that is non-empty and not "0".
        if ((this.config.getType() != null) && (this.config.getType().equalsIgnoreCase("panorama")) &&
                (this.config.getRotationAngle() != null) && (!this.config.getRotationAngle().equals("")) && (!this.config.getRotationAngle().equalsIgnoreCase("0")))
        {
            // A panorama needs the decoded bitmap, so a failed load ends the call with false
            // before anything is added.
            if (bitmap == null)
                return false;
            // Only view point "in" builds the panorama view. Any other view point falls back to the animated
            // GIF layout.
            if (this.config.getViewPoint().equalsIgnoreCase("in"))
            {
                this.panorama = new PanoramaRenderer(context);
                // The rotation angle is passed through Integer.parseInt, so it must be an
                // integer string, or NumberFormatException is thrown.
                this.panorama.setStartAngle(Integer.parseInt(this.config.getRotationAngle()));
                this.panorama.setBitmap(bitmap);
                // The wrapper gets a listener built with this item and context, and the wrapper is
                // what is placed at params. The panorama view is not added to the item's view
                // list, and itemImage stays null, so no entry animation follows.
                TouchForwardListener forwardListener = new TouchForwardListener(this, context);
                AbsoluteLayout panoramaRoot = new AbsoluteLayout(context);
                panoramaRoot.addView(this.panorama.view);
                panoramaRoot.setOnTouchListener(forwardListener);
                imageLayout.addView(panoramaRoot, params);
            }
            else
                addGifLayout(context, item, hotspot, imageLayout, params, imagePath);
        }
        else if ((this.config.getType() != null) && (this.config.getType().equalsIgnoreCase("handanimation")))
        {
            // Handanimation always goes to addGifLayout, whatever the src suffix, so it never
            // becomes a still image.
            addGifLayout(context, item, hotspot, imageLayout, params, imagePath);
        }
        else
        {
            boolean isAnimatedImage = false;
            // The suffix check is case-sensitive and has no dot, so "photo.GIF" falls through to
            // the still-image path.
            if (this.config.getSrc().endsWith("gif"))
            {
                isAnimatedImage = true;
                if (item.getMode() == 1)
                {
                    if (item.getType() == 1)
                    {
                        String filePath = item.getFolder() + this.config.getSrc();
                        File folderFile = new File(filePath);
                        // Same existence rule as the switch above; a missing folder file returns
                        // false.
                        if (!folderFile.exists())
                            return false;

                        InputStream ins = null;
                        int len = 0;
                        try
                        {
                            ins = new FileInputStream(folderFile);
                            len = ins.available();
                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            try
                            {
                                if (ins != null)
                                    ins.close();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // Mirrors addGifLayout's size split. Here the view is a GifView that is
                        // neither unpaused nor wrapped.
                        if (len < ReaderConfig.pictureSizeMax)
                        {
                            byte[] bytes = FileDownloader.readBytes(context, item.getMode(), item.getFileName(), filePath);
                            String value = hotspot == null ? "" : hotspot.getText();
                            itemImage = new GifView(context, Reader.tempDir + this.config.getSrc(), value);
                            ((GifView)itemImage).setGifBytes(bytes);
                            ((GifView)itemImage).setShowDimension(params.width, params.height);
                        }
                        else
                        {
                            File tempFile = new File(Reader.tempDir + this.config.getSrc());
                            // The temp copy is shared with the switch and addGifLayout by name, so
                            // whichever runs first creates it.
                            if (!tempFile.exists())
                            {
                                FileDownloader.saveToFile(context, item.getMode(), item.getFileName(), filePath, Reader.tempDir + this.config.getSrc());
                            }
                            String value = hotspot == null ? "" : hotspot.getText();
                            itemImage = new GifView(context, Reader.tempDir + this.config.getSrc(), value);
                            FileInputStream fin = null;
                            try
                            {
                                fin = new FileInputStream(Reader.tempDir + this.config.getSrc());
                            }
                            catch (FileNotFoundException e)
                            {
                                e.printStackTrace();
                            }
                            // If the temp file cannot be opened, the GifView is still added below
                            // without a stream or display size.
                            if (fin != null)
                            {
                                InputStream stream = new BufferedInputStream(fin);
                                ((GifView)itemImage).setGifStream(stream);
                                ((GifView)itemImage).setShowDimension(params.width, params.height);
                            }
                        }
                    }
                    else
                    {
                        // Mode 1 without type 1 streams the folder file directly, with no size
                        // check.
                        String filePath = item.getFolder() + this.config.getSrc();
                        String value = hotspot == null ? "" : hotspot.getText();
                        itemImage = new GifView(context, filePath, value);
                        try
                        {
                            FileInputStream fin = new FileInputStream(item.getFolder() + this.config.getSrc());
                            if (fin != null)
                            {
                                InputStream stream = new BufferedInputStream(fin);
                                ((GifView)itemImage).setGifStream(stream);
                                ((GifView)itemImage).setShowDimension(params.width, params.height);
                            }
                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                else if (item.getType() == 1)
                {
                    InputStream ins = null;
                    AssetManager assets = context.getAssets();
                    String assetPath = item.getFolder() + this.config.getSrc();
                    int length = 0;
                    try
                    {
                        ins = assets.open(assetPath);
                        length = ins.available();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        try
                        {
                            if (ins != null)
                                ins.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // An asset that failed to open leaves length at 0 and is read as bytes.
                    if (length < ReaderConfig.pictureSizeMax)
                    {
                        byte[] bytes = FileDownloader.readBytes(context, item.getMode(), item.getFileName(), assetPath);
                        String value = hotspot == null ? "" : hotspot.getText();
                        itemImage = new GifView(context, Reader.tempDir + this.config.getSrc(), value);
                        ((GifView)itemImage).setGifBytes(bytes);
                        ((GifView)itemImage).setShowDimension(params.width, params.height);
                    }
                    else
                    {
                        File tempFile = new File(Reader.tempDir + this.config.getSrc());
                        if (!tempFile.exists())
                        {
                            FileDownloader.saveToFile(context, item.getMode(), item.getFileName(), assetPath, Reader.tempDir + this.config.getSrc());
                        }
                        String value = hotspot == null ? "" : hotspot.getText();
                        itemImage = new GifView(context, Reader.tempDir + this.config.getSrc(), value);
                        FileInputStream fin = null;
                        try
                        {
                            fin = new FileInputStream(Reader.tempDir + this.config.getSrc());
                            if (fin != null)
                            {
                                InputStream stream = new BufferedInputStream(fin);
                                ((GifView)itemImage).setGifStream(stream);
                                ((GifView)itemImage).setShowDimension(params.width, params.height);
                            }
                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    String value = hotspot == null ? "" : hotspot.getText();
                    itemImage = new GifView(context, this.config.getSrc(), value);
                    AssetLoader assetLoader = new AssetLoader();
                    // imagePath is the folder-prefixed path set by the mode 0, non-type-1 branch
                    // of the switch above.
                    InputStream ins = assetLoader.openAsset(imagePath, context);
                    if (ins != null)
                    {
                        InputStream bins = new BufferedInputStream(ins);
                        ((GifView)itemImage).setGifStream(bins);
                        ((GifView)itemImage).setShowDimension(params.width, params.height);
                    }
                }
                // Added directly at params, with no wrapper and no touch hand-off, unlike
                // addGifLayout. Because itemImage stays set, this GIF view does get the entry
                // animation below.
                imageLayout.addView(itemImage, params);

                if (this.getViews() == null)
                    this.setViews(new ArrayList<View>());
                this.getViews().add(itemImage);

                // Only a Reader context keeps a GIF list. Otherwise the view is tracked only in
                // this item's list.
                if (context instanceof Reader)
                {
                    Reader reader = (Reader)context;
                    Log.v("ImgLayoutItem", "addView : " + itemImage);
                    reader.getGifViews().add(itemImage);
                }
            }

            if (!isAnimatedImage)
            {
                // A still image with no bitmap adds nothing and returns false.
                if (bitmap == null)
                    return false;
                itemImage = new ImageView(context);
                // isValid picks between a matrix-placed image inside the float area and an image
                // stretched over the item box.
                if (this.config.isValid())
                {
                    ((ImageView)itemImage).setImageBitmap(bitmap);
                    ((ImageView)itemImage).setScaleType(android.widget.ImageView.ScaleType.MATRIX);
                    ((ImageView)itemImage).setOnTouchListener(this.touchListener);
                    // The two scales multiply. For a 200 by 100 bitmap, config size 100 by 50 and
                    // item scale 2, the factors are 2 and then 0.5, so the bitmap draws at 200 by
                    // 100, which is the config size times the scale.
                    Matrix matrix = new Matrix();
                    matrix.set(((ImageView)itemImage).getImageMatrix());
                    matrix.postScale(item.getScale(), item.getScale());
                    matrix.postScale((float)this.config.getWidth() / bitmap.getWidth(), (float)this.config.getHeight() / bitmap.getHeight());
                    // The translation shifts the image inside the float-area view so that its
                    // visible part lines up. With no matching case, the offset on that axis stays
                    // 0.
                    int x = 0;
                    int y = 0;
                    // With leftOverflow 20 and the image starting left of rcView, x is -20. With
                    // rcPage 60..160, rcView 80..120, rightOverflow -10 and leftOverflow 0, x is
                    // 100-40=60.
                    if ((this.rightOverflow == 0) && (this.leftOverflow > 0) && (params.x < rcView.left))
                        x = -this.leftOverflow;
                    else if ((this.rightOverflow < 0) && (this.leftOverflow < 1) && (rcPage.left < rcView.left))
                        x = rcPage.width() - rcView.width();
                    // The vertical case uses the same rules as the horizontal one, with top and
                    // bottom in place of left and right.
                    if ((this.bottomOverflow == 0) && (this.topOverflow > 0) && (params.y < rcView.top))
                        y = -this.topOverflow;
                    else if ((this.bottomOverflow < 0) && (this.topOverflow < 1) && (rcPage.top < rcView.top))
                        y = rcPage.height() - rcView.height();
                    matrix.postTranslate(x, y);
                    ((ImageView)itemImage).setImageMatrix(matrix);
                    // Placed with rectParams, so the view spans the float area while the matrix
                    // sets the image's size and offset within it.
                    imageLayout.addView(itemImage, this.rectParams);
                    // Only the matrix-placed image gets the click listener, which is given this
                    // item and the page layout.
                    itemImage.setOnClickListener(new ClickPerformListener(this, imageLayout));
                }
                else
                {
                    ((ImageView)itemImage).setImageBitmap(bitmap);
                    ((ImageView)itemImage).setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                    imageLayout.addView(itemImage, params);
                }
                // The tag is the built file path when one exists, otherwise the raw config src.
                if (imagePath != null)
                    itemImage.setTag(imagePath);
                else
                    itemImage.setTag(this.config.getSrc());

                // The still image is recorded in the same view list as the GIF views.
                if (this.getViews() == null)
                    this.setViews(new ArrayList<View>());
                this.getViews().add(itemImage);
            }
        }
        // Only views built in this method get an entry animation, so panorama and addGifLayout
        // results never get one. An unknown action type leaves the view without animation, and
        // two action types share the fade animation.
        if (itemImage != null)
        {
            String animType = this.config.getActionType();
            if (animType.equals("zoomfromcenter"))
                itemImage.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade));
            else if (animType.equals("topmovetodown"))
                itemImage.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_tail_in));
            else if (animType.equals("rightmovetoleft"))
                itemImage.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
            else if (animType.equals("leftmovetoright"))
                itemImage.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));
            else if (animType.equals("fartonear"))
                itemImage.setAnimation(AnimationUtils.loadAnimation(context, R.anim.hyperspace_in));
            else if (animType.equals("downmovetotop"))
                itemImage.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_head_in));
            else if (animType.equals("zoomtoscreen"))
                itemImage.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade));
        }
        // True is returned whenever no earlier check failed. It does not confirm that a GIF stream
        // was opened or that addGifLayout added a view.
        return true;
    }
}
