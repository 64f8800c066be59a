/*
 * Assembles the activity-level dependency graph and hands it to screens on request. A Builder
 * collects an ActivityModule and an AppComponent, and build() refuses to continue unless both are
 * present. The private constructor then runs initialize once, which turns the module into a cached
 * Activity provider and wraps the AppComponent as the DataManager source. It then builds one
 * presenter provider and one members injector per screen, in dependency order. After construction
 * the component only reads its fields: getActivity returns the cached Activity, and each inject
 * overload passes its screen to the matching members injector, which fills the screen's injected
 * presenter.
 */
package com.elterel.modules.di.component;

import android.app.Activity;

import com.elterel.modules.di.module.ActivityModule;
import com.elterel.modules.di.module.ActivityModule_ProvideActivityFactory;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.presenter.activitytask.ActivityTaskDetailPresenter;
import com.elterel.modules.presenter.activitytask.ActivityTaskDetailPresenter_Factory;
import com.elterel.modules.presenter.activitytask.ActivityTaskListPresenter;
import com.elterel.modules.presenter.activitytask.ActivityTaskListPresenter_Factory;
import com.elterel.modules.presenter.activitytask.ActivityTaskPublishPresenter;
import com.elterel.modules.presenter.activitytask.ActivityTaskPublishPresenter_Factory;
import com.elterel.modules.presenter.activitytask.ActivityTaskStatisticsPresenter;
import com.elterel.modules.presenter.activitytask.ActivityTaskStatisticsPresenter_Factory;
import com.elterel.modules.presenter.activitytask.ActivityTaskTakePartInPresenter;
import com.elterel.modules.presenter.activitytask.ActivityTaskTakePartInPresenter_Factory;
import com.elterel.modules.presenter.bindbode.BindManagePresenter;
import com.elterel.modules.presenter.bindbode.BindManagePresenter_Factory;
import com.elterel.modules.presenter.bindbode.BindStuPresenter;
import com.elterel.modules.presenter.bindbode.BindStuPresenter_Factory;
import com.elterel.modules.presenter.bindbode.InputCodePresenter;
import com.elterel.modules.presenter.bindbode.InputCodePresenter_Factory;
import com.elterel.modules.presenter.bindbode.ShareInvitationPresenter;
import com.elterel.modules.presenter.bindbode.ShareInvitationPresenter_Factory;
import com.elterel.modules.presenter.classcircle.ClassCircleMainPresenter;
import com.elterel.modules.presenter.classcircle.ClassCircleMainPresenter_Factory;
import com.elterel.modules.presenter.classcircle.ClassCirclePublishPresenter;
import com.elterel.modules.presenter.classcircle.ClassCirclePublishPresenter_Factory;
import com.elterel.modules.presenter.classinform.ClassInformMainPresenter;
import com.elterel.modules.presenter.classinform.ClassInformMainPresenter_Factory;
import com.elterel.modules.presenter.classinform.ClassInformPublishPresenter;
import com.elterel.modules.presenter.classinform.ClassInformPublishPresenter_Factory;
import com.elterel.modules.presenter.classinform.ClassInformdetailsPresenter;
import com.elterel.modules.presenter.classinform.ClassInformdetailsPresenter_Factory;
import com.elterel.modules.presenter.coursetable.ClassschedulePresenter;
import com.elterel.modules.presenter.coursetable.ClassschedulePresenter_Factory;
import com.elterel.modules.presenter.courseteacher.CourseTeacherListPresenter;
import com.elterel.modules.presenter.courseteacher.CourseTeacherListPresenter_Factory;
import com.elterel.modules.presenter.growthrecord.GrowthRecordBillboardPresenter;
import com.elterel.modules.presenter.growthrecord.GrowthRecordBillboardPresenter_Factory;
import com.elterel.modules.presenter.growthrecord.GrowthRecordMainPresenter;
import com.elterel.modules.presenter.growthrecord.GrowthRecordMainPresenter_Factory;
import com.elterel.modules.presenter.growthrecord.GrowthRecordPublishPresenter;
import com.elterel.modules.presenter.growthrecord.GrowthRecordPublishPresenter_Factory;
import com.elterel.modules.presenter.homework.HomeWorkDetailsPresenter;
import com.elterel.modules.presenter.homework.HomeWorkDetailsPresenter_Factory;
import com.elterel.modules.presenter.homework.HomeWorkMainPresenter;
import com.elterel.modules.presenter.homework.HomeWorkMainPresenter_Factory;
import com.elterel.modules.presenter.homework.HomeWorkPublishPresenter;
import com.elterel.modules.presenter.homework.HomeWorkPublishPresenter_Factory;
import com.elterel.modules.presenter.leavemessage.LeaveMessagePresenter;
import com.elterel.modules.presenter.leavemessage.LeaveMessagePresenter_Factory;
import com.elterel.modules.presenter.publics.EZPlayPresenter;
import com.elterel.modules.presenter.publics.EZPlayPresenter_Factory;
import com.elterel.modules.presenter.publics.ReadStatisticsPresenter;
import com.elterel.modules.presenter.publics.ReadStatisticsPresenter_Factory;
import com.elterel.modules.presenter.recipes.PublishedRecipesPresenter;
import com.elterel.modules.presenter.recipes.PublishedRecipesPresenter_Factory;
import com.elterel.modules.presenter.recipes.RecipesMainPresenter;
import com.elterel.modules.presenter.recipes.RecipesMainPresenter_Factory;
import com.elterel.modules.presenter.recipes.RecipesPublishPresenter;
import com.elterel.modules.presenter.recipes.RecipesPublishPresenter_Factory;
import com.elterel.modules.presenter.schsysinfo.SchInfoReadStatisticsPresenter;
import com.elterel.modules.presenter.schsysinfo.SchInfoReadStatisticsPresenter_Factory;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoDetailsPresenter;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoDetailsPresenter_Factory;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoListPresenter;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoListPresenter_Factory;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoPublishPresenter;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoPublishPresenter_Factory;
import com.elterel.modules.presenter.statistics.StatisticsActivityTaskPresenter;
import com.elterel.modules.presenter.statistics.StatisticsActivityTaskPresenter_Factory;
import com.elterel.modules.presenter.statistics.StatisticsDetailListPresenter;
import com.elterel.modules.presenter.statistics.StatisticsDetailListPresenter_Factory;
import com.elterel.modules.presenter.statistics.StatisticsSyllabusPresenter;
import com.elterel.modules.presenter.statistics.StatisticsSyllabusPresenter_Factory;
import com.elterel.modules.presenter.statistics.StatisticsTeachListPresenter;
import com.elterel.modules.presenter.statistics.StatisticsTeachListPresenter_Factory;
import com.elterel.modules.presenter.vacatestu.VacatePresenter;
import com.elterel.modules.presenter.vacatestu.VacatePresenter_Factory;
import com.elterel.modules.presenter.vacatestu.VacateStuAskPresenter;
import com.elterel.modules.presenter.vacatestu.VacateStuAskPresenter_Factory;
import com.elterel.modules.presenter.vacatestu.VacateStuDetailPresenter;
import com.elterel.modules.presenter.vacatestu.VacateStuDetailPresenter_Factory;
import com.elterel.modules.presenter.workarrange.SelectParticipantPresenter;
import com.elterel.modules.presenter.workarrange.SelectParticipantPresenter_Factory;
import com.elterel.modules.presenter.workarrange.WorkArrangeCalendarPresenter;
import com.elterel.modules.presenter.workarrange.WorkArrangeCalendarPresenter_Factory;
import com.elterel.modules.presenter.workarrange.WorkArrangeListPresenter;
import com.elterel.modules.presenter.workarrange.WorkArrangeListPresenter_Factory;
import com.elterel.modules.presenter.workarrange.WorkArrangePublishPresenter;
import com.elterel.modules.presenter.workarrange.WorkArrangePublishPresenter_Factory;
import com.elterel.modules.ui.activitytask.activity.ActivityCalendarActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityCalendarActivity_MembersInjector;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskDetailActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskDetailActivity_MembersInjector;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskListActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskListActivity_MembersInjector;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskPublishActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskPublishActivity_MembersInjector;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskStatisticsActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskStatisticsActivity_MembersInjector;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskTakePartInActivity;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskTakePartInActivity_MembersInjector;
import com.elterel.modules.ui.bindcode.activity.BindManageActivity;
import com.elterel.modules.ui.bindcode.activity.BindManageActivity_MembersInjector;
import com.elterel.modules.ui.bindcode.activity.BindStuActivity;
import com.elterel.modules.ui.bindcode.activity.BindStuActivity_MembersInjector;
import com.elterel.modules.ui.bindcode.activity.InputCodeActivity;
import com.elterel.modules.ui.bindcode.activity.InputCodeActivity_MembersInjector;
import com.elterel.modules.ui.bindcode.activity.ShareInvitationActivity;
import com.elterel.modules.ui.bindcode.activity.ShareInvitationActivity_MembersInjector;
import com.elterel.modules.ui.classcircle.activity.ClassCircleMainActivity;
import com.elterel.modules.ui.classcircle.activity.ClassCircleMainActivity_MembersInjector;
import com.elterel.modules.ui.classcircle.activity.ClassCirclePublishActivity;
import com.elterel.modules.ui.classcircle.activity.ClassCirclePublishActivity_MembersInjector;
import com.elterel.modules.ui.classinform.activity.ClassInformDetailsActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformDetailsActivity_MembersInjector;
import com.elterel.modules.ui.classinform.activity.ClassInformMainActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformMainActivity_MembersInjector;
import com.elterel.modules.ui.classinform.activity.ClassInformPublishActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformPublishActivity_MembersInjector;
import com.elterel.modules.ui.coursetable.activity.ClassscheduleActivity;
import com.elterel.modules.ui.coursetable.activity.ClassscheduleActivity_MembersInjector;
import com.elterel.modules.ui.courseteacher.activity.CourseTeacherListActivity;
import com.elterel.modules.ui.courseteacher.activity.CourseTeacherListActivity_MembersInjector;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordBillboardActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordBillboardActivity_MembersInjector;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordMainActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordMainActivity_MembersInjector;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordPublishActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordPublishActivity_MembersInjector;
import com.elterel.modules.ui.homework.activity.HomeWorkDetailsActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkDetailsActivity_MembersInjector;
import com.elterel.modules.ui.homework.activity.HomeWorkMainActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkMainActivity_MembersInjector;
import com.elterel.modules.ui.homework.activity.HomeWorkPublishActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkPublishActivity_MembersInjector;
import com.elterel.modules.ui.leavemessage.activity.LeaveMessageActivity;
import com.elterel.modules.ui.leavemessage.activity.LeaveMessageActivity_MembersInjector;
import com.elterel.modules.ui.publics.activity.AttendanceEZPlayActivity;
import com.elterel.modules.ui.publics.activity.AttendanceEZPlayActivity_MembersInjector;
import com.elterel.modules.ui.publics.activity.ReadStatisticsActivity;
import com.elterel.modules.ui.publics.activity.ReadStatisticsActivity_MembersInjector;
import com.elterel.modules.ui.recipes.activity.PublishedRecipesActivity;
import com.elterel.modules.ui.recipes.activity.PublishedRecipesActivity_MembersInjector;
import com.elterel.modules.ui.recipes.activity.RecipesMainActivity;
import com.elterel.modules.ui.recipes.activity.RecipesMainActivity_MembersInjector;
import com.elterel.modules.ui.recipes.activity.RecipesPublishActivity;
import com.elterel.modules.ui.recipes.activity.RecipesPublishActivity_MembersInjector;
import com.elterel.modules.ui.schsysinfo.activity.SchInfoReadStatisticsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchInfoReadStatisticsActivity_MembersInjector;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoDetailsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoDetailsActivity_MembersInjector;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoListActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoListActivity_MembersInjector;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoPublishActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoPublishActivity_MembersInjector;
import com.elterel.modules.ui.statistics.activity.StatisticsActivityTaskActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsActivityTaskActivity_MembersInjector;
import com.elterel.modules.ui.statistics.activity.StatisticsDetailListActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsDetailListActivity_MembersInjector;
import com.elterel.modules.ui.statistics.activity.StatisticsSyllabusActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsSyllabusActivity_MembersInjector;
import com.elterel.modules.ui.statistics.activity.StatisticsTeachListActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsTeachListActivity_MembersInjector;
import com.elterel.modules.ui.vacatestu.activity.VacateActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateActivity_MembersInjector;
import com.elterel.modules.ui.vacatestu.activity.VacateStuAskActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateStuAskActivity_MembersInjector;
import com.elterel.modules.ui.vacatestu.activity.VacateStuDetailActivity;
import com.elterel.modules.ui.vacatestu.activity.VacateStuDetailActivity_MembersInjector;
import com.elterel.modules.ui.workarrange.activity.SelectParticipantActivity;
import com.elterel.modules.ui.workarrange.activity.SelectParticipantActivity_MembersInjector;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeCalendarActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeCalendarActivity_MembersInjector;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeListActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeListActivity_MembersInjector;
import com.elterel.modules.ui.workarrange.activity.WorkArrangePublishActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangePublishActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Silences unchecked-generic warnings from the provider and members-injector wiring, where type
 * arguments are given explicitly, as in the noOp calls inside initialize.
 */
@SuppressWarnings("unchecked")
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Assigned in initialize as a DoubleCheck around the module's Activity factory. That factory is
   * therefore consulted at most once per component, and every later get returns that same Activity
   * instance.
   */
  private Provider<Activity> provideActivityProvider;
  /**
   * Single DataManager source handed to every presenter factory in initialize. Each presenter of
   * every screen reaches its data through this one provider, and through it through the
   * AppComponent given to the Builder.
   */
  private Provider<DataManager> getDataManagerProvider;
  /**
   * From here the fields come in pairs: a presenter provider, then the members injector for the
   * screen that uses it. initialize assigns them in the same pair order, with the presenter
   * provider always first.
   */
  private Provider<ClassCircleMainPresenter> classCircleMainPresenterProvider;
  /**
   * Holds onto the ClassCircleMainPresenter provider passed to it during initialize. A presenter
   * is only requested from that provider when injectMembers runs, not when this injector is
   * created.
   */
  private MembersInjector<ClassCircleMainActivity> classCircleMainActivityMembersInjector;
  private Provider<ClassCirclePublishPresenter> classCirclePublishPresenterProvider;
  private MembersInjector<ClassCirclePublishActivity> classCirclePublishActivityMembersInjector;
  private Provider<ClassInformMainPresenter> classInformMainPresenterProvider;
  private MembersInjector<ClassInformMainActivity> classInformMainActivityMembersInjector;
  private Provider<ClassInformPublishPresenter> classInformPublishPresenterProvider;
  private MembersInjector<ClassInformPublishActivity> classInformPublishActivityMembersInjector;
  /**
   * Type name has a lower-case "details" while the screen it serves is ClassInformDetailsActivity.
   * A search by one exact spelling will miss the other half of this pair.
   */
  private Provider<ClassInformdetailsPresenter> classInformdetailsPresenterProvider;
  private MembersInjector<ClassInformDetailsActivity> classInformDetailsActivityMembersInjector;
  /**
   * Read statistics presenter for the shared publics screen, separate from the school info read
   * statistics pair further down, which has its own presenter and screen.
   */
  private Provider<ReadStatisticsPresenter> readStatisticsPresenterProvider;
  private MembersInjector<ReadStatisticsActivity> readStatisticsActivityMembersInjector;
  private Provider<GrowthRecordMainPresenter> growthRecordMainPresenterProvider;
  private MembersInjector<GrowthRecordMainActivity> growthRecordMainActivityMembersInjector;
  private Provider<GrowthRecordPublishPresenter> growthRecordPublishPresenterProvider;
  private MembersInjector<GrowthRecordPublishActivity>
      growthRecordPublishActivityMembersInjector;
  private Provider<GrowthRecordBillboardPresenter> growthRecordBillboardPresenterProvider;
  private MembersInjector<GrowthRecordBillboardActivity>
      growthRecordBillboardActivityMembersInjector;
  private Provider<HomeWorkMainPresenter> homeWorkMainPresenterProvider;
  private MembersInjector<HomeWorkMainActivity> homeWorkMainActivityMembersInjector;
  private Provider<HomeWorkPublishPresenter> homeWorkPublishPresenterProvider;
  private MembersInjector<HomeWorkPublishActivity> homeWorkPublishActivityMembersInjector;
  private Provider<HomeWorkDetailsPresenter> homeWorkDetailsPresenterProvider;
  private MembersInjector<HomeWorkDetailsActivity> homeWorkDetailsActivityMembersInjector;
  /**
   * Presenter provider for the take-part-in screen of activity tasks. The other activity task
   * pairs (list, publish, detail, statistics) are declared further down rather than next to this
   * one.
   */
  private Provider<ActivityTaskTakePartInPresenter> activityTaskTakePartInPresenterProvider;
  private MembersInjector<ActivityTaskTakePartInActivity>
      activityTaskTakePartInActivityMembersInjector;
  private Provider<CourseTeacherListPresenter> courseTeacherListPresenterProvider;
  private MembersInjector<CourseTeacherListActivity> courseTeacherListActivityMembersInjector;
  private Provider<InputCodePresenter> inputCodePresenterProvider;
  private MembersInjector<InputCodeActivity> inputCodeActivityMembersInjector;
  private Provider<BindStuPresenter> bindStuPresenterProvider;
  private MembersInjector<BindStuActivity> bindStuActivityMembersInjector;
  private Provider<VacatePresenter> vacatePresenterProvider;
  private MembersInjector<VacateActivity> vacateActivityMembersInjector;
  private Provider<VacateStuDetailPresenter> vacateStuDetailPresenterProvider;
  private MembersInjector<VacateStuDetailActivity> vacateStuDetailActivityMembersInjector;
  private Provider<BindManagePresenter> bindManagePresenterProvider;
  private MembersInjector<BindManageActivity> bindManageActivityMembersInjector;
  /**
   * Spelled "Classschedule" with a double s and a lower-case second word, matching both the
   * presenter and the ClassscheduleActivity screen it serves.
   */
  private Provider<ClassschedulePresenter> classschedulePresenterProvider;
  private MembersInjector<ClassscheduleActivity> classscheduleActivityMembersInjector;
  private Provider<RecipesMainPresenter> recipesMainPresenterProvider;
  private MembersInjector<RecipesMainActivity> recipesMainActivityMembersInjector;
  private Provider<RecipesPublishPresenter> recipesPublishPresenterProvider;
  private MembersInjector<RecipesPublishActivity> recipesPublishActivityMembersInjector;
  private Provider<PublishedRecipesPresenter> publishedRecipesPresenterProvider;
  private MembersInjector<PublishedRecipesActivity> publishedRecipesActivityMembersInjector;
  private Provider<StatisticsDetailListPresenter> statisticsDetailListPresenterProvider;
  private MembersInjector<StatisticsDetailListActivity>
      statisticsDetailListActivityMembersInjector;
  private Provider<VacateStuAskPresenter> vacateStuAskPresenterProvider;
  private MembersInjector<VacateStuAskActivity> vacateStuAskActivityMembersInjector;
  private Provider<ActivityTaskListPresenter> activityTaskListPresenterProvider;
  private MembersInjector<ActivityTaskListActivity> activityTaskListActivityMembersInjector;
  private Provider<ActivityTaskPublishPresenter> activityTaskPublishPresenterProvider;
  private MembersInjector<ActivityTaskPublishActivity>
      activityTaskPublishActivityMembersInjector;
  private Provider<ActivityTaskDetailPresenter> activityTaskDetailPresenterProvider;
  private MembersInjector<ActivityTaskDetailActivity> activityTaskDetailActivityMembersInjector;
  private Provider<SchSysInfoListPresenter> schSysInfoListPresenterProvider;
  private MembersInjector<SchSysInfoListActivity> schSysInfoListActivityMembersInjector;
  private Provider<SchSysInfoPublishPresenter> schSysInfoPublishPresenterProvider;
  private MembersInjector<SchSysInfoPublishActivity> schSysInfoPublishActivityMembersInjector;
  private Provider<SchSysInfoDetailsPresenter> schSysInfoDetailsPresenterProvider;
  private MembersInjector<SchSysInfoDetailsActivity> schSysInfoDetailsActivityMembersInjector;
  private Provider<SchInfoReadStatisticsPresenter> schInfoReadStatisticsPresenterProvider;
  private MembersInjector<SchInfoReadStatisticsActivity>
      schInfoReadStatisticsActivityMembersInjector;
  /**
   * Field starts with a lower-case "eZ", while the screen it feeds is AttendanceEZPlayActivity.
   * The pair therefore does not share a common prefix as the other pairs do.
   */
  private Provider<EZPlayPresenter> eZPlayPresenterProvider;
  /**
   * Injector for the attendance play screen, built from eZPlayPresenterProvider.
   */
  private MembersInjector<AttendanceEZPlayActivity> attendanceEZPlayActivityMembersInjector;
  private Provider<ShareInvitationPresenter> shareInvitationPresenterProvider;
  private MembersInjector<ShareInvitationActivity> shareInvitationActivityMembersInjector;
  private Provider<StatisticsTeachListPresenter> statisticsTeachListPresenterProvider;
  private MembersInjector<StatisticsTeachListActivity>
      statisticsTeachListActivityMembersInjector;
  private Provider<StatisticsSyllabusPresenter> statisticsSyllabusPresenterProvider;
  private MembersInjector<StatisticsSyllabusActivity>
      statisticsSyllabusActivityMembersInjector;
  private Provider<StatisticsActivityTaskPresenter> statisticsActivityTaskPresenterProvider;
  private MembersInjector<StatisticsActivityTaskActivity>
      statisticsActivityTaskActivityMembersInjector;
  private Provider<WorkArrangeCalendarPresenter> workArrangeCalendarPresenterProvider;
  private MembersInjector<WorkArrangeCalendarActivity>
      workArrangeCalendarActivityMembersInjector;
  private Provider<WorkArrangePublishPresenter> workArrangePublishPresenterProvider;
  private MembersInjector<WorkArrangePublishActivity>
      workArrangePublishActivityMembersInjector;
  private Provider<WorkArrangeListPresenter> workArrangeListPresenterProvider;
  private MembersInjector<WorkArrangeListActivity> workArrangeListActivityMembersInjector;
  private Provider<SelectParticipantPresenter> selectParticipantPresenterProvider;
  private MembersInjector<SelectParticipantActivity> selectParticipantActivityMembersInjector;
  /**
   * Used by two injectors: the statistics screen right below and the calendar injector declared
   * after it. Changing this provider changes what both screens receive.
   */
  private Provider<ActivityTaskStatisticsPresenter> activityTaskStatisticsPresenterProvider;
  private MembersInjector<ActivityTaskStatisticsActivity>
      activityTaskStatisticsActivityMembersInjector;
  /**
   * The only injector without a presenter field of its own. initialize builds it from
   * activityTaskStatisticsPresenterProvider, so removing or retyping that provider breaks this
   * screen as well.
   */
  private MembersInjector<ActivityCalendarActivity> activityCalendarActivityMembersInjector;
  /**
   * Last pair in both the field list and initialize. New screens are appended after it, with a
   * field pair, an initialize step and an inject overload each.
   */
  private Provider<LeaveMessagePresenter> leaveMessagePresenterProvider;
  private MembersInjector<LeaveMessageActivity> leaveMessageActivityMembersInjector;

  /**
   * The assert runs only when the JVM enables assertions. Otherwise a null builder surfaces as a
   * NullPointerException inside initialize. Only Builder.build calls this constructor, after
   * checking both inputs, so every field is assigned before any public method can be reached.
   */
  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a new, empty Builder. Builders keep no link to one another or to components
   * built earlier.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs exactly once per component, from the constructor. The order of assignments matters: every
   * create call below receives the current value of a field, so a provider must be assigned before
   * anything that takes it. Swapping an injector above its presenter provider would hand that
   * injector a null provider, which only fails later when a screen is injected.
   */
  private void initialize(final Builder builder) {
    // Reads builder.activityModule once, here. A later change to the Builder does not affect this
    // component. DoubleCheck turns the factory into a lazily filled, single-value cache.
    this.provideActivityProvider =
        DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
    // No DoubleCheck here, so this component adds no caching. Whether repeated calls see the same
    // DataManager depends on what AppComponent.getDataManager returns each time.
    this.getDataManagerProvider = new DataManagerProvider(builder.appComponent);
    // The noOp members injector means the presenter receives nothing after construction. Its only
    // dependency from this component is the DataManager provider passed to the factory. The same
    // shape repeats for every presenter below.
    this.classCircleMainPresenterProvider =
        ClassCircleMainPresenter_Factory.create(
            MembersInjectors.<ClassCircleMainPresenter>noOp(), getDataManagerProvider);
    // Built after its presenter provider for the reason given in initialize. The injector receives
    // the provider object, not a presenter, so a presenter is requested only when a screen is
    // injected.
    this.classCircleMainActivityMembersInjector =
        ClassCircleMainActivity_MembersInjector.create(classCircleMainPresenterProvider);
    // Class circle publish pair; the same shape as the main pair above: DataManager into the
    // presenter factory, then that factory into the screen injector.
    this.classCirclePublishPresenterProvider =
        ClassCirclePublishPresenter_Factory.create(
            MembersInjectors.<ClassCirclePublishPresenter>noOp(), getDataManagerProvider);
    this.classCirclePublishActivityMembersInjector =
        ClassCirclePublishActivity_MembersInjector.create(classCirclePublishPresenterProvider);
    // Class inform group: main, publish and details pairs follow in sequence. Each presenter
    // factory receives the same getDataManagerProvider instance.
    this.classInformMainPresenterProvider =
        ClassInformMainPresenter_Factory.create(
            MembersInjectors.<ClassInformMainPresenter>noOp(), getDataManagerProvider);
    this.classInformMainActivityMembersInjector =
        ClassInformMainActivity_MembersInjector.create(classInformMainPresenterProvider);
    this.classInformPublishPresenterProvider =
        ClassInformPublishPresenter_Factory.create(
            MembersInjectors.<ClassInformPublishPresenter>noOp(), getDataManagerProvider);
    this.classInformPublishActivityMembersInjector =
        ClassInformPublishActivity_MembersInjector.create(classInformPublishPresenterProvider);
    this.classInformdetailsPresenterProvider =
        ClassInformdetailsPresenter_Factory.create(
            MembersInjectors.<ClassInformdetailsPresenter>noOp(), getDataManagerProvider);
    this.classInformDetailsActivityMembersInjector =
        ClassInformDetailsActivity_MembersInjector.create(classInformdetailsPresenterProvider);
    // Read statistics presenter for the publics ReadStatisticsActivity, independent of the school
    // info read statistics provider created later.
    this.readStatisticsPresenterProvider =
        ReadStatisticsPresenter_Factory.create(
            MembersInjectors.<ReadStatisticsPresenter>noOp(), getDataManagerProvider);
    this.readStatisticsActivityMembersInjector =
        ReadStatisticsActivity_MembersInjector.create(readStatisticsPresenterProvider);
    // Growth record group of three pairs (main, publish, billboard). None depends on another
    // presenter, only on the DataManager provider.
    this.growthRecordMainPresenterProvider =
        GrowthRecordMainPresenter_Factory.create(
            MembersInjectors.<GrowthRecordMainPresenter>noOp(), getDataManagerProvider);
    this.growthRecordMainActivityMembersInjector =
        GrowthRecordMainActivity_MembersInjector.create(growthRecordMainPresenterProvider);
    this.growthRecordPublishPresenterProvider =
        GrowthRecordPublishPresenter_Factory.create(
            MembersInjectors.<GrowthRecordPublishPresenter>noOp(), getDataManagerProvider);
    this.growthRecordPublishActivityMembersInjector =
        GrowthRecordPublishActivity_MembersInjector.create(growthRecordPublishPresenterProvider);
    this.growthRecordBillboardPresenterProvider =
        GrowthRecordBillboardPresenter_Factory.create(
            MembersInjectors.<GrowthRecordBillboardPresenter>noOp(), getDataManagerProvider);
    // The injector's create call wraps onto two lines only for width; it takes the billboard
    // presenter provider assigned just above, the same as the single-line calls.
    this.growthRecordBillboardActivityMembersInjector =
        GrowthRecordBillboardActivity_MembersInjector.create(
            growthRecordBillboardPresenterProvider);
    // Homework group: main, publish and details pairs, each depending only on the shared
    // DataManager provider.
    this.homeWorkMainPresenterProvider =
        HomeWorkMainPresenter_Factory.create(
            MembersInjectors.<HomeWorkMainPresenter>noOp(), getDataManagerProvider);
    this.homeWorkMainActivityMembersInjector =
        HomeWorkMainActivity_MembersInjector.create(homeWorkMainPresenterProvider);
    this.homeWorkPublishPresenterProvider =
        HomeWorkPublishPresenter_Factory.create(
            MembersInjectors.<HomeWorkPublishPresenter>noOp(), getDataManagerProvider);
    this.homeWorkPublishActivityMembersInjector =
        HomeWorkPublishActivity_MembersInjector.create(homeWorkPublishPresenterProvider);
    this.homeWorkDetailsPresenterProvider =
        HomeWorkDetailsPresenter_Factory.create(
            MembersInjectors.<HomeWorkDetailsPresenter>noOp(), getDataManagerProvider);
    this.homeWorkDetailsActivityMembersInjector =
        HomeWorkDetailsActivity_MembersInjector.create(homeWorkDetailsPresenterProvider);
    // Take-part-in is the first activity task pair to be wired. The list, publish and detail pairs
    // come later, and the statistics pair near the end.
    this.activityTaskTakePartInPresenterProvider =
        ActivityTaskTakePartInPresenter_Factory.create(
            MembersInjectors.<ActivityTaskTakePartInPresenter>noOp(), getDataManagerProvider);
    this.activityTaskTakePartInActivityMembersInjector =
        ActivityTaskTakePartInActivity_MembersInjector.create(
            activityTaskTakePartInPresenterProvider);
    // Course teacher list pair; its injector receives only this presenter provider.
    this.courseTeacherListPresenterProvider =
        CourseTeacherListPresenter_Factory.create(
            MembersInjectors.<CourseTeacherListPresenter>noOp(), getDataManagerProvider);
    this.courseTeacherListActivityMembersInjector =
        CourseTeacherListActivity_MembersInjector.create(courseTeacherListPresenterProvider);
    // Bind-code screens are split: input code and bind student here, bind manage a few steps
    // later, share invitation near the end. Each has its own presenter provider.
    this.inputCodePresenterProvider =
        InputCodePresenter_Factory.create(
            MembersInjectors.<InputCodePresenter>noOp(), getDataManagerProvider);
    this.inputCodeActivityMembersInjector =
        InputCodeActivity_MembersInjector.create(inputCodePresenterProvider);
    this.bindStuPresenterProvider =
        BindStuPresenter_Factory.create(
            MembersInjectors.<BindStuPresenter>noOp(), getDataManagerProvider);
    this.bindStuActivityMembersInjector =
        BindStuActivity_MembersInjector.create(bindStuPresenterProvider);
    // Vacate group: the general vacate pair and the student detail pair here, with the student ask
    // pair wired later after the statistics detail list.
    this.vacatePresenterProvider =
        VacatePresenter_Factory.create(
            MembersInjectors.<VacatePresenter>noOp(), getDataManagerProvider);
    this.vacateActivityMembersInjector =
        VacateActivity_MembersInjector.create(vacatePresenterProvider);
    this.vacateStuDetailPresenterProvider =
        VacateStuDetailPresenter_Factory.create(
            MembersInjectors.<VacateStuDetailPresenter>noOp(), getDataManagerProvider);
    this.vacateStuDetailActivityMembersInjector =
        VacateStuDetailActivity_MembersInjector.create(vacateStuDetailPresenterProvider);
    this.bindManagePresenterProvider =
        BindManagePresenter_Factory.create(
            MembersInjectors.<BindManagePresenter>noOp(), getDataManagerProvider);
    this.bindManageActivityMembersInjector =
        BindManageActivity_MembersInjector.create(bindManagePresenterProvider);
    // Class schedule pair, served by ClassschedulePresenter through the coursetable package.
    this.classschedulePresenterProvider =
        ClassschedulePresenter_Factory.create(
            MembersInjectors.<ClassschedulePresenter>noOp(), getDataManagerProvider);
    this.classscheduleActivityMembersInjector =
        ClassscheduleActivity_MembersInjector.create(classschedulePresenterProvider);
    // Recipes group of three pairs (main, publish, published list), each with its own presenter
    // provider.
    this.recipesMainPresenterProvider =
        RecipesMainPresenter_Factory.create(
            MembersInjectors.<RecipesMainPresenter>noOp(), getDataManagerProvider);
    this.recipesMainActivityMembersInjector =
        RecipesMainActivity_MembersInjector.create(recipesMainPresenterProvider);
    this.recipesPublishPresenterProvider =
        RecipesPublishPresenter_Factory.create(
            MembersInjectors.<RecipesPublishPresenter>noOp(), getDataManagerProvider);
    this.recipesPublishActivityMembersInjector =
        RecipesPublishActivity_MembersInjector.create(recipesPublishPresenterProvider);
    this.publishedRecipesPresenterProvider =
        PublishedRecipesPresenter_Factory.create(
            MembersInjectors.<PublishedRecipesPresenter>noOp(), getDataManagerProvider);
    this.publishedRecipesActivityMembersInjector =
        PublishedRecipesActivity_MembersInjector.create(publishedRecipesPresenterProvider);
    // Statistics detail list pair. The other statistics pairs (teach list, syllabus, activity
    // task) are wired further down.
    this.statisticsDetailListPresenterProvider =
        StatisticsDetailListPresenter_Factory.create(
            MembersInjectors.<StatisticsDetailListPresenter>noOp(), getDataManagerProvider);
    this.statisticsDetailListActivityMembersInjector =
        StatisticsDetailListActivity_MembersInjector.create(
            statisticsDetailListPresenterProvider);
    this.vacateStuAskPresenterProvider =
        VacateStuAskPresenter_Factory.create(
            MembersInjectors.<VacateStuAskPresenter>noOp(), getDataManagerProvider);
    this.vacateStuAskActivityMembersInjector =
        VacateStuAskActivity_MembersInjector.create(vacateStuAskPresenterProvider);
    // Remaining activity task pairs: list, publish and detail. Each has its own presenter
    // provider, separate from the take-part-in provider created earlier.
    this.activityTaskListPresenterProvider =
        ActivityTaskListPresenter_Factory.create(
            MembersInjectors.<ActivityTaskListPresenter>noOp(), getDataManagerProvider);
    this.activityTaskListActivityMembersInjector =
        ActivityTaskListActivity_MembersInjector.create(activityTaskListPresenterProvider);
    this.activityTaskPublishPresenterProvider =
        ActivityTaskPublishPresenter_Factory.create(
            MembersInjectors.<ActivityTaskPublishPresenter>noOp(), getDataManagerProvider);
    this.activityTaskPublishActivityMembersInjector =
        ActivityTaskPublishActivity_MembersInjector.create(activityTaskPublishPresenterProvider);
    this.activityTaskDetailPresenterProvider =
        ActivityTaskDetailPresenter_Factory.create(
            MembersInjectors.<ActivityTaskDetailPresenter>noOp(), getDataManagerProvider);
    this.activityTaskDetailActivityMembersInjector =
        ActivityTaskDetailActivity_MembersInjector.create(activityTaskDetailPresenterProvider);
    // School system info group: list, publish and details pairs, then the read statistics pair for
    // the same feature.
    this.schSysInfoListPresenterProvider =
        SchSysInfoListPresenter_Factory.create(
            MembersInjectors.<SchSysInfoListPresenter>noOp(), getDataManagerProvider);
    this.schSysInfoListActivityMembersInjector =
        SchSysInfoListActivity_MembersInjector.create(schSysInfoListPresenterProvider);
    this.schSysInfoPublishPresenterProvider =
        SchSysInfoPublishPresenter_Factory.create(
            MembersInjectors.<SchSysInfoPublishPresenter>noOp(), getDataManagerProvider);
    this.schSysInfoPublishActivityMembersInjector =
        SchSysInfoPublishActivity_MembersInjector.create(schSysInfoPublishPresenterProvider);
    this.schSysInfoDetailsPresenterProvider =
        SchSysInfoDetailsPresenter_Factory.create(
            MembersInjectors.<SchSysInfoDetailsPresenter>noOp(), getDataManagerProvider);
    this.schSysInfoDetailsActivityMembersInjector =
        SchSysInfoDetailsActivity_MembersInjector.create(schSysInfoDetailsPresenterProvider);
    // Read statistics presenter for school info screens; a different presenter type from the
    // publics ReadStatisticsPresenter wired earlier.
    this.schInfoReadStatisticsPresenterProvider =
        SchInfoReadStatisticsPresenter_Factory.create(
            MembersInjectors.<SchInfoReadStatisticsPresenter>noOp(), getDataManagerProvider);
    this.schInfoReadStatisticsActivityMembersInjector =
        SchInfoReadStatisticsActivity_MembersInjector.create(
            schInfoReadStatisticsPresenterProvider);
    // The play presenter is wired into AttendanceEZPlayActivity's injector on the next step, so
    // the pair crosses from the presenter name to an attendance screen name.
    this.eZPlayPresenterProvider =
        EZPlayPresenter_Factory.create(
            MembersInjectors.<EZPlayPresenter>noOp(), getDataManagerProvider);
    this.attendanceEZPlayActivityMembersInjector =
        AttendanceEZPlayActivity_MembersInjector.create(eZPlayPresenterProvider);
    // Share invitation pair, last of the bind-code screens.
    this.shareInvitationPresenterProvider =
        ShareInvitationPresenter_Factory.create(
            MembersInjectors.<ShareInvitationPresenter>noOp(), getDataManagerProvider);
    this.shareInvitationActivityMembersInjector =
        ShareInvitationActivity_MembersInjector.create(shareInvitationPresenterProvider);
    // Statistics teach list, syllabus and activity task pairs follow. Each builds its own
    // presenter provider even though all three sit in the statistics package.
    this.statisticsTeachListPresenterProvider =
        StatisticsTeachListPresenter_Factory.create(
            MembersInjectors.<StatisticsTeachListPresenter>noOp(), getDataManagerProvider);
    this.statisticsTeachListActivityMembersInjector =
        StatisticsTeachListActivity_MembersInjector.create(statisticsTeachListPresenterProvider);
    this.statisticsSyllabusPresenterProvider =
        StatisticsSyllabusPresenter_Factory.create(
            MembersInjectors.<StatisticsSyllabusPresenter>noOp(), getDataManagerProvider);
    this.statisticsSyllabusActivityMembersInjector =
        StatisticsSyllabusActivity_MembersInjector.create(statisticsSyllabusPresenterProvider);
    this.statisticsActivityTaskPresenterProvider =
        StatisticsActivityTaskPresenter_Factory.create(
            MembersInjectors.<StatisticsActivityTaskPresenter>noOp(), getDataManagerProvider);
    this.statisticsActivityTaskActivityMembersInjector =
        StatisticsActivityTaskActivity_MembersInjector.create(
            statisticsActivityTaskPresenterProvider);
    // Work arrange group: calendar, publish, list and select-participant pairs, each with a
    // separate presenter provider.
    this.workArrangeCalendarPresenterProvider =
        WorkArrangeCalendarPresenter_Factory.create(
            MembersInjectors.<WorkArrangeCalendarPresenter>noOp(), getDataManagerProvider);
    this.workArrangeCalendarActivityMembersInjector =
        WorkArrangeCalendarActivity_MembersInjector.create(workArrangeCalendarPresenterProvider);
    this.workArrangePublishPresenterProvider =
        WorkArrangePublishPresenter_Factory.create(
            MembersInjectors.<WorkArrangePublishPresenter>noOp(), getDataManagerProvider);
    this.workArrangePublishActivityMembersInjector =
        WorkArrangePublishActivity_MembersInjector.create(workArrangePublishPresenterProvider);
    this.workArrangeListPresenterProvider =
        WorkArrangeListPresenter_Factory.create(
            MembersInjectors.<WorkArrangeListPresenter>noOp(), getDataManagerProvider);
    this.workArrangeListActivityMembersInjector =
        WorkArrangeListActivity_MembersInjector.create(workArrangeListPresenterProvider);
    this.selectParticipantPresenterProvider =
        SelectParticipantPresenter_Factory.create(
            MembersInjectors.<SelectParticipantPresenter>noOp(), getDataManagerProvider);
    this.selectParticipantActivityMembersInjector =
        SelectParticipantActivity_MembersInjector.create(selectParticipantPresenterProvider);
    // Must be assigned before both of the next two injectors, since the statistics screen and the
    // calendar screen are both built from this provider.
    this.activityTaskStatisticsPresenterProvider =
        ActivityTaskStatisticsPresenter_Factory.create(
            MembersInjectors.<ActivityTaskStatisticsPresenter>noOp(), getDataManagerProvider);
    this.activityTaskStatisticsActivityMembersInjector =
        ActivityTaskStatisticsActivity_MembersInjector.create(
            activityTaskStatisticsPresenterProvider);
    // The calendar screen shares the activity task statistics presenter.
    this.activityCalendarActivityMembersInjector =
        ActivityCalendarActivity_MembersInjector.create(activityTaskStatisticsPresenterProvider);
    // Leave message pair, the final step. Nothing else in initialize reads these two fields.
    this.leaveMessagePresenterProvider =
        LeaveMessagePresenter_Factory.create(
            MembersInjectors.<LeaveMessagePresenter>noOp(), getDataManagerProvider);
    this.leaveMessageActivityMembersInjector =
        LeaveMessageActivity_MembersInjector.create(leaveMessagePresenterProvider);
  }

  /**
   * Returns the Activity cached by the DoubleCheck wrapper. The first call asks the ActivityModule
   * factory, and every later call returns that same object for the life of this component.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Each overload hands its screen to the matching injector, which asks the presenter provider for
   * a presenter and stores it in the screen's injected members. Calling inject again on the same
   * screen repeats that request and overwrites what was set before.
   */
  @Override
  public void inject(ClassCircleMainActivity classCircleMainActivity) {
    classCircleMainActivityMembersInjector.injectMembers(classCircleMainActivity);
  }

  /**
   * Class circle publish screen; fed by classCirclePublishPresenterProvider through its injector.
   */
  @Override
  public void inject(ClassCirclePublishActivity classCirclePublishActivity) {
    classCirclePublishActivityMembersInjector.injectMembers(classCirclePublishActivity);
  }

  /**
   * Class inform main screen; uses the main presenter, not the publish or details presenter.
   */
  @Override
  public void inject(ClassInformMainActivity classInformMainActivity) {
    classInformMainActivityMembersInjector.injectMembers(classInformMainActivity);
  }

  @Override
  public void inject(ClassInformPublishActivity classInformPublishActivity) {
    classInformPublishActivityMembersInjector.injectMembers(classInformPublishActivity);
  }

  /**
   * The details screen's presenter comes from the provider spelled with a lower-case "details".
   */
  @Override
  public void inject(ClassInformDetailsActivity classInformDetailsActivity) {
    classInformDetailsActivityMembersInjector.injectMembers(classInformDetailsActivity);
  }

  /**
   * Publics read statistics screen; not the school info read statistics screen, which has its own
   * overload below.
   */
  @Override
  public void inject(ReadStatisticsActivity readStatisticsActivity) {
    readStatisticsActivityMembersInjector.injectMembers(readStatisticsActivity);
  }

  /**
   * Growth record main screen; the publish and billboard screens have their own overloads and
   * presenters.
   */
  @Override
  public void inject(GrowthRecordMainActivity growthRecordMainActivity) {
    growthRecordMainActivityMembersInjector.injectMembers(growthRecordMainActivity);
  }

  @Override
  public void inject(GrowthRecordPublishActivity growthRecordPublishActivity) {
    growthRecordPublishActivityMembersInjector.injectMembers(growthRecordPublishActivity);
  }

  @Override
  public void inject(GrowthRecordBillboardActivity growthRecordBillboardActivity) {
    growthRecordBillboardActivityMembersInjector.injectMembers(growthRecordBillboardActivity);
  }

  /**
   * Homework main screen; each homework screen gets a presenter of its own type.
   */
  @Override
  public void inject(HomeWorkMainActivity homeWorkMainActivity) {
    homeWorkMainActivityMembersInjector.injectMembers(homeWorkMainActivity);
  }

  @Override
  public void inject(HomeWorkPublishActivity homeWorkPublishActivity) {
    homeWorkPublishActivityMembersInjector.injectMembers(homeWorkPublishActivity);
  }

  @Override
  public void inject(HomeWorkDetailsActivity homeWorkDetailsActivity) {
    homeWorkDetailsActivityMembersInjector.injectMembers(homeWorkDetailsActivity);
  }

  /**
   * Take-part-in screen; its presenter is unrelated to the list, detail or statistics presenters
   * of activity tasks.
   */
  @Override
  public void inject(ActivityTaskTakePartInActivity activityTaskTakePartInActivity) {
    activityTaskTakePartInActivityMembersInjector.injectMembers(activityTaskTakePartInActivity);
  }

  /**
   * Course teacher list screen; fed only by the course teacher list presenter.
   */
  @Override
  public void inject(CourseTeacherListActivity courseTeacherListActivity) {
    courseTeacherListActivityMembersInjector.injectMembers(courseTeacherListActivity);
  }

  /**
   * Input code screen; first of the bind-code screens in the overload order.
   */
  @Override
  public void inject(InputCodeActivity inputCodeActivity) {
    inputCodeActivityMembersInjector.injectMembers(inputCodeActivity);
  }

  @Override
  public void inject(BindStuActivity bindStuActivity) {
    bindStuActivityMembersInjector.injectMembers(bindStuActivity);
  }

  /**
   * Vacate screen; the student detail and student ask screens have separate overloads.
   */
  @Override
  public void inject(VacateActivity vacateActivity) {
    vacateActivityMembersInjector.injectMembers(vacateActivity);
  }

  @Override
  public void inject(VacateStuDetailActivity vacateStuDetailActivity) {
    vacateStuDetailActivityMembersInjector.injectMembers(vacateStuDetailActivity);
  }

  /**
   * Bind manage screen, wired with its own BindManagePresenter provider.
   */
  @Override
  public void inject(BindManageActivity bindManageActivity) {
    bindManageActivityMembersInjector.injectMembers(bindManageActivity);
  }

  /**
   * Class schedule screen, fed by the coursetable presenter provider.
   */
  @Override
  public void inject(ClassscheduleActivity classscheduleActivity) {
    classscheduleActivityMembersInjector.injectMembers(classscheduleActivity);
  }

  /**
   * Recipes main screen; publish and published-list screens follow with their own presenters.
   */
  @Override
  public void inject(RecipesMainActivity recipesMainActivity) {
    recipesMainActivityMembersInjector.injectMembers(recipesMainActivity);
  }

  @Override
  public void inject(RecipesPublishActivity recipesPublishActivity) {
    recipesPublishActivityMembersInjector.injectMembers(recipesPublishActivity);
  }

  @Override
  public void inject(PublishedRecipesActivity publishedRecipesActivity) {
    publishedRecipesActivityMembersInjector.injectMembers(publishedRecipesActivity);
  }

  /**
   * Statistics detail list screen; first statistics overload.
   */
  @Override
  public void inject(StatisticsDetailListActivity statisticsDetailListActivity) {
    statisticsDetailListActivityMembersInjector.injectMembers(statisticsDetailListActivity);
  }

  @Override
  public void inject(VacateStuAskActivity vacateStuAskActivity) {
    vacateStuAskActivityMembersInjector.injectMembers(vacateStuAskActivity);
  }

  /**
   * Activity task list screen; the next two overloads serve publish and detail.
   */
  @Override
  public void inject(ActivityTaskListActivity activityTaskListActivity) {
    activityTaskListActivityMembersInjector.injectMembers(activityTaskListActivity);
  }

  @Override
  public void inject(ActivityTaskPublishActivity activityTaskPublishActivity) {
    activityTaskPublishActivityMembersInjector.injectMembers(activityTaskPublishActivity);
  }

  @Override
  public void inject(ActivityTaskDetailActivity activityTaskDetailActivity) {
    activityTaskDetailActivityMembersInjector.injectMembers(activityTaskDetailActivity);
  }

  /**
   * School system info list screen; publish, details and read statistics overloads follow.
   */
  @Override
  public void inject(SchSysInfoListActivity schSysInfoListActivity) {
    schSysInfoListActivityMembersInjector.injectMembers(schSysInfoListActivity);
  }

  @Override
  public void inject(SchSysInfoPublishActivity schSysInfoPublishActivity) {
    schSysInfoPublishActivityMembersInjector.injectMembers(schSysInfoPublishActivity);
  }

  @Override
  public void inject(SchSysInfoDetailsActivity schSysInfoDetailsActivity) {
    schSysInfoDetailsActivityMembersInjector.injectMembers(schSysInfoDetailsActivity);
  }

  /**
   * School info read statistics screen, distinct from the publics ReadStatisticsActivity overload
   * above.
   */
  @Override
  public void inject(SchInfoReadStatisticsActivity schInfoReadStatisticsActivity) {
    schInfoReadStatisticsActivityMembersInjector.injectMembers(schInfoReadStatisticsActivity);
  }

  /**
   * Parameter is spelled attendanceEzPlayActivity, while the injector field uses EZPlay; both
   * refer to the same screen type.
   */
  @Override
  public void inject(AttendanceEZPlayActivity attendanceEzPlayActivity) {
    attendanceEZPlayActivityMembersInjector.injectMembers(attendanceEzPlayActivity);
  }

  /**
   * Share invitation screen; last bind-code overload.
   */
  @Override
  public void inject(ShareInvitationActivity shareInvitationActivity) {
    shareInvitationActivityMembersInjector.injectMembers(shareInvitationActivity);
  }

  /**
   * Statistics teach list screen; syllabus and activity task statistics overloads follow.
   */
  @Override
  public void inject(StatisticsTeachListActivity statisticsTeachListActivity) {
    statisticsTeachListActivityMembersInjector.injectMembers(statisticsTeachListActivity);
  }

  @Override
  public void inject(StatisticsSyllabusActivity statisticsSyllabusActivity) {
    statisticsSyllabusActivityMembersInjector.injectMembers(statisticsSyllabusActivity);
  }

  /**
   * Statistics activity task screen, in the statistics package, separate from
   * ActivityTaskStatisticsActivity below.
   */
  @Override
  public void inject(StatisticsActivityTaskActivity statisticsActivityTaskActivity) {
    statisticsActivityTaskActivityMembersInjector.injectMembers(statisticsActivityTaskActivity);
  }

  /**
   * Work arrange calendar screen; publish, list and select-participant overloads follow.
   */
  @Override
  public void inject(WorkArrangeCalendarActivity workArrangeCalendarActivity) {
    workArrangeCalendarActivityMembersInjector.injectMembers(workArrangeCalendarActivity);
  }

  @Override
  public void inject(WorkArrangePublishActivity workArrangePublishActivity) {
    workArrangePublishActivityMembersInjector.injectMembers(workArrangePublishActivity);
  }

  @Override
  public void inject(WorkArrangeListActivity workArrangeListActivity) {
    workArrangeListActivityMembersInjector.injectMembers(workArrangeListActivity);
  }

  /**
   * Select participant screen, last of the work arrange overloads.
   */
  @Override
  public void inject(SelectParticipantActivity selectParticipantActivity) {
    selectParticipantActivityMembersInjector.injectMembers(selectParticipantActivity);
  }

  /**
   * The injector here and the one in the next overload draw from the same presenter provider, so
   * the two screens receive presenters of the same type.
   */
  @Override
  public void inject(ActivityTaskStatisticsActivity activityTaskStatisticsActivity) {
    activityTaskStatisticsActivityMembersInjector.injectMembers(activityTaskStatisticsActivity);
  }

  /**
   * Calendar screen for activity tasks; its presenter comes from
   * activityTaskStatisticsPresenterProvider.
   */
  @Override
  public void inject(ActivityCalendarActivity activityCalendarActivity) {
    activityCalendarActivityMembersInjector.injectMembers(activityCalendarActivity);
  }

  /**
   * Last overload; each screen type listed by ActivityComponent needs an overload here, or this
   * class no longer compiles as an implementation of it.
   */
  @Override
  public void inject(LeaveMessageActivity leaveMessageActivity) {
    leaveMessageActivityMembersInjector.injectMembers(leaveMessageActivity);
  }

  /**
   * Collects the two inputs the graph needs. Setters may be called in any order and may be
   * repeated, and the last value wins. build() must come after both setters.
   */
  public static final class Builder {
    /**
     * Stays null until activityModule(...) is called; build() rejects a Builder where it is still
     * null.
     */
    private ActivityModule activityModule;
    /**
     * Stays null until appComponent(...) is called; it becomes the source of every DataManager in
     * this graph.
     */
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Checks the module first, then the app component. A Builder missing both reports only the
     * module. The same Builder can be built again, producing a separate component with its own
     * cached Activity.
     */
    public ActivityComponent build() {
      // Reached when activityModule(...) was never called, because the setter itself rejects null.
      if (activityModule == null) {
        throw new IllegalStateException(
            ActivityModule.class.getCanonicalName() + " must be set");
      }
      // Reached when appComponent(...) was never called; the message names AppComponent by its
      // canonical class name.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // The new component reads the Builder's fields only during initialize. Later setter calls on
      // this Builder do not affect a component already built.
      return new DaggerActivityComponent(this);
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull, so a null module fails here rather
     * than in build(). Returns this for chaining.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Same null rule as the module setter; a second call replaces the first value.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts AppComponent to the Provider interface that the presenter factories expect, so the
   * DataManager stays owned by the AppComponent rather than by this component.
   */
  private static class DataManagerProvider implements Provider<DataManager> {
    /**
     * Fixed at construction; initialize passes builder.appComponent, which build() has already
     * checked is non-null.
     */
    private final AppComponent appComponent;

    DataManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Asks the AppComponent on every call, with no caching in this class. A null result throws
     * NullPointerException with the message below, so presenter factories never receive a null
     * DataManager from here.
     */
    @Override
    public DataManager get() {
      return Preconditions.checkNotNull(
          appComponent.getDataManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
