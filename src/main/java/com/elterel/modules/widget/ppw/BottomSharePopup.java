/*
 * Shows a bottom popup for sharing a link to WeChat friends, WeChat Moments, QQ friends or QZone
 * through SocialHelper. The caller passes the image, title, text and target link to show, which
 * stores them and displays the popup at the bottom of the parent. Tapping a channel calls share
 * with its type code before the popup dismisses. share builds the matching QQ or WeChat entity
 * from the stored fields and passes this object as the result callback. The host activity must
 * forward onActivityResult here so that results reach SocialHelper.
 */
package com.elterel.modules.widget.ppw;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.socialhelper.SocialHelper;
import com.elterel.modules.util.socialhelper.callback.SocialShareCallback;
import com.elterel.modules.util.socialhelper.entities.QQShareEntity;
import com.elterel.modules.util.socialhelper.entities.ShareEntity;
import com.elterel.modules.util.socialhelper.entities.WXShareEntity;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部弹出的分享popupwindow
 */
public abstract class BottomSharePopup extends BaseCustomPopup implements View.OnClickListener,SocialShareCallback {

    private TextView mIdTxtTextWx; //微信好友
    private TextView mIdTxtCircle; //朋友圈
    private TextView mIdTxtQq; //QQ
    private TextView mIdTxtSpace;//QQ空间
    private Button mIdBtnCancel;//取消
    /**
     * Taken from the application-wide holder when the popup is constructed; share and
     * onActivityResult do nothing if it is null.
     */
    private SocialHelper mSocialHelper = ApplicationEnum.instance.socialHelper;//分享用
    private Activity mAc;
    private String mTitle;//分享标题
    private String mContent; //分享内容
    private String mImgUrl;//图片地址
    private String mTargetUrl;//分享跳转链接

    public BottomSharePopup(@NonNull Activity activity) {
        super(activity);
        mAc = activity;
    }


    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_share);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }


    @Override
    protected void initViews(View view) {
        mIdTxtTextWx = (TextView) getView(R.id.id_txt_text_wx);
        mIdTxtCircle = (TextView) getView(R.id.id_txt_circle);
        mIdTxtQq = (TextView) getView(R.id.id_txt_qq);
        mIdTxtSpace = (TextView) getView(R.id.id_txt_space);
        mIdBtnCancel = (Button) getView(R.id.id_btn_cancel);
        mIdTxtTextWx.setOnClickListener(this);
        mIdTxtCircle.setOnClickListener(this);
        mIdTxtQq.setOnClickListener(this);
        mIdTxtSpace.setOnClickListener(this);
        mIdBtnCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Tap ids map to share codes: WeChat friend 3, Moments 4, QQ friend 1, QZone 2; cancel
        // only dismisses.
        int id = view.getId();
        if (id == R.id.id_txt_text_wx) {
            share(3);
        } else if (id == R.id.id_txt_circle) {
            share(4);
        } else if (id == R.id.id_txt_qq) {
            share(1);
        } else if (id == R.id.id_txt_space) {
            share(2);
        } else if (id == R.id.id_btn_cancel) {
        }
        dismiss();

    }

    /**
     * share reads these fields, so they must be set here before any tap; each call replaces the
     * previous share content.
     */
    public void show(View parent, String imgUrl, String title,String content, String targetUrl){

        mTargetUrl = null;
        mTitle = null;
        mContent = null;
        mImgUrl = null;
        mTargetUrl = targetUrl;
        mTitle = title;
        mContent = content;
        mImgUrl = imgUrl;

        showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    /**
     * 分享
     * @param type 1 QQ好友，2 QQ空间，3 微信好友，4 朋友圈
     */
    public void share(int type){

        // Without an activity or helper, nothing is shared and no callback runs.
        if( mSocialHelper == null || mAc == null ){
            return;
        }
        if (type == 1) {//分享给QQ好友图文信息
            ShareEntity shareEntity;
            // Stays null when there is no image; the entity is still built and shared.
            String imgUrl = null;
            if( !TextUtils.isEmpty(mImgUrl) ){//如果图片地址不为空
                // mImgUrl may hold several addresses joined by '|'. A QQ friend share sends only
                // the first piece, with every '../../' replaced by Constants.homeSchFileURL, e.g.
                // '../../a.jpg|b.jpg' gives homeSchFileURL + 'a.jpg'.
                List<String> imageList = Arrays.asList(StringUtils.split(mImgUrl, '|'));
                imgUrl = imageList.get(0).replace("../../", Constants.homeSchFileURL);
            }
            shareEntity = QQShareEntity.createImageTextInfo(mTitle, mTargetUrl,
                        imgUrl, mContent,
                        getContext().getString(R.string.app_name));
                mSocialHelper.shareQQ(mAc, shareEntity, this);
        } else if (type == 2) {//图文信息发布到QQ空间
            ShareEntity shareEntity;
            // QZone takes every '|'-separated piece, each rewritten the same way, so
            // '../../a.jpg|../../b.jpg' yields two addresses; an empty list is sent when there is
            // no image.
            ArrayList<String> imgUrls = new ArrayList<>();
            if( !TextUtils.isEmpty(mImgUrl) ){//如果图片地址不为空
                List<String> imageList = Arrays.asList(StringUtils.split(mImgUrl, '|'));
                for (String image : imageList) {
                    String s = image.replace("../../", Constants.homeSchFileURL);
                    imgUrls.add(s);
                }
            }
                shareEntity = QQShareEntity.createImageTextInfoToQZone(mTitle, mTargetUrl,
                        imgUrls, mContent,
                        getContext().getString(R.string.app_name));
                mSocialHelper.shareQQ(mAc, shareEntity, this);
        } else if (type == 3) {//分享给微信好友 WXShareEntity
            ShareEntity shareEntity;
            // The branches for codes 3 and 4 differ only in the first argument: false here, true
            // for Moments.
            shareEntity = WXShareEntity.createWebPageInfo(false, mTargetUrl, null, mTitle, mContent);//跳转到指定网页
                mSocialHelper.shareWX(mAc, shareEntity, this);
        } else if (type == 4) {//分享到朋友圈
            ShareEntity shareEntity;
                shareEntity = WXShareEntity.createWebPageInfo(true, mTargetUrl, null, mTitle, mContent);//跳转到指定网页
                mSocialHelper.shareWX(mAc, shareEntity, this);

        }

    }



    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results that arrive without an Intent are dropped before they reach SocialHelper.
        if( data == null || mSocialHelper == null ){
            return;
        }
        mSocialHelper.onActivityResult(requestCode, resultCode, data);
    }


}
