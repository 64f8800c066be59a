/*
 * Detail screen for the signed-in user. It shows the user's fields and picture, opens a separate
 * edit screen for each field, and lets the user replace the picture from the gallery or the
 * camera. Picture replacement goes from the action sheet to PhotoPicker or PhotoTaker, back
 * through onActivityResult, and into upload, which scales and compresses the image before calling
 * UserService. Three local broadcast receivers are registered in onCreate and removed in
 * onDestroy; they refresh the text and picture while the screen exists.
 */
package com.elterel.elterel.me;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.me.service.UserService;
import com.elterel.elterel.module.model.BuildInModuleItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.utils.ImageUtils;
import com.elterel.elterel.utils.PhotoPicker;
import com.elterel.elterel.utils.PhotoTaker;
import com.elterel.elterel.widget.BschActionSheet;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.utils.DialogUtils;

import java.io.ByteArrayOutputStream;

public class UserInfoActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        activity.startActivity(intent);
    }


    private ImageView profileImageView;
    private TextView nameTextView;
    private TextView accountTextView;
    private TextView idcardTextView;
    private TextView phoneTextView;
    private TextView genderTextView;
    private TextView emailTextView;

    private BroadcastReceiver loginRecceiver;
    private BroadcastReceiver userInfoChangedRecceiver;
    private BroadcastReceiver picChangedRecceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are looked up first because showUserInfo and loadUserPicture write to them,
        // and the receivers registered last call the same methods.
        super.onCreate(savedInstanceState);
        this.profileImageView = (ImageView) this.findViewById(R.id.img_profile_pic);
        this.nameTextView = (TextView) this.findViewById(R.id.tv_name);
        this.accountTextView = (TextView) this.findViewById(R.id.tv_account);
        this.idcardTextView = (TextView) this.findViewById(R.id.tv_idcard);
        this.phoneTextView = (TextView) this.findViewById(R.id.tv_phone);
        this.genderTextView = (TextView) this.findViewById(R.id.tv_gender);
        this.emailTextView = (TextView) this.findViewById(R.id.tv_mail);

        this.findViewById(R.id.item_profile).setOnClickListener(v -> updateUserPicture());
        this.findViewById(R.id.item_name).setOnClickListener(v -> editName());
        this.findViewById(R.id.item_account).setOnClickListener(v -> editAccount());
        this.findViewById(R.id.item_idcard).setOnClickListener(v -> editIdcard());
        this.findViewById(R.id.item_email).setOnClickListener(v -> editEmail());
        this.findViewById(R.id.item_phone).setOnClickListener(v -> editPhone());
        this.findViewById(R.id.item_gender).setOnClickListener(v -> editGender());
        this.findViewById(R.id.item_face_collect).setOnClickListener(v -> collectFace());
        this.findViewById(R.id.back_btn).setOnClickListener(evint -> this.finish());

        this.showUserInfo();
        this.loadUserPicture();
        this.registeReceiver();
    }

    @Override
    protected void onDestroy() {
        // Removes the receivers before the base class teardown, so no broadcast reaches the
        // finished activity.
        this.unregisteReceiver();
        super.onDestroy();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_user_info);
    }

    /**
     * Expects a signed-in user; MeFragment opens this screen only when one exists.
     */
    private void showUserInfo() {
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();

        this.nameTextView.setText(userBaseInfo.getName());
        this.accountTextView.setText(userBaseInfo.getAccount());
        this.idcardTextView.setText(userBaseInfo.getIdcard());
        this.phoneTextView.setText(userBaseInfo.getPhone());
        this.genderTextView.setText(userBaseInfo.getGender());
        this.emailTextView.setText(userBaseInfo.getEmail());
    }

    /**
     * Same steps as in MeFragment: the default picture first, then the loaded one, but only if the
     * user who started the request is still signed in when the callback runs.
     */
    private void loadUserPicture() {

        profileImageView.setImageBitmap(UserService.Inst.defUserPic());
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();

        UserService.Inst.loadUserPic(userBaseInfo, (args) -> {

            // only show the picture if the same user is still logged in
            UserBaseInfo curInfo = BschAutho.Inst.getUserBaseInfo();
            if (curInfo != null && userBaseInfo.getId() == curInfo.getId()) {
                profileImageView.setImageBitmap((Bitmap) args[0]);
            }
        });
    }

    private void updateUserPicture() {
        // Position 0 picks from the gallery and 1 takes a photo. Each passes its own request code
        // so onActivityResult can tell which source to read.
        BschActionSheet popupWindow = new BschActionSheet(this, new String[]{"从相册选择", "拍照"});
        popupWindow.setOnItemPopClickListener((position) -> {
            switch (position) {
                case 0:
                    PhotoPicker.Inst.pickPhoto(this, UserInfoActivity.SELECT_PIC_BY_PICK_PHOTO);
                    return;
                case 1:
                    PhotoTaker.Inst.takePhoto(this, UserInfoActivity.SELECT_PIC_BY_TACK_PHOTO);
                    return;
            }
        });
        // The sheet is anchored to the profile image view.
        popupWindow.show(this.profileImageView);
    }

    /**
     * Holds the latest picked or taken bitmap between onActivityResult and upload; upload replaces
     * it with the scaled copy.
     */
    private Bitmap pictureBitmap;

    /**
     * The request codes must differ so onActivityResult can route results: 1 is the camera and 2
     * is the gallery.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK, such as a cancelled picker, is ignored. With an OK
        // result and an unknown request code, pictureBitmap keeps its previous value and upload
        // still runs.
        if (resultCode == RESULT_OK) {
            if (requestCode == UserInfoActivity.SELECT_PIC_BY_PICK_PHOTO) {
                pictureBitmap = PhotoPicker.Inst.getPhotoBitmap(data);
            } else if (requestCode == UserInfoActivity.SELECT_PIC_BY_TACK_PHOTO) {
                pictureBitmap = PhotoTaker.Inst.getPhotoBitmap();
            }

            this.upload();
        }

    }

    private void upload(){
        // A null bitmap means the source returned nothing; the user is told and nothing is sent.
        if(this.pictureBitmap == null){
            Toast.makeText(this, "未选择图片", Toast.LENGTH_LONG).show();
            return;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Scaled through ImageUtils.zoomBitmap with 320 and 320, then encoded as JPEG at quality
        // 100 into the byte array that is uploaded.
        pictureBitmap = ImageUtils.zoomBitmap(pictureBitmap, 320, 320);
        pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] picBytes = stream.toByteArray();

        DialogInterface waitDlg = DialogUtils.Inst.showWait(this);

        // The callback only closes the wait dialog. The picture on screen changes only when a
        // picture-changed broadcast reaches picChangedRecceiver, which reloads it.
        UserService.Inst.uploadProfilePic(picBytes, (args)->{

            waitDlg.cancel();

        });
    }

    /**
     * Login refreshes text and picture, info changes refresh the text, and picture changes reload
     * the picture. Each action string must match the sender's exactly.
     */
    private void registeReceiver() {
        loginRecceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showUserInfo();
                loadUserPicture();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("_bsch_autho_login_finish_broadcast_action_");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginRecceiver, intentFilter);


        userInfoChangedRecceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showUserInfo();
            }
        };
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("_bsch_user_info_changed_broadcast_action_");
        LocalBroadcastManager.getInstance(this).registerReceiver(userInfoChangedRecceiver, intentFilter2);


        picChangedRecceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadUserPicture();
            }
        };
        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction("_bsch_user_pic_changed_broadcast_action_");
        LocalBroadcastManager.getInstance(this).registerReceiver(picChangedRecceiver, intentFilter3);
    }

    /**
     * Removes the three instances stored by registeReceiver; onCreate sets them before onDestroy
     * can run.
     */
    private void unregisteReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.picChangedRecceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.userInfoChangedRecceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.loginRecceiver);
    }


    /**
     * Field edits open EditUserItemActivity with a tag that names the field, while phone and
     * gender have their own screens.
     */
    private void editName(){
        EditUserItemActivity.startActivity(this, EditUserItemActivity.ItemTag.Name);
    }


    private void editAccount(){
        EditUserItemActivity.startActivity(this, EditUserItemActivity.ItemTag.Account);
    }


    private void editIdcard(){
        EditUserItemActivity.startActivity(this, EditUserItemActivity.ItemTag.Idcard);
    }


    private void editEmail(){
        EditUserItemActivity.startActivity(this, EditUserItemActivity.ItemTag.Phone2);
    }


    private void editPhone(){
        EditPhoneActivity.startActivity(this);
    }


    private void editGender(){
        EditGenderActivity.startActivity(this);
    }


    /**
     * Goes to the built-in face collection module through the module service, in the same way
     * MeFragment opens help and feedback.
     */
    private void collectFace(){

        ModuleItem mod = ModuleService.Inst.sysModByTag(BuildInModuleItem.FACE_COLLECT.getTag());
        ModuleService.Inst.moduleNav(mod, this);
    }



}
