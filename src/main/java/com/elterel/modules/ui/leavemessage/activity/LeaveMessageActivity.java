/*
 * Screen for parent notices and teacher messages. A title-bar popup lists classes and students,
 * and a fragment in a single container shows the choice. Class choices show a student picker, and
 * student choices show a message thread. Setup runs in order: views, then title bar, then popup,
 * then the presenter request whose result comes back through showSelect to fill the popup and
 * maybe turn on title clicks.
 */
package com.elterel.modules.ui.leavemessage.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.leavemessage.LeaveMessageContract;
import com.elterel.modules.model.bean.MessageClassStuBean;
import com.elterel.modules.presenter.leavemessage.LeaveMessagePresenter;
import com.elterel.modules.ui.leavemessage.fragment.ChooseStuFragment;
import com.elterel.modules.ui.leavemessage.fragment.MessageFragment;
import com.elterel.modules.widget.ppw.MessageTopSelectPopup;

import java.util.List;

/**
 * 功能描述：家长通知和老师留言界面
 */

public class LeaveMessageActivity extends BaseActivity<LeaveMessagePresenter> implements LeaveMessageContract.View {

    /**
     * The fragment now visible in the container, used by showFragment to hide it before switching.
     */
    private Fragment mCurrentFragment;
    private MessageTopSelectPopup mSelectPop;
    private ChooseStuFragment mChooseStuFragment;
    private MessageFragment mMessageFragment;
    private FrameLayout mIdFLayoutContain;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LeaveMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // Opens the selector under the title bar and marks the title selected; the popup's dismiss
        // listener clears that mark.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_leave_message;
    }

    @Override
    protected void initEventAndData() {
        initView();
        setTitleBar();
        initPopWin();

        // Runs last because its result reaches showSelect, which writes into the popup made just
        // above.
        mPresenter.getClassChildList();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdFLayoutContain = (FrameLayout) findViewById(R.id.id_fLayout_contain);

    }

    private void initPopWin() {
        // Builds the popup only once and dims the fragment container while it is open.
        if (mSelectPop == null) {
            mSelectPop = (MessageTopSelectPopup) new MessageTopSelectPopup(mActivity).setDimView(mIdFLayoutContain)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIdTitlebar.getTitleCtv().setSelected(false);
                        }
                    });
            mSelectPop.setOnDataChangedListener(new MessageTopSelectPopup.onDataChangedListener() {

                @Override
                public void onSelectChanged(int type, MessageClassStuBean selectBean) {
                    if (selectBean == null) return;
                    // Type 1 is a class choice, which shows the student picker. Type 2 is a
                    // student choice, which shows that student's messages.
                    if (1 == type) {
                        mIdTitlebar.setTitleText(selectBean.getSubClassName());
                        // The first choice creates the fragment with the class ID. Later choices
                        // reuse it and reload it with the new ID.
                        if (mChooseStuFragment == null) {
                            mChooseStuFragment = ChooseStuFragment.newInstance(selectBean.getClassID());
                            showFragment(mChooseStuFragment);
                        } else {
                            showFragment(mChooseStuFragment);
                            mChooseStuFragment.loadData(selectBean.getClassID());
                        }
                    } else if (2 == type) {
                        selectMessageFragment(selectBean);
                    }
                }
            }).createPopup();
        }
    }

    private void showFragment(Fragment fg) {
        // Does nothing when the fragment is already current. Otherwise it hides the old fragment,
        // then adds the new one the first time or shows it again later, in one committed
        // transaction.
        if (mCurrentFragment != fg) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }
            if (!fg.isAdded()) {
                transaction.add(R.id.id_fLayout_contain, fg);
            } else {
                transaction.show(fg);
            }
            mCurrentFragment = fg;
            transaction.commit();
        }
    }

    /**
     * Sets the title to the user's name and reuses one message fragment for every student,
     * refreshing it with the new user ID after the first creation.
     */
    public void selectMessageFragment(MessageClassStuBean bean) {
        mIdTitlebar.setTitleText(bean.getUserName());
        if (mMessageFragment == null) {
            mMessageFragment = MessageFragment.newInstance(bean.getUserID());
            showFragment(mMessageFragment);
        } else {
            showFragment(mMessageFragment);
            mMessageFragment.refresh(bean.getUserID());
        }
    }

    @Override
    public void showSelect(List<MessageClassStuBean> classList, List<MessageClassStuBean> stuList) {
        //家长只有一个，并且有没有班级时就不需要下拉选择
        if ((stuList.size()==1 && classList.size()==0)|| stuList.size()==0&& classList.size()==0) {
        } else {//其他情况如果是老师或者家长有多个都允许下拉选择
            mIdTitlebar.setTitleDrawable(R.drawable.leu_selector_arrows);
            setEnableTitleClick(true);
        }
        mSelectPop.setNewData(classList, stuList);
    }
}
