/*
 * Shows one album's cover in a rounded image view and opens the HD video player for that album
 * when the cover is tapped. The URL and album model are put in the fragment arguments by
 * newInstance and written back into the saved state by onSaveInstanceState. initView reads them
 * from the saved bundle when there is one, and from the arguments otherwise. initData and
 * initListener use the injected views and the restored model, so they depend on initView having
 * run first.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.ui.activity.HDVideoPlayActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.DownloadVideoModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;

public class AlbumVideoFragment extends YesshouFragment{
    /**
     * Set in initView from getActivity(); used as the context for image loading and for the player
     * intent.
     */
    private YesshouActivity activity;
    @ViewInject(R.id.iv_album_image)
    private RoundedImageView iv_album_image;
    @ViewInject(R.id.iv_album_download)
    private ImageView iv_album_download;


    private String url;

    private HDAlbumModel hdAlbumModel;
    /**
     * The keys "url" and "HDAlbumModel" must match the ones initView reads back, or the restored
     * fields end up null.
     */
    public static AlbumVideoFragment newInstance(String url, HDAlbumModel hdAlbumModel) {
        AlbumVideoFragment f = new AlbumVideoFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putSerializable("HDAlbumModel",hdAlbumModel);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as newInstance, so initView reads the saved bundle and the arguments
        // the same way.
        outState.putString("url", url);
        outState.putSerializable("HDAlbumModel",hdAlbumModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (YesshouActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_album_video, null);
        ViewUtils.inject(this, view);
        // A saved bundle takes precedence, so the values come from the state written in
        // onSaveInstanceState rather than the original arguments.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            hdAlbumModel = (HDAlbumModel)savedInstanceState.getSerializable("HDAlbumModel");
        } else {
            url = getArguments().getString("url");
            hdAlbumModel = (HDAlbumModel)getArguments().getSerializable("HDAlbumModel");
        }
        return view;
    }

    @Override
    public void initListener(){
        super.initListener();
        iv_album_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPlay();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        iv_album_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is cropped to fill the rounded view before the album's main image is loaded
        // into it.
        YesshouApplication.getLoadImageUtil().loadImage_hd_album_image(activity,hdAlbumModel.getMainImage(),iv_album_image);

        // The download record is looked up by the album's ID. Only state 3 shows the download
        // badge; every other state hides it.
        DownloadVideoModel downloadVideoModel = SLineDBHelp.getInstance().getDownloadVideoModel(hdAlbumModel.getAlbumId());
        if ( downloadVideoModel.getState() == 3){
            iv_album_download.setVisibility(View.VISIBLE);
        }else{
            iv_album_download.setVisibility(View.GONE);
        }
    }

    private void toPlay(){
        Intent  intent = new Intent(activity,HDVideoPlayActivity.class);
        // The album travels under the "HDAlbumModel" key, the same key DownLoadFragment and
        // HistoryFragment use when they open the player.
        intent.putExtra("HDAlbumModel",hdAlbumModel);
        startActivity(intent);
    }
}
