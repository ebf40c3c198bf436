/*
 * Shows a swipeable full-screen gallery of pictures given as a list of paths or URLs, and lets the
 * user save the visible picture to a cache directory. Each page is filled from its cached file
 * under getLocationPath when that file exists; otherwise the picture is downloaded through
 * ProgressDialogHandle. Either way, zoomBitmap scales it to fit the screen. mCurIndex, kept
 * current by onPageSelected, ties the title, the save button and the save action to the visible
 * page. A save writes the page's bitmap on a worker thread, then posts TAG_SAVE_SUCCESS to
 * mHandler, which updates the button.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.custom.ZoomImageView;
import com.renmelin.ailing.sline.common.util.MD5Util;
import com.renmelin.ailing.sline.common.util.YesshowFileUtil;
import com.renmelin.ailing.sline.module.sline.util.ProgressDialogHandle;
import com.renmelin.toothin.util.YSLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;

public class PreviewPicMultipe extends YesshouActivity implements ViewPager.OnPageChangeListener {
    public static final String INTENT_PIC_PATHS = "intent_pic_paths";
    public static final String INTENT_PIC_INDEX = "intent_pic_index";


    /**
     * Zero-based index of the visible page. It starts from the intent extra and then follows
     * onPageSelected. The save handler and download callbacks compare against it to learn whether
     * the user is still on their page.
     */
    private int mCurIndex;//当前位置 

    @ViewInject(R.id.vp_preview)
    private ViewPager mViewPager;
    @ViewInject(R.id.iv_save)
    ImageView mImgSave;
    @ViewInject(R.id.tv_main_title)
    TextView mTxtTitle;
    @ViewInject(R.id.iv_main_right)
    ImageView mImgTitleRight;
    @ViewInject(R.id.ib_back)
    ImageButton mIbBack;
    private PicPagerAdapter mAdapter;
    /**
     * Page views keyed by position, created by the adapter constructor. Entries are never removed,
     * so going back to a page reuses the same view and bitmap. onClickSave takes the current
     * bitmap from here.
     */
    private SparseArray<View> mViews;
    /**
     * Paths or URLs in display order; the page count is its size.
     */
    private ArrayList<String> mPicPaths = new ArrayList<String>();

    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preview_pic_multipe);
        super.initView(savedInstanceState);

    }

    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        // initIntent must come first because initTitle and initViewPager both read mPicPaths and
        // mCurIndex.
        initIntent();
        initTitle();
        initViewPager();
    }

    /**
     * 初始化Intent数据
     */
    public void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mPicPaths.clear();
            // Callers must supply INTENT_PIC_PATHS, because addAll throws NullPointerException on
            // a null list; startActivityMySelf always passes a non-empty list.
            mPicPaths.addAll(intent.getStringArrayListExtra(INTENT_PIC_PATHS));
            mCurIndex = intent.getIntExtra(INTENT_PIC_INDEX, 0);
        }
    }

    public void initTitle() {
        mIbBack.setImageResource(R.mipmap.icon_login_close);
        mImgTitleRight.setVisibility(View.GONE);
        // The title uses a one-based position and the total, so index 2 of 5 paths is formatted
        // with 3 and "5".
        mTxtTitle.setText(String.format(mResources.getString(R.string.activity_title_preview_multipe), mCurIndex + 1, "" + mPicPaths.size()));
    }

    public void initViewPager() {
        mAdapter = new PicPagerAdapter();
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(mAdapter);
        // An index outside the list leaves the pager on its default first page.
        if (mCurIndex >= 0 && mCurIndex < mPicPaths.size()) {
            mViewPager.setCurrentItem(mCurIndex);
        }
    }

    @OnClick(R.id.iv_save)
    public void onClickSave(View view) {
        // Rejects an index past the list or a page whose view was never instantiated.
        if (mCurIndex >= mPicPaths.size() || mViews.get(mCurIndex) == null) {
            showToastDialog("图片异常！");
            return;
        }
        ImageView imageView = (ImageView) mViews.get(mCurIndex);
        final BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
        if (bd == null) {
            showToastDialog("图片异常！");
            return;
        }
        final Bitmap bitmap = bd.getBitmap();
        if (bitmap == null) {
            showToastDialog("图片异常！");
            return;
        }
        // Dims and disables the button so repeated taps cannot start a second save; mHandler
        // restores the alpha when the result arrives.
        mImgSave.setAlpha(0.5f);
        mImgSave.setEnabled(false);
        YSLog.d("TAG","setAlpha 0.1"+mImgSave.getAlpha());
        YSLog.d("TAG","setAlpha 保存");
        // The index is captured now because the user may swipe before the thread finishes, and the
        // result must name the page that was saved.
        final int savingIndex = mCurIndex;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Writes to the same cache path that getImg and setSavedStatus check, so the saved
                // picture is later loaded from disk and shown as already saved.
                boolean isSuccess = YesshowFileUtil.savePhotoToSDCard(bitmap, getLocationPath(mPicPaths.get(savingIndex)));
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean(INTENT_SAVE_SUCCESS, isSuccess);
                bundle1.putInt(INTENT_SAVE_SUCCESS_POSITION, savingIndex);
                Message message = new Message();
                message.what = TAG_SAVE_SUCCESS;
                message.setData(bundle1);
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created during field initialization on the activity's thread, so handleMessage runs there
     * and may touch views posted to from the worker thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TAG_SAVE_SUCCESS:
                    if (msg.getData().getBoolean(INTENT_SAVE_SUCCESS)) {
                        int savedIndex = msg.getData().getInt(INTENT_SAVE_SUCCESS_POSITION);
                        showToastDialog("保存成功");
                        // If the user has moved to another page, the icon is left alone because
                        // setSavedStatus has already set it for that page.
                        if (savedIndex == mCurIndex) {
                            YSLog.d("TAG","setAlpha 保存成功");
                            mImgSave.setImageResource(R.mipmap.icon_saved);
                            mImgSave.setEnabled(false);
                        }
                    } else {
                        YSLog.d("TAG","setAlpha 保存失败");
                        showToastDialog("保存失败");
                        // On failure the button is re-enabled whichever page is showing, so the
                        // user can retry.
                        mImgSave.setEnabled(true);
                    }
                    YSLog.d("TAG","setAlpha 1");
                    mImgSave.setAlpha(1f);
                    break;
            }
        }
    };

    /**
     * Does nothing for a null context or a null or empty list. The index is passed unchecked and
     * is range-checked in initViewPager.
     */
    public static void startActivityMySelf(Context context, int index, ArrayList<String> paths) {
        if (context == null || paths == null || paths.size() <= 0) {
            return;
        }

        Intent intent = new Intent(context, PreviewPicMultipe.class);
        intent.putStringArrayListExtra(INTENT_PIC_PATHS, paths);
        intent.putExtra(INTENT_PIC_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        YSLog.d("TAG","onPageSelected = "+i);
        mCurIndex = i;
        mTxtTitle.setText(String.format(mResources.getString(R.string.activity_title_preview_multipe), mCurIndex + 1, "" + mPicPaths.size()));
        // Resets the save button for the new page from whether its cached file exists.
        setSavedStatus(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Only the file's presence counts as saved; its contents are not checked.
     */
    public boolean isSavedPic(String path) {
        File file = new File(path);
        return file.exists();
    }

    public void setSavedStatus(int position) {
        mImgSave.setVisibility(View.VISIBLE);
        if (isSavedPic(getLocationPath(mPicPaths.get(position)))) {
            mImgSave.setImageResource(R.mipmap.icon_saved);
            mImgSave.setEnabled(false);
        } else {

            mImgSave.setImageResource(R.mipmap.icon_save);
            mImgSave.setEnabled(true);
        }
    }

    /**
     * ViewPager的适配器
     */
    class PicPagerAdapter extends PagerAdapter {

        public PicPagerAdapter() {
            mViews = new SparseArray<View>();
        }


        public int getCount() {
            return mPicPaths.size();
        }


        /**
         * Each page object is the view itself, because instantiateItem returns that view.
         */
        public boolean isViewFromObject(View view, Object obj) {

            return view == obj;

        }


        /**
         * Reuses the view kept in mViews when there is one. When page 0 is also the current page,
         * the button state is set here, since the pager starts there without a page change.
         */
        public Object instantiateItem(ViewGroup container, final int position) {
            View in = mViews.get(position);
            if (in == null) {
                in = getImg(mPicPaths.get(position), position);
                mViews.put(position, in);
            }
            if (position == 0 && mCurIndex == position) {
                setSavedStatus(position);
            }
            // A reused view can be added again because destroyItem removed it from the container.
            container.addView(in);

            return in;

        }

        public View getImg(final String picPath, final int position) {
            final ZoomImageView vv = new ZoomImageView(PreviewPicMultipe.this);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            // MATRIX scale type lets ZoomImageView place the image itself; the bitmap is already
            // fitted to the screen by zoomBitmap.
            vv.setScaleType(ImageView.ScaleType.MATRIX);
            vv.setLayoutParams(params);
            File file = new File(getLocationPath(picPath));
            if (file.exists()) {
                vv.setImageBitmap(zoomBitmap(BitmapFactory.decodeFile(getLocationPath(picPath)), mScreenWidth, mScreenHeight));
            } else {
                // An empty path gets no download and leaves the page blank.
                if (!TextUtils.isEmpty(picPath)) {
                    ProgressDialogHandle progressDialogHandle = new ProgressDialogHandle(PreviewPicMultipe.this) {
                        // handleData stores the downloaded bitmap here, and updateUI reads it; it
                        // is null when the download or decode failed.
                        Bitmap mBitmap;

                        @Override
                        public String initialContent() {
                            return null;
                        }

                        @Override
                        public void handleData() throws JSONException, IOException, Exception {
                            mBitmap = getBitMapFromUrl(picPath);

                        }

                        @Override
                        public void updateUI() {
                            if (mBitmap != null) {
                                vv.setImageBitmap(zoomBitmap(mBitmap, mScreenWidth, mScreenHeight));
                                // Save is re-enabled only if this page is still the visible one.
                                if (position == mCurIndex) {
                                    mImgSave.setEnabled(true);
                                    mImgSave.setAlpha(1f);
                                }
                            } else {
                                Toast.makeText(PreviewPicMultipe.this, R.string.download_failed, Toast.LENGTH_LONG).show();
                            }
                        }
                    };
                    progressDialogHandle.setBackground(BitmapFactory.decodeResource(mResources, R.mipmap.icon_default_diagram));
                    progressDialogHandle.setShowDialog(false);
                    progressDialogHandle.show();
                }
            }
            return vv;
        }


        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks the view up by position; it is the same object instantiateItem returned, and
            // it stays in mViews for reuse.
            container.removeView(mViews.get(position));
        }
    }

    public static final int TAG_SAVE_SUCCESS = 1001;
    public static final String INTENT_SAVE_SUCCESS = "is_success";
    public static final String INTENT_SAVE_SUCCESS_POSITION = "is_success_position";

    /**
     * Names the cache file by the MD5 of "Sline" plus the path, with a .png suffix. Each distinct
     * path therefore maps to its own stable file, and a null path maps to temp.png.
     */
    public static String getLocationPath(String path) {

        String name = "temp.png";
        if (path != null) {
            name = MD5Util.md5("Sline" + path) + ".png";
        }
        return YesshowFileUtil.downPathCacheImageDir + name;
    }

    /**
     * Returns null on any exception (malformed URL, network error, or undecodable data) after
     * printing the stack trace. The finally block always closes the stream and disconnects.
     */
    public Bitmap getBitMapFromUrl(String urlPath) {
        Bitmap bitmap = null;
        InputStream is = null;
        HttpURLConnection httpURLConnection = null;
        try {
            //create the new connection
            URL url = new URL(urlPath);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            is = httpURLConnection.getInputStream();
            bitmap = getBitmapFromStream(this, is);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return bitmap;
    }

    public static Bitmap getBitmapFromStream(Context cx, InputStream is) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops transparency, halving memory for
        // downloaded pictures.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * 按比例缩放图片，使其适应指定的宽和高
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {

        // Keeps the aspect ratio by applying the smaller ratio to both axes. A 2160x1920 image on
        // a 1080x1920 screen gives sx 0.5 and sy 1.0, so it scales by 0.5 to 1080x960. Smaller
        // images are enlarged: 540x960 becomes 1080x1920. A null bitmap is returned as null.
        if (bitmap != null) {
            // 获取这个图片的宽和高
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // 创建操作图片用的matrix对象
            Matrix matrix = new Matrix();
            // 计算缩放比例
            float sx = ((float) w / width);
            float sy = ((float) h / height);
            // 设置缩放比例
            if (sx < sy) {
                matrix.postScale(sx, sx);
            } else {
                matrix.postScale(sy, sy);
            }
            // 建立新的bitmap，其内容是对原bitmap的缩放后的图
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }
}
