/*
 * Callback interface, not a BaseView subtype, for class and student selection and for family and
 * teacher contacts; showError takes an int flag rather than a message.
 */
package com.elterel.modules.base.contract.publics;

import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.bean.FamContactBean;

import java.util.List;

public interface ClassStuSelectView {
    void showSelect(List<ClassAndStuBean> selectlist, List<ClassAndStuBean> all);

    void showFamContact(List<FamContactBean> rlFamilyContacts);

    void showTeaContact(CourseTeacherListBean courseTeacherListBean);

    void showError(int flag);
}
