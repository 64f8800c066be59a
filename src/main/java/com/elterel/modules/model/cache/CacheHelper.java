/*
 * Declares put, get and remove operations for cached server results: a parent home page list,
 * class and school student lists, a grade student list, and an EZ token, which has put and get but
 * no remove.
 */
package com.elterel.modules.model.cache;

import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.EZBean;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.elterel.modules.model.bean.HomePageListBean;

public interface CacheHelper {

    void putParentHomeListCache(HomePageListBean listBean);

    HomePageListBean getParentHomeListCache();

    void removeParentHomeListCache();

    void putClassAndStuListCache(ClassAndStuListBean listBean);

    ClassAndStuListBean getClassAndStuListCache();

    void removeClassAndStuListCache();

    void putSchAndStuListCache(ClassAndStuListBean listBean);

    ClassAndStuListBean getSchAndStuListCache();

    void removeSchAndStuListCache();

    void putGradeAndStuListCache(GradeAndStuListBean listBean);

    GradeAndStuListBean getGradeAndStuListCache();

    void removeGradeAndStuListCache();

    void putEzTokenCache(EZBean listBean);

    EZBean getEzTokenCache();
}
