/*
 * Fetches channel detail, category contents and the channel list through NetworkUtil and keeps the
 * results in MyApplication's static fields and cache, returning an int status instead of throwing.
 * 200 means success, 1 a ClientException whose message is "No Signal" and 2 a ResponseException;
 * an ApiException passes on its own code, and other failures give -1. Callers read the data from
 * MyApplication, not from the return value.
 */
package com.bridefen.android.screen.phone.operation;

import android.content.Context;
import android.util.Log;

import com.bridefen.android.exception.ApiException;
import com.bridefen.android.exception.ClientException;
import com.bridefen.android.exception.ResponseException;
import com.bridefen.android.models.Channel;
import com.bridefen.android.models.ChannelList;
import com.bridefen.android.models.ItemInfo;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.network.NetworkUtil;
import com.bridefen.android.screen.phone.launch.R;
import com.bridefen.android.screen.phone.model.BookCategory;

import java.util.List;

public class ContentApiClient {

    /**
     * Items asked for per request, used for both the first page and each later page.
     */
    private int pageSize = 10;

    ContentApiClient() {
    }

    public static ContentApiClient getInstance() {
        return ContentOperationHolder.INSTANCE;
    }

    public int loadDetail(Context context, String channelCode, boolean forceReload) {

        // Starts at -1, so a null detail with no exception also reports -1.
        int returnCode = -1;

        NetworkUtil netUtil = NetworkUtil.getInstance(context);

        try {

            ItemInfo detail = netUtil.getDetail(channelCode, forceReload);

            if (detail != null) {
                MyApplication.itemInfo = detail;
                returnCode = 200;
            }
        } catch (ClientException ce) {
            Log.e("ContentOperatiion_getContent", ce.getLocalizedMessage());
            // Only a "No Signal" message, in any letter case, becomes 1; other client errors keep
            // -1.
            if ("No Signal".equalsIgnoreCase(ce.getMessage())) {
                returnCode = 1;
            }
        } catch (ResponseException re) {
            Log.e("ContentOperatiion_getContent", re.getLocalizedMessage());
            returnCode = 2;
        } catch (ApiException ae) {
            returnCode = ae.getCode();
        }

        return returnCode;
    }

    // 浏览内容
    public int loadContent(Context context, String category, int startIndex, boolean itemListOnly, boolean shufflePop, String reqID) {

        int returnCode = 200;

        NetworkUtil netUtil = NetworkUtil.getInstance(context);

        try {
            BookCategory current = (BookCategory) MyApplication.cache.get(category);

            // A cached category that has items is extended from startIndex. Otherwise the first
            // page is loaded from 0, ignoring startIndex, and cached with its count set to the
            // number of items received.
            if (current != null && current.getCount() > 0) {
                ItemInfo moreContents = netUtil.getContents(category, startIndex, pageSize, itemListOnly, shufflePop, reqID);
                Log.d("getContents", "" + current.getCount());
                // The new items are appended to the cached category object in place.
                current.addItems(moreContents.getItems());
            } else {
                ItemInfo contents = netUtil.getContents(category, 0, pageSize, itemListOnly, shufflePop, reqID);
                current = new BookCategory();
                current.setItems(contents.getItems());
                current.setExtra(contents.getExtra());
                current.setCount(contents.getItems().size());
                MyApplication.cache.put(category, current);
            }
        } catch (ClientException ce) {
            Log.e("ContentOperatiion_getContent", ce.getLocalizedMessage());
            // Set first so that client errors other than "No Signal" report -1.
            returnCode = -1;

            if ("No Signal".equalsIgnoreCase(ce.getMessage())) {
                returnCode = 1;
            }
        } catch (ResponseException re) {
            Log.e("ContentOperatiion_getContent", re.getLocalizedMessage());
            returnCode = 2;
        } catch (ApiException ae) {
            returnCode = ae.getCode();
        }

        return returnCode;
    }

    // 浏览频道
    public int loadChannels(Context context) {
        int returnCode = 200;
        NetworkUtil netUtil = NetworkUtil.getInstance(context);

        try {

            // When a non-empty list is already loaded, the method returns 200 without a network
            // call.
            if (MyApplication.channelList != null && MyApplication.channelList.size() > 0) {
                return returnCode;
            }

            ChannelList channelList = netUtil.getChannels(context.getString(R.string.channel_code), true);

            if (channelList != null && channelList.getCount() > 0) {
                List<Channel> channels = channelList.getChannels();

                // Removing at i and stepping i back keeps the next element from being skipped:
                // with types A, NEWSAGENCY, NEWSAGENCY, B, index 1 is removed twice, leaving A, B.
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.get(i).getType().equals("NEWSAGENCY")) {
                        channels.remove(i--);
                    }
                }
                MyApplication.channelList = channels;
            } else {
                // A null or empty channel list counts as failure and leaves
                // MyApplication.channelList unchanged.
                returnCode = -1;
            }

        } catch (ClientException ce) {
            Log.e("ContentOperatiion_getChannels", ce.getLocalizedMessage());
            returnCode = -1;

            if ("No Signal".equalsIgnoreCase(ce.getMessage())) {
                returnCode = 1;
            }
        } catch (ResponseException re) {
            Log.e("ContentOperatiion_getChannels", re.getLocalizedMessage());
            returnCode = 2;
        } catch (ApiException ae) {
            returnCode = ae.getCode();
        }

        return returnCode;
    }
}
