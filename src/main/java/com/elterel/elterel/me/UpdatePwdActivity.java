/*
 * Password change form. It collects the current password, a new one and a confirmation, checks
 * them locally, then sends the change through UserService while a wait dialog is shown. The screen
 * opens with focus and the soft keyboard on the current-password field, and it closes itself only
 * when the service reports error code 0.
 */
package com.elterel.elterel.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.me.service.UserService;
import com.elterel.utils.DialogUtils;

public class UpdatePwdActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, UpdatePwdActivity.class);
        activity.startActivity(intent);
    }

    private EditText curPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.curPwdEdit = (EditText)this.findViewById(R.id.edit_curpwd);
        this.newPwdEdit = (EditText)this.findViewById(R.id.edit_newpwd);
        this.confirmEdit = (EditText)this.findViewById(R.id.edit_confirm);

        this.findViewById(R.id.btn_submit).setOnClickListener(event -> this.doSubmit());
        this.findViewById(R.id.back_btn).setOnClickListener(evint -> this.finish());

        // Called after the lookups above, because it needs curPwdEdit.
        this.focuseEdit();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_update_pwd);
    }

    private void focuseEdit(){
        this.curPwdEdit.setFocusable(true);
        this.curPwdEdit.setFocusableInTouchMode(true);
        this.curPwdEdit.requestFocus();
        // Makes the soft keyboard show whenever the window gets input focus, so typing can start
        // at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Checks run in order and stop at the first failure: empty current password, empty new
     * password, then a mismatch. An empty confirmation with a filled new password fails the
     * mismatch check. Input made only of spaces is not empty here and passes.
     */
    private void doSubmit(){

        if(this.curPwdEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "未填写当前密码", Toast.LENGTH_LONG).show();
            return;
        }

        if(this.newPwdEdit.getText().toString().isEmpty()){
            Toast.makeText(this, "未填写新密码", Toast.LENGTH_LONG).show();
            return;
        }

        if(!this.newPwdEdit.getText().toString().equals(this.confirmEdit.getText().toString())){
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_LONG).show();
            return;
        }

        DialogInterface waitDlg = DialogUtils.Inst.showWait(this);

        UserService.Inst.updatePassword(this.curPwdEdit.getText().toString(),this.newPwdEdit.getText().toString(), (args)->{

            // The wait dialog is cancelled on every reply; a nonzero code leaves the form open
            // with the entered values.
            waitDlg.cancel();
            int errCode = (int)args[0];
            if(errCode == 0){
                finish();
            }
        });
    }
}
