/*
 * Loads reader settings from string resources into public static fields the first time getInstance
 * runs; later calls skip the parsing and return at once. Callers read the static fields directly,
 * so values such as displayStyle stay at their Java defaults until getInstance has run. For
 * example, an unset displayStyle of 0 makes the share activities choose landscape.
 */
package com.bridefen.android.reader.mainfile;

import android.content.Context;

import com.bridefen.android.screen.phone.launch.R;

public class ReaderConfig
{

	public static int	readFromSdcard;

	/**
	 * 0:横屏 1：竖屏
	 */
	public static int	displayStyle;

	public static int	adControl;

	public static String	htmlPageMimeType;

	public static String	htmlPageEncoding;

	public static long		bitmapAllocMaxPix;

	public static long		pictureSizeMax;

	public static long		videoSizeMax;

	public static float		imageZoomOutProportion;

	public static String	imageZoomOut;

	public static int		phoneOrPad;

	private static boolean	initialized	= false;

	private static ReaderConfig	instance;

	public static ReaderConfig getInstance(Context context)
	{
		if (!initialized) {
			// Each numeric field is parsed from its resource string. A string that is not a valid
			// number throws NumberFormatException before initialized is set, so fields already
			// parsed keep their values and the next call parses everything again.
			readFromSdcard = new Integer(context.getString(R.string.readFromSdcard));

			displayStyle = new Integer(context.getString(R.string.displayStyle));

			adControl = new Integer(context.getString(R.string.ADContorl));

			htmlPageMimeType = context.getString(R.string.HTML_PAGE_MIME_TYEP);

			htmlPageEncoding = context.getString(R.string.HTML_PAGE_ENCODING);

			bitmapAllocMaxPix = new Long(context.getString(R.string.BITMAP_ALLOC_MAX_PIX));

			pictureSizeMax = new Long(context.getString(R.string.PICTURE_SIZE_MAX));

			videoSizeMax = new Long(context.getString(R.string.VIDEO_SIZE_MAX));

			imageZoomOutProportion = new Float(
			        context.getString(R.string.Image_Zoom_Out_Proportion));

			imageZoomOut = context.getString(R.string.Image_Zoom_Out);

			phoneOrPad = new Integer(context.getString(R.string.phone_or_pad));

			initialized = true;
		}
		return instance;
	}
}
