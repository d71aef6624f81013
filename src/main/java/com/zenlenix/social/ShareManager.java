/*
 * Builds share actions for the social-sharing library that offer WeChat, WeChat Moments, QQ, Qzone
 * and Weibo on a share board. The three openShare overloads wrap a drawable id, a thumbnail URL or
 * a file into a UMImage and hand it to one of two createShareAction builders. One builder shares a
 * web link with the image as its thumbnail, title and description, and the other shares text plus
 * the image. Both register a board click callback that sends the tapped platform to
 * onShareItemClick, which checks with isInstall that the app is installed before selecting the
 * platform and calling share(). The returned action is not opened here, so the caller decides when
 * to display it.
 */
package com.zenlenix.social;

import android.app.Activity;
import android.content.Context;

import com.image.select.utils.AppUtils;
import app.device.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.yuri.xlog.XLog;

import java.io.File;

public class ShareManager {
    /**
     * Every share board built here lists these five platforms. Each one has a matching branch in
     * onShareItemClick and isInstall, so a platform added here without those branches would do
     * nothing when tapped.
     */
    public static final SHARE_MEDIA[] NORMAL_LIST = {
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.SINA,
    };

    /**
     * 分享本地图片
     *
     * @param activity 上下文对象
     * @param url      分享网页对应的url
     * @param icon     分享图片对应的id
     * @param title    分享标题
     * @param desc     分享描述
     * @return 该对象对应的ShareAction对象
     */
    public static ShareAction openShare(Activity activity,
                                               String url, int icon, String title, String desc) {
        XLog.d("shareUrl:%s", url);
        // The image comes from a drawable resource id and is built against the application
        // context, not the activity.
        UMImage image = new UMImage(activity.getApplicationContext(), icon);
        ShareAction action = createShareAction(activity, image, url, title, desc, NORMAL_LIST);
        return action;
    }

    /**
     * 分享网络图片
     *
     * @param activity 上下文
     * @param url      目标Url
     * @param thumbUrl 缩略图的url
     * @param title    分享标题
     * @param desc     分享描述
     * @return 该对象对应的ShareAction对象
     */
    public static ShareAction openShare(Activity activity,
                                        String url, String thumbUrl, String title, String desc) {
        XLog.d("shareUrl:%s", url);
        // The thumbnail is given as a URL string rather than a resource id. Apart from that, this
        // overload takes the same web-link path as the one above.
        UMImage image = new UMImage(activity.getApplicationContext(), thumbUrl);
        ShareAction action = createShareAction(activity, image, url, title, desc, NORMAL_LIST);
        return action;
    }


    /**
     * 分享图片
     *
     * @param file     需要分享的图片的资源文件
     * @param text     分享文案
     * @return 该对象对应的ShareAction对象
     */
    public static ShareAction openShare(Activity activity, File file, String text) {
        // Unlike the link overloads, this one passes the activity itself to UMImage and uses the
        // text-plus-image builder, so no URL is shared.
        UMImage image = new UMImage(activity, file);
        ShareAction action = createShareAction(activity, image, text, NORMAL_LIST);
        return action;
    }

    /**
     * 创建分享对象
     *
     * @param image       分享中显示的图片对象
     * @param url         网页的url
     * @param text        分享标题
     * @param desc        分享描述
     * @param displayList 要显示的第三方应用列表
     */
    private static ShareAction createShareAction(Activity activity,
                                                 UMImage image, String url, String text, String desc, SHARE_MEDIA[] displayList) {
        // The link becomes the shared item, and the image serves only as its thumbnail. The text
        // parameter is used as the card's title.
        UMWeb web = new UMWeb(url);
        web.setTitle(text);
        web.setThumb(image);
        web.setDescription(desc);
        // The callback below captures this same instance, so the platform chosen on the board is
        // set on the action that was returned to the caller.
        final ShareAction action = new ShareAction(activity);
        action.setDisplayList(displayList);
        action.withMedia(web);
        // Board taps are routed through onShareItemClick rather than sharing straight away, so the
        // install check runs before any share starts.
        action.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // The application context is used only for the install lookup.
                onShareItemClick(activity.getApplicationContext(), action, share_media);
            }
        });
        return action;
    }

    /**
     * 创建分享对象
     *
     * @param image       分享中显示的图片对象
     * @param text        分享文本内容
     * @param displayList 要显示的第三方应用列表
     */
    private static ShareAction createShareAction(Activity activity,
                                                 UMImage image, String text, SHARE_MEDIA[] displayList) {
        final ShareAction action = new ShareAction(activity);
        action.setDisplayList(displayList);
        // The text and the image are attached side by side, with no web card wrapping them.
        action.withText(text);
        action.withMedia(image);
        action.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                onShareItemClick(activity.getApplicationContext(), action, share_media);
            }
        });
        return action;
    }

    /**
     * 点击分享面板中的平台：已安装对应应用则发起分享，否则提示安装
     */
    public static void onShareItemClick(Context context, ShareAction shareAction, SHARE_MEDIA shareMedia) {
        // WeChat and Moments both depend on the WeChat app, so they share one check and one
        // prompt. QQ and Qzone are grouped the same way below.
        if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            XLog.d("click weixin or circle share");
            if (isInstall(context, shareMedia)) {
                // The platform is set only at tap time, so one action can serve whichever platform
                // the user picks.
                shareAction.setPlatform(shareMedia);
                shareAction.share();
            } else {
                ToastUtil.showToast("请安装微信");
            }
        } else if (shareMedia == SHARE_MEDIA.QQ || shareMedia == SHARE_MEDIA.QZONE) {
            XLog.d("click qq or qzone share");
            if (isInstall(context, shareMedia)) {
                shareAction.setPlatform(shareMedia);
                shareAction.share();
            } else {
                ToastUtil.showToast("请安装手机QQ");
            }
        } else if (shareMedia == SHARE_MEDIA.SINA) {
            XLog.d("click weibo share");
            if (isInstall(context, shareMedia)) {
                shareAction.setPlatform(shareMedia);
                shareAction.share();
            } else {
                ToastUtil.showToast("请安装微博");
            }
        }
    }

    /**
     * Each platform group maps to one AppUtils install check.
     */
    private static boolean isInstall(Context context, SHARE_MEDIA shareMedia) {
        if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return AppUtils.isWeiXinInstalled(context);
        } else if (shareMedia == SHARE_MEDIA.QQ || shareMedia == SHARE_MEDIA.QZONE) {
            return AppUtils.isQQInstalled(context);
        } else if (shareMedia == SHARE_MEDIA.SINA) {
            return AppUtils.isWeiBoInstalled(context);
        }
        // Platforms outside the three groups are reported as not installed, but onShareItemClick
        // only calls this method for those groups.
        return false;
    }

}
