/*
 * Fetches summary statistics for one class activity or task and shows a single result on the view.
 * Both requests send the entry's serid with school and class ids and a time range, and pass
 * through the shared RxUtil transformers. Both stop on activity destruction and show only the
 * first element of the returned list, or null when it is empty.
 */
package com.elterel.modules.presenter.activitytask;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.activitytask.ActivityTaskStatisticsContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ActivityTaskStatisticsBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ActivityTaskStatisticsPresenter
    extends RxPresenter<ActivityTaskStatisticsContract.View>
    implements ActivityTaskStatisticsContract.Presenter {

  private DataManager mDataManager;

  @Inject public ActivityTaskStatisticsPresenter(DataManager dataManager) {
    this.mDataManager = dataManager;
  }

  /**
   * DayType is sent as its decimal string and DayTime under the key date, next to the explicit
   * StartTime and EndTime range.
   */
  public void getActStats(String serid, String schSerID, String classId, int DayType,
      String DayTime, String StartTime, String EndTime) {
    Map<String, String> params = new HashMap<>();
    params.put("serid", serid);
    params.put("schserid", schSerID);
    params.put("classid", classId);
    params.put("DayType", String.valueOf(DayType));
    params.put("date", String.valueOf(DayTime));
    params.put("StartTime", StartTime);
    params.put("EndTime", EndTime);
    mDataManager.getActStats(params)
        .compose(RxUtil.<List<ActivityTaskStatisticsBean>>rxSchedulerHelper())
        .compose(RxUtil.<List<ActivityTaskStatisticsBean>>handleMyResult())
        .compose(this.<List<ActivityTaskStatisticsBean>>getActivityLifecycleProvider()
            .bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<List<ActivityTaskStatisticsBean>>(mView, true) {
          @Override public void onNext(List<ActivityTaskStatisticsBean> bean) {
            // Only the first statistics entry is displayed; an empty list passes null, so the view
            // must handle a missing result.
            if (bean.size() > 0) {
              mView.showContent(bean.get(0));
            } else {
              mView.showContent(null);
            }
          }
        });
  }

  /**
   * Unlike getActStats, no day type or date is sent; String.valueOf turns a null serid into the
   * text "null" rather than a missing value.
   */
  public void getTaskStats(String serid, String schSerID, String classId, String StartTime,
      String EndTime) {
    Map<String, String> params = new HashMap<>();
    params.put("serid", String.valueOf(serid));
    params.put("schserid", schSerID);
    params.put("classid", classId);
    params.put("StartTime", StartTime);
    params.put("EndTime", EndTime);
    mDataManager.getTaskStats(params)
        .compose(RxUtil.<List<ActivityTaskStatisticsBean>>rxSchedulerHelper())
        .compose(RxUtil.<List<ActivityTaskStatisticsBean>>handleMyResult())
        .compose(this.<List<ActivityTaskStatisticsBean>>getActivityLifecycleProvider()
            .bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<List<ActivityTaskStatisticsBean>>(mView, true) {
          @Override public void onNext(List<ActivityTaskStatisticsBean> bean) {
            // Same first-or-null rule as getActStats.
            if (bean.size() > 0) {
              mView.showContent(bean.get(0));
            } else {
              mView.showContent(null);
            }
          }
        });
  }
}
