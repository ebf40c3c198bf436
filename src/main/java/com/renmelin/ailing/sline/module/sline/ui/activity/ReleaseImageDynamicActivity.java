/*
 * Lets the user write a post made of text and one required picture, then submit both through
 * TrainingPlanController. The picture comes from the camera, which writes into tempFile (kept
 * across recreation through the saved-instance bundle), or from the gallery, whose URI is turned
 * into a file path by a MediaStore query; either way the path lands in picPath, which submission
 * checks against an existing file. The topic and member pickers first copy the editor text into
 * mContent and return through onActivityResult, where setResultText appends tags, highlights them
 * and writes the result back into the editor. Launchers must supply KEY_LARGE_TYPE, because
 * submission refuses to proceed without it.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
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
 * 图片发布动态
 */
public class ReleaseImageDynamicActivity extends YesshouActivity {

    /**
     * Intent extra key; initIntent copies its value into mLargeType, which is later sent with the
     * submission.
     */
    public static final String KEY_LARGE_TYPE = "key_large_type";

    @ViewInject(R.id.ib_back)
    private ImageButton mIbTitleBack;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.tv_main_right)
    private TextView mTxtMainRight;
    /**
     * Type taken from the launching intent; when it is empty, releaseComment shows a message
     * instead of submitting, and its value "4" or "3" chooses the success toast.
     */
    private String mLargeType;
    @ViewInject(R.id.et_release_comment)
    private EditText mEtContent;
    @ViewInject(R.id.tv_release_et_num)
    private TextView mTxtEtNum;
    @ViewInject(R.id.img_release_content)
    private ImageView mImgContent;
    @ViewInject(R.id.img_delete_pic)
    private ImageView mImgDelete;
    @ViewInject(R.id.lay_release_img)
    private RelativeLayout mLayImg;
    /**
     * Path of the chosen picture; null until a photo is taken or picked, and set back to null by
     * the delete button.
     */
    private String picPath;
    private String mTopic;
    /**
     * Working copy of the editor text shared by both pickers: the click handlers reset it to the
     * current text and setResultText appends tags to it.
     */
    private StringBuffer mContent = new StringBuffer();
    private String mMemberAt;
    /**
     * File the camera app is told to write into; stored in the saved-instance bundle so the camera
     * branch of onActivityResult can still find it after the activity is recreated.
     */
    private File tempFile;

    /**
     * Request codes that route each returned result to its branch in onActivityResult, so they
     * must stay distinct.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int REQ_CODE_TOPIC = 31;
    private static final int REQ_CODE_MEMBER = 71;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_dynamic);
        super.initView(savedInstanceState);
        // Restores the camera target on recreation; otherwise the camera branch would read a null
        // tempFile.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("temp_file");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only present once a camera capture has been started, so nothing is saved before that.
        if (tempFile != null) {
            outState.putSerializable("temp_file", tempFile);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Remaining-character counter, 200 minus the current length: 35 typed characters
                // show 165, and empty text shows 200.
                int num = 200;
                if (!YSStrUtil.isEmpty(content)) {
                    // Moves the cursor to the end after every change, including when setResultText
                    // replaces the whole text.
                    mEtContent.setSelection(mEtContent.getText().length());
                    num = num - content.length();
                }
                mTxtEtNum.setText(num + "");
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        initIntent();
        mTxtTitle.setText(mResources.getString(R.string.activity_release_comment));
        mIbTitleBack.setImageResource(R.mipmap.icon_login_close);
        mTxtMainRight.setVisibility(View.VISIBLE);
        mTxtMainRight.setText("确定");
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra(KEY_LARGE_TYPE)) {
            mLargeType = intent.getStringExtra(KEY_LARGE_TYPE);
        }
    }

    @OnClick(R.id.img_release_content)
    public void onClickImg(View v) {
        showHead();
    }

    @OnClick(R.id.tv_main_right)
    public void onClickRelease(View v) {
        String content = mEtContent.getText().toString();
        File file = null;
        if (!YSStrUtil.isEmpty(picPath)) {
            file = new File(picPath);
        }
        if (YSStrUtil.isEmpty(content)) {
            showToastDialog(mResources.getString(R.string.release_content_is_not_null));
        } else if (!(file != null && file.exists())) {
            showToastDialog(mResources.getString(R.string.release_image_is_not_null));
        } else {
            String type = "3";
            httpLoad(releaseComment(type, content, file));
        }
    }

    /**
     * Returns the controller's boolean for starting the request, or false when mLargeType is
     * empty, and httpLoad receives that value. On success it shows a toast chosen by mLargeType,
     * sets RESULT_OK only for "3", and finishes for every type; on failure it dismisses the
     * progress dialog and hands the error to ExceptionUtil.
     */
    public boolean releaseComment(String type, String content, File file) {
        boolean isSuccess = false;
        if (YSStrUtil.isEmpty(mLargeType)) {
            showToastDialog("mLargeType为null！");
        } else {
            // Besides the member key, type, text and picture file, the call passes three nulls and
            // a themes value built from the params_themes_format resource with "5" and "2".
            isSuccess = TrainingPlanController.getInstance().updateAchieveContent(mApplication, new UICallbackImpl() {
                @Override
                public void onSuccess(int priority) {
                    super.onSuccess(priority);
                    if ("4".equals(mLargeType)) {
                        showToastDialog("打卡成功！");
                    } else if ("3".equals(mLargeType)) {
                        showToastDialog(mResources.getString(R.string.dialog_comment_success));
                        setResult(RESULT_OK);
                    }
                    finish();
                }

                @Override
                public void onFailue(int priority, Object data, Throwable t) {
                    removeLProgressDialog();
                    super.onFailue(priority, data, t);
                    ExceptionUtil.catchException(t, ReleaseImageDynamicActivity.this);
                }
            }, UserUtil.getMemberKey(), mLargeType, content, file, null, null, null, String.format(mResources.getString(R.string.params_themes_format), "5", "2"));
        }
        return isSuccess;
    }

    /**
     * Sends an implicit broadcast that carries only its custom action and no extras.
     */
    public void sendBroadcastToShowTrainGrade() {
        Intent intent = new Intent();
        intent.setAction("com.renmelin.ailing.sline.ACTION_SHOW_TRAIN_GRADE");
        sendBroadcast(intent);
    }

    /**
     * Builds an action sheet that cannot be cancelled by touching outside it, with a camera item
     * and a gallery item; each item dismisses the sheet and starts an activity for a result with
     * its own request code.
     */
    private void showHead() {
        final ActionSheetDialog dialog = new ActionSheetDialog(ReleaseImageDynamicActivity.this);
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("拍照"
                , ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        dialog.cancel();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //用于指定图片的方向
                        intent.putExtra("orientation", 0);
                        // A new target file is created for each capture and kept in the field,
                        // because onActivityResult reads the picture from this file rather than
                        // from the returned intent.
                        tempFile = YesshowFileUtil.getPhotoFile();
                        // With EXTRA_OUTPUT the camera writes the full image to tempFile instead
                        // of returning it in the result intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                    }
                }).addSheetItem("打开相册", ActionSheetDialog.SheetItemColor.Blue
                , new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Picks from the external image store; the chosen item's URI comes back
                        // through data.getData().
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                        dialog.cancel();
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result except RESULT_CANCELED is handled, and super.onActivityResult is called
        // only in that case.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO: // 调用照相
                    YSLog.d(TAG, "拍照结");
                    // Decodes a thumbnail of the captured file; if that yields null, the branch
                    // stops and picPath keeps its earlier value.
                    Bitmap photo = BitmapUtil.getImageThumbnail(tempFile.getAbsolutePath());
                    if (photo == null) {
                        YSLog.d("图片为空");
                        break;
                    }
                    // For one device brand the thumbnail is rotated 90 degrees before it is saved
                    // and shown.
                    if ("samsung".equals(Build.BRAND)){
                        photo = YSImageUtil.rotateBitmap(photo,90);
                    }

                    File filePhoto = new File(tempFile.getPath());
                    YSLog.d("图片文件的大小为==" + filePhoto.length());
                    YSLog.d("获取拍照后的路径============" + tempFile.getAbsolutePath());
                    try {
                        // Overwrites the captured file with the thumbnail, rotated where that
                        // applies, so the uploaded file matches the preview; PNG is lossless, so
                        // the quality value 80 has no effect.
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePhoto));
                        if (photo != null) {
                            photo.compress(Bitmap.CompressFormat.PNG, 80, bos);
                        }
                        bos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // picPath is set even when writing failed, because the exceptions above are
                    // only printed.
                    picPath = tempFile.getPath();
                    mImgContent.setImageBitmap(photo);
                    mImgDelete.setVisibility(View.VISIBLE);
                    break;
                case PHOTO_REQUEST_GALLERY: // 调用相册
                    if (data != null) {
                        // 得到图片的全路径
                        Uri uri = data.getData();
                        String[] proj = {
                                MediaStore.Images.Media.DATA
                        };
                        // Asks for the DATA column of the picked URI to get a file path;
                        // managedQuery ties the cursor to the activity's lifecycle.
                        Cursor cursor = managedQuery(uri, proj, null, null, null);
                        if (cursor != null) {
                            int column_index = cursor
                                    .getColumnIndexOrThrow(proj[0]);
                            // An empty cursor leaves the branch with picPath unchanged.
                            if (!cursor.moveToFirst()) {
                                break;
                            }
                            // The gallery file is used as it is, without the rewrite done in the
                            // camera branch; only the preview is a thumbnail.
                            picPath = cursor.getString(column_index);
                            Bitmap bitmap = BitmapUtil.getImageThumbnail(picPath);
                            Drawable drawable = YSImageUtil.bitmapToDrawable(bitmap);
                            mImgContent.setImageDrawable(drawable);
                            mImgDelete.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Topic and member results share one handler, which reads both the "topic" and the
                // "member" extras.
                case REQ_CODE_TOPIC: {
                    setResultText(data);
                }
                break;
                case REQ_CODE_MEMBER: {
                    setResultText(data);
                }
                break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each non-empty extra is formatted with its string resource and appended to mContent followed
     * by a space; for example, mContent "hi" plus topic "run" becomes "hi", then the formatted
     * topic, then " ". Groups starting with '#', and groups from '@' to a space, are then located
     * by FindFragmentHelper and styled with setThemeForList, and the styled text replaces the
     * editor content.
     */
    private void setResultText(Intent data) {
        mTopic = data.getStringExtra("topic");
        if (!YSStrUtil.isEmpty(mTopic)) {
            mTopic = String.format(mResources.getString(R.string.release_topic_format), mTopic);
            mContent.append(mTopic);
            mContent.append(" ");
        }
        mMemberAt = data.getStringExtra("member");
        if (mMemberAt != null && mMemberAt.length() > 0) {
            mMemberAt = String.format(mResources.getString(R.string.activity_release_member_at), mMemberAt);
            mContent.append(mMemberAt);
            mContent.append(" ");
        }
        SpannableString strContent = new SpannableString(mContent.toString());
        List<IndexModel> listSharp = FindFragmentHelper.getGroupByRegulation(mContent.toString(), '#');
        List<IndexModel> listAt = FindFragmentHelper.getGroupNameByRegulation(mContent.toString(), '@', ' ');

        strContent = FindFragmentHelper.setThemeForList(strContent, listSharp, 0, null);
        strContent = FindFragmentHelper.setThemeForList(strContent, listAt, 0, null);

        mEtContent.setText(strContent);
    }

    @Override
    public void back(View v) {
        // The title back button goes through the confirmation dialog instead of closing at once.
        onFinish();
    }

    /**
     * Restores the placeholder picture, hides the delete button and clears picPath, so submitting
     * needs a new picture; tempFile is left as it is.
     */
    @OnClick(R.id.img_delete_pic)
    public void onClickDelete(View v) {
        mImgContent.setImageResource(R.mipmap.icon_add_photo);
        mImgDelete.setVisibility(View.GONE);
        picPath = null;
    }

    /**
     * Finishes only after the user confirms in the PromptDialog.
     */
    public void onFinish() {
        new PromptDialog(this, PromptDialog.TAG_RELEASE_COMMENT, new PromptDialog.Confirm() {
            @Override
            public void onClickConfirm() {
                ReleaseImageDynamicActivity.this.finish();
            }
        }).show();
    }

    /**
     * Writes the bitmap to the given path as JPEG at quality 100, replacing any existing file; it
     * returns true only when the compress, flush and close all finish, and any exception makes it
     * return false.
     */
    public static boolean saveImage(Bitmap bmp, String name) {
        boolean result = false;
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(name, false));
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @OnClick(R.id.img_release_jing)
    public void onClickJing(View v) {
        // Snapshots the untrimmed editor text into mContent before opening the topic picker, so
        // the returned topic is appended to what the user already typed.
        String content = mEtContent.getText().toString();
        mContent.setLength(0);
        mContent.append(content);
        Intent intent = new Intent(this, TopicCreateActivity.class);
        startActivityForResult(intent, REQ_CODE_TOPIC);
    }

    @OnClick(R.id.img_release_at)
    public void onClickAt(View v) {
        // The text is trimmed here, unlike in the topic handler, so trailing spaces are dropped
        // before the member tag is appended.
        String content = mEtContent.getText().toString().trim();
        mContent.setLength(0);
        mContent.append(content);
        Intent intent = new Intent(this, ChooseMemberActivity.class);
        startActivityForResult(intent, REQ_CODE_MEMBER);
    }


    /**
     * A null context or an empty type only logs and starts nothing; otherwise the type is passed
     * as KEY_LARGE_TYPE.
     */
    public static void startActivityMySelf(Context context, String type) {
        if (context == null || YSStrUtil.isEmpty(type)) {
            YSLog.d("TAG", "type为null");
        } else {
            Intent intent = new Intent(context, ReleaseImageDynamicActivity.class);
            intent.putExtra(KEY_LARGE_TYPE, type);
            context.startActivity(intent);
        }
    }


}
