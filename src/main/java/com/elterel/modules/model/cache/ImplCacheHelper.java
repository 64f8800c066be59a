/*
 * Stores and reads cached beans through one ACache obtained from the application; each key is
 * MyUtil.getCacheKey applied to a fixed name, reads cast the stored object back to the bean type,
 * and only the three student lists are written with a save time.
 */
package com.elterel.modules.model.cache;

import android.app.Application;

import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.EZBean;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.elterel.modules.model.bean.HomePageListBean;
import com.elterel.modules.util.ACache;
import com.elterel.modules.util.MyUtil;

import javax.inject.Inject;

public class ImplCacheHelper implements CacheHelper {
    private final ACache mACache;

    @Inject
    public ImplCacheHelper(Application application) {
        mACache = ACache.get(application);
    }

    @Override
    public void putParentHomeListCache(HomePageListBean listBean) {
        // No save time is passed, unlike the student lists, so this entry lasts until it is
        // overwritten or removed.
        mACache.put(MyUtil.getCacheKey("parenthome"), listBean);
    }

    @Override
    public HomePageListBean getParentHomeListCache() {
        // A null from getAsObject passes through the cast, so callers must allow for nothing being
        // cached.
        return (HomePageListBean) mACache.getAsObject(MyUtil.getCacheKey("parenthome"));
    }

    @Override
    public void removeParentHomeListCache() {
        mACache.remove(MyUtil.getCacheKey("parenthome"));
    }

    @Override
    public void putClassAndStuListCache(ClassAndStuListBean listBean) {
        // 300 is the ACache save time in seconds, so a cached class list is treated as absent
        // after five minutes.
        mACache.put(MyUtil.getCacheKey("classandstulist"), listBean, 300);
    }

    @Override
    public ClassAndStuListBean getClassAndStuListCache() {
        return (ClassAndStuListBean) mACache.getAsObject(MyUtil.getCacheKey("classandstulist"));
    }

    @Override
    public void removeClassAndStuListCache() {
        mACache.remove(MyUtil.getCacheKey("classandstulist"));
    }

    @Override
    public void putSchAndStuListCache(ClassAndStuListBean listBean) {
        // Uses a key name distinct from the class list, although both hold a ClassAndStuListBean.
        mACache.put(MyUtil.getCacheKey("schoolandstulist"), listBean, 300);
    }

    @Override
    public ClassAndStuListBean getSchAndStuListCache() {
        return (ClassAndStuListBean) mACache.getAsObject(MyUtil.getCacheKey("schoolandstulist"));
    }

    @Override
    public void removeSchAndStuListCache() {
        mACache.remove(MyUtil.getCacheKey("schoolandstulist"));
    }

    @Override
    public void putGradeAndStuListCache(GradeAndStuListBean listBean) {
        mACache.put(MyUtil.getCacheKey("gradeandstulist"), listBean, 300);
    }

    @Override
    public GradeAndStuListBean getGradeAndStuListCache() {
        return (GradeAndStuListBean) mACache.getAsObject(MyUtil.getCacheKey("gradeandstulist"));
    }

    @Override
    public void removeGradeAndStuListCache() {
        mACache.remove(MyUtil.getCacheKey("gradeandstulist"));
    }

    @Override
    public void putEzTokenCache(EZBean listBean) {
        // The token gets no save time and has no remove method here, so only a later put replaces
        // it.
        mACache.put(MyUtil.getCacheKey("eztoken"), listBean);
    }

    @Override
    public EZBean getEzTokenCache() {
        return (EZBean) mACache.getAsObject(MyUtil.getCacheKey("eztoken"));
    }
}
