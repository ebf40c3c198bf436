/*
 * Shows one picture full-screen, scaled to fit the display, and can save it or set it as the
 * user's cover image. initData reads the intent extras and screen size, then showBigImage loads
 * the picture from a cache file keyed by its URL, or downloads it behind a progress dialog with
 * the small image as background. mBitmap holds the full-size picture and is shared by the download
 * callbacks and the save button. dealUi compares the URL with the stored cover URL and checks the
 * saved-file path to set the buttons. The static path, scale and file helpers serve both the cache
 * write and the user save.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.MD5Util;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.common.util.YesshowFileUtil;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.ailing.sline.module.sline.util.ProgressDialogHandle;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

public class PicturePreviewActivity extends YesshouActivity {

    /**
     * Intent extra keys; startActivityMySelf fills only the two URL keys plus "can_image_save", so
     * KEY_IDENTIFY must be added by callers that build their own intent.
     */
    public static final String KEY_BIG_IMG_URL = "big_img_url";
    public static final String KEY_SMALL_IMG_PATH = "small_img_path";
    public static final String KEY_IDENTIFY = "identify";
    @ViewInject(R.id.zoom_view)
    private ImageView mZoomView;
    private int mWidthPixels;
    private int mHeightPixels;
    private String mBigImgUrl;//大图Url
    private String mSmallImgPath;//小图路径
    /**
     * Drawable resource id used as the dialog background when no small-image path is given; it
     * stays 0 when the extra is absent.
     */
    private int mIdentify;
    private Context ctx;
    /**
     * Unscaled picture from the cache file or the download; onClickSave rescales and writes it,
     * and shows a failure toast while it is still null.
     */
    private Bitmap mBitmap = null;
    private GestureDetector gestureDetector;
    private UserInfoModel userInfoModel = new UserInfoModel();
    @ViewInject(R.id.lay_img_set_cover)
    private FrameLayout mLaySetCovers;
    /**
     * Read from the "can_image_save" extra; when false, both the save and the set-cover layouts
     * are hidden.
     */
    private boolean mCanImgSave;
    @ViewInject(R.id.lay_img_save)
    private FrameLayout mLaySave;
    @ViewInject(R.id.iv_save)
    private ImageView mImgSave;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_picture_preview);
        super.initView(savedInstanceState);
        ctx = this;
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();

        if (intent.hasExtra("can_image_save")) {
            mCanImgSave = getIntent().getBooleanExtra("can_image_save", false);
        }
        // The visibility set here comes first, so dealUi, which runs later, can still hide the
        // cover button for the current cover.
        if (mCanImgSave) {
            mLaySave.setVisibility(View.VISIBLE);
            mLaySetCovers.setVisibility(View.VISIBLE);
        } else {
            mLaySave.setVisibility(View.GONE);
            mLaySetCovers.setVisibility(View.GONE);
        }

        if (intent.hasExtra(KEY_BIG_IMG_URL)) {
            mBigImgUrl = getIntent().getStringExtra(KEY_BIG_IMG_URL);
        }

        if (intent.hasExtra(KEY_SMALL_IMG_PATH)) {
            mSmallImgPath = getIntent().getStringExtra(KEY_SMALL_IMG_PATH);
        }

        if (intent.hasExtra(KEY_IDENTIFY)) {
            mIdentify = intent.getIntExtra(KEY_IDENTIFY, -1);
        }

        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        // The screen size must be read before showBigImage, because every zoomBitmap call scales
        // to these two fields.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidthPixels = dm.widthPixels;
        mHeightPixels = dm.heightPixels;
        //进来检测本地是否有大图
        showBigImage();

        dealUi();//处理ui

        //实例化手势监听
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Horizontal distance from the fling's start to its end: a left-to-right swipe
                // gives a positive shift and goes back, a right-to-left swipe goes forward, and a
                // purely vertical fling does neither.
                float shift = e2.getX() - e1.getX();

                if (shift > 0) {
                    prePicture();
                } else if (shift < 0) {
                    nextPicture();
                }
                return true;
            }

        });
    }

    /**
     * Hides the set-cover button when this URL equals the cover URL saved by onClickSetCover, and
     * shows the saved icon when onClickSave's target file already exists.
     */
    private void dealUi() {
        String coverImageUrl = MySharedPreferencesMgr.getString("image_dynamic_cover", "");
        if (mBigImgUrl.equals(coverImageUrl)) {
            mLaySetCovers.setVisibility(View.GONE);

        }
        if (new File(getLocalPath(mBigImgUrl)).exists()) {
            mImgSave.setImageResource(R.mipmap.icon_saved);
        }
    }

    private void showBigImage() {
        // A cache hit is decoded and shown at once with no dialog; the cache file was written by
        // handleData already scaled to the screen.
        if (new File(getCachePath(mBigImgUrl)).exists()) {
            mBitmap = BitmapFactory.decodeFile(getCachePath(mBigImgUrl));
            Bitmap bitmap = zoomBitmap(mBitmap, mWidthPixels, mHeightPixels);
            mZoomView.setImageBitmap(bitmap);//赋值
        } else {//本地没有就网上加载
            //设置大图url是否为空
            if (!TextUtils.isEmpty(mBigImgUrl)) {
                ProgressDialogHandle handle = new ProgressDialogHandle(this) {
                    @Override
                    public void updateUI() {
                        // 图片获取成功，设置图片
                        if (mBitmap != null) {
                            Bitmap bitmap = zoomBitmap(mBitmap, mWidthPixels, mHeightPixels);
                            mZoomView.setImageBitmap(bitmap);
                        } else {
                            Toast.makeText(ctx, R.string.download_failed, Toast.LENGTH_LONG).show();
                        }
                    }

                    // Downloads into mBitmap, which updateUI then reads, and caches only the
                    // screen-scaled copy so the cache file stays screen-sized while mBitmap keeps
                    // full resolution.
                    @Override
                    public void handleData() throws JSONException, IOException, Exception {
                        mBitmap = getBitMapFromUrl(mBigImgUrl);
                        if (mBitmap != null) {
                            Bitmap tempBitmap = zoomBitmap(mBitmap, mWidthPixels, mHeightPixels);
                            savePhotoToCache(tempBitmap, getCachePath(mBigImgUrl));
                        }
                    }

                    @Override
                    public String initialContent() {
                        return null;
                    }
                };

                Bitmap background;
                // Background choice: with no small-image path and mIdentify not -1, mIdentify is
                // decoded as a resource; otherwise the small-image file is decoded, and a null
                // result from either falls back to the default diagram.
                if (TextUtils.isEmpty(mSmallImgPath) && mIdentify != -1) {
                    background = BitmapFactory.decodeResource(getResources(), mIdentify);
                } else {
                    background = BitmapFactory.decodeFile(mSmallImgPath);
                }
                // 没有小图时设置为一张默认图片
                handle.setBackground(background != null ? background : BitmapFactory.decodeResource(mResources, R.mipmap.icon_default_diagram));
                handle.show();
            }
        }
    }


    /**
     * Swipe hooks called from onFling; empty here and protected so a subclass can page between
     * pictures.
     */
    protected void nextPicture() {
    }

    protected void prePicture() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Recycles the bitmap currently shown in mZoomView; the cast assumes its drawable is a
     * BitmapDrawable, as set by setImageBitmap.
     */
    public void recycle() {
        if (mZoomView != null && mZoomView.getDrawable() != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) mZoomView.getDrawable();
            if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null && !bitmapDrawable.getBitmap().isRecycled()) {
                bitmapDrawable.getBitmap().recycle();
            }
        }
    }

    /**
     * Opens the URL, decodes the body with getBitmapFromStream, and returns null on any exception;
     * the finally block closes the stream and disconnects even after a successful return.
     */
    public Bitmap getBitMapFromUrl(String url) {

        HttpURLConnection urlConnection = null;
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            final URL url1 = new URL(url);
            urlConnection = (HttpURLConnection) url1.openConnection();
            in = urlConnection.getInputStream();
            bitmap = getBitmapFromStream(ctx, in);
            return bitmap;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    public static Bitmap getBitmapFromStream(Context context, InputStream in) {

        // 有InputStream得到BitmapFactory
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, halving memory for a large picture
        // at the cost of the alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;// 解码器将试图为内存不足的情况创建Bitmap
        options.inInputShareable = true; // 是否在内存中共享

        return BitmapFactory.decodeStream(in, null, options);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the activity goes to the detector built in initData, which turns flings
        // into prePicture or nextPicture.
        return gestureDetector.onTouchEvent(event);
    }


    /****
     * 放大或缩小图片
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        // Scales by the smaller of the two ratios so the whole image fits within w by h and keeps
        // its aspect ratio. Example: a 1000x2000 bitmap on a 1080x1920 screen gives ratios 1.08
        // and 0.96, so 0.96 is used and the result is 960x1920. A null bitmap returns null.
        Bitmap newbmp = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidht = ((float) w / width);
            float scaleHeight = ((float) h / height);
            if (scaleWidht < scaleHeight) {
                matrix.postScale(scaleWidht, scaleWidht);
            } else {
                matrix.postScale(scaleHeight, scaleHeight);
            }
            newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return newbmp;
    }

    /**
     * 本地图片保存路径
     */
    public static String getLocalPath(String netPath) {
        // The file name is the MD5 of "Sline" plus the URL with ".png" added, so the same URL
        // always maps to the same file in the image directory; getCachePath uses the same hash in
        // the cache directory.
        String key = "Sline";
        String md5Name = "";
        if (netPath != null) {
            String encry = key + netPath;
            md5Name = MD5Util.md5(encry);
            md5Name += ".png";

        } else {
            md5Name = "temp.png";
        }
        return YesshowFileUtil.downPathImageDir + md5Name;

    }


    /**
     * Cache counterpart of getLocalPath: the cache file that showBigImage checks, and that
     * handleData writes, for this URL.
     */
    public static String getCachePath(String netPath) {
        String key = "Sline";
        String md5Name = "";

        if (netPath != null) {
            String encry = key + netPath;
            md5Name = MD5Util.md5(encry);

        } else {
            md5Name = "temp.png";
        }
        return YesshowFileUtil.downPathCacheImageDir + md5Name + ".png";

    }


    /***
     * 判断sdcard是否已挂载
     * @return
     */
    public static boolean checkSDCardAvailable() {
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    @OnClick(R.id.my_image_view_bottom)
    public void onClickSetCover(View view) {
        // The server update comes first; the local cover key, the hidden button and the EventBus
        // post happen only in onSuccess, so a failed request leaves them unchanged.
        YSLog.d("设为封面");
        //网上设置封面
        userInfoModel.setMemberKey(UserUtil.getMemberKey());
        userInfoModel.setImageDynamic(mBigImgUrl);
        YSLog.d("mBigImgUrl === " + mBigImgUrl);
        UserController.getInstance().updateUserInfo(mApplication, new UICallbackImpl() {
            @Override
            public void onSuccess(int callerId, Object result) {
                super.onSuccess(callerId, result);
                showToastDialog("设置封面成功");
                //本地设置封面
                MySharedPreferencesMgr.setString("image_dynamic_cover", mBigImgUrl);
                mLaySetCovers.setVisibility(View.GONE);
                EventBus.getDefault().post("com.renmelin.ailing.sline.ACTION_UPDATE_USER_FRAGMENT");
            }

            @Override
            public void onFailue(int callerId, Object errCode, Throwable errDesc) {
                super.onFailue(callerId, errCode, errDesc);
            }
        }, UserUtil.getMemberKey(), userInfoModel, null);
    }

    @OnClick(R.id.my_image_view_right)
    public void onClickSave(View view) {
        YSLog.d("保存图片");
        if (mBitmap == null) {
            Toast.makeText(ctx, R.string.download_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // Writes a screen-scaled copy to the local path; dealUi checks this same path to show the
        // saved icon on later visits.
        savePhotoToSDCard(zoomBitmap(mBitmap, mWidthPixels, mHeightPixels), getLocalPath(mBigImgUrl));
        showToastDialog("保存成功");
        mImgSave.setImageResource(R.mipmap.icon_saved);
    }

    public static void startActivityMySelf(Context context, boolean canImgSave, String bigImgUrl, String smallImgUrl) {
        // Returns without starting anything when there is no context or no big-image URL.
        if (context == null || YSStrUtil.isEmpty(bigImgUrl)) {
            return;
        }

        Intent intent = new Intent(context, PicturePreviewActivity.class);

        intent.putExtra("can_image_save", canImgSave);
        // 大图
        intent.putExtra(KEY_BIG_IMG_URL, bigImgUrl);
        // 小图
        intent.putExtra(KEY_SMALL_IMG_PATH, smallImgUrl);

        context.startActivity(intent);
    }


    /**
     * Writes the bitmap as PNG at quality 100, creating parent directories first, and does nothing
     * unless external storage is mounted. On a failed open or write the partial file is deleted; a
     * null bitmap leaves an empty file.
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path) {

        if (checkSDCardAvailable()) {
            File dir = new File(path);

            if (!dir.getParentFile().exists()) {
                dir.getParentFile().mkdirs();
            }

            File photoFile = new File(path);

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);

                if (photoBitmap != null) {
                    if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                photoFile.delete();
                e.printStackTrace();
            } catch (IOException e) {
                photoFile.delete();
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Same steps as savePhotoToSDCard, used by handleData for the cache path.
     */
    public static void savePhotoToCache(Bitmap photoBitmap, String path) {

        if (checkSDCardAvailable()) {
            File dir = new File(path);

            if (!dir.getParentFile().exists()) {
                dir.getParentFile().mkdirs();
            }

            File photoFile = new File(path);

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);

                if (photoBitmap != null) {
                    if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                photoFile.delete();
                e.printStackTrace();
            } catch (IOException e) {
                photoFile.delete();
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }
}
