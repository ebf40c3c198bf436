/*
 * Lets the user write a comment of up to 200 counted characters on an exercise, attach one photo
 * from the camera or the gallery, and insert topic and member tags, then upload them. initData
 * reads the exercise id from the launching intent. The photo handlers store the chosen file path
 * in picPath, and onClickRelease reads it back. The topic and member buttons copy the current text
 * into mContent before launching their picker, and setResultText appends the returned tag to that
 * buffer and colours it. Upload goes through ExerciseController, and the activity finishes when
 * the upload succeeds.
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
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.ActionSheetDialog;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.YesshowFileUtil;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.ui.activity.helper.FindFragmentHelper;
import com.renmelin.ailing.sline.module.sline.ui.model.IndexModel;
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
import java.util.List;

/**
 * 发表评论
 */
public class ReleaseCommentActivity extends YesshouActivity
{
    /**
     * Header back button. It is injected by xUtils and has no direct use in this class; the base
     * class routes its click to back(View).
     */
    @ViewInject(R.id.ib_back)
    private ImageButton mIbTitleBack;

    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;

    /**
     * Tap area that opens the photo source sheet through onClickImg.
     */
    @ViewInject(R.id.lay_release_img)
    private RelativeLayout mLayImg;

    @ViewInject(R.id.img_release_content)
    private ImageView mImgContent;

    @ViewInject(R.id.et_release_comment)
    private EditText mEtContent;

    /**
     * Delete badge over the photo. It is shown once a photo is chosen and hidden again by
     * onClickDelete.
     */
    @ViewInject(R.id.img_delete_pic)
    private ImageView mImgDelete;

    /**
     * Right-hand header text, made visible in initView. Tapping it submits the comment.
     */
    @ViewInject(R.id.tv_main_right)
    private TextView mTxtMainRight;

    @ViewInject(R.id.tv_release_et_num)
    private TextView mTxtEtNum;

    /**
     * Exercise id from the "exeId" intent extra. It is sent with the comment.
     */
    private String mExeId;
    /**
     * Last topic returned by the topic picker, already formatted by release_topic_format.
     */
    private String mTopic;
    /**
     * Last member returned by the member picker, already formatted by activity_release_member_at.
     */
    private String mMemberAt;
    /**
     * Working copy of the text. The # and @ click handlers load the current text into it before
     * starting a picker, and setResultText appends the returned tag and writes it back to the edit
     * box.
     */
    private StringBuffer mContent = new StringBuffer();

    /**
     * Request codes for the topic and member pickers. onActivityResult sends both to
     * setResultText.
     */
    private static final int REQ_CODE_TOPIC = 31;
    private static final int REQ_CODE_MEMBER = 71;

    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    /**
     * Destination file for the camera. It is created when the camera item is tapped and kept
     * across recreation by onSaveInstanceState and onRestoreInstanceState.
     */
    private File tempFile;

    /**
     * Path of the attached image, or null when none is attached. The camera or gallery result sets
     * it, onClickDelete clears it, and onClickRelease checks it.
     */
    private String picPath;

    @Override
    public void initView(Bundle savedInstanceState)
    {
        // The layout has to be set before super.initView, so that the @ViewInject fields are bound
        // when the lines below use them.
        setContentView(R.layout.activity_release_dynamic);
        super.initView(savedInstanceState);
        mTxtMainRight.setVisibility(View.VISIBLE);
        mTxtMainRight.setText("确定");
    }

    @Override
    public void initListener()
    {
        mEtContent.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Recomputes the remaining-character counter after every edit. For example, "abc"
                // leaves 200 - 3 = 197, and an empty box shows 200.
                String content = s.toString();
                int num = 200;
                if (!YSStrUtil.isEmpty(content)) {
                    // Moves the cursor to the end. This matters after setResultText replaces the
                    // whole text.
                    mEtContent.setSelection(content.length());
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
        Intent intent = getIntent();
        // Null if the launching intent has no "exeId" extra.
        mExeId = intent.getStringExtra("exeId");
        mTxtTitle.setText(mResources.getString(R.string.activity_release_comment));
    }

    /**
     * 点击切换图片,显示上传图片的弹出框
     *
     * @param v
     */
    @OnClick(R.id.lay_release_img)
    public void onClickImg(View v)
    {
        showHead();
    }

    /**
     * 点击评论,上传评论内容和图片
     *
     * @param v
     */
    @OnClick(R.id.tv_main_right)
    public void onClickRelease(View v)
    {
        // Text must be present before an image is even checked. Each missing part shows its own
        // prompt, and the request is sent only when both are present.
        String content = mEtContent.getText().toString();
        File img = null;
        if (!YSStrUtil.isEmpty(picPath)) {
            img = new File(picPath);
        }
        if (YSStrUtil.isEmpty(content)) {
            String notContent = mResources
                    .getString(R.string.release_content_is_not_null);
            showToastDialog(notContent);
        } else if (img == null || !img.exists()) {
            String notImage = mResources
                    .getString(R.string.release_image_is_not_null);
            showToastDialog(notImage);
        } else {
            httpLoad(releaseComment(content, img));
        }
    }

    /**
     * Starts the upload and returns the controller's boolean, which onClickRelease passes to
     * httpLoad. The callback removes the progress dialog in both outcomes. It closes the screen on
     * success and passes the error to ExceptionUtil on failure.
     */
    public boolean releaseComment(String content, File img)
    {
        return ExerciseController.getInstance().sendCommentHD(this, new UICallbackImpl()
        {
            @Override
            public void onSuccess(int state)
            {
                super.onSuccess(state);
                removeProgressDialog();
                finish();
            }

            @Override
            public void onFailue(int errorNo, Object strMsg,
                                 Throwable t)
            {
                super.onFailue(errorNo, strMsg, t);
                removeProgressDialog();
                ExceptionUtil.catchException(t, ReleaseCommentActivity.this);
            }
        }, mExeId, UserUtil.getMemberKey(), content, null, img);
    }

    /**
     * 点击切换图片,显示底侧上传图片的弹出框
     */
    private void showHead()
    {
        // Bottom sheet with two items, camera and gallery. It cannot be dismissed by tapping
        // outside or with back, so the user has to pick an item.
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
                                // A new file is chosen on each camera tap. The camera app writes
                                // the full-size photo there through EXTRA_OUTPUT.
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
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            // The activity can be destroyed while the camera app is in front. Saving the path lets
            // onActivityResult find the photo after recreation.
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the path stored by onSaveInstanceState. tempFile is left as it is when
        // nothing was saved.
        String tempPath = savedInstanceState.getString("tempFile");
        if (tempPath != null) {
            tempFile = new File(tempPath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled camera, gallery or picker result changes nothing, including the topic and
        // member results.
        if (resultCode == RESULT_CANCELED) {// "取消"
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:// 拍照
                YSLog.d(TAG, "拍照结");
                // Reduces the full-size photo to a thumbnail. When Build.BRAND equals the checked
                // brand string, the thumbnail is also rotated 90 degrees.
                Bitmap thumBitmap = BitmapUtil.getImageThumbnail(tempFile
                        .getAbsolutePath());
                if ("samsung".equals(Build.BRAND)) {
                    thumBitmap = YSImageUtil.rotateBitmap(thumBitmap, 90);
                }
                // Overwrites the camera file with the thumbnail, so the upload sends the reduced
                // PNG. PNG is lossless, so the quality value of 80 has no effect.
                File file = new File(tempFile.getPath());

                BufferedOutputStream bos;
                try {
                    if (thumBitmap != null) {
                        bos = new BufferedOutputStream(new FileOutputStream(file));
                        thumBitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
                        bos.flush();
                        bos.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // On a write error the break skips the preview and picPath, so no image counts
                    // as attached. If the thumbnail is null, nothing is written but the lines
                    // below still run.
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                mImgContent.setImageBitmap(thumBitmap);
                picPath = tempFile.getPath();
                mImgDelete.setVisibility(View.VISIBLE);
                break;
            case PHOTO_REQUEST_GALLERY://打开图库
                if (data != null) {
                    Uri uri = data.getData();
                    // Turns the picked content Uri into a file path by querying the MediaStore
                    // DATA column.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor actualimagecursor = managedQuery(uri, proj, null, null,
                            null);
                    if (actualimagecursor != null) {
                        int actual_image_column_index = actualimagecursor
                                .getColumnIndexOrThrow(proj[0]);
                        // An empty cursor or a null path leaves the earlier picPath and preview as
                        // they were.
                        if (!actualimagecursor.moveToFirst()
                                || actualimagecursor.getString(actual_image_column_index) == null) {
                            break;
                        }
                        picPath = actualimagecursor
                                .getString(actual_image_column_index);
                        Bitmap bitMap = BitmapUtil
                                .getImageThumbnail(picPath);
                        mImgContent.setImageDrawable(YSImageUtil
                                .bitmapToDrawable(bitMap));
                        mImgDelete.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case REQ_CODE_TOPIC:
            case REQ_CODE_MEMBER:
                setResultText(data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setResultText(Intent data)
    {
        // Expects the picker to return "topic" and/or "member" extras. Each non-empty value is
        // formatted, then appended with a trailing space. For example, with text "hi" and a topic,
        // mContent becomes "hi", then the formatted topic, then " ".
        mTopic = data.getStringExtra("topic");
        if (!YSStrUtil.isEmpty(mTopic)) {
            mTopic = String.format(mResources.getString(R.string.release_topic_format), mTopic);
            mContent.append(mTopic);
            mContent.append(" ");
        }

        mMemberAt = data.getStringExtra("member");
        if ((mMemberAt != null) && (mMemberAt.length() > 0)) {
            mMemberAt = String.format(
                    mResources.getString(R.string.activity_release_member_at),
                    mMemberAt);
            mContent.append(mMemberAt);
            mContent.append(" ");
        }

        //设置颜色
        SpannableString span = new SpannableString(mContent.toString());
        // Finds the #-delimited topic groups and the runs from @ to a space in the combined text.
        // Both lists are coloured on the same span before it replaces the edit box text.
        List<IndexModel> topicModels = FindFragmentHelper.getGroupByRegulation(mContent.toString(), '#');
        List<IndexModel> memberModels = FindFragmentHelper.getGroupNameByRegulation(mContent.toString(), '@', ' ');

        span = FindFragmentHelper.setThemeForList(span, topicModels, 0, null);
        span = FindFragmentHelper.setThemeForList(span, memberModels, 0, null);
        mEtContent.setText(span);
    }

    /**
     * 点击井字,弹出创建话题界面
     *
     * @param v
     */
    @OnClick(R.id.img_release_jing)
    public void onClickJing(View v)
    {
        // The text is copied untrimmed here, while onClickAt trims it. This keeps any trailing
        // space before the new topic.
        String content = mEtContent.getText().toString();
        mContent.setLength(0);
        mContent.append(content);
        Intent intent = new Intent(this, TopicCreateActivity.class);
        startActivityForResult(intent, REQ_CODE_TOPIC);
    }

    @OnClick(R.id.img_release_at)
    public void onClickAt(View v)
    {
        String content = mEtContent.getText().toString().trim();
        mContent.setLength(0);
        mContent.append(content);
        Intent intent = new Intent(this, ChooseMemberActivity.class);
        startActivityForResult(intent, REQ_CODE_MEMBER);
    }

    @OnClick(R.id.img_delete_pic)
    public void onClickDelete(View v)
    {
        // Puts back the placeholder icon and clears picPath, so onClickRelease treats the comment
        // as having no image.
        mImgContent.setImageResource(R.mipmap.icon_add_photo);
        mImgDelete.setVisibility(View.GONE);
        picPath = null;
    }

    @Override
    public void back(View v)
    {
        // Asks for confirmation before leaving, and finishes only when the user confirms.
        PromptDialog backDialog = new PromptDialog(ReleaseCommentActivity.this,
                PromptDialog.TAG_RELEASE_COMMENT, new PromptDialog.Confirm() {
            @Override
            public void onClickConfirm() {
                finish();
            }
        });
        backDialog.show();
    }
}
