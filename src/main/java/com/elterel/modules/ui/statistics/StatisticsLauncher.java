/*
 * Opens statistics screens from a single comma-separated argument string. Each method splits the
 * string, copies chosen fields into intent extras under fixed keys, and starts one of three
 * activities. The detail list methods also put a typeCode so that one activity can serve several
 * record kinds. The syllabus and teacher methods send no typeCode and start their own activities.
 */
package com.elterel.modules.ui.statistics;

import android.content.Context;
import android.content.Intent;

import com.elterel.modules.ui.statistics.activity.StatisticsDetailListActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsSyllabusActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsTeachListActivity;
import com.elterel.modules.util.StringUtils;

public class StatisticsLauncher {
    /**
     * 班级通知
     * @param context
     * @param schid
     */
    public static void actionStartClassInform(Context context,String schid){
        Intent intent = new Intent(context, StatisticsDetailListActivity.class);
        // Five or more fields are read as schid, classid, userid, class name and user name.
        // Example: "s,c,u,n,m" puts s under schid and m under userName, and any fields past the
        // fifth are ignored.
        String[] split = StringUtils.split(schid, ',');
        intent.putExtra("typeCode","2001");
        if(split.length>=5){
            intent.putExtra("schid",split[0]);
            intent.putExtra("classid",split[1]);
            intent.putExtra("userid",split[2]);
            intent.putExtra("className",split[3]);
            intent.putExtra("userName",split[4]);
        } else {
            // With fewer than five fields, the whole string is passed unsplit as schid.
            intent.putExtra("schid",schid);
        }
        // No new-task flag is added, so the context is expected to be an Activity.
        context.startActivity(intent);
    }
    /**
     * 班级圈
     * @param context
     * @param schid
     */
    public static void actionStartClassCircle(Context context,String schid){
        Intent intent = new Intent(context, StatisticsDetailListActivity.class);
        String[] split = StringUtils.split(schid, ',');
        // This uses the same field layout and fallback as the class notice launcher; only the
        // typeCode differs.
        intent.putExtra("typeCode","2002");
        if(split.length>=5){
            intent.putExtra("schid",split[0]);
            intent.putExtra("classid",split[1]);
            intent.putExtra("userid",split[2]);
            intent.putExtra("className",split[3]);
            intent.putExtra("userName",split[4]);
        } else {
            intent.putExtra("schid",schid);
        }
        context.startActivity(intent);
    }
    /**
     * 作业
     * @param context
     * @param schid
     */
    public static void actionStartHomeWork(Context context,String schid){
        Intent intent = new Intent(context, StatisticsDetailListActivity.class);
        String[] split = StringUtils.split(schid, ',');
        // Homework shares the five-field layout, and typeCode 2003 selects its list.
        intent.putExtra("typeCode","2003");
        if(split.length>=5){
            intent.putExtra("schid",split[0]);
            intent.putExtra("classid",split[1]);
            intent.putExtra("userid",split[2]);
            intent.putExtra("className",split[3]);
            intent.putExtra("userName",split[4]);
        } else {
            intent.putExtra("schid",schid);
        }
        context.startActivity(intent);
    }
    /**
     * 成长记录
     * @param context
     * @param schid
     */
    public static void actionStartGrowthRecord(Context context,String schid){
        Intent intent = new Intent(context, StatisticsDetailListActivity.class);
        String[] split = StringUtils.split(schid, ',');
        // As with the other detail launchers, only typeCode 2004 sets this one apart.
        intent.putExtra("typeCode","2004");
        if(split.length>=5){
            intent.putExtra("schid",split[0]);
            intent.putExtra("classid",split[1]);
            intent.putExtra("userid",split[2]);
            intent.putExtra("className",split[3]);
            intent.putExtra("userName",split[4]);
        } else {
            intent.putExtra("schid",schid);
        }
        context.startActivity(intent);
    }


    /**
     * 活动
     * @param context
     * @param schid
     */
    public static void actionStartActivity(Context context,String schid){
        Intent intent = new Intent(context, StatisticsDetailListActivity.class);
        String[] split = StringUtils.split(schid, ',');
        // The activity list uses typeCode 2007 with the same five-field layout and unsplit
        // fallback.
        intent.putExtra("typeCode","2007");
        if(split.length>=5){
            intent.putExtra("schid",split[0]);
            intent.putExtra("classid",split[1]);
            intent.putExtra("userid",split[2]);
            intent.putExtra("className",split[3]);
            intent.putExtra("userName",split[4]);
        } else {
            intent.putExtra("schid",schid);
        }
        context.startActivity(intent);
    }
    /**
     * 任务
     * @param context
     * @param schid
     */
    public static void actionStartTask(Context context,String schid){
        Intent intent = new Intent(context, StatisticsDetailListActivity.class);
        String[] split = StringUtils.split(schid, ',');
        // The task list uses typeCode 2008 with the same five-field layout and unsplit fallback.
        intent.putExtra("typeCode","2008");
        if(split.length>=5){
            intent.putExtra("schid",split[0]);
            intent.putExtra("classid",split[1]);
            intent.putExtra("userid",split[2]);
            intent.putExtra("className",split[3]);
            intent.putExtra("userName",split[4]);
        } else {
            intent.putExtra("schid",schid);
        }
        context.startActivity(intent);
    }
    /**
     * 请假记录
     * @param context
     * @param schid 逗号分隔的参数串（0=schid,1=classid,3=ClassName,5=dateType）
     */
    public static void actionStartLeave(Context context,String schid){
        Intent intent = new Intent(context, StatisticsDetailListActivity.class);
        String[] split = StringUtils.split(schid, ',');
        intent.putExtra("typeCode","2010");
        // This needs at least six fields and reads indices 0, 1, 3 and 5, skipping 2 and 4.
        // Example: "s,c,x,n,y,d" sends s, c, n and d. Unlike the launchers above, it has no
        // fallback, so a shorter string starts the list with only the typeCode.
        if(split.length>=6){
            intent.putExtra("schid",split[0]);
            intent.putExtra("classid",split[1]);
            intent.putExtra("className",split[3]);
            intent.putExtra("dateType",split[5]);
        }
        context.startActivity(intent);
    }
    /**
     * 课程表：
     * @param context
     * @param schid 逗号分隔的参数串（0=schserid,1=classid,3=ClassName）
     */
    public static void actionStartSyllabus(Context context,String schid){
        Intent intent = new Intent(context, StatisticsSyllabusActivity.class);
        String[] split = StringUtils.split(schid, ',');
        // This needs at least four fields. Index 0 is sent under the key schserid rather than
        // schid, and index 2 is skipped. A shorter string starts the activity with no extras.
        if(split.length>=4){
            intent.putExtra("schserid",split[0]);
            intent.putExtra("classid",split[1]);
            intent.putExtra("className",split[3]);
        }
        context.startActivity(intent);
    }
    /**
     * 上课老师：
     * @param context
     * @param schid
     */
    public static void actionStartTeach(Context context,String schid){
        Intent intent = new Intent(context, StatisticsTeachListActivity.class);
        String[] split = StringUtils.split(schid, ',');
        // This follows the same four-field rule as the syllabus launcher, but index 0 is sent as
        // schid to the teacher list.
        if(split.length>=4){
            intent.putExtra("schid",split[0]);
            intent.putExtra("classid",split[1]);
            intent.putExtra("className",split[3]);
        }
        context.startActivity(intent);
    }
}
