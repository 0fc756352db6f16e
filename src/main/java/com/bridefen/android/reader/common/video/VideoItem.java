/*
 * Playlist entry holding only the path passed to setVideoPath.
 */
package com.bridefen.android.reader.common.video;

public class VideoItem {
    String path;
}
