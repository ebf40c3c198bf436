/*
 * Screen where a buyer writes a review with text, a star rating and photos, for a purchase
 * described by the CommentBuyModel in the launch intent, and submits it through StoreController.
 * Each photo comes from the camera or the gallery and then goes through the system crop activity,
 * which writes its output to tempFile. The cropped path is appended to mPicPaths, and a thumbnail
 * is inserted into mLayPictureAll in front of that layout's last two children, so list position
 * and child position match. A photo is removed by its thumbnail's delete button or by a
 * DeletePicModel posted on EventBus; registration for that event happens in initData and is undone
 * in onDestroy.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.custom.XStarView;
import com.renmelin.ailing.sline.common.ui.view.dialog.ActionSheetDialog;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.YesshowFileUtil;
import com.renmelin.ailing.sline.module.sline.controller.StoreController;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentBuyModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DeletePicModel;
import com.renmelin.ailing.sline.module.sline.util.BitmapUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 评论购买
 */
public class CommentBuyActivity extends YesshouActivity {

    /**
     * Extra key for the serialized CommentBuyModel: startActivityMySelf writes it and initData
     * reads it.
     */
    private static final String INTENT_COMMENT_BUY_MODEL = "intent_comment_buy_model";
    @ViewInject(R.id.tv_title_left)
    TextView mTxtBack;
    @ViewInject(R.id.tv_main_title)
    TextView mTxtTitle;
    @ViewInject(R.id.lay_train_detail_menu)
    LinearLayout mLayTitleRight;
    @ViewInject(R.id.civ_avatar)
    CircleImageView mImgAvatar;
    @ViewInject(R.id.iv_back)
    ImageView mImgBack;
    @ViewInject(R.id.tv_avatar_name)
    TextView mTxtAvatarName;
    @ViewInject(R.id.tv_comment_title)
    TextView mTxtCommentTitle;
    @ViewInject(R.id.tv_time)
    TextView mTxtTime;
    @ViewInject(R.id.tv_shop_name)
    TextView mTxtShopName;
    @ViewInject(R.id.tv_shop_address)
    TextView mTxtShopAddress;
    @ViewInject(R.id.et_comment)
    EditText mEtComment;
    @ViewInject(R.id.star_view)
    XStarView mXStarView;
    @ViewInject(R.id.tv_star_detail)
    TextView mTxtStarDetail;
    @ViewInject(R.id.ll_avatar_all)
    LinearLayout mLayAvatarAll;
    @ViewInject(R.id.ll_picture_all)
    LinearLayout mLayPictureAll;
    @ViewInject(R.id.tv_upload_pic)
    TextView mTxtUploadPic;
    @ViewInject(R.id.iv_picture)
    ImageView mImgPicture;

    /**
     * Read from the launch intent in initData; initData and releaseComment read its fields, so the
     * activity must be started with this extra.
     */
    private CommentBuyModel mModel;
    /**
     * Rating labels indexed by 0-based star position, loaded from a string array in initData.
     */
    private String[] mStarDetails;
    /**
     * 1-based rating; 0 means no star chosen yet, which checkParamsVaild rejects.
     */
    private int mStarNum;
    /**
     * Cropped photo paths in the order added; entry i pairs with child i of mLayPictureAll, and
     * the list is sent with the review.
     */
    private ArrayList<String> mPicPaths = new ArrayList<>();
    /**
     * Square thumbnail size in pixels, set by calculatePicSize and used for the add button and
     * every thumbnail.
     */
    private int mHeightPic;
    private int mWidthPic;
    /**
     * 请求相册
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;

    /**
     * 请求相机
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * 请求裁剪
     */
    private static final int REQUEST_CODE_CLIP_PHOTO = 3;
    /**
     * 上传图片路径
     */
    private String picPath;
    /**
     * File the camera writes to and the crop writes its output to; its path survives activity
     * recreation through the instance-state methods below.
     */
    private File tempFile;

    /**
     * calculatePicSize must run before setCommentPicSize, because the latter reads mWidthPic and
     * mHeightPic.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_comment_buy);
        YSLog.d("TAG", "CommentBuyActivity initView");
        super.initView(savedInstanceState);
        calculatePicSize();
        //设置评论添加的图片大小
        setCommentPicSize();
    }

    /**
     * The camera or crop screen can run long enough for this activity to be recreated; without the
     * saved path, onClipPhotoFinished would find tempFile null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String tempPath = savedInstanceState.getString("tempFile");
        if (tempPath != null) {
            tempFile = new File(tempPath);
        }
    }

    /**
     * 设置图片大小
     */
    public void calculatePicSize() {
        // Four cells per row after 60dp of margins: if dip2px gives 180 on a 1080px-wide screen,
        // (1080 - 180) / 4 = 225, and the height copies it so each cell is square.
        mWidthPic = (mScreenWidth - Utils.dip2px(this, 60)) / 4;
        mHeightPic = mWidthPic;
    }

    @Override
    public void initListener() {
        super.initListener();
        mXStarView.setmOnStarClickListener(new XStarView.OnStarClickListener() {
            @Override
            public void onStarClick(int pos) {
                // pos is 0-based: tapping the third star gives pos 2, mStarNum 3 and label
                // mStarDetails[2]; the label is blank if the array is shorter.
                mStarNum = pos + 1;
                mTxtStarDetail.setText(mStarDetails.length > pos ? mStarDetails[pos] : "");
            }
        });
    }

    @Override
    protected void onResume() {
        YSLog.d("TAG", "CommentBuyActivity onResume");
        super.onResume();
    }

    @Override
    protected void initData() {
        YSLog.d("TAG", "CommentBuyActivity initData");
        initTitle();
        Intent intent = getIntent();
        if (intent.hasExtra(INTENT_COMMENT_BUY_MODEL)) {
            mModel = (CommentBuyModel) intent.getSerializableExtra(INTENT_COMMENT_BUY_MODEL);
        }
        mStarDetails = mResources.getStringArray(R.array.activity_star_comment);
        mTxtCommentTitle.setText(mModel.className);
        mTxtShopName.setText(mModel.shopName);
        // The address row is hidden rather than shown empty when the model has no address.
        if (YSStrUtil.isEmpty(mModel.shopAddress)) {
            mTxtShopAddress.setVisibility(View.GONE);
        } else {
            mTxtShopAddress.setVisibility(View.VISIBLE);
            mTxtShopAddress.setText(mModel.shopAddress);
        }

        // Avatar, name and the start–end time range appear only when the model asks for them;
        // otherwise both rows are hidden.
        if (mModel.isShowAvatar()) {
            mLayAvatarAll.setVisibility(View.VISIBLE);
            mTxtTime.setVisibility(View.VISIBLE);
            YesshouApplication.getLoadImageUtil().loadImage_user_head(this, mModel.avatar, mImgAvatar);
            mTxtAvatarName.setText(mModel.avatarName);
            mTxtTime.setText(String.format(mResources.getString(R.string.txt_time_start_and_end), mModel.startTime, mModel.endTime));
        } else {
            mLayAvatarAll.setVisibility(View.GONE);
            mTxtTime.setVisibility(View.GONE);
        }
        // Needed for onEventMainThread to receive DeletePicModel events; paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        YSLog.d("TAG", "CommentBuyActivity onDestroy");
        super.onDestroy();
    }

    /**
     * Replaces the image back button with a text one and hides the right menu while keeping its
     * space.
     */
    private void initTitle() {
        mImgBack.setVisibility(View.GONE);
        mLayTitleRight.setVisibility(View.INVISIBLE);
        mTxtBack.setVisibility(View.VISIBLE);
        mTxtBack.setText(mResources.getString(R.string.activity_back_comment_buy));
        mTxtTitle.setText(mResources.getString(R.string.activity_title_comment_buy));
    }

    /**
     * 设置评论添加的图片大小
     */
    public void setCommentPicSize() {
        // The cast requires iv_picture's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImgPicture.getLayoutParams();
        layoutParams.width = mWidthPic;
        layoutParams.height = mHeightPic;
        mImgPicture.setLayoutParams(layoutParams);
    }


    @OnClick(R.id.tv_submit)
    public void onClickSubmit(View view) {
        // Nothing is sent unless validation passes, and validation also drops paths whose files
        // are gone.
        if (checkParamsVaild()) {
            httpLoad(releaseComment());
        }
    }

    @OnClick(R.id.civ_avatar)
    public void onClickAvatar(View view) {
    }

    @OnClick(R.id.iv_picture)
    public void onClickPicAdd(View view) {
        showHead();
    }

    /**
     * Leaving asks for confirmation first; the activity finishes only when the dialog's confirm is
     * pressed.
     */
    @Override
    public void back(View v) {
        new PromptDialog(this, PromptDialog.TAG_BACK_COMMENT_SHOPPING, new PromptDialog.Confirm() {
            @Override
            public void onClickConfirm() {
                finish();
            }
        }).show();
    }

    /**
     * 发布评价
     */
    public boolean releaseComment() {
        // Returns what releaseCommentShop returns, which onClickSubmit hands to httpLoad. On
        // success the progress dialog closes, a toast shows, the "update_comment_status" string is
        // posted on EventBus for subscribers, and the screen finishes; on failure the exception
        // goes to ExceptionUtil and the screen stays open. The rating goes as a string, e.g. 4
        // becomes "4".
        return StoreController.getInstance().releaseCommentShop(this,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int what, Object obj) {
                        super.onSuccess(what, obj);
                        removeProgressDialog();
                        showToastDialog(mResources.getString(R.string.dialog_comment_success));
                        EventBus.getDefault().post("update_comment_status");
                        finish();
                    }

                    @Override
                    public void onFailue(int what, Object obj, Throwable e) {
                        super.onFailue(what, obj, e);
                        removeProgressDialog();
                        ExceptionUtil.catchException(e, CommentBuyActivity.this);
                    }
                }, mModel.type, mModel.shopId, mModel.bookId, mModel.orderIdCms, mEtComment.getText().toString(), "" + mStarNum, mPicPaths, mModel.orderId);
    }

    /**
     * Checks run in order (content, then rating, then at least one photo), and only the first
     * failure shows its toast. On the pass branch, missing files are pruned in place; i-- rechecks
     * the element that shifted into slot i, e.g. [a, b(missing), c] removes b, steps back to 0,
     * and then checks c at index 1.
     */
    public boolean checkParamsVaild() {
        boolean isVaild = false;
        String content = mEtComment.getText().toString();
        if (YSStrUtil.isEmpty(content)) {
            showToastDialog(mResources.getString(R.string.release_content_is_not_null));
        } else if (mStarNum <= 0) {
            showToastDialog(mResources.getString(R.string.release_star_is_not_null));
        } else if (mPicPaths == null || mPicPaths.size() <= 0) {
            showToastDialog(mResources.getString(R.string.release_image_is_not_null));
        } else {
            for (int i = 0; i < mPicPaths.size(); i++) {
                File file = new File(mPicPaths.get(i));
                if (file == null || !file.exists()) {
                    mPicPaths.remove(i);
                    i--;
                }
            }
            isVaild = true;
        }
        return isVaild;
    }

    /**
     * 从相機和相冊获取照片
     */
    private void showHead() {
        // The sheet cannot be dismissed by back or an outside tap, so the user has to pick an
        // item; each item closes the sheet itself.
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                dialog.cancel();
                if (!Utils.hasPermission(CommentBuyActivity.this, Manifest.permission.CAMERA)) {
                    showToastDialog("您尚未授权！无法拍照");
                    return;
                }
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra("orientation", 0);
                // A fresh tempFile is created before launch, and EXTRA_OUTPUT tells the camera to
                // save the full image there instead of returning it in the result intent.
                tempFile = YesshowFileUtil.getPhotoFile(true);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(cameraIntent, PHOTO_REQUEST_TAKEPHOTO);
            }
        }).addSheetItem("打开相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The gallery returns a content URI in the result intent, which onActivityResult
                // turns into a file path.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                dialog.cancel();
            }
        }).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSLog.d("TAG", "111requestCode = " + requestCode + ",resultCode = " + resultCode);
        // Every cancelled request returns here before any handler or the super call runs.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                YSLog.d("TAG", "111相册picPath = " + picPath + ",data = " + data);
                // A null result intent on a gallery result is ignored and nothing is cropped.
                if (data != null) {
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // The content URI is resolved to a file path by querying its DATA column; if
                    // the query gives no cursor, the URI's own path is used instead.
                    CursorLoader cursorLoader = new CursorLoader(this, uri, proj, null, null, null);
                    Cursor cursor = cursorLoader.loadInBackground();
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        picPath = cursor.getString(column_index);
                    } else {
                        picPath = uri.getPath();
                    }
                    // The picked image is only the crop's input; tempFile, which clipPhoto writes
                    // the crop to, is a new file, so the gallery picture stays as it was.
                    tempFile = YesshowFileUtil.getPhotoFile(true);
                    YSLog.d("TAG", "33相册picPath = " + picPath);
                    // The crop is fed a file URI built from the resolved path, not the original
                    // content URI.
                    clipPhoto(Uri.fromFile(new File(picPath)));
                }
                break;
            case PHOTO_REQUEST_TAKEPHOTO:
                onTakePhotoFinished(resultCode, data);
                break;
            case REQUEST_CODE_CLIP_PHOTO:
                onClipPhotoFinished(resultCode, data);
                break;
            default:
                break;
        }
        // The superclass sees only results that were not cancelled, and only after they have been
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The result intent is unused because the image is already in tempFile; the crop starts only
     * on RESULT_OK.
     */
    private void onTakePhotoFinished(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            clipPhoto(Uri.fromFile(tempFile));
        }
    }

    /**
     * The crop is square (1:1), and both output sides equal the longer screen side, e.g. a
     * 1080x1920 screen asks for 1920x1920.
     */
    private void clipPhoto(Uri imageUri) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(imageUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", Math.max(mScreenWidth, mScreenHeight));
        cropIntent.putExtra("outputY", Math.max(mScreenWidth, mScreenHeight));
        // The crop writes to tempFile's path. For the camera that is the captured file, and for
        // the gallery a new file beside it. onClipPhotoFinished reads the result back from
        // tempFile.
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempFile.getPath())));
        startActivityForResult(cropIntent, REQUEST_CODE_CLIP_PHOTO);
    }

    /**
     * Any result other than cancel is taken as success, and the image path is read from tempFile
     * instead of from the result intent.
     */
    private void onClipPhotoFinished(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        Log.d("TAG", "拍照结");
        picPath = tempFile.getPath();
        mPicPaths.add(picPath);
        addImg(picPath);
    }


    /**
     * The thumbnail is built before insertion, so getImgItem records childCount - 2, the slot it
     * is about to take. With the initial two children it goes in at 0, the count becomes 3, and
     * the upload hint is hidden.
     */
    public void addImg(String picPath) {
        View imgItem = getImgItem(picPath);
        mLayPictureAll.addView(imgItem, mLayPictureAll.getChildCount() - 2);
        if (mLayPictureAll.getChildCount() > 2) {
            mTxtUploadPic.setVisibility(View.GONE);
        }
    }

    /**
     * viewIndex is captured once at creation and can go stale after earlier thumbnails are
     * deleted; deletePic re-checks it against mPicPaths.
     */
    public View getImgItem(final String picPath) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_pic, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mWidthPic, mHeightPic);
        param.rightMargin = Utils.dip2px(this, 10);
        view.setLayoutParams(param);
        ImageView imgPic = (ImageView) view.findViewById(R.id.img_pic);
        final int viewIndex = mLayPictureAll.getChildCount() - 2;
        imgPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YSLog.d("TAG", "点击放大 picPath1 = " + picPath);
                // Opens a single-image preview with the path and this thumbnail's captured index.
                PreviewPicSingle.startActivityMySelf(CommentBuyActivity.this, picPath, null, viewIndex);
            }
        });
        ImageView imgDelete = (ImageView) view.findViewById(R.id.img_delete);
        // The bitmap is decoded from the file on the calling thread each time a thumbnail is
        // built.
        Bitmap bitmap = BitmapUtil.scalImg(picPath, false);
        imgPic.setImageBitmap(bitmap);
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePic(picPath, viewIndex);
            }
        });
        return view;
    }

    /**
     * The given index is used only if it is in range and holds the same path; otherwise the first
     * matching path is looked up, and nothing happens if none exists. For example, with [a, b, c],
     * deleting a and then c (captured index 2) falls back to indexOf(c) = 1, which removes child
     * 1. List entry and child are removed at the same index, and the upload hint returns once only
     * the two trailing children remain.
     */
    public void deletePic(String picPath, int viewIndex) {
        if (!(viewIndex < mPicPaths.size() && mPicPaths.get(viewIndex) != null && mPicPaths.get(viewIndex).equals(picPath))) {
            viewIndex = -1;
        }
        if (viewIndex == -1) {
            viewIndex = mPicPaths.indexOf(picPath);
        }
        if (viewIndex != -1) {
            mPicPaths.remove(viewIndex);
            if (viewIndex < mLayPictureAll.getChildCount()) {
                mLayPictureAll.removeViewAt(viewIndex);
            }
            if (mLayPictureAll.getChildCount() <= 2) {
                mTxtUploadPic.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Main-thread EventBus handler: only events whose tag matches this exact action string trigger
     * a delete, and null events are ignored.
     */
    public void onEventMainThread(DeletePicModel model) {
        if (model != null && "com.renmelin.ACTION_DELETE_COMMENT_PIC".equals(model.tag)) {
            deletePic(model.picPath, model.viewIndex);
        }
    }


    /**
     * Launches only when context, model, type and shopId are non-null and at least one of bookId
     * or orderIdCms is set; otherwise it returns without doing anything.
     */
    public static void startActivityMySelf(Context context, CommentBuyModel commentBuyModel) {
        if (context != null && commentBuyModel != null && commentBuyModel.type != null && commentBuyModel.shopId != null && (commentBuyModel.bookId != null || commentBuyModel.orderIdCms != null)) {
            Intent intent = new Intent(context, CommentBuyActivity.class);
            intent.putExtra(INTENT_COMMENT_BUY_MODEL, commentBuyModel);
            context.startActivity(intent);
        }
    }

}
