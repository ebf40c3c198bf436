/*
 * Shows one local picture full-screen, scaled to fit, with a delete button in the title bar.
 * Callers open it through startActivityMySelf with the picture path, an index and, optionally, a
 * small-picture path. initData reads these, sets the title and loads the image. When the user
 * confirms deletion, it posts a DeletePicModel carrying the path and index on the default EventBus
 * and closes, leaving the removal to subscribers.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.custom.ZoomImageView;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.module.sline.ui.model.DeletePicModel;
import com.renmelin.ailing.sline.module.sline.util.BitmapUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

public class PreviewPicSingle extends YesshouActivity {

    public static final String KEY_BIG_IMG_URL = "big_img_url";

    public static final String KEY_VIEW_INDEX = "key_view_index";

    public static final String KEY_SMALL_IMG_PATH = "small_img_path";

    private String mBigImgPath;

    /**
     * Caller's index, returned unchanged in DeletePicModel so subscribers can tell which item to
     * remove; it stays 0 when the extra is absent.
     */
    private int mViewIndex;

    private String mSmallImgPath;

    private GestureDetector gestureDetector;

    @ViewInject(R.id.ib_back)
    ImageButton mIbBack;
    @ViewInject(R.id.tv_main_title)
    TextView mTxtTitle;
    @ViewInject(R.id.iv_main_right)
    ImageView mImgTitleRight;

    @ViewInject(R.id.iv_preview)
    private ZoomImageView mImgPreview;

    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preview_pic_single);
        super.initView(savedInstanceState);
    }

    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        initIntent();
        initTitle();
        // Must run after initIntent, because it reads mBigImgPath.
        showBigImage();
    }

    /**
     * 初始化跳转的数据
     */
    public void initIntent() {
        Intent intent = getIntent();
        // Each extra is read only when present, so a missing one leaves the field at its default
        // (null or 0).
        if (intent.hasExtra(KEY_BIG_IMG_URL)) {
            mBigImgPath = getIntent().getStringExtra(KEY_BIG_IMG_URL);
        }
        if (intent.hasExtra(KEY_VIEW_INDEX)) {
            mViewIndex = getIntent().getIntExtra(KEY_VIEW_INDEX, -1);
        }
        if (intent.hasExtra(KEY_SMALL_IMG_PATH)) {
            mSmallImgPath = getIntent().getStringExtra(KEY_SMALL_IMG_PATH);
        }
    }

    /**
     * 初始化Title
     */
    public void initTitle() {
        mIbBack.setImageResource(R.mipmap.icon_login_close);
        mImgTitleRight.setImageResource(R.mipmap.icon_delete_big);
        mTxtTitle.setText(mResources.getString(R.string.activity_title_preview_singile));
    }

    @OnClick(R.id.iv_main_right)
    public void onClickRight(View view) {
        // Nothing is posted unless the user confirms the prompt.
        new PromptDialog(PreviewPicSingle.this, PromptDialog.TAG_DELETE_COMMENT_PIC, new PromptDialog.Confirm() {
            @Override
            public void onClickConfirm() {
                // The event is posted before finish so subscribers receive the path and index
                // while this screen closes.
                EventBus.getDefault().post(new DeletePicModel(mBigImgPath, mViewIndex));
                finish();
            }
        }).show();
    }

    private void showBigImage() {
        // mBigImgPath is used as a local file path. startActivityMySelf never passes null.
        File file = new File(mBigImgPath);
        // A missing file shows an error toast and leaves the preview empty; the activity stays
        // open.
        if (file.exists()) {
            mImgPreview.setImageBitmap(zoomBitmap(BitmapUtil.scalImg(mBigImgPath, false), mScreenWidth, mScreenHeight));
        } else {
            showToastDialog("图片路径不对!");
            YSLog.d("TAG", "图片路径不对 path = " + mBigImgPath);

        }
    }

    /**
     * 按比例缩放图片，使其适应指定的宽和高
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {

        // Uses the same fit rule as PreviewPicMultipe: a 1000x1000 image on a 1080x1920 screen
        // gives sx 1.08 and sy 1.92, so it scales by 1.08 to 1080x1080. A null bitmap is returned
        // as null.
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

    public static void startActivityMySelf(Context context, String bigImgPath, String smallImgPath, int index) {
        // Nothing starts for a null context or path. The small-image path is attached only when it
        // is non-empty.
        if (context == null || bigImgPath == null) {
            return;
        }
        Intent intent = new Intent(context, PreviewPicSingle.class);
        intent.putExtra(KEY_BIG_IMG_URL, bigImgPath);
        intent.putExtra(KEY_VIEW_INDEX, index);
        if (!YSStrUtil.isEmpty(smallImgPath)) {
            intent.putExtra(KEY_SMALL_IMG_PATH, smallImgPath);
        }
        context.startActivity(intent);

    }
}
