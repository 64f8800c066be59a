/*
 * Marks the stored gender and saves a new choice. currentGender reads BschAutho's user info on
 * each call, so the marks follow what is stored, and select sends only the gender to
 * UserService.updateUserInfo, the other arguments being null. The mark moves before the reply and
 * moves back on failure.
 */
package com.elterel.elterel.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.Gender;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.me.service.UserService;
import com.elterel.utils.DialogUtils;

/**
 * Picks the user's gender (男 / 女); choosing the other one saves it at once through
 * UserService.updateUserInfo and finishes on success.
 */
public class EditGenderActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, EditGenderActivity.class);
        activity.startActivity(intent);
    }

    private View maleCheck;
    private View femaleCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        maleCheck = findViewById(R.id.tv_male_check);
        femaleCheck = findViewById(R.id.tv_female_check);

        findViewById(R.id.item_male).setOnClickListener(v -> select(Gender.MALE));
        findViewById(R.id.item_female).setOnClickListener(v -> select(Gender.FEMALE));
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        showChecked(currentGender());
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_edit_gender);
    }

    /**
     * The gender text ("男" / "女") is what the profile shows, so it decides; the code is the
     * fallback when the text is empty.
     */
    private Gender currentGender() {
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        // With no user info neither mark is shown.
        if (userBaseInfo == null) {
            return Gender.NONE;
        }
        if ("男".equals(userBaseInfo.getGender())) {
            return Gender.MALE;
        }
        if ("女".equals(userBaseInfo.getGender())) {
            return Gender.FEMALE;
        }
        // Text other than "男" or "女" does not fall back to the code; only null or empty text does,
        // and an unknown code gives NONE.
        if (userBaseInfo.getGender() == null || userBaseInfo.getGender().isEmpty()) {
            Gender byCode = Gender.getByCode(userBaseInfo.getGenderCode());
            if (byCode != null) {
                return byCode;
            }
        }
        return Gender.NONE;
    }

    private void showChecked(Gender gender) {
        maleCheck.setVisibility(gender == Gender.MALE ? View.VISIBLE : View.INVISIBLE);
        femaleCheck.setVisibility(gender == Gender.FEMALE ? View.VISIBLE : View.INVISIBLE);
    }

    private void select(Gender gender) {
        // Tapping the gender already stored sends no request and just closes the screen.
        if (gender == currentGender()) {
            finish();
            return;
        }

        // The new mark shows at once, before the server answers.
        showChecked(gender);
        DialogInterface waitDlg = DialogUtils.Inst.showWait(this);
        UserService.Inst.updateUserInfo(null, null, null, gender, null, (args) -> {
            waitDlg.cancel();
            // args[0] is read as the int error code, 0 meaning the change was saved.
            int errCode = (int) args[0];
            if (errCode == 0) {
                finish();
            } else {
                // UserService has shown the failure; the marks go back to the stored gender.
                showChecked(currentGender());
            }
        });
    }
}
