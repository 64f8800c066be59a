/*
 * Dagger component that injects the listed activities, with objects in the activity scope created
 * once per component instance. It depends on AppComponent, so its graph can use only the
 * application-wide objects AppComponent exposes, plus whatever ActivityModule provides. Each
 * activity passes itself to the matching inject method, which fills that activity's @Inject fields
 * in place and returns nothing.
 */
package com.elterel.modules.di.component;

import android.app.Activity;

import com.elterel.modules.di.module.ActivityModule;
import com.elterel.modules.di.scope.ActivityScope;
import com.elterel.modules.ui.activitytask.activity.ActivityCalendarActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskDetailActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskListActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskPublishActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskStatisticsActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskTakePartInActivity;
import com.elterel.modules.ui.bindcode.activity.BindManageActivity;
import com.elterel.modules.ui.bindcode.activity.BindStuActivity;
import com.elterel.modules.ui.bindcode.activity.InputCodeActivity;
import com.elterel.modules.ui.bindcode.activity.ShareInvitationActivity;
import com.elterel.modules.ui.classcircle.activity.ClassCircleMainActivity;
import com.elterel.modules.ui.classcircle.activity.ClassCirclePublishActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformDetailsActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformMainActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformPublishActivity;
import com.elterel.modules.ui.coursetable.activity.ClassscheduleActivity;
import com.elterel.modules.ui.courseteacher.activity.CourseTeacherListActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordBillboardActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordMainActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordPublishActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkDetailsActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkMainActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkPublishActivity;
import com.elterel.modules.ui.leavemessage.activity.LeaveMessageActivity;
import com.elterel.modules.ui.publics.activity.AttendanceEZPlayActivity;
import com.elterel.modules.ui.publics.activity.ReadStatisticsActivity;
import com.elterel.modules.ui.recipes.activity.PublishedRecipesActivity;
import com.elterel.modules.ui.recipes.activity.RecipesMainActivity;
import com.elterel.modules.ui.recipes.activity.RecipesPublishActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchInfoReadStatisticsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoDetailsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoListActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoPublishActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsActivityTaskActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsDetailListActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsSyllabusActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsTeachListActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateStuAskActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateStuDetailActivity;
import com.elterel.modules.ui.workarrange.activity.SelectParticipantActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeCalendarActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeListActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangePublishActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    /**
     * Provision method: the Activity binding comes from ActivityModule, since AppComponent exposes
     * none.
     */
    Activity getActivity();

    /**
     * Dagger picks the overload by the static type of the argument and injects only fields
     * declared for that exact class and its supertypes, so a subclass of a listed activity would
     * lose its own fields unless it gets its own method here.
     */
    void inject(ActivityCalendarActivity activity);

    void inject(ActivityTaskDetailActivity activity);

    void inject(ActivityTaskListActivity activity);

    void inject(ActivityTaskPublishActivity activity);

    void inject(ActivityTaskStatisticsActivity activity);

    void inject(ActivityTaskTakePartInActivity activity);

    void inject(BindManageActivity activity);

    void inject(BindStuActivity activity);

    void inject(InputCodeActivity activity);

    void inject(ShareInvitationActivity activity);

    void inject(ClassCircleMainActivity activity);

    void inject(ClassCirclePublishActivity activity);

    void inject(ClassInformDetailsActivity activity);

    void inject(ClassInformMainActivity activity);

    void inject(ClassInformPublishActivity activity);

    /**
     * Overloads must have distinct parameter types, so two methods for the same activity class
     * would clash.
     */
    void inject(ClassscheduleActivity activity);

    void inject(CourseTeacherListActivity activity);

    void inject(GrowthRecordBillboardActivity activity);

    void inject(GrowthRecordMainActivity activity);

    void inject(GrowthRecordPublishActivity activity);

    void inject(HomeWorkDetailsActivity activity);

    void inject(HomeWorkMainActivity activity);

    void inject(HomeWorkPublishActivity activity);

    void inject(LeaveMessageActivity activity);

    void inject(AttendanceEZPlayActivity activity);

    void inject(ReadStatisticsActivity activity);

    void inject(PublishedRecipesActivity activity);

    void inject(RecipesMainActivity activity);

    void inject(RecipesPublishActivity activity);

    void inject(SchInfoReadStatisticsActivity activity);

    void inject(SchSysInfoDetailsActivity activity);

    void inject(SchSysInfoListActivity activity);

    void inject(SchSysInfoPublishActivity activity);

    void inject(StatisticsActivityTaskActivity activity);

    void inject(StatisticsDetailListActivity activity);

    void inject(StatisticsSyllabusActivity activity);

    void inject(StatisticsTeachListActivity activity);

    void inject(VacateActivity activity);

    void inject(VacateStuAskActivity activity);

    void inject(VacateStuDetailActivity activity);

    void inject(SelectParticipantActivity activity);

    void inject(WorkArrangeCalendarActivity activity);

    void inject(WorkArrangeListActivity activity);

    /**
     * The order of these methods has no effect; Dagger matches them by parameter type alone.
     */
    void inject(WorkArrangePublishActivity activity);
}
