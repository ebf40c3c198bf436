/*
 * Lets the user write a comment on a training achievement with a 200-character counter and
 * optionally attach one photo from the camera or the gallery, then uploads it through
 * TrainingPlanController. The achievement id comes from the launching intent, and the photo
 * handlers store the image path in picPath, which onClickRelease reads. The comment is rejected
 * only when both the text and the image are missing. The header back button and the hardware back
 * key both go through onFinish, which finishes only after the user confirms.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.ActionSheetDialog;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.YesshowFileUtil;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.util.BitmapUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSImageUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 发表评论
 */
public class ReleaseCommentTrainActivity extends YesshouActivity
{
    @ViewInject(R.id.ib_back) private ImageButton mIbTitleBack;
    @ViewInject(R.id.tv_main_title) private TextView mTxtTitle;
    /**
     * Tap area that opens the photo source sheet. Here it is a LinearLayout.
     */
    @ViewInject(R.id.lay_release_img) private LinearLayout mLayImg;
    @ViewInject(R.id.img_release_content) private ImageView mImgContent;
    @ViewInject(R.id.et_release_comment) private EditText mEtContent;
    @ViewInject(R.id.img_delete_pic) private ImageView mImgDelete;
    @ViewInject(R.id.tv_main_right) private TextView mTxtMainRight;
    @ViewInject(R.id.tv_release_et_num) private TextView mTxtEtNum;

    /**
     * Achievement id from the "achieveId" intent extra. It is sent with the comment.
     */
    private String mAchieveId;
    private static final int PHOTO_REQUEST_TAKEPHOTO =1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY =2;// 从相册中选择

    /**
     * Destination file for the camera. It is kept across activity recreation by the save and
     * restore methods below.
     */
    private File tempFile;

    /**
     * Path of the attached image, or null when none is attached. onClickRelease reads it.
     */
    private String picPath;

    @Override
    public void initView(Bundle savedInstanceState)
    {
        // The layout is set before super.initView so that the injected views exist when they are
        // used.
        setContentView(R.layout.activity_release_dynamic);
        super.initView(savedInstanceState);
        mTxtMainRight.setVisibility(View.VISIBLE);
        mTxtMainRight.setText("确定");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (tempFile != null)
        {
            // The camera app can cause this activity to be destroyed. Saving the path lets
            // onActivityResult still find the photo file.
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the path stored by onSaveInstanceState. tempFile keeps its current value when
        // nothing was saved.
        String tempPath = savedInstanceState.getString("tempFile");
        if (tempPath != null)
        {
            tempFile = new File(tempPath);
        }
    }

    @Override
    public void initListener()
    {
        mEtContent.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {}

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after)
            {}

            @Override
            public void afterTextChanged(Editable s)
            {
                // Shows 200 minus the text length. For example, "hello" shows 195 and an empty box
                // shows 200. Unlike the exercise screen, this handler does not move the cursor.
                String content = s.toString();
                int num = 200;
                if(!YSStrUtil.isEmpty(content))
                {
                    num = 200 - content.length();
                }
                mTxtEtNum.setText(num + "");
            }
        });
        super.initListener();
    }

    @Override
    protected void initData()
    {
        super.initData();
        mAchieveId = getIntent().getStringExtra("achieveId");

        mTxtTitle.setText(mResources.getString(R.string.activity_release_comment));
        // The back button shows a close icon on this screen.
        mIbTitleBack.setImageResource(R.mipmap.icon_login_close);
    }

    /**
     * 点击切换图片,显示上传图片的弹出框
     * @param v
     */
    @OnClick(R.id.lay_release_img)
    public void onClickImg(View v)
    {
        showHead();
    }

    /**
     * 点击评论,上传评论内容和图片
     * @param v
     */
    @OnClick(R.id.tv_main_right)
    public void onClickRelease(View v)
    {
        String content = mEtContent.getText().toString();
        File img = null;
        if(!YSStrUtil.isEmpty(picPath))
        {
            img = new File(picPath);
        }
        // Blocks submission only when both parts are missing. Text with no image, or an image with
        // no text, is sent. An empty string stays as the text, and the image stays null when none
        // is attached.
        if(YSStrUtil.isEmpty(content) && (img == null || !img.exists()))
        {
            String notContent = mResources.getString(R.string.release_content_is_not_null);
            showToastDialog(notContent);
        }
        else
        {
            httpLoad(releaseComment(content, img));
        }
    }

    /**
     * Sends the achievement id, the member key, the text and the optional image. It returns the
     * controller's boolean for httpLoad. On success it shows a success prompt and then finishes.
     * On failure it passes the error to ExceptionUtil.
     */
    public boolean releaseComment(String content, File img)
    {
        return TrainingPlanController.getInstance().sendCommentTrain(this, new UICallbackImpl()
        {
            @Override
            public void onSuccess(int state)
            {
                super.onSuccess(state);
                removeProgressDialog();
                showToastDialog(mResources.getString(R.string.dialog_comment_success));
                finish();
            }

            @Override
            public void onFailue(int errorNo, Object strMsg, Throwable t)
            {
                super.onFailue(errorNo, strMsg, t);
                ExceptionUtil.catchException(t, ReleaseCommentTrainActivity.this);
            }
        }, mAchieveId, UserUtil.getMemberKey(), content, img);
    }

    /**发送评论成功广播,通知显示dialog显示训练评分等级*/
    public void sendBroadcastToShowTrainGrade()
    {
        Intent intent = new Intent("com.renmelin.ailing.sline.ACTION_SHOW_TRAIN_GRADE");
        sendBroadcast(intent);
    }

    /**
     * 点击切换图片,显示底侧上传图片的弹出框
     */
    private void showHead()
    {
        // Bottom sheet with two items, camera and gallery, that cannot be cancelled by tapping
        // outside. The camera item creates tempFile before launching, so its result can be read
        // back.
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                dialog.cancel();
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                tempFile = YesshowFileUtil.getPhotoFile();
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(tempFile));
                                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                            }
                        }).addSheetItem("打开相册",
                ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                        dialog.cancel();
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled results leave the current image as it is.
        if (resultCode == RESULT_CANCELED)
        {// "取消"
            return;
        }
        switch (requestCode)
        {
            case PHOTO_REQUEST_TAKEPHOTO:// 拍照
                YSLog.d(TAG, "拍照结");
                // Reduces the camera photo to a thumbnail. When Build.BRAND matches the checked
                // string, it is also rotated 90 degrees.
                Bitmap thumBitmap = BitmapUtil.getImageThumbnail(tempFile.getAbsolutePath());
                if("samsung".equals(Build.BRAND))
                {
                    thumBitmap = YSImageUtil.rotateBitmap(thumBitmap, 90);
                }
                File file=new File(tempFile.getPath());

                // The finally block closes the stream even when compressing fails. After an
                // exception the preview and picPath are still set from the thumbnail.
                BufferedOutputStream bos = null;
                try {
                    if (thumBitmap != null) {
                        bos = new BufferedOutputStream(new FileOutputStream(file));
                        // Writes the thumbnail over the camera file as a PNG, so the uploaded file
                        // is the reduced version. PNG ignores the quality value.
                        thumBitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
                        bos.flush();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mImgContent.setImageBitmap(thumBitmap);
                picPath = tempFile.getPath();
                mImgDelete.setVisibility(View.VISIBLE);
                break;
            case PHOTO_REQUEST_GALLERY://打开图库
                if(data != null)
                {
                    Uri uri = data.getData();
                    // Turns the gallery Uri into a file path through the MediaStore DATA column.
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor actualimagecursor = managedQuery(uri, proj, null,null, null);
                    if (actualimagecursor != null)
                    {
                        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(proj[0]);
                        // Only the first row is read.
                        actualimagecursor.moveToFirst();
                        picPath = actualimagecursor.getString(actual_image_column_index);
                        Bitmap bitMap = BitmapUtil.getImageThumbnail(picPath);
                        mImgContent.setImageDrawable(YSImageUtil.bitmapToDrawable(bitMap));
                        mImgDelete.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.img_delete_pic)
    public void onClickDelete(View v)
    {
        // Puts back the placeholder icon and clears picPath, so a later submit sends no image.
        mImgContent.setImageResource(R.mipmap.icon_add_photo);
        mImgDelete.setVisibility(View.GONE);
        picPath = null;
    }

    @Override
    public void back(View v)
    {
        // The header back button uses the same confirmation as the hardware back key.
        onFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key opens the exit prompt; other keys keep their default action.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            onFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Shows the release-comment prompt. The activity finishes only when the user confirms.
     */
    public void onFinish()
    {
        PromptDialog backDialog = new PromptDialog(ReleaseCommentTrainActivity.this,
                PromptDialog.TAG_RELEASE_COMMENT, new PromptDialog.Confirm()
        {
            @Override
            public void onClickConfirm()
            {
                finish();
            }
        });
        backDialog.show();
    }
}
