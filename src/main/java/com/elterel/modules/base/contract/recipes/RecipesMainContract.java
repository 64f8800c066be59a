/*
 * Pairs three presenter requests with view callbacks: school and child lists for showSelect,
 * recipes by school serid, user id and user type for showContent, and an add-permission check for
 * onAddAnthority.
 */
package com.elterel.modules.base.contract.recipes;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.RecipesListBean;

import java.util.List;

public interface RecipesMainContract {
    interface View extends BaseView {
        void showContent(List<RecipesListBean> data);


        void showSelect(List<ClassAndStuBean> list, List<ClassAndStuBean> mClassBeenCache);

        void onAddAnthority(boolean hasAuthority);
    }

    interface Presenter extends BasePresenter<View> {
        void getSchAndChildList();

        void getRecipesData(String schserid, String userid, String userType);

        void getRecipesAddAnthority(String userid);
    }
}
