/*
 * Collects the user's nickname, sex and avatar as the first profile-completion step, then posts
 * them and opens the next step. initData seeds a UserInfoModel from the "memberLogo" and "netName"
 * intent extras, and showSex later writes the sex code into it. The camera or gallery picker fills
 * picPath through onActivityResult. onClickContinue validates the form, falls back to the cached
 * network avatar, sends updateUserInfo through httpLoad and starts PerfectInfoTwoActivity with
 * request code 1001. If that step returns result 1001, this screen finishes as well; tempFile
 * survives activity recreation through the saved-state bundle.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.ActionSheetDialog;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.YesshowFileUtil;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSBitmapUtil;
import com.renmelin.toothin.util.YSImageUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.Universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类描述：完善基本信息第一页
 */
public class PerfectInfoOneActivity extends YesshouActivity {

    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitleMain;
    @ViewInject(R.id.tv_main_right)
    private TextView mTxtTitleRight;
    @ViewInject(R.id.img_perfect_avatar)
    private CircleImageView mImgAvatar;
    @ViewInject(R.id.et_perfect_name)
    private EditText mEtName;
    /**
     * Filled only by showSex; onClickContinue treats its empty text as "no sex chosen yet".
     */
    @ViewInject(R.id.et_perfect_sex)
    private TextView mEtSex;

    /**
     * Created in initData, then updated by showSex and onClickContinue before updateUserInfo sends
     * it; it is null until initData runs.
     */
    private UserInfoModel userInfoModel;

    /**
     * Request codes for the two avatar sources; they differ from FINISH_ACTIVITY (1001), so the
     * switch in onActivityResult can tell every result apart.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    /**
     * The file the camera app writes into; it is set in showHead just before the capture starts
     * and read back in onActivityResult.
     */
    private File tempFile;
    @ViewInject(R.id.ib_back)
    private ImageButton mIbBack;

    /**
     * Used both as the request code for the next step and as the result code that step must return
     * for this screen to close.
     */
    private static final int FINISH_ACTIVITY = 1001;
    /**
     * The avatar file to upload, set by a camera result, a gallery result or the memory-cache
     * fallback; null means no file is sent.
     */
    private String picPath;// 上传的图片路径


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_perfect_one);
        super.initView(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The activity can be destroyed while the camera app is in front, so the capture path is
        // kept under "tempFile" and read back by onRestoreInstanceState.
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Null when no capture had been started before the state was saved, so tempFile is left
        // unset.
        String tempPath = savedInstanceState.getString("tempFile");
        if (tempPath != null) {
            tempFile = new File(tempPath);
        }
    }

    public void initTitle() {
        mIbBack.setImageResource(R.mipmap.icon_login_close);
        mTxtTitleMain.setText(mResources.getString(R.string.activity_title_perfact_info_one));
        mTxtTitleRight.setText(mResources.getString(R.string.activity_title_continue));
        mTxtTitleRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        super.initListener();

    }

    @Override
    protected void initData() {
        super.initData();

        initTitle();

        // The model is seeded with the same extras that fill the form, so if the user changes
        // nothing, the original name and logo URL are sent.
        Intent intent = getIntent();
        String avatar_url = intent.getStringExtra("memberLogo");
        String name = intent.getStringExtra("netName");
        YesshouApplication.getLoadImageUtil().loadImage_user_head(this,avatar_url,mImgAvatar);

        mEtName.setText(name);

        userInfoModel = new UserInfoModel();
        userInfoModel.setNetName(name);
        userInfoModel.setMemberLogo(avatar_url);


    }

    @OnClick(R.id.lay_head_img)
    public void onClickAvatar(View view){
        showHead();
    }

    @OnClick(R.id.lay_perfect_sex)
    public void onClickLaySex(View view){
        showSex();
    }

    @OnClick(R.id.img_perfect_sex)
    public void onClickImgSex(View view){
        showSex();
    }

    @OnClick(R.id.et_perfect_sex)
    public void onClickEtSex(View view){
        showSex();
    }

    @OnClick(R.id.tv_main_right)
    public void onClickContinue(View view){

        // Both an empty name and a whitespace-only one are rejected; for example "  " trims to ""
        // and shows the nickname toast.
        if(YSStrUtil.isEmpty(mEtName.getText().toString()) || YSStrUtil.isEmpty(mEtName.getText().toString().trim())){
            showToastDialog(mResources.getString(R.string.activity_nick_name_not_null));
        }else if(YSStrUtil.isEmpty(mEtSex.getText().toString())){
            showToastDialog(mResources.getString(R.string.activity_sex_not_null));
        }else{
            // The untrimmed text is stored, so surrounding spaces in a valid name are kept.
            userInfoModel.setNetName(mEtName.getText().toString());
            // With no new avatar picked, the decoded logo is looked up in the image loader's
            // memory cache by its URL and written at quality 50 to a fresh photo file, which
            // becomes picPath.
            if(picPath ==null && userInfoModel.getMemberLogo() != null){//如果没有修改头像，则使用从网络上下载获取的图片
                Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(userInfoModel.getMemberLogo());//文件为空时，使用网络图片的路径
                // If the avatar is not in the memory cache, picPath stays null and no file is sent.
                if(bitmap != null){
                    picPath = YesshowFileUtil.getPhotoFile().getPath();
                    YSBitmapUtil.writeToFile(bitmap,picPath,50);
                }
            }

            // The fallback above must run first because updateUserInfo reads picPath when it
            // builds the request; the next screen opens at once without waiting for the response.
            httpLoad(updateUserInfo());
            toPerfectInfoTwoActivity();
        }
    }

    public void toPerfectInfoTwoActivity(){
        Intent intent = new Intent(this,PerfectInfoTwoActivity.class);
        // The "from_who" marker tells the next step that it was opened from this screen.
        intent.putExtra("from_who","perfect_info_one");
        startActivityForResult(intent, FINISH_ACTIVITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,  Intent data) {

        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:

                YSLog.d(TAG,"拍照结");
                // inSampleSize 16 decodes at one sixteenth of each side; a 3264x2448 photo becomes
                // 204x153, which keeps memory small.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 16;
                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath(), options);
                // 取消拍照时没有图片
                if(bitmap == null){
                    break;
                }
                // The rotation applies only when the device brand is exactly "samsung"; the
                // rotated copy replaces the bitmap that is saved and shown.
                if("samsung".equals(Build.BRAND)){
                    bitmap = YSImageUtil.rotateBitmap(bitmap, 90);
                }

                // The camera's full-size file is overwritten with the downsampled bitmap as PNG,
                // which is lossless, so the quality value 80 has no effect. Write errors are only
                // printed, and the preview and picPath are still set.
                File file = new File(tempFile.getPath());
                try {

                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
                    bos.flush();
                    bos.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                mImgAvatar.setImageBitmap(bitmap);
                picPath = tempFile.getPath();
                break;
            case PHOTO_REQUEST_GALLERY:

                 // data is null when the picker is cancelled, and nothing changes then.
                 if (data != null) {
                    Uri uri = data.getData();
                    // The content Uri is resolved to a file path through the DATA column of the
                    // first row; managedQuery ties the cursor to this activity's lifecycle.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor actualimagecursor = managedQuery(uri, proj, null, null,
                            null);
                    if (actualimagecursor != null) {
                        int actual_image_column_index = actualimagecursor
                                .getColumnIndexOrThrow(proj[0]);
                        actualimagecursor.moveToFirst();
                        picPath = actualimagecursor
                                .getString(actual_image_column_index);
                        File rawFile = new File(picPath);


                        try {
                            // Build.VERSION.SDK is the string form of the API level; the cursor is
                            // closed by hand only below API 14, and any parse error is ignored.
                            if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                actualimagecursor.close();
                            }
                        } catch (Exception e) {

                        }
                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                        // Only the preview is downsampled; picPath keeps pointing at the full-size
                        // original that will be uploaded.
                        options2.inSampleSize = 16;
                        // 下面就是图片路径
                        Bitmap bm = BitmapFactory.decodeFile(picPath, options2);
                        mImgAvatar.setImageDrawable(YSImageUtil.bitmapToDrawable(bm));

                    }
                }

                 break;
            // When the next step returns result 1001, this screen closes too, so the whole flow
            // unwinds in one go.
            case FINISH_ACTIVITY:
                if(resultCode == FINISH_ACTIVITY){
                    finish();
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showHead(){
        // Builds a two-item sheet, camera or gallery, that the outside-touch and cancel flags keep
        // from being dismissed casually.
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                dialog.cancel();

                /**
                 * 判断SD卡是否已挂载
                 */
                String storageState = Environment.getExternalStorageState();
                // The capture needs mounted external storage because the photo file is created
                // there; otherwise a toast is shown and nothing starts.
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // tempFile is assigned before the launch so that onActivityResult and
                    // onSaveInstanceState can find the output file.
                    tempFile = YesshowFileUtil.getPhotoFile();
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

                    intentFromCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    startActivityForResult(intentFromCapture, PHOTO_REQUEST_TAKEPHOTO);

                } else {
                    showToastDialog("请确认已经插入SD卡");
                }

            }
        }).addSheetItem("打开相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);

                dialog.cancel();
            }
        }).show();
    }

    private void showSex(){
        // Shows a male/female sheet; the visible label satisfies the check in onClickContinue, and
        // the model gets code "1" for male or "2" for female.
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                dialog.cancel();
                mEtSex.setText("男");
                userInfoModel.setSex("1");
            }
        }).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                dialog.cancel();
                mEtSex.setText("女");
                userInfoModel.setSex("2");
            }
        }).show();
    }


    /**
     * When called from onClickContinue, picPath stays null only if no avatar was picked and none
     * was cached; then no file is passed.
     */
    private boolean updateUserInfo(){
        // Runs the update through UserController with the member key, the model and the picPath
        // file; the boolean it returns goes to httpLoad. Success hides the progress dialog and
        // shows a toast, and failure goes to ExceptionUtil; both may arrive after the next step
        // has opened.
        return UserController.getInstance().updateUserInfo(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int callbackType, Object object) {
                super.onSuccess(callbackType, object);
                removeProgressDialog();
                showShortToast(getResources().getString(R.string.activity_save_success));
            }

            @Override
            public void onFailue(int callbackType, Object object, Throwable throwable) {
                super.onFailue(callbackType, object, throwable);
                ExceptionUtil.catchException(throwable, PerfectInfoOneActivity.this);
            }

        }, UserUtil.getMemberKey(), userInfoModel, picPath ==null? null:new File(picPath));
    }

}
