/*
 * Main tabbed screen with the parent home, modules, messages and me tabs; each tab swaps one
 * cached fragment into content_panel. onCreate wires the views and posts a short delayed update
 * check. Only when UpdateManager's callback runs does it register the local broadcast receivers,
 * show the home page, load the dynamic config, start the background service and subscribe to RxBus
 * events. loadConfig either sends the user to login or calls loadData, and a login-finished
 * broadcast later reloads data and redraws the home page. A global layout listener shrinks the
 * content view while the visible frame is much shorter than at startup, such as when the keyboard
 * is open.
 */
package com.elterel.elterel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterel.elterel.common.BschService;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.common.Service;
import com.elterel.elterel.common.UpdateManager;
import com.elterel.elterel.common.model.UserAction;
import com.elterel.elterel.home.service.TopScrollService;
import com.elterel.elterel.me.MeFragment;
import com.elterel.elterel.message.ContactsActivity;
import com.elterel.elterel.message.MessageFragment;
import com.elterel.elterel.message.MsgDetailActivity;
import com.elterel.elterel.message.model.MsgGroup;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.module.ModuleFragment;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.elterel.widget.BottomTab;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.event.LinkEvent;
import com.elterel.modules.ui.parenthome.fragment.ParentHomeFragment;
import com.elterel.utils.BschLog;
import com.elterel.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements BottomTab.OnBottomTabSelectedListener,
                                                ModuleFragment.OnModuleFragmentGoMsgListener {
    /**
     * Helper that launches this activity from another activity with a plain intent and no extras.
     */
    public static void startActivity(Activity fromActivity){
        Intent intent = new Intent(fromActivity, MainActivity.class);
        fromActivity.startActivity(intent);
    }

    private RelativeLayout titleBar = null;
    private TextView titleTextView = null;

    private RelativeLayout topRightBtn;
    private ImageView topRightIcon;
    private BottomTab bottomTab;
    /**
     * Each tab fragment is created once on first display and then reused on later tab switches.
     */
    private ParentHomeFragment parentHomeFragment;
    private ModuleFragment moduleFragment;
    private MessageFragment messageFragment;
    private MeFragment meFragment;

    /**
     * Kept in fields so unRegisteReceiver can remove them; they stay null until the update
     * callback calls registeReceiver.
     */
    private BroadcastReceiver sessionExpireReceiver;
    private BroadcastReceiver loginFinishReceiver;
    private BroadcastReceiver msgChangedReceiver;
    private BroadcastReceiver modNavReceiver;
    private BroadcastReceiver moduleLoadReceiver;
    /**
     * True only between onCreate and the first onResume, so onResume skips the update check that
     * onCreate already schedules.
     */
    private boolean create = false;
    /**
     * Set by the login-finished receiver and consumed in onResumeFragments, which then shows the
     * home page once.
     */
    private boolean loginReceived = false;
    private View mainContent;

    /**
     * Subscriptions from registerAppLinkListen and registerChatListen, released in onDestroy.
     */
    private Disposable mAppLinkDisposable;

    private Disposable mChatDisposable;

    /**
     * Visible frame recorded once in doSetContentView; the layout listener compares every later
     * frame against it.
     */
    private Rect mainContentRawRect = new Rect();
    private static final int HOME_SET_NONE = 0;
    private static final int HOME_SET_PARENT = 1;
    private static final int HOME_SET_DEF = 2;
    private int homeSet = HOME_SET_NONE;

    /**
     * -1 means the content height is back to match parent. The initial 0 makes the first unshrunk
     * layout also write -1 and request one layout.
     */
    private int usableHeightPrevious;

    private ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
        Rect r = new Rect();
        mainContent.getWindowVisibleDisplayFrame(r);
        // A frame more than 300 px shorter than the baseline counts as shrunk. For example, with a
        // 1800 px baseline, a 1000 px frame qualifies (1000 < 1500). With r.bottom at 1100 and a
        // 150 px bottom tab, the content height becomes 1250.
        if (r.height() < mainContentRawRect.height() - 300){
            int usableHeightNow = r.bottom + bottomTab.getHeight();
            ViewGroup.LayoutParams frameLayoutParams = mainContent.getLayoutParams();
            frameLayoutParams.height = usableHeightNow;
            mainContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }else{
            // The guard makes the restore run once. Without it, each global layout would request
            // another layout and the listener would fire again.
            if(usableHeightPrevious != -1){
                ViewGroup.LayoutParams frameLayoutParams = mainContent.getLayoutParams();
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
                frameLayoutParams.height = -1;
                usableHeightPrevious = -1;
                mainContent.requestLayout();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BschLog.logi("MainActivity onCreate");

        bottomTab = (BottomTab)findViewById(R.id.bottom_tab);
        bottomTab.setOnBottomTabSelectedListener(this);

        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        topRightIcon = (ImageView)findViewById(R.id.iv_top_right_btn);
        topRightBtn = (RelativeLayout)findViewById(R.id.btn_top_right);
        topRightBtn.setOnClickListener(v -> onRightBtnTouched());
        create = true;

        // Startup work is deferred 10 ms onto the main thread. The start action is uploaded
        // whatever the update check decides, but everything else waits for its callback.
        new Handler().postDelayed(() -> {
            // Receivers, home page, config, service and RxBus listeners are all set up only if
            // UpdateManager invokes this callback.
            UpdateManager.Inst.checkNeedUpdate(this, objects -> {
                registeReceiver();
                showHomePage();
                loadConfig();

                BschService.startService(BschApplication.inst());

                registerAppLinkListen();
                registerChatListen();
            }, false);

            Service.Inst.uploadClientInfo(UserAction.Start);
        }, 10L);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume after onCreate is skipped; later resumes run a fresh update check with
        // an empty callback.
        if(create){
            create = false;
        }else{
            create = false;
            UpdateManager.Inst.checkNeedUpdate(this, objects -> {
            }, false);
        }
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_main);

        // android.R.id.content is the window's content frame, and its height is what the layout
        // listener resizes.
        mainContent = findViewById(android.R.id.content);
        mainContent.getWindowVisibleDisplayFrame(mainContentRawRect);
        mainContent.getViewTreeObserver().addOnGlobalLayoutListener(listener);

        BschLog.logi("first main height: " + mainContentRawRect.height());
    }

    @Override
    protected void onDestroy() {
        // The null checks in unRegisteReceiver cover a destroy that happens before registeReceiver
        // ran.
        Service.Inst.uploadClientInfo(UserAction.Stop);
        unRegisteReceiver();
        unRegiserAppLinkListen();
        unRegiserChatListen();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        BschLog.logi("MainActivity onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();

        BschLog.logi("MainActivity onStop");
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        BschLog.logi("MainActivity onResumeFragments");

        // The login receiver only sets the flag; the home page is rebuilt here when the activity
        // is back in front after login.
        if(loginReceived){
            loginReceived = false;
            showHomePage();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        BschLog.logi("MainActivity onPostResume");
    }

    private void loadConfig(){
        // An empty or null result does nothing. A first element of 1 forces login. Otherwise a
        // non-empty ticket and a user account are both required before loadData runs.
        Config.Inst.loadDynaConfig(args -> {
            if(args==null||args.length==0)return;
            if((int)args[0]==1){
                BschAutho.Inst.startLoginActivity(MainActivity.this);
            }else{
                String ticket = BschAutho.Inst.getTicket();
                UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
                if(ticket==null||ticket.isEmpty()||userBaseInfo==null||userBaseInfo.getAccount()==null){
                    BschAutho.Inst.startLoginActivity(MainActivity.this);
                    return;
                }

                loadData();
            }
        });
    }

    /**
     * Runs after a module load reports success, because the home button depends on the loaded
     * module list.
     */
    private void checkSetTab(){
        boolean haveParentHome = haveParentHome();
        bottomTab.setHomeBtnVisiable(haveParentHome);
    }

    /**
     * Reloads modules and the top scroll data, refreshes the message badge and user info, opens
     * the message service after 3 seconds, then loads the system modules.
     */
    private void loadData(){
        ModuleService.Inst.loadModule();
        TopScrollService.Inst.load();
        setMsgCount();
        BschAutho.Inst.freshUserInfo(null);

        //延时打开消息服务
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(delayRunnable, 3000);

        //判断显示顶部系统模块
        ModuleService.Inst.loadSysMod();
    }

    private void setMsgCount(){
        bottomTab.setMsgCount(MsgService.Inst.getNewMsgTotalCount());
    }

    /**
     * True when any id in the config's parent home list is a key in the user's module map. For
     * example, ids [5, 9] with module 9 present gives true. A null list gives false.
     */
    private boolean haveParentHome(){
        Map<Integer, ModuleItem> idMap = ModuleService.Inst.getMyModuleToIdMap();
        boolean showParentHome = false;
        List<Integer> ids = Config.Inst.getParentHomeApp();
        if(ids!=null) {
            for (Integer id : ids) {
                if (idMap.containsKey(id)) {
                    showParentHome = true;
                    break;
                }
            }
        }

        return showParentHome;
    }

    /**
     * A stored last page of 0 opens parent home; any other stored tab falls back to the module
     * page, even tabs 2 and 3.
     */
    private void showHomePage(){
        if(haveParentHome()){
            if(BschStorage.Inst.getLastShowPage()==0){
                showParentHomePage();
            }else{
                showModPage();
            }
        }else {
            showModPage();
        }
        topRightBtn.setVisibility(View.GONE);
    }

    private void showParentHomePage(){
        bottomTab.setHomeBtnVisiable(true);
        StatusBarUtils.transStatusBar(this, true);

        titleBar.setVisibility(View.VISIBLE);
        titleTextView.setText("首页");

        if(parentHomeFragment == null){
            parentHomeFragment = ParentHomeFragment.newInstance();
        }

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_panel,parentHomeFragment);
        transaction.commit();

        // Opening parent home marks the hint of each configured parent home app as read.
        List<Integer> parentHomeApp = Config.Inst.getParentHomeApp();
        if(parentHomeApp!=null) {
            for (Integer id : parentHomeApp) {
                MsgService.Inst.setAppHintReaded(id);
            }
        }

        bottomTab.setCurTab(0);
    }

    private void showModPage(){
        StatusBarUtils.transStatusBar(this, true);

        titleBar.setVisibility(View.VISIBLE);
        titleTextView.setText("应用");
        topRightBtn.setVisibility(View.GONE);

        if(moduleFragment == null)
            moduleFragment = new ModuleFragment();
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_panel,moduleFragment);
        transaction.commit();

        bottomTab.setCurTab(1);
    }

    private void showMsgPage(){
        StatusBarUtils.transStatusBar(this, true);

        titleBar.setVisibility(View.VISIBLE);
        titleTextView.setText("消息");
        // The top right button appears only on this tab, and onRightBtnTouched acts only while tab
        // 2 is current.
        topRightIcon.setImageResource(R.mipmap.contacts);
        topRightBtn.setVisibility(View.VISIBLE);

        if(messageFragment == null)
            messageFragment = new MessageFragment();
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_panel,messageFragment);
        transaction.commit();

        bottomTab.setCurTab(2);
    }

    private void showMePage(){
        // The me page hides the title bar, clears the title and passes false to transStatusBar,
        // unlike the other tabs.
        StatusBarUtils.transStatusBar(this, false);

        titleBar.setVisibility(View.GONE);
        titleTextView.setText("");
        topRightBtn.setVisibility(View.GONE);

        if(meFragment == null)
            meFragment = new MeFragment();
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_panel,meFragment);
        transaction.commit();

        bottomTab.setCurTab(3);
    }

    private void onRightBtnTouched(){
        if(bottomTab.getCurTab()==2){
            ContactsActivity.startActivity(this);
        }
    }

    @Override
    public void onTabSelected(int tabTag) {
        switch (tabTag) {
            case 0:
                showParentHomePage();
                break;
            case 1:
                showModPage();
                break;
            case 2:
                showMsgPage();
                break;
            case 3:
                showMePage();
                break;
        }

        BschStorage.Inst.saveLastShowPage(tabTag);
    }

    @Override
    public void onModuleFragmentGoMsg() {
        // Unlike onTabSelected, this path does not save the message tab as the last page.
        bottomTab.setCurTab(2);
        showMsgPage();
    }

    private void registeReceiver(){
        // On session expiry, authorization, modules, the message service and top scroll data are
        // cleared before the login screen opens.
        sessionExpireReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BschAutho.Inst.logout();
                ModuleService.Inst.reset();
                MsgService.Inst.close();
                TopScrollService.Inst.reset();
                BschAutho.Inst.startLoginActivity(MainActivity.this);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        // Each action string must match the one used by the sender of the local broadcast.
        intentFilter.addAction("_bsch_session_expire_broadcast_action_");
        LocalBroadcastManager.getInstance(this).registerReceiver(sessionExpireReceiver, intentFilter);

        // Reports the login, then reloads data; the home page is redrawn later in
        // onResumeFragments.
        loginFinishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Service.Inst.uploadClientInfo(UserAction.Login);

                loginReceived = true;
                loadData();
            }
        };

        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("_bsch_autho_login_finish_broadcast_action_");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginFinishReceiver, intentFilter1);

        msgChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setMsgCount();
            }
        };

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("_bsch_msg_changed_broadcast_action_");
        LocalBroadcastManager.getInstance(this).registerReceiver(msgChangedReceiver, intentFilter2);

        modNavReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An unknown tag leaves mod null and the broadcast is ignored.
                String tag = intent.getStringExtra("tag");
                String param = intent.getStringExtra("param");

                ModuleItem mod = ModuleService.Inst.moduleByTag(tag);
                if(mod!=null){
                    ModuleService.Inst.moduleNav(mod, MainActivity.this, param);
                }
            }
        };

        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction("BSCH_MOD_NAV_BROADCAST_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(modNavReceiver, intentFilter3);

        moduleLoadReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as -1, so only an explicit 0 counts as success.
                int errCode = intent.getIntExtra("_err_code_",-1);
                if(errCode==0){
                    checkSetTab();
                }
            }
        };

        IntentFilter intentFilter4 = new IntentFilter();
        intentFilter4.addAction("_bsch_loadmudule_finish_broadcast_action_");
        LocalBroadcastManager.getInstance(this).registerReceiver(moduleLoadReceiver, intentFilter4);
    }

    private void unRegisteReceiver(){
        if(sessionExpireReceiver!=null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionExpireReceiver);

        if(loginFinishReceiver!=null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginFinishReceiver);

        if(msgChangedReceiver!=null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(msgChangedReceiver);

        if(modNavReceiver!=null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(modNavReceiver);

        if(moduleLoadReceiver!=null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(moduleLoadReceiver);
    }

    /**
     * Posted by loadData so the message service opens 3 seconds after data loading starts.
     */
    final Runnable delayRunnable = () -> MsgService.Inst.open();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to UpdateManager and, once it exists, to moduleFragment.
        UpdateManager.Inst.onActivityResult(requestCode, resultCode, data);

        if(moduleFragment!=null)
            moduleFragment.onActivityResult(requestCode, resultCode, data);
    }

    private void registerAppLinkListen(){
        // Each LinkEvent posted on RxBus opens its URL in a WebAppActivity titled 浏览.
        mAppLinkDisposable = RxBus.getInstance().register(LinkEvent.class)
                .subscribe(linkEvent -> {
                    BschLog.logi(linkEvent.getUrl());
                    WebAppActivity.startActivity(this, linkEvent.getUrl(),"浏览");
                });
    }

    private void unRegiserAppLinkListen(){
        RxBus.getInstance().unRegister(mAppLinkDisposable);
    }

    private void registerChatListen(){
        mChatDisposable = RxBus.getInstance().register(CourseTeacherListBean.ResultBean.class)
                .subscribe(resultBean -> {
                    // The teacher id is parsed as an int, so a non-numeric id makes parseInt throw
                    // before any group lookup.
                    MsgGroup group = MsgService.Inst.groupByBuddyId(Integer.parseInt(resultBean.getTeaSerID()));
                    MsgDetailActivity.startActivity(this, group);
                });
    }

    private void unRegiserChatListen(){
        RxBus.getInstance().unRegister(mChatDisposable);
    }
}
