/*
 * Opens the share SDK's board with four platforms and, once the user picks one, shares a web link
 * to it with a title, a description and a thumbnail image. calluMengShare packs the four strings
 * into an array and posts it through a Handler, whose handleMessage unpacks them in the same order
 * and calls openShareBoard. umShareListener reports start to the log and shows a toast naming the
 * platform on success, failure or cancel.
 */
package com.brarivio.yuezhu.umshare;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brarivio.yuezhu.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

public class UmShare {

    /**
     * Serves as the Activity for both ShareAction instances and as the context for toasts and the
     * thumbnail image.
     */
    private Context mContext;

    /**
     * The context must be an Activity, because ShareAction is built by casting it.
     */
    public UmShare(Context context) {
        this.mContext = context;
    }
    /**
     * The only what value handleMessage acts on; any other message is ignored.
     */
    private static final int CALL_UMENG_SHARE = 1;
    /**
     * Shared by every share this instance makes, so all of its toasts use mContext.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d("throw", "start");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(mContext,platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(mContext,platform + " 分享失败啦");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(mContext,platform + " 分享取消了");
        }
    };

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds this UmShare, and openShareBoard runs on that thread whichever thread calls
     * calluMengShare.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CALL_UMENG_SHARE:
                    // Index 0 is the target url, 1 the title, 2 the text and 3 the image url, the
                    // order in which calluMengShare writes them.
                    String[] um_data = (String[]) msg.obj;
                    openShareBoard(um_data[0],um_data[1],um_data[2],um_data[3]);
                    break;
                default:
                    break;
            }
        }
    };

    private void openShareBoard(final String target_url, final String title, final String text, final String img_url) {
        // This ShareAction only shows the board; the actual share is a second ShareAction, built
        // in the click callback for the platform the user chose.
        new ShareAction((Activity) mContext)
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb(target_url);
                        web.setTitle(title);//标题
                        web.setDescription(text);//描述
                        // The image is loaded from img_url as given and attached as the link's
                        // thumbnail.
                        UMImage umImage = new UMImage(mContext,img_url);//缩略图
                        web.setThumb(umImage);
                        new ShareAction((Activity) mContext)
                                .withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(umShareListener)
                                .share();
                    }
                })
                .open();
    }
    /**
     * 调用友盟分享
     * String[] um_data = {target_url,title,text,img_url};
     */
    public void calluMengShare(String target_url,String title,String text,String img_url) {
        Message msg = new Message();
        msg.what = CALL_UMENG_SHARE;
        // The array order must match the indexes read in handleMessage.
        String[] um_data = {target_url,title,text,img_url};
        msg.obj = um_data;
        mHandler.sendMessage(msg);
    }

}
