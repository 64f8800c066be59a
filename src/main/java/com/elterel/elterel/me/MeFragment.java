/*
 * Builds the profile tab of the main screen. It shows the signed-in user's name, gender icon and
 * picture, and sends taps to settings, user info editing, binding, built-in modules and the QR
 * scanner. User data is read from BschAutho.Inst on every refresh and is not kept in fields. Four
 * local broadcast receivers are registered in onCreateView and removed in onDestroyView. While the
 * view exists, they refresh it on login, info or picture changes and clear it on session expiry.
 */
package com.elterel.elterel.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.elterel.MainBaseFragment;
import com.elterel.elterel.R;
import com.elterel.elterel.me.service.UserService;
import com.elterel.elterel.module.model.BuildInModuleItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.modules.ui.bindcode.activity.BindManageActivity;
import com.elterel.utils.BschLog;
import com.zxingscan.android.CaptureActivity;

public class MeFragment extends MainBaseFragment {

    private ImageView profilePicImageView;
    private ImageView genderIconImageView;
    private TextView userNameTextView;

    /**
     * Kept in fields so that unregisterReceiver can pass the same instances that registerReceiver
     * created, because LocalBroadcastManager matches receivers by instance.
     */
    private BroadcastReceiver sessionExpireReceiver;
    private BroadcastReceiver loginRecceiver;
    private BroadcastReceiver userInfoChangedRecceiver;
    private BroadcastReceiver picChangedRecceiver;


    @Override
    protected int getResource() {
        return R.layout.fragment_me;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout returned by getResource, and the id lookups below
        // rely on that layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        this.profilePicImageView = (ImageView) view.findViewById(R.id.img_profile_pic);
        this.genderIconImageView = (ImageView) view.findViewById(R.id.gender_icon);
        this.userNameTextView = (TextView) view.findViewById(R.id.tv_user_name);

        view.findViewById(R.id.panel_user_info_touch).setOnClickListener(v -> goUserInfoEdit());
        view.findViewById(R.id.item_setting).setOnClickListener(v -> goSetting());
        view.findViewById(R.id.item_bind).setOnClickListener(v -> doBind());
        view.findViewById(R.id.item_online_service).setOnClickListener(v->goOnlineService());
        view.findViewById(R.id.item_help).setOnClickListener(v->goHelp());
        view.findViewById(R.id.item_feedback).setOnClickListener(v->goFeedback());
        view.findViewById(R.id.scan_btn).setOnClickListener((event)->scan());

        // Registered before the first display, so any broadcast sent from here on refreshes these
        // views; the removal in onDestroyView pairs with this call.
        this.registerReceiver();

        // With no user signed in, showUserInfo leaves the name and icon as the layout set them,
        // while loadUserPicture still puts the default picture in place.
        this.showUserInfo();
        this.loadUserPicture();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the base class tears down the view keeps broadcasts from reaching
        // views of a destroyed layout.
        this.unregisterReceiver();
        super.onDestroyView();
    }

    /**
     * Reads the current user on each call and changes nothing when none is signed in, so old text
     * is cleared only by clearUserInfo on session expiry.
     */
    private void showUserInfo(){
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        if (userBaseInfo != null) {
            this.userNameTextView.setText(userBaseInfo.getName());

            // Only the exact value "女" picks the female icon; any other gender value, including
            // null, shows the male icon.
            if("女".equals(userBaseInfo.getGender())){
                this.genderIconImageView.setImageResource(R.mipmap.female);
            }
            else{
                this.genderIconImageView.setImageResource(R.mipmap.male);
            }
        }
    }

    /**
     * Opens the edit screen only when a user is signed in; with no user, the tap does nothing.
     */
    private void goUserInfoEdit(){
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        if (userBaseInfo != null) {
            UserInfoActivity.startActivity(mActivity);
        }
    }

    private void goSetting() {
        SettingActivity.startActivity(mActivity);
    }

    private void goHelp(){
        // Looks up the built-in module by its tag and hands it to the module service for
        // navigation; goFeedback and goOnlineService follow the same steps with other tags.
        ModuleItem mod = ModuleService.Inst.sysModByTag(BuildInModuleItem.HELP.getTag());
        ModuleService.Inst.moduleNav(mod, mActivity);
    }

    private void goFeedback(){
        ModuleItem mod = ModuleService.Inst.sysModByTag(BuildInModuleItem.FEED_BACK.getTag());
        ModuleService.Inst.moduleNav(mod, mActivity);
    }

    private void goOnlineService(){
        ModuleItem mod = ModuleService.Inst.sysModByTag(BuildInModuleItem.ONLINE_SERVICE.getTag());
        ModuleService.Inst.moduleNav(mod, mActivity);
    }

    private void scan() {

        // The scanner passes its own activity and the decoded text to this callback. Finishing
        // that activity first returns the user here before WebAppActivity opens with the scanned
        // value unchanged and a fixed title. The callback then returns 1 to the scanner.
        CaptureActivity.startActivity(mActivity, (activity, val) -> {
            activity.finish();

            BschLog.logi(val);
            WebAppActivity.startActivity(mActivity, val, "浏览");
            return 1;
        });
    }

    /**
     * Like goUserInfoEdit, this does nothing unless a user is signed in.
     */
    private void doBind() {
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        if (userBaseInfo != null) {
            BindManageActivity.actionStart(mActivity);
        }
    }

    /**
     * Shows the default picture at once, then asks UserService for the user's own picture. The
     * default stays if no user is signed in or if the load never calls back.
     */
    private void loadUserPicture() {

        profilePicImageView.setImageBitmap(UserService.Inst.defUserPic());
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        if (userBaseInfo != null) {

            // userBaseInfo is captured when the request starts, so the callback can compare it
            // with whoever is signed in when the picture arrives. For example, user 7 starts a
            // load, logs out, and user 9 logs in: the ids 7 and 9 differ, so the bitmap is
            // dropped.
            UserService.Inst.loadUserPic(userBaseInfo, (args) -> {

                // only show the picture if the same user is still logged in
                UserBaseInfo curInfo = BschAutho.Inst.getUserBaseInfo();
                if (curInfo != null && userBaseInfo.getId() == curInfo.getId()) {
                    profilePicImageView.setImageBitmap((Bitmap) args[0]);
                }
            });
        }
    }

    /**
     * Runs on session expiry. It empties the name and restores the default picture but leaves the
     * gender icon as it was.
     */
    private void clearUserInfo() {
        this.userNameTextView.setText("");
        profilePicImageView.setImageBitmap(UserService.Inst.defUserPic());
    }


    /**
     * Each receiver pairs one action string with the refresh it needs. Login refreshes text and
     * picture, info changes refresh only the text, picture changes reload only the picture, and
     * session expiry clears. Each string must match exactly the action the sender broadcasts.
     */
    private void registerReceiver() {
        loginRecceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showUserInfo();
                loadUserPicture();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("_bsch_autho_login_finish_broadcast_action_");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(loginRecceiver, intentFilter);

        sessionExpireReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                clearUserInfo();
            }
        };
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("_bsch_session_expire_broadcast_action_");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(sessionExpireReceiver, intentFilter1);

        userInfoChangedRecceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showUserInfo();
            }
        };
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("_bsch_user_info_changed_broadcast_action_");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(userInfoChangedRecceiver, intentFilter2);


        picChangedRecceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadUserPicture();
            }
        };
        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction("_bsch_user_pic_changed_broadcast_action_");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(picChangedRecceiver, intentFilter3);
    }

    /**
     * Removes the four instances stored by registerReceiver; onCreateView always sets them before
     * onDestroyView can run.
     */
    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(this.picChangedRecceiver);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(this.userInfoChangedRecceiver);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(this.loginRecceiver);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(this.sessionExpireReceiver);
    }
}
