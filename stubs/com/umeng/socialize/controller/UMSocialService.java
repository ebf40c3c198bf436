// Stand-in for Umeng Social's UMSocialService: a share is recorded in SHARES and succeeds (200); sign-in answers
// with the account named by the system property "umeng.account" ("uid,nickname,avatarUrl"), an error when unset.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

    /**
     * What was shared, in order, for every service.
     */
    public static final List<Share> SHARES = new ArrayList<>();

    public static class Share {
        public final SHARE_MEDIA platform;
        public final String content;
        public final UMImage image;

        Share(SHARE_MEDIA platform, String content, UMImage image) {
            this.platform = platform;
            this.content = content;
            this.image = image;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mDescriptor;
    private String mShareContent;
    private UMImage mShareMedia;

    UMSocialService(String descriptor) {
        mDescriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public void setShareMedia(UMImage image) {
        mShareMedia = image;
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        SHARES.add(new Share(platform, mShareContent, mShareMedia));
        listener.onStart();
        // The context is never used and no share page opens, unlike the Umeng SDK, which hands the
        // share to the platform's app or page before it reports.
        mHandler.post(() -> listener.onComplete(platform, 200, new SocializeEntity(mDescriptor)));
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        // No platform app or sign-in page opens here, unlike the Umeng SDK, so onCancel is never
        // called and only "uid" reaches the listener.
        mHandler.post(() -> {
            String[] account = account();
            if (account == null) {
                listener.onError(new SocializeException("no account set (umeng.account)"), platform);
                return;
            }
            Bundle value = new Bundle();
            value.putString("uid", account[0]);
            listener.onComplete(value, platform);
        });
    }

    /**
     * The profile is given under both key sets the platforms use: "nickname"/"headimgurl" (WeChat)
     * and "screen_name"/"profile_image_url" (the others). Unsigned, the status is -101 with no data.
     */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        // The platform argument is ignored: every platform gets the same profile, where the SDK
        // fetches it from the chosen platform.
        mHandler.post(() -> {
            String[] account = account();
            if (account == null) {
                listener.onComplete(-101, null);
                return;
            }
            Map<String, Object> info = new HashMap<>();
            info.put("uid", account[0]);
            info.put("nickname", account[1]);
            info.put("screen_name", account[1]);
            info.put("headimgurl", account[2]);
            info.put("profile_image_url", account[2]);
            listener.onComplete(200, info);
        });
    }

    private static String[] account() {
        String setting = System.getProperty("umeng.account", "");
        if (setting.trim().isEmpty()) {
            return null;
        }
        String[] parts = setting.split(",", 3);
        return new String[]{parts[0].trim(), parts.length > 1 ? parts[1].trim() : "", parts.length > 2 ? parts[2].trim() : ""};
    }
}
