/*
 * Fixed catalog of built-in modules, where each constant pairs a string tag with a display title
 * and an Android resource id for its icon. BuildInModuleMan indexes these constants by tag. It
 * also compares a ModuleItem's built-in tag against them to decide which screen to open, so a tag
 * shared by two constants would make one of them unreachable by tag lookup.
 */
package com.elterel.elterel.module.model;

import com.elterel.elterel.R;

public enum BuildInModuleItem {
    /**
     * Tags 1 to 34 use their own mipmap icons, except that the four _SCH_STAT entries reuse the
     * icon of the module they report on, such as BJQ_SCH_STAT reusing mi_bjq.
     */
    TZGG("1", "通知公告", R.mipmap.mi_tzgg), GZAP("2", "工作安排", R.mipmap.mi_gzap), GWGL("3", "公文管理", R.mipmap.mi_gwgl), YJGL("4", "邮件管理", R.mipmap.mi_yjgl), TXL("5", "通讯录", R.mipmap.mi_txl), QJGL("6", "请假管理", R.mipmap.mi_qjgl),
    ZXBX("7", "在线报修", R.mipmap.mi_zxbx), CGGL("8", "场馆管理", R.mipmap.mi_cggl), WYGL("9", "文印管理", R.mipmap.mi_wygl),
    BJTZ("10", "班级通知", R.mipmap.mi_bjtz), BJHD("11", "小活动", R.mipmap.mi_bjhd), BJRY("12", "小任务", R.mipmap.mi_bjry), BJQ("13", "班级圈", R.mipmap.mi_bjq),
    BJJS("14", "班级教师", R.mipmap.mi_bjjs), KBGL("15", "课表管理", R.mipmap.mi_kbgl), CZJL("16", "成长记录", R.mipmap.mi_czjl), JRQJ("17", "今日请假", R.mipmap.mi_jrqj),
    TZKXK("18", "拓展课选课", R.mipmap.mi_tzkxk), ZXYD("19", "在线阅读", R.mipmap.mi_zxyd), ZYBW("20", "作业互动", R.mipmap.mi_zybw), CJCX("21", "成绩查询", R.mipmap.mi_cjcx),
    DXXT("22", "点餐系统", R.mipmap.mi_dcxt), YZSP("23", "一周食谱", R.mipmap.mi_yzsp), GZCX("24", "工资查询", R.mipmap.mi_gzcx), ZHKQ("25", "智慧考勤", R.mipmap.mi_zhkq),
    DCWJ("26", "调查问卷", R.mipmap.mi_dcwj),BDGL("27", "表单管理", R.mipmap.mi_bdgl),XYTK("28","校园图库",R.mipmap.mi_xytk),ZYWK("29","资源文库",R.mipmap.mi_zywk),JSZYFZ("30", "教师专业发展", R.mipmap.mi_jszyfz),
    BJQ_SCH_STAT("31", "班级圈校统计", R.mipmap.mi_bjq),CZJL_SCH_STAT("32","成长记录校统计",R.mipmap.mi_czjl),
    BJTZ_SCH_STAT("33", "班级通知校统计", R.mipmap.mi_bjtz),ZYBW_SCH_STAT("34", "作业校统计", R.mipmap.mi_zybw),

    /**
     * Tags 35 to 37, the 1001 series and the 2001 series all fall back to the shared defappicon
     * drawable.
     */
    QXTZ("35","全校通知",R.drawable.defappicon),
    XTTZ("36","系统通知",R.drawable.defappicon),
    BPLY("37","班牌留言",R.drawable.defappicon),

    HELP("1001","帮助",R.drawable.defappicon),
    FEED_BACK("1002","问题反馈",R.drawable.defappicon),
    PERSONAL("1003","个人指数",R.drawable.defappicon),
    ONLINE_SERVICE("1004","在线客服",R.drawable.defappicon),
    FACE_COLLECT("1005","人脸采集",R.drawable.defappicon),

    /**
     * The class statistics tags run from 2001 to 2010 without 2009. QJ_CLS_STAT (2010) is declared
     * before KB_CLS_STAT (2005), so declaration order does not follow tag order.
     */
    BJTZ_CLS_STAT("2001", "班级通知班级统计", R.drawable.defappicon),BJQ_CLS_STAT("2002", "班级圈班级统计", R.drawable.defappicon),
    ZY_CLS_STAT("2003","作业班级统计",R.drawable.defappicon),CZJL_CLS_STAT("2004", "成长记录班级统计", R.drawable.defappicon),
    QJ_CLS_STAT("2010","请假班级统计",R.drawable.defappicon),KB_CLS_STAT("2005", "课表班级统计", R.drawable.defappicon),
    BJJS_CLS_STAT("2006","班级教师班级统计",R.drawable.defappicon),XHD_CLS_STAT("2007","小活动统计",R.drawable.defappicon),
    XRW_CLS_STAT("2008","小任务统计",R.drawable.defappicon);
/**
 * Values are assigned through the public setters. Each enum constant is a single shared instance,
 * so a later setter call on a constant changes it for every holder of that constant.
 */
private BuildInModuleItem(String tag, String title, int iconSource) {
        setTag(tag);
        setTitle(title);
        setIconSource(iconSource);
        }
/**
 * This is the key of BuildInModuleMan's lookup maps and the value a ModuleItem carries as its
 * built-in tag.
 */
private String tag;

    public String getTag(){
        return tag;
    }
    public void setTag(String tag){
        this.tag=tag;
    }
private String title;

    public String getTitle(){
        return title;
    }
    public void setTitle(String title){
        this.title=title;
    }
/**
 * Android resource id, which is a mipmap or a drawable depending on the constant.
 */
private int iconSource;

    public int getIconSource(){
        return iconSource;
    }
    public void setIconSource(int iconSource){
        this.iconSource=iconSource;
    }
}
