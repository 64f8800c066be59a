/*
 * Shows a paged, searchable list of class notices that can be filtered by a class picked from a
 * popup under the title bar. loadData, refresh, search and a new popup selection all ask the
 * presenter for a fresh first page, using the current selection and search text. The presenter
 * answers through showContent for a fresh page and showMoreContent for later pages. Tapping a row
 * opens the details screen and, for unread rows, asks the presenter to mark it read, which comes
 * back through onRead. Delete comes back through onDelete. An OK result from the publish or
 * details screen reloads the list.
 */
package com.elterel.modules.ui.classinform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.classinform.ClassInformMainContract;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.presenter.classinform.ClassInformMainPresenter;
import com.elterel.modules.ui.classinform.adapter.ClassInformMainAdapter;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import java.util.List;

public class ClassInformMainActivity extends StateActivity<ClassInformMainPresenter, ClassInformMainAdapter> implements ClassInformMainContract.View {

    /**
     * Request codes for the publish and details screens; onActivityResult reloads the list for
     * either one when the result is OK.
     */
    private static final int REQUEST_WRITE = 200;
    private static final int REQUEST_DETAILS = 102;
    private EditText mIdEdtSearch;

    /**
     * Class chosen in the popup; it stays null until onSelectChanged fires and is passed as the
     * filter on every list request.
     */
    private ClassAndStuBean mSelectBean;

    private ClassStuSelectPopup mSelectPop;
    /**
     * Trimmed search text kept in step with the search field; it is empty until the user types and
     * goes with every list request.
     */
    private String mSearchtile = "";
    private LinearLayout mIdLLayoutContent;

    public static void actionStart(Context context){
        Intent intent = new Intent(context,ClassInformMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // Marks the title as selected while the popup is open; the dismiss listener set in
        // initPopWin clears it again.
        mSelectPop.showAtAnchorView(mIdTitlebar,2,0,0,0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        Intent intent = new Intent(mActivity, ClassInformPublishActivity.class);
        // Started for a result so that a successful publish comes back as REQUEST_WRITE with
        // RESULT_OK and reloads the list.
        mActivity.startActivityForResult(intent,REQUEST_WRITE);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_classinform_main;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // initView binds the title bar and search field first; the list and popup set up after it
        // rely on those views.
        initView();
        setTitleBar();
        initRvList();
        initPopWin();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Passes true for a fresh first-page load; the load-more listener passes false for the
        // next page.
        mPresenter.getListData(mSelectBean,mSearchtile,true);
    }

    private void initView(){
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdEdtSearch = findViewById(R.id.id_edt_search);
        mIdLLayoutContent = findViewById(R.id.id_lLayout_content);
        mIdTitlebar.setTitleText("班级通知");
        mIdEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    // Only stores the text; the list is reloaded when the keyboard's search action
                    // fires, not on each keystroke.
                    mSearchtile = mIdEdtSearch.getText().toString().trim();
            }
        });
        mIdEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action triggers a reload, but returning true consumes every
                // editor action.
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    loadData();
                }
                return true;
            }
        });
    }

    private void refresh(){
        mIdSwipeRefresh.setRefreshing(true);
        // Turns off load-more while the first page is fetched, so a next-page request cannot run
        // alongside the refresh.
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectBean,mSearchtile,true);
    }

    private void initRvList(){
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mMainAdapter = new ClassInformMainAdapter(R.layout.leu_item_list_classinform_main,mPresenter);
        // Lets the header stay visible together with the empty view when the list has no rows.
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClassInformListBean.ResultBean bean = mMainAdapter.getItem(position);
                int viewId = view.getId();
                if (viewId == R.id.id_content) {
                        // The tapped content view sits inside a swipe-menu row; resetting it
                        // closes any open delete menu before the details screen opens.
                        EasySwipeMenuLayout menuLayout = (EasySwipeMenuLayout) view.getParent();
                        menuLayout.resetStatus();
                        Intent intent = new Intent(mActivity, ClassInformDetailsActivity.class);
                        intent.putExtra("classinform_curinformbean",bean);
                        mActivity.startActivityForResult(intent,REQUEST_DETAILS);
                        // Only rows with read type "0" are reported. onRead then sets "1", so
                        // later taps on the same row skip the call.
                        if("0".equals(bean.getReadType())){
                            mPresenter.addClassInformRead(String.valueOf(bean.getSerID()),bean.getSchSerID(),bean.getClassID());
                        }
                } else if (viewId == R.id.id_txt_delete) {
                        // The row position goes with the request so that onDelete can remove
                        // exactly that row afterwards.
                        mPresenter.deleteClassInform(String.valueOf(bean.getSerID()),bean.getUserID(),bean.getClassID(),bean.getSchSerID(),position);
                }
            }
        });
        // Requests the next page when the list is scrolled to within 3 items of its end.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getListData(mSelectBean,mSearchtile,false);
            }
        },mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        // Turns off item animations for the in-place changes made by onRead and onDelete.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void initPopWin(){
        // The popup is built only once, even if initPopWin runs again.
        if(mSelectPop==null){
            mSelectPop = ((ClassStuSelectPopup)new ClassStuSelectPopup(mActivity,true,1).setDimView(mIdLLayoutContent).setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIdTitlebar.getTitleCtv().setSelected(false);
                }
            }));
            mSelectPop.setmView(this);
            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup.onDataChangedListener() {
                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> mClassBeanList, List<ClassAndStuBean> mStudentList) {
                    // The add icon appears on the right of the title bar only when at least one
                    // class was returned.
                    if (mClassBeanList.size()>0) {
                        mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
                    }
                    mPresenter.setClassAndStuBeanList(mClassBeanList,mStudentList);
                    // The title state gets the total count of classes plus students, for example 2
                    // classes and 3 students give 5.
                    setTitleState(mClassBeanList.size()+mStudentList.size());
                }

                @Override
                public void onSelectChanged(ClassAndStuBean selectClassBean, String title) {
                    setTitleText(title);
                    // The new selection is stored before loadData so that the request is filtered
                    // by it.
                    mSelectBean = selectClassBean;
                    loadData();
                }
            });
            mSelectPop.createPopup();
        }
    }

    @Override
    public void showContent(ClassInformListBean classInformListBean,int pagesize) {
        List<ClassInformListBean.ResultBean> list = classInformListBean.getResult();
        int listSize = list == null ? 0 : list.size();
        if (listSize == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(list);
            if (listSize < pagesize) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(ClassInformListBean classInformListBean, int pagesize) {
        List<ClassInformListBean.ResultBean> list = classInformListBean.getResult();
        int listSize = list == null ? 0 : list.size();
        if (listSize > 0) {
            mMainAdapter.addData(list);
        }
        if (listSize < pagesize) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRead(int position) {
        // Updates the row's bean in place and redraws only that row.
        mMainAdapter.getData().get(position).setReadType("1");
        mMainAdapter.notifyItemChanged(position);
    }

    @Override
    public void onDelete(int position) {
        // Removes the row from the adapter's data and animates only its removal, without reloading
        // the list.
        mMainAdapter.getData().remove(position);
        mMainAdapter.notifyItemRemoved(position);
        ToastUtil.show("删除成功");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK, such as the user backing out, leave the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_WRITE){
                loadData();
            }else if(requestCode == REQUEST_DETAILS){
                loadData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from the popup that was created in initPopWin.
        mSelectPop.detachPresenter();
    }
}
