/*
 * Shows one profile field in an editor filled from the logged-in user's cached info. On save it
 * checks the trimmed text and sends only that field to UserService.updateUserInfo. The tag from
 * the intent decides the title, hint, keyboard type, which stored value currentValue reads and
 * which of the four update arguments carries the value. currentValue is read when the screen opens
 * and again at save time to spot an unchanged value.
 */
package com.elterel.elterel.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.me.service.UserService;
import com.elterel.utils.DialogUtils;

/**
 * Edits one text field of the user's profile (name, account, id card or e-mail, chosen by the
 * ItemTag extra) and saves it through UserService.updateUserInfo; UserInfoActivity refreshes from
 * the user info changed broadcast, so the screen just finishes on success.
 */
public class EditUserItemActivity extends BaseActivity {

    /**
     * Key of the Serializable extra that carries the ItemTag; startActivity writes it and onCreate
     * reads it back.
     */
    private static final String PARAM_ITEM_TAG_KEY = "item_tag";

    /**
     * The field being edited. Phone2 is the tag UserInfoActivity passes for its e-mail row, so it
     * edits the e-mail address.
     */
    public enum ItemTag {
        Name("姓名", "请输入姓名"),
        Account("账号", "请输入账号"),
        Idcard("身份证号", "请输入身份证号，性别与生日将按身份证更新"),
        Phone2("邮箱", "请输入邮箱地址");

        private final String title;
        private final String hint;

        ItemTag(String title, String hint) {
            this.title = title;
            this.hint = hint;
        }

        public String getTitle() {
            return title;
        }

        public String getHint() {
            return hint;
        }
    }

    /**
     * Enum constants are Serializable, so the tag travels as a Serializable extra and onCreate
     * casts it back.
     */
    public static void startActivity(Activity activity, ItemTag tag) {
        Intent intent = new Intent(activity, EditUserItemActivity.class);
        intent.putExtra(PARAM_ITEM_TAG_KEY, tag);
        activity.startActivity(intent);
    }

    private ItemTag itemTag;
    private EditText itemEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch without the extra gets null here and falls back to editing the name, so itemTag
        // is never null after this.
        itemTag = (ItemTag) getIntent().getSerializableExtra(PARAM_ITEM_TAG_KEY);
        if (itemTag == null) {
            itemTag = ItemTag.Name;
        }

        itemEdit = (EditText) findViewById(R.id.edit_item);
        ((TextView) findViewById(R.id.tv_title)).setText(itemTag.getTitle());
        ((TextView) findViewById(R.id.tv_item_hint)).setText(itemTag.getHint());
        itemEdit.setHint(itemTag.getHint());
        // Only the e-mail field gets the e-mail keyboard variation; the other three use plain text
        // input.
        itemEdit.setInputType(itemTag == ItemTag.Phone2
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                : InputType.TYPE_CLASS_TEXT);

        // Null when nobody is logged in or the stored field is null, and the editor then shows
        // only the hint; otherwise the cursor goes after the text, e.g. after the 5th character of
        // a 5-character name.
        String curValue = currentValue();
        if (curValue != null) {
            itemEdit.setText(curValue);
            itemEdit.setSelection(curValue.length());
        }

        findViewById(R.id.btn_save).setOnClickListener(v -> doSave());
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        itemEdit.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_edit_user_item);
    }

    /**
     * Reads the field matching itemTag from the cached user info on every call, so doSave compares
     * against the value stored at save time.
     */
    private String currentValue() {
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        if (userBaseInfo == null) {
            return null;
        }
        switch (itemTag) {
            case Name:
                return userBaseInfo.getName();
            case Account:
                return userBaseInfo.getAccount();
            case Idcard:
                return userBaseInfo.getIdcard();
            case Phone2:
                return userBaseInfo.getEmail();
            default:
                return null;
        }
    }

    private void doSave() {
        // Surrounding spaces are dropped before every check, so input of only spaces counts as
        // empty.
        String value = itemEdit.getText().toString().trim();
        if (value.isEmpty()) {
            Toast.makeText(this, "未填写" + itemTag.getTitle(), Toast.LENGTH_LONG).show();
            return;
        }
        // An unchanged value closes the screen without a server call; e.g. stored "Tom" and typed
        // " Tom " trim to equal strings.
        if (value.equals(currentValue())) {
            finish();
            return;
        }
        // The format check runs only for the e-mail tag, and only after the empty and unchanged
        // checks have passed.
        if (itemTag == ItemTag.Phone2 && !android.util.Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_LONG).show();
            return;
        }

        // Only the edited field is sent; the others stay null so the server leaves them as they are.
        String name = itemTag == ItemTag.Name ? value : null;
        String account = itemTag == ItemTag.Account ? value : null;
        String idcard = itemTag == ItemTag.Idcard ? value : null;
        String email = itemTag == ItemTag.Phone2 ? value : null;

        // The wait dialog is cancelled in the callback whatever the result; on a non-zero code the
        // screen stays open for another try.
        DialogInterface waitDlg = DialogUtils.Inst.showWait(this);
        UserService.Inst.updateUserInfo(name, account, idcard, null, email, (args) -> {
            waitDlg.cancel();
            // args[0] is the result code cast from Object, and 0 means success.
            int errCode = (int) args[0];
            // On failure UserService has already shown the server's message.
            if (errCode == 0) {
                finish();
            }
        });
    }
}
