/*
 * Screen where the user writes a post of up to 200 counted characters, attaches one photo from the
 * camera or the gallery, and can tag topics and, for one dynamic type, members before sending it
 * through TrainingPlanController. startActivityMySelf puts the ids into the intent, initData reads
 * them back, and setUIByLargeType decides whether the member button is usable. Picking a photo
 * fills picPath, and topic or member screens return results that setResultText merges into the
 * editor text and the id lists. onClickRelease requires both text and an image, then sends them
 * through releaseComment together with the tag string built by getThemesParam. tempFile and
 * isPhotoAfter are saved with the instance state so a photo taken while the activity was destroyed
 * can still be shown.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.renmelin.ysuni.Universalimageloader.core.ImageLoader;
import com.renmelin.ysuni.Universalimageloader.core.assist.FailReason;
import com.renmelin.ysuni.Universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表评论界面
 */
public class ReleaseDynamicActivity extends YesshouActivity {

    // 拍照
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    // 打开相册
    private static final int PHOTO_REQUEST_GALLERY = 2;
    //#话题#
    private final static int REQ_CODE_TOPIC= 31;
    //@成员
    private final static int REQ_CODE_MEMBER= 71;
    //是否拍照之后
    private boolean isPhotoAfter;
    /**
     * Each view below is looked up by the resource id in its ViewInject annotation, so the ids
     * must exist in activity_release_dynamic.
     */
    @ViewInject(R.id.ib_back)
    private ImageButton mIbTitleBack;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.tv_main_right)
    private TextView mTxtMainRight;
    @ViewInject(R.id.img_release_content)
    private ImageView mImgContent;
    @ViewInject(R.id.et_release_comment)
    private EditText mEtContent;
    @ViewInject(R.id.tv_release_et_num)
    private TextView mTxtEtNum;
    @ViewInject(R.id.lay_jing)
    private FrameLayout mLayJing;
    @ViewInject(R.id.lay_at)
    private FrameLayout mLayAt;
    @ViewInject(R.id.img_delete_pic)
    private ImageView mImgDelete;
    @ViewInject(R.id.lay_release_img)
    private RelativeLayout mLayImg;
    //动态类型
    private String mLargeType;
    //计划列表Id
    private String mPlanlistId;
    //天的Id(planDayId)
    private String mPlanDayId;
    /**
     * Read from the "exeId" extra and passed unchanged to the upload; stays null when the extra is
     * absent.
     */
    private String mExeId;
    //#话题#
    private String mTopic;
    //话题页面返回的id
    private String mThemeId;
    /**
     * Gets one entry for each topic-screen return with a non-empty theme_id. Duplicates are kept,
     * and getThemesParam writes them out in insertion order.
     */
    private List<String> mThemeIdList = new ArrayList<>();

    /**
     * Scratch buffer. It is reset to the current editor text before the topic or member screen
     * opens, setResultText appends the returned tags to it, and the whole buffer is then written
     * back into the editor.
     */
    private StringBuffer mContent = new StringBuffer();

    /**
     * Target file the camera writes into; it is kept across recreation through
     * onSaveInstanceState.
     */
    private File tempFile;
    /**
     * Path of the chosen image, coming from either the camera file or the gallery query. When it
     * is null or empty, onClickRelease refuses to send.
     */
    private String picPath;
    /**
     * Set only for large type "4" and forwarded to the member picker as "hiitId".
     */
    private String mHiitId;
    private String mMemberAt;
    private String mMemAtId;
    /**
     * Member ids collected like mThemeIdList and written after the theme entries by
     * getThemesParam.
     */
    private List<String> mMemAtList = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout is set first so that the restore branch below can already draw into
        // mImgContent.
        setContentView(R.layout.activity_release_dynamic);
        super.initView(savedInstanceState);
        YSLog.d("TAG", "initView ");
        //恢复保存的拍照状态
        if (savedInstanceState != null) {
            //历史拍照图片路径
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
            //是否是拍照后，沿用原来的isPhotoAfter状态值
            isPhotoAfter = savedInstanceState.getBoolean("isPhotoAfter");
            YSLog.d("TAG", "initView tempFile= "+tempFile);
            YSLog.d("TAG", "initView isPhotoAfter= "+isPhotoAfter);
            // The photo is shown again only when the activity was rebuilt while the camera was
            // open. isPhotoAfter is set when the camera intent is launched and cleared after the
            // photo is shown, when it is deleted, or when a gallery image is picked.
            if (tempFile != null) {
                if (isPhotoAfter) {//拍照后显示图片
                    showPhotoAfter();
                }
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // 输入框事件
        mEtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Shows the remaining character count from 200; for example, 37 characters display
            // "163". Nothing here caps the length, so the count drops below zero past 200
            // characters.
            @Override
            public void afterTextChanged(Editable s) {
                int num;
                String content = s.toString();
                // Every non-empty edit, including the full rewrite done in setResultText, puts the
                // cursor back at the end of the text.
                if (!YSStrUtil.isEmpty(content)) {
                    //Editext下标定位到最后
                    mEtContent.setSelection(mEtContent.getText().length());
                    num = 200 - content.length();
                } else {
                    num = 200;
                }
                mTxtEtNum.setText(""+num);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Each extra is read only if present. Missing ones leave the field null, and that null is
        // passed as-is to the upload.
        if(intent.hasExtra("large_type")){
            mLargeType = intent.getStringExtra("large_type");
        }
        if(intent.hasExtra("planListId")){
            mPlanlistId = intent.getStringExtra("planListId");
        }
        if(intent.hasExtra("planDayId")){
            mPlanDayId = intent.getStringExtra("planDayId");
        }
        if(intent.hasExtra("exeId")){
            mExeId = intent.getStringExtra("exeId");
        }

        mTxtTitle.setText(mResources.getString(R.string.activity_release_comment));
        //顶部Title的UI
        mIbTitleBack.setImageResource(R.mipmap.icon_login_close);
        mTxtMainRight.setVisibility(View.VISIBLE);
        // The right-hand title text works as the send button, because onClickRelease is bound to
        // tv_main_right.
        mTxtMainRight.setText("确定");

        //对于不同类型的UI差异化处理
        setUIByLargeType();
    }

    /**
     * 对于不同类型的UI差异化处理
     */
    private void setUIByLargeType(){
        YSLog.d("mLargeType=="+mLargeType);
        // Only type "4" makes the @ layout visible and clickable, and reuses the plan list id as
        // the hiit id. Other types make it INVISIBLE, so it keeps its space, and also disable it.
        if("4".equals(mLargeType)){//HIIT
            //HIIT中 的planListId即hiitId
            mHiitId = mPlanlistId;
            mLayAt.setEnabled(true);
            mLayAt.setVisibility(View.VISIBLE);
        }else{
            mLayAt.setVisibility(View.INVISIBLE);
            mLayAt.setEnabled(false);
        }
    }

    @OnClick(R.id.lay_release_img)
    public void onClickImg(View view) {
        showHead();
    }

    /**
     * 发布的点击事件
     */
    @OnClick(R.id.tv_main_right)
    public void onClickRelease(View view) {
        // The text check runs before the image check. Empty text with a photo shows the content
        // prompt, and text without a photo shows the image prompt.
        String context = mEtContent.getText().toString();
        File file = null;
        // The image is scaled through BitmapUtil.scal before any check, and upload goes ahead only
        // if the file it returns exists.
        if (!YSStrUtil.isEmpty(picPath)) {
            YSLog.d("TAG", "1111file.length() = " + new File(picPath).length());

            //已经有照片：可以是相机拍照存放照片的路径，也可以是相册挑选的照片的路径
            file = BitmapUtil.scal(picPath);
            YSLog.d("TAG", "2222file.length() = " + file.length());
        }

        if (YSStrUtil.isEmpty(context)) {//文本不能为空
            showToastDialog(
                    mResources.getString(R.string.release_content_is_not_null));
        } else if (file != null && file.exists()) {
            // releaseComment returns the controller's boolean, which is handed to httpLoad.
            httpLoad(releaseComment(mLargeType, context, file));
        }else {
            showToastDialog(
                    mResources.getString(R.string.release_image_is_not_null));
        }
    }

    /**
     * 完成训练后发布评论
     */
    public boolean releaseComment(String largeType, String context, File file) {
        YSLog.d("TAG", "getAbsolutePath = " + file.getAbsolutePath()+"file.length() = "+file.length());
        // Sends the member key, type, text, scaled file, exercise id, plan list id, plan day id
        // and the tag string. On success it posts two string events over EventBus and closes the
        // screen. On failure the screen stays open, so the user can press send again.
        return TrainingPlanController.getInstance().updateAchieveContent(mApplication, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode) {
                super.onSuccess(statusCode);
                showToastDialog(mResources.getString(R.string.dialog_comment_success));
                //通知打卡完成并刷新用户页
                EventBus.getDefault().post("PUNCH_CARD_COMPLETE");
                EventBus.getDefault().post("com.renmelin.ailing.sline.ACTION_UPDATE_USER_FRAGMENT");
                //关闭当前界面
                finish();
            }
            @Override
            public void onFailue(int statusCode, Object data, Throwable throwable) {
                // The progress dialog is dismissed here on failure, while the success path leaves
                // any dialog handling to the callback superclass.
                removeLProgressDialog();
                super.onFailue(statusCode, data, throwable);
                // PUNCH_CARD_COMPLETE is posted on failure as well, so listeners are told even
                // when the upload did not go through.
                EventBus.getDefault().post("PUNCH_CARD_COMPLETE");
                ExceptionUtil.catchException(throwable, ReleaseDynamicActivity.this);
            }
        }, UserUtil.getMemberKey(), mLargeType,  context, file, mExeId,
                mPlanlistId, mPlanDayId, getThemesParam());
    }

    /**
     * 获取参数theme和memberAt
     */
    private String getThemesParam(){
        // Returns null when both lists are empty. Otherwise it builds a bracketed, comma-separated
        // list: each theme id goes through the theme_id_to_json template, then each member id
        // through member_at_id_to_json. For example, themes [a, b] and member [m] give "[" + T(a)
        // + "," + T(b) + "," + M(m) + "]".
        StringBuffer themes = new StringBuffer("[");
        if(mThemeIdList.size()==0&&mMemAtList.size()==0){
            return null;
        }
        for (int i = 0; i < mThemeIdList.size(); i++) {
            themes.append(String.format(mResources.getString(R.string.theme_id_to_json),mThemeIdList.get(i)));
            if(i<mThemeIdList.size()-1){
                themes.append(",");
            }
        }
        for (int i = 0; i < mMemAtList.size(); i++) {
            // Only the first member entry gets a leading comma, and only when theme entries were
            // already written.
            if(i==0&&mThemeIdList.size()>0){
                themes.append(",");
            }
            themes.append(String.format(mResources.getString(R.string.member_at_id_to_json),mMemAtList.get(i)));
            if(i<mMemAtList.size()-1){
                themes.append(",");
            }
        }
        themes.append("]");
        themes.toString();
        YSLog.d("themes.toString()==="+themes.toString());
        return themes.toString();
    }

    /**
     * 发表成功 发送广播让Activity展示 刚刚结束的训练成绩 再弹框
     */
    public void sendBroadcastToShowTrainGrade(){
       // Sends a plain broadcast with this action string; any receiver registered for that action
       // gets it.
       Intent intent = new Intent("com.renmelin.ailing.sline.ACTION_SHOW_TRAIN_GRADE");
        sendBroadcast(intent);
    }

    /**
     * 选择拍照或相册
     */
    private void showHead() {
        // Back-key presses and outside touches do not close the sheet, so it is closed from inside
        // each item's click handler.
        final ActionSheetDialog dialog = new ActionSheetDialog(
                ReleaseDynamicActivity.this);
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("拍照",
                ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.cancel();
                        // 调用照相机
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra("orientation", 0);
                        // A fresh output file is created for each shot. Because EXTRA_OUTPUT makes
                        // the camera write there, onActivityResult reads the photo from tempFile
                        // rather than from the returned intent.
                        tempFile = YesshowFileUtil.getPhotoFile(true);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        // isPhotoAfter is raised once the camera is launched, so a recreation
                        // during capture redisplays the photo in initView.
                        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                        //拍照后立时显示图片
                        isPhotoAfter = true;
                    }

                }).addSheetItem("打开相册",
                ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 调用相册
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                        dialog.cancel();
                    }
                }).show();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSLog.d("TAG", "111requestCode = " + requestCode+",resultCode = "+resultCode);
        // On cancel the previous image and picPath stay as they were, and super.onActivityResult
        // is not reached.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO: // 从相机返回的数据
                YSLog.d(TAG, "拍照结 isPhotoAfter = " + isPhotoAfter);
                // The camera branch ignores data and rebuilds the preview from tempFile.
                showPhotoAfter();
                isPhotoAfter = true;
                break;
            case PHOTO_REQUEST_GALLERY: // 从相册返回的数据
                YSLog.d("TAG", "111相册picPath = " + picPath+",data = "+data);
                // The gallery uri is turned into a file path through the MediaStore DATA column.
                // If the query gives no cursor, the raw uri path is used instead.
                if (data != null) {
                    Uri uri = data.getData();
                    //获取图片在sdcard中的路径
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // 好像是android多媒体数据库的封装接口
                    CursorLoader cursorLoader = new CursorLoader(this, uri,
                            proj, null, null, null);
                    // 这个是获得用户选择的图片的索引值
                    Cursor cursor = cursorLoader.loadInBackground();
                    if (cursor != null) {
                        // 将光标移至开头
                        // 最后根据索引值获取图片路径
                        int column_index = cursor
                                .getColumnIndexOrThrow(proj[0]);
                        cursor.moveToFirst();
                        picPath = cursor.getString(column_index);
                        cursor.close();

                    } else {
                        picPath = uri.getPath();
                    }
                    YSLog.d("TAG", "22相册picPath = " + uri.toString());
                    YSLog.d("TAG", "33相册picPath = " + picPath);
                    // The camera photo is no longer the choice, so a rebuilt screen must not bring it back.
                    isPhotoAfter = false;
                    // The preview loads from the uri, while upload later uses picPath. When the
                    // device brand equals the literal checked below, the loaded bitmap is turned
                    // 90 degrees before display.
                    ImageLoader.getInstance().displayImage(uri.toString(), mImgContent, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if ("samsung".equals(android.os.Build.BRAND)) {
                                YSLog.d("android.os.Build.BRAND=="+android.os.Build.BRAND);
                                bitmap = YSImageUtil.rotateBitmap(bitmap, 90);
                            }
                            mImgContent.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                    // The delete icon appears right away, before the image loader finishes.
                    mImgDelete.setVisibility(View.VISIBLE);
                }
                break;
            //#话题#
            case REQ_CODE_TOPIC:
            //@成员
            case REQ_CODE_MEMBER:
                // Topic and member returns share one handler, because setResultText reads
                // whichever extras are present.
                setResultText(data);
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示拍拍之后的图片
     */
    public void showPhotoAfter() {
        // These lines only log. The IOException from getCanonicalPath is caught so it cannot stop
        // the preview.
        try {
            YSLog.d("TAG", "tempFile.getAbsolutePath() = " + tempFile.getAbsolutePath());
            YSLog.d("TAG", "tempFile.getPath() = " + tempFile.getPath());
            YSLog.d("TAG", "tempFile.getCanonicalPath() = " + tempFile.getCanonicalPath());
            YSLog.d("TAG", "tempFile.toURI() = " + tempFile.toURI());
        } catch (IOException e) {
            e.printStackTrace();
        }
        YSLog.d(TAG, "拍照结");
        // A thumbnail is decoded from tempFile and then re-encoded as PNG over that same file, so
        // the file that gets uploaded is the rewritten thumbnail.
        Bitmap bitmap = BitmapUtil.getImageThumbnail(tempFile.getAbsolutePath());
        if (bitmap == null) {
            YSLog.d("图片为空");
        }
        if ("samsung".equals(android.os.Build.BRAND)) {
            YSImageUtil.rotateBitmap(bitmap, 90);
        }
        //将图片转成流,然后压缩并且保存
        File file = new File(tempFile.getPath());
        YSLog.d("图片文件的大小为==" + file.length());
        YSLog.d("获取拍照后的路径============"+tempFile.getAbsolutePath());
        try {
            // When decoding gives no bitmap, the file is left as the camera wrote it.
            if (bitmap != null) {
                BufferedOutputStream stream = new BufferedOutputStream(
                        new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
                stream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        YSLog.d("图片文件的大小为222222==" + file.length());
        // picPath is set whether or not the rewrite happened, so sending works from the file as it
        // now stands.
        picPath = tempFile.getPath();
        mImgContent.setImageBitmap(bitmap);
        mImgDelete.setVisibility(View.VISIBLE);
        // Cleared so a later recreation does not decode and rewrite the file again.
        isPhotoAfter = false;
    }

    /**
     * 根据返回设置界面的文字
     *
     * @param data 话题或成员页面返回的数据
     */
    private void setResultText(Intent data) {
        // A topic is wrapped by release_topic_format and appended with a trailing space. For
        // example, "Nice run" plus topic Run becomes "Nice run" + the formatted topic + " ".
        mTopic = data.getStringExtra("topic");
        if(!YSStrUtil.isEmpty(mTopic)) {
            //话题格式： #话题名称#
            mTopic = String.format(mResources.getString(R.string.release_topic_format),mTopic);
            mContent.append(mTopic);
            mContent.append(" ");
        }

        // Ids go into their lists apart from the text, so deleting a tag from the editor leaves
        // its id in the request.
        mThemeId = data.getStringExtra("theme_id");
        if(!YSStrUtil.isEmpty(mThemeId)) {
            mThemeIdList.add(mThemeId);
        }
        //@功能
        mMemberAt = data.getStringExtra("member");
        if(!YSStrUtil.isEmpty(mMemberAt)) {
            // The trailing space added after a member name is what ends the '@' group that
            // getGroupNameByRegulation looks for below.
            mMemberAt = String.format(mResources.getString(R.string.activity_release_member_at),mMemberAt);
            mContent.append(mMemberAt);
            mContent.append(" ");
        }
        mMemAtId = data.getStringExtra("member_at_id");
        if(!YSStrUtil.isEmpty(mMemAtId)) {
            mMemAtList.add(mMemAtId);
        }

        //登分组样式显示
        SpannableString spannableString = new SpannableString(mContent.toString());
        //话题
        List<IndexModel> models = FindFragmentHelper.getGroupByRegulation(mContent.toString(), '#');
        //@Member
        List<IndexModel> models2 = FindFragmentHelper.getGroupNameByRegulation(mContent.toString(), '@', ' ');
        // The '#' groups and the '@'-to-space groups are styled one after the other on the same
        // SpannableString, and the result replaces the whole editor text.
        spannableString = FindFragmentHelper.setThemeForList(spannableString, models, 0, null);
        spannableString = FindFragmentHelper.setThemeForList(spannableString, models2, 0, null);
        mEtContent.setText(spannableString);
    }

    @Override
    public void back(View view) {
        // 提示是否离开界面
        onFinish();
    }

    /**
     * 删除图片点击事件
     */
    @OnClick(R.id.img_delete_pic)
    public void onClickDelete(View view){
        //设置占位符图片
        mImgContent.setImageResource(R.mipmap.icon_add_photo);
        // Resets to the placeholder and clears picPath, so sending needs a new image; tempFile
        // itself is kept.
        mImgDelete.setVisibility(View.GONE);
        picPath = null;
        isPhotoAfter = false;
    }

    /**
     * 提示用户是否离开界面
     */
    public void onFinish() {
        // finish runs only when the dialog is confirmed.
        new PromptDialog(this, PromptDialog.TAG_RELEASE_COMMENT, new PromptDialog.Confirm() {
            @Override
            public void onClickConfirm() {
                finish();
            }
        }).show();
    }

    // 将bitmap转换为图片文件
    public static boolean saveImage(Bitmap bitmap, String absolutePath) {
        // Overwrites the target as JPEG at quality 100. Any exception, including a null bitmap,
        // results in false.
        try {
            BufferedOutputStream b = new BufferedOutputStream(new FileOutputStream(absolutePath, false));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
            b.flush();
            b.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @OnClick(R.id.lay_jing)
    public void onClickJing(View view) {
        // The editor text is taken untrimmed, so spacing before the new topic is kept.
        String content = mEtContent.getText().toString();
        //移除原有的内容（上次可能添加过内容）
        mContent.setLength(0);
        mContent.append(content);
        // The result comes back in onActivityResult under REQ_CODE_TOPIC.
        startActivityForResult(new Intent(this, TopicCreateActivity.class), REQ_CODE_TOPIC);
    }

    @OnClick(R.id.lay_at)
    public void onClickAt(View view) {
        // Unlike the topic path, this text is trimmed before the member tag is appended.
        String content = mEtContent.getText().toString().trim();
        //移除原有的内容（上次可能添加过内容）
        mContent.setLength(0);
        mContent.append(content);
        Intent intent = new Intent(this, ChooseMemberActivity.class);
        // mHiitId is null unless the large type is "4".
        intent.putExtra("hiitId", mHiitId);
        startActivityForResult(intent, REQ_CODE_MEMBER);
    }

    /**
     * 横竖屏处理
     * 当stop的时候调用 Activity还没有被销毁
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null tempFile is stored as null, and initView then skips the redisplay.
        outState.putSerializable("tempFile",tempFile);
        // Stored as a boxed Boolean, which getBoolean in initView reads back.
        outState.putSerializable("isPhotoAfter",isPhotoAfter);
        YSLog.d(TAG,"onSaveInstanceState isPhotoAfter = "+isPhotoAfter);
    }


    /**
     * 启动自身Activity
     */
    public static void startActivityMySelf(Context context,String largeType, String exeId,
                                           String planlistId, String planDayId){
        // A null context does nothing. The extra keys must match the ones initData checks.
        if(null!=context) {
            Intent intent = new Intent(context, ReleaseDynamicActivity.class);
            intent.putExtra("large_type", largeType);
            intent.putExtra("planListId", planlistId);
            intent.putExtra("planDayId", planDayId);
            intent.putExtra("exeId", exeId);
            context.startActivity(intent);
        }
    }
}
