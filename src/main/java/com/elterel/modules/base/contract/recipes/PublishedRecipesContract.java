/*
 * Contract for listing published recipes and deleting one: deleteRecipe takes the recipe serid and
 * its list position, and onDelete takes only the position.
 */
package com.elterel.modules.base.contract.recipes;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.PublishedRecipesListBean;

import java.util.List;

public interface PublishedRecipesContract {
    interface View extends BaseView {
        /**
         * 显示数据
         *
         * @param list
         */
        void showContent(List<PublishedRecipesListBean> list);

        void onDelete(int adapPosition);
    }

    interface Presenter extends BasePresenter<View> {
        void getPublishedRecipesList();

        /**
         * pos is declared final, which in an interface method places no constraint on
         * implementations.
         */
        void deleteRecipe(String serid, final int pos);
    }
}
