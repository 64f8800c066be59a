package com.elterel.modules.widget.ppw;

/**
 * 选择班级学生
 *
 */

public abstract class ClassStuSelectPopup$onDataChangedListener$$CC {
    /**
     * 数据获取失败
     */
    public static void onGetDataError(ClassStuSelectPopup.onDataChangedListener _this, int code) { }
}
