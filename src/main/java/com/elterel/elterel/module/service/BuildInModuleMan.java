/*
 * Singleton registry and launcher for built-in modules. Creating the single instance builds three
 * lookups once: every BuildInModuleItem by tag, the nine class-statistics items by tag, and a
 * default list of eleven selected tags. Callers resolve tags with itemByTag and build ModuleItem
 * instances for system modules and the more tile. Passing a ModuleItem to startBuildin compares
 * its built-in tag against known constants and opens the matching Activity or statistics screen.
 * Two branches first store the item's pkdAddress in shared ApplicationEnum state.
 */
package com.elterel.elterel.module.service;

import android.app.Activity;

import com.elterel.elterel.R;
import com.elterel.elterel.me.FaceCollectActivity;
import com.elterel.elterel.module.model.BuildInModuleItem;
import com.elterel.elterel.module.model.ModuleIntegMode;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskListActivity;
import com.elterel.modules.ui.classcircle.activity.ClassCircleMainActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformMainActivity;
import com.elterel.modules.ui.coursetable.activity.ClassscheduleActivity;
import com.elterel.modules.ui.courseteacher.activity.CourseTeacherListActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordMainActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkMainActivity;
import com.elterel.modules.ui.leavemessage.activity.LeaveMessageActivity;
import com.elterel.modules.ui.recipes.activity.RecipesMainActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoListActivity;
import com.elterel.modules.ui.statistics.StatisticsLauncher;
import com.elterel.modules.ui.vacatestu.activity.VacateActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeCalendarActivity;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum BuildInModuleMan {
    /**
     * Only instance; as an enum constant it makes initModule run once, when the class is first
     * initialized.
     */
    Inst;
    
    /**
     * Id that moreItem assigns to its tile. Zero is also the default id of a freshly created
     * ModuleItem.
     */
    public static final int MOD_ID_FOR_MORE  = 0;

    /**
     * Every built-in item keyed by tag, filled from EnumSet.allOf, so newly declared constants are
     * included without further edits.
     */
    private Map<String, BuildInModuleItem> moduleMap;
    /**
     * Holds only the nine _CLS_STAT items, so sysModByTag returns null for every other tag.
     */
    private Map<String, BuildInModuleItem> sysModuleMap;
    /**
     * Default selected modules as tags, in the order listed in initModule.
     */
    private List<String> buildInSeledModule;

    private BuildInModuleMan() {
        initModule();
    }

    private void initModule() {
        moduleMap = new HashMap<String, BuildInModuleItem>();
        // EnumSet iterates in declaration order, so if two constants shared a tag, the later one
        // would replace the earlier one in moduleMap.
        EnumSet<BuildInModuleItem> allBuildInItem = EnumSet.allOf(BuildInModuleItem.class);
        for (BuildInModuleItem item : allBuildInItem) {
            moduleMap.put(item.getTag(), item);
        }

        sysModuleMap = new HashMap<String, BuildInModuleItem>();
        // Each class-statistics constant is added by hand, so a new one must also be listed here
        // to be reachable through sysModByTag.
        sysModuleMap.put(BuildInModuleItem.BJTZ_CLS_STAT.getTag(), BuildInModuleItem.BJTZ_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.BJQ_CLS_STAT.getTag(), BuildInModuleItem.BJQ_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.ZY_CLS_STAT.getTag(), BuildInModuleItem.ZY_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.CZJL_CLS_STAT.getTag(), BuildInModuleItem.CZJL_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.QJ_CLS_STAT.getTag(), BuildInModuleItem.QJ_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.KB_CLS_STAT.getTag(), BuildInModuleItem.KB_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.BJJS_CLS_STAT.getTag(), BuildInModuleItem.BJJS_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.XHD_CLS_STAT.getTag(), BuildInModuleItem.XHD_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.XRW_CLS_STAT.getTag(), BuildInModuleItem.XRW_CLS_STAT);

        final String[] seledArray = { BuildInModuleItem.TZGG.getTag(), BuildInModuleItem.GWGL.getTag(), BuildInModuleItem.BJHD.getTag(),
                BuildInModuleItem.QJGL.getTag(), BuildInModuleItem.ZXYD.getTag(), BuildInModuleItem.BJQ.getTag(), BuildInModuleItem.GZCX.getTag(),
                BuildInModuleItem.CZJL.getTag(), BuildInModuleItem.XYTK.getTag(), BuildInModuleItem.ZYWK.getTag(), BuildInModuleItem.GZAP.getTag()};
        // Arrays.asList returns a fixed-size list backed by the array, so add or remove on it
        // throws UnsupportedOperationException.
        buildInSeledModule = Arrays.asList(seledArray);
    }

    /**
     * Returns null for an unknown tag; a null tag is also a legal HashMap lookup and returns null.
     */
    public BuildInModuleItem itemByTag(String tag) {
        return moduleMap.get(tag);
    }

    /**
     * Returns the same list object on every call, so all callers share one instance.
     */
    public List<String> buildInSeledModule() {
        return buildInSeledModule;
    }

    /**
     * Builds a fresh ModuleItem from a class-statistics tag. For example, "2003" gives a BuildIn
     * item titled from ZY_CLS_STAT with tag 2003, while "1" gives null. Icon and addresses are
     * left unset, and the id stays at 0.
     */
    public ModuleItem sysModByTag(String tag) {
        ModuleItem mod = null;

        BuildInModuleItem buildInModule = sysModuleMap.get(tag);
        if (buildInModule != null) {
            mod = new ModuleItem();
            mod.setName(buildInModule.getTitle());
            mod.setBuildInTag(buildInModule.getTag());
            mod.setIntegMode(ModuleIntegMode.BuildIn.code());
        }

        return mod;
    }

    /**
     * Creates a new tile on each call. Its integMode stays 0, so getIntegMode reports BuildIn. Its
     * built-in tag stays null, so startBuildin would start nothing for it.
     */
    public ModuleItem moreItem() {
        ModuleItem mod = new ModuleItem();
        mod.setId(MOD_ID_FOR_MORE);
        mod.setName("更多");
        mod.setIconSource(R.mipmap.mi_more_mod_icon);

        return mod;
    }

    /**
     * Compares the item's built-in tag against each constant in turn, with the constant's tag as
     * the receiver of equals, so a null tag simply falls through. Tags without a branch, such as
     * TZGG or HELP, start nothing. param is forwarded only to the StatisticsLauncher calls.
     */
    public void startBuildin(ModuleItem item, Activity activity, String param) {
        String targetBuildInTag = item.getBuildInTag();
        if (BuildInModuleItem.BJQ.getTag().equals(targetBuildInTag)) {
            ClassCircleMainActivity.actionStart(activity);
        } else if (BuildInModuleItem.BJTZ.getTag().equals(targetBuildInTag)) {
            ClassInformMainActivity.actionStart(activity);
        } else if (BuildInModuleItem.CZJL.getTag().equals(targetBuildInTag)) {
            GrowthRecordMainActivity.actionStart(activity);
        } else if (BuildInModuleItem.ZYBW.getTag().equals(targetBuildInTag)) {
            HomeWorkMainActivity.actionStart(activity);
        } else if (BuildInModuleItem.BJJS.getTag().equals(targetBuildInTag)) {
            CourseTeacherListActivity.actionStart(activity);
        } else if (BuildInModuleItem.KBGL.getTag().equals(targetBuildInTag)) {
            ClassscheduleActivity.actionStart(activity);
        } else if(BuildInModuleItem.JRQJ.getTag().equals(targetBuildInTag)) {
            VacateActivity.actionStart(activity);
        } else if(BuildInModuleItem.YZSP.getTag().equals(targetBuildInTag)) {
            RecipesMainActivity.actionStart(activity);
        } else if(BuildInModuleItem.BJQ_SCH_STAT.getTag().equals(targetBuildInTag)) {
            StatisticsLauncher.actionStartClassCircle(activity, param);
        } else if(BuildInModuleItem.CZJL_SCH_STAT.getTag().equals(targetBuildInTag)) {
            StatisticsLauncher.actionStartGrowthRecord(activity, param);
        } else if(BuildInModuleItem.BJTZ_SCH_STAT.getTag().equals(targetBuildInTag)) {
            StatisticsLauncher.actionStartClassInform(activity, param);
        } else if(BuildInModuleItem.ZYBW_SCH_STAT.getTag().equals(targetBuildInTag)) {
            StatisticsLauncher.actionStartHomeWork(activity, param);
        }else if(BuildInModuleItem.BJHD.getTag().equals(targetBuildInTag)){
            ActivityTaskListActivity.actionStartActivity(activity);
        }else if(BuildInModuleItem.BJRY.getTag().equals(targetBuildInTag)){
            ActivityTaskListActivity.actionStartTask(activity);
        }else if(BuildInModuleItem.QXTZ.getTag().equals(targetBuildInTag)) {
            SchSysInfoListActivity.actionStartSchInfo(activity);
        }else if(BuildInModuleItem.XTTZ.getTag().equals(targetBuildInTag)) {
            SchSysInfoListActivity.actionStartSysInfo(activity);
        }else if(BuildInModuleItem.GZAP.getTag().equals(targetBuildInTag)){
            // The item's pkdAddress goes into shared ApplicationEnum state instead of the launch
            // call, and it is set before the screen starts; BPLY below follows the same order.
            ApplicationEnum.instance.setWorkArrangeHost(item.getPkdAddress());
            WorkArrangeCalendarActivity.actionStart(activity);
        }else if(BuildInModuleItem.BPLY.getTag().equals(targetBuildInTag)){
            ApplicationEnum.instance.setLeaveMessageHost(item.getPkdAddress());
            LeaveMessageActivity.actionStart(activity);
        }else if(BuildInModuleItem.BJTZ_CLS_STAT.getTag().equals(targetBuildInTag)){
            StatisticsLauncher.actionStartClassInform(activity,param);
        }else if(BuildInModuleItem.BJQ_CLS_STAT.getTag().equals(targetBuildInTag)){
            StatisticsLauncher.actionStartClassCircle(activity, param);
        }else if(BuildInModuleItem.ZY_CLS_STAT.getTag().equals(targetBuildInTag)){
            StatisticsLauncher.actionStartHomeWork(activity, param);
        }else if(BuildInModuleItem.CZJL_CLS_STAT.getTag().equals(targetBuildInTag)){
            StatisticsLauncher.actionStartGrowthRecord(activity,param);
        }else if(BuildInModuleItem.QJ_CLS_STAT.getTag().equals(targetBuildInTag)){
            StatisticsLauncher.actionStartLeave(activity,param);
        }else if(BuildInModuleItem.KB_CLS_STAT.getTag().equals(targetBuildInTag)){
            StatisticsLauncher.actionStartSyllabus(activity,param);
        }else if(BuildInModuleItem.BJJS_CLS_STAT.getTag().equals(targetBuildInTag)){
            StatisticsLauncher.actionStartTeach(activity, param);
        }else if(BuildInModuleItem.XHD_CLS_STAT.getTag().equals(targetBuildInTag)){
            StatisticsLauncher.actionStartActivity(activity,param);
        }else if(BuildInModuleItem.XRW_CLS_STAT.getTag().equals(targetBuildInTag)){
            StatisticsLauncher.actionStartTask(activity,param);
        }else if(BuildInModuleItem.FACE_COLLECT.getTag().equals(targetBuildInTag)){
            FaceCollectActivity.startActivity(activity);
        }
    }
}
