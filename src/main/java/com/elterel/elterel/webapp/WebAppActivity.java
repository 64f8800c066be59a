/*
 * Shows a web page in a com.tencent.smtt WebView and registers a JavaScript bridge named "bsch"
 * through which the page drives the native title bar, the two right-side buttons, drop-down menus
 * and photo or video selection. Each startActivity overload packs either a module item plus an
 * optional URL suffix, or a URL plus a title, into the intent. onCreate reads these back and
 * initWebView loads the page and records its host. Links to other http hosts and payment schemes
 * go to outside apps. Downloads run through DownloaderTask, which shows a progress dialog, caches
 * the file under a name derived from the URL, then installs or opens it.
 */
package com.elterel.elterel.webapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.UpdateManager;
import com.elterel.elterel.module.model.ModuleIntegMode;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.utils.DownloadTask;
import com.elterel.elterel.utils.Downloader;
import com.elterel.elterel.utils.MimeTypeHelper;
import com.elterel.elterel.utils.PhotoPicker;
import com.elterel.elterel.utils.PhotoTaker;
import com.elterel.elterel.webapp.bschprotocal.BschBridge;
import com.elterel.elterel.webapp.bschprotocal.BschBridgeListener;
import com.elterel.elterel.webapp.bschprotocal.BschBridgePostFile;
import com.elterel.elterel.webapp.bschprotocal.BschBridgeSetRightDrop;
import com.elterel.elterel.webapp.bschprotocal.BschBridgeSetTitleDrop;
import com.elterel.elterel.widget.BadgeView;
import com.elterel.elterel.widget.BschActionSheet;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.elterel.modules.widget.ppw.ListPopup;
import com.elterel.modules.widget.ppw.WebDataSelectPopup;
import com.elterel.utils.BschLog;
import com.elterel.utils.crypt.MD5Util;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receives the BschBridge callbacks on the page's behalf, so every onBridge* method below runs in
 * response to a script call on the "bsch" object.
 */
public class WebAppActivity extends BaseActivity implements BschBridgeListener {
    /**
     * Intent extra keys written by the two startActivity overloads and read back in onCreate.
     */
    private static final String PARAM_MODULE_ITEM_KEY = "module_item";
    private static final String PARAM_PARAM_KEY = "param";
    private static final String PARAM_URL_KEY = "url";
    private static final String PARAM_TITLE_KEY = "title";

    private WebView mWebView;
    private TextView mTitleTextView;
    private View mRightBtn;
    private View mRightBtn2;
    private ImageView mRightBtnIcon;
    private ImageView mRightBtnIcon2;
    private TextView mRightBtnTitle;
    private TextView mRightBtnTitle2;
    private BadgeView badgeView;
    private ProgressBar loadingProgressBar;
    private ModuleItem mModuleItem;
    private String mParam;
    private String mUrl;
    private String mHost;   //打开的网页所在网站，只有它留在带 bsch 接口的网页中
    private ProgressDialog mDialog;
    /**
     * Non-null only while a download is running: set by the download listener, cleared in
     * onPostExecute and onCancelled, and cancelled from the progress dialog's cancel listener.
     */
    DownloaderTask mDownloaderTask;
    private ImageView dropDownIcon;
    private View titleBar;
    /**
     * setTitleDrop and centerPopMenu each clear the other popup field, so showTitleDrop opens
     * whichever title menu was set up last.
     */
    private ClassStuSelectPopup classStuSelectPopup;
    private WebDataSelectPopup mCenterPopMenu;

    /**
     * Request codes passed to the camera and video pickers and matched again in onActivityResult;
     * the album branch there handles request code 2.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    public static final int SELECT_PIC_BY_PICK_VIDEO = 3;
    private BschBridge bschBridge;
    /**
     * Saved by onBridgeSelectFile and called from onActivityResult, so a file selection must start
     * before any picker result can reach the page.
     */
    BschBridgePostFile.BschBridgePostFileListener bschBridgePostFileListener;

    /**
     * The item travels as a Serializable extra and is read back with getSerializableExtra. Its
     * icon is cleared on the caller's own object, not on a copy. An empty or null param is left
     * out of the intent, so onCreate reads null and initWebView appends nothing to the address.
     */
    public static void startActivity(Activity activity, ModuleItem moduleItem, String param) {
        moduleItem.setIconBitmap(null);//bitmap不序列化
        Intent intent = new Intent(activity, WebAppActivity.class);
        intent.putExtra(PARAM_MODULE_ITEM_KEY, moduleItem);
        if (param!= null && !param.isEmpty()) {
            intent.putExtra(PARAM_PARAM_KEY, param);
        }
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, String url, String title) {
        if (!url.toLowerCase().startsWith("https") && !url.toLowerCase().startsWith("http")) {
            url = "http://" + url;
        }

        Intent intent = new Intent(activity, WebAppActivity.class);
        intent.putExtra(PARAM_URL_KEY, url);
        intent.putExtra(PARAM_TITLE_KEY, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only one of the two launch forms is expected: a module item, or a plain URL with a
        // title.
        Intent intent = getIntent();
        mModuleItem = (ModuleItem) intent.getSerializableExtra(PARAM_MODULE_ITEM_KEY);
        mParam = intent.getStringExtra(PARAM_PARAM_KEY);
        mUrl = intent.getStringExtra(PARAM_URL_KEY);
        String title = intent.getStringExtra(PARAM_TITLE_KEY);

        mTitleTextView = (TextView)findViewById(R.id.tv_title);
        // A module item's name takes priority over the title extra. If neither is present, the
        // layout's default text stays.
        if (mModuleItem != null)
        {
            mTitleTextView.setText(mModuleItem.getName());
        } else if (title != null){
            mTitleTextView.setText(title);
        }

        // These right-button views must be looked up before initWebView, because initWebView
        // starts by calling removeRightBtn on them.
        mRightBtn = findViewById(R.id.right_btn);
        mRightBtnIcon = (ImageView)findViewById(R.id.right_btn_icon);
        mRightBtnTitle = (TextView) findViewById(R.id.right_btn_title);
        mRightBtn2 = findViewById(R.id.right_btn2);
        mRightBtnIcon2 = (ImageView)findViewById(R.id.right_btn_icon2);
        mRightBtnTitle2 = (TextView) findViewById(R.id.right_btn_title2);
        badgeView = (BadgeView)findViewById(R.id.v_badge);
        loadingProgressBar = (ProgressBar)findViewById(R.id.loading_progress);

        // The back button steps through WebView history before leaving. The close button finishes
        // at once, whatever the history.
        findViewById(R.id.back_btn).setOnClickListener(event -> goBack());
        findViewById(R.id.close_btn).setOnClickListener(evint -> {
            finish();
        });

        initWebView();

        // Tapping anywhere on the title bar tries to open a title drop-down. showTitleDrop does
        // nothing unless a bridge call has made the drop icon visible.
        titleBar= findViewById(R.id.title_bar);
        titleBar.setOnClickListener(event -> showTitleDrop());
        dropDownIcon = findViewById(R.id.drop_icon);

    }
    /**
     * Builds a class and student picker from the page's param and type and dims the WebView while
     * it is open. Dismissing it turns the arrow back down. A load error drops the popup reference,
     * and mCenterPopMenu was already cleared, so later title taps open nothing. A selection
     * renames the title and forwards the chosen bean to the page's listener. createPopup runs
     * last, after the listeners are attached.
     */
    private void setTitleDrop(String param, String type, BschBridgeSetTitleDrop.BschBridgeSetTitleDropListener listener) {
        mCenterPopMenu = null;
        classStuSelectPopup = (ClassStuSelectPopup) new ClassStuSelectPopup(this,param,type).setDimView(mWebView).setOnDismissListener(() -> {
            dropDownIcon.setImageResource(R.mipmap.leu_ic_arrows_down);
        });
        classStuSelectPopup.setOnDataChangedListener(new ClassStuSelectPopup.onDataChangedListener() {
            @Override
            public void onGetDataSuccess(List<ClassAndStuBean> classBean, List<ClassAndStuBean> stuBean) {

            }

            @Override
            public void onGetDataError(int error) {
                classStuSelectPopup = null;
            }

            @Override
            public void onSelectChanged(ClassAndStuBean selectBean, String titleName) {
                mTitleTextView.setText(titleName);
                listener.onSelectChanged(selectBean);
            }
        });
        classStuSelectPopup.createPopup();
    }

    /**
     * Runs only when the drop icon is visible. It turns the arrow up and prefers the class and
     * student popup over the data popup. Each popup's dismiss listener turns the arrow back down.
     * Any exception is printed and swallowed.
     */
    private void showTitleDrop() {
        try {
            if (dropDownIcon.getVisibility() == View.VISIBLE) {
                dropDownIcon.setImageResource(R.mipmap.leu_ic_arrows_up);
                if (classStuSelectPopup != null) {
                    classStuSelectPopup.showAtAnchorView(titleBar, 2, 0, 0, 0);
                } else if (mCenterPopMenu != null) {
                    mCenterPopMenu.showAtAnchorView(titleBar, 2, 0, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_web_app);
    }

    /**
     * The WebView is detached from its parent before destroy(). Any exception is ignored, so
     * super.onDestroy() always runs.
     */
    @Override
    protected void onDestroy() {
       try {
           RelativeLayout root = (RelativeLayout) findViewById(R.id.root_view);
           root.removeView(mWebView);
           mWebView.destroy();
       } catch (Exception e) {

       }


        super.onDestroy();
    }

    /**
     * The right buttons are hidden first and only reappear when the page asks for them. The bridge
     * is registered before loadUrl, so the first page can already see the "bsch" object.
     */
    private void initWebView() {
        removeRightBtn();

        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setSupportZoom(true); //设置是否允许WebView使用缩放的功能
        mWebView.getSettings().setBuiltInZoomControls(true);//设置WebView是否通过手势触发缩放
        mWebView.getSettings().setUseWideViewPort(true); //支持viewport标签
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        mWebView.getSettings().setLoadWithOverviewMode(true); //缩放至屏幕的大小
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Pages cannot read local files through file: URLs.
        mWebView.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        }


        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setDownloadListener(webDownloadListener);
        bschBridge = new BschBridge(this, mWebView, this);
        mWebView.addJavascriptInterface(bschBridge, "bsch");   //添加js交互接口类，并起别名 bsch


        // Clears the cache and disables caching, so every load fetches fresh content from the
        // network.
        mWebView.clearCache(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A module item loads only in Web or Redirect mode, at its package address plus mParam. In
        // any other mode nothing loads and mHost stays null.
        if (mModuleItem != null) {
            if (mModuleItem.getIntegMode() == ModuleIntegMode.Web || mModuleItem.getIntegMode() == ModuleIntegMode.Redirect) {
                String url = mModuleItem.getPkdAddress();
                if (mParam != null) {
                    url += mParam;
                }

                mWebView.loadUrl(url);
                mHost = Uri.parse(url).getHost();
            }
        } else if (mUrl != null) {
            mWebView.loadUrl(mUrl);
            mHost = Uri.parse(mUrl).getHost();
        }
    }


    /**
     * onPageStarted hides the right buttons on every navigation, so each page has to add its
     * buttons again through the bridge. The click listeners are left in place until removeRightBtn
     * or the next add call.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            mRightBtn.setVisibility(View.INVISIBLE);
            mRightBtn2.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingProgressBar.setVisibility(View.GONE);
            // Tells the bridge the page has finished loading.
            bschBridge.onLoaded();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = false ;

            if( url.startsWith("alipays:") || url.startsWith("alipay")){
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                }
                ret = true ;
            }else if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ret = true ;
            }else if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), mHost)) {
                //其他网站用浏览器打开
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
                ret = true ;
            }
            return ret ;
        }
    };

    /**
     * onJsAlert confirms the JsResult immediately and then calls the default handler. The prompt
     * and title overrides only delegate to the superclass.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            result.confirm();
            return super.onJsAlert(view, url, message, result);
        }

        //设置响应js 的Prompt方法
        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        //设置响应显示页面的Title
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };

    /**
     * Works out the file extension first. On Android O and later, an .apk needs permission to
     * install unknown apps. Without it, a dialog offers the settings screen and the download is
     * not started, so the user has to tap the link again. The content length is passed as a String
     * because AsyncTask takes String parameters; DownloaderTask parses it back to an int.
     */
    DownloadListener webDownloadListener = new DownloadListener() {

        @Override

        public void onDownloadStart(String url, String userAgent, final String contentDisposition, final String mimetype,
                                    long contentLength) {
            String fileExt = getFileExt(url,mimetype);
            boolean canContinue = true;
            if(fileExt.equals(".apk") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                canContinue = getPackageManager().canRequestPackageInstalls();
                if (!canContinue) {
                    AlertDialog.Builder alertDlg = new AlertDialog.Builder(WebAppActivity.this);
                    alertDlg.setTitle("温馨提示");
                    alertDlg.setMessage("未允许安装未知应用权限！\n请先设置允许");
                    alertDlg.setNegativeButton("取消", (dialog, which) -> {});
                    alertDlg.setPositiveButton("确定", (dialog, which) -> {
                        // Only reachable inside the O-or-later check above, which meets the
                        // RequiresApi level.
                        startInstallPermissionSettingActivity();
                    });
                    alertDlg.show();
                }
            }

            if (canContinue) {
                mDownloaderTask = new DownloaderTask(WebAppActivity.this);
                mDownloaderTask.execute(
                        url,
                        userAgent,
                        contentDisposition,
                        mimetype,
                        contentLength + ""
                );

            }

        }

    };

    /**
     * The back key is always consumed here: it goes back in WebView history, or closes the
     * activity when there is none.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    private void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Resets both buttons first, so a call without icon2 leaves the second button hidden. The
     * first button's listener is set even when icon is null, but setButton then keeps it
     * invisible.
     */
    @Override
    public void onBridgeAddRightBtn(String icon, View.OnClickListener onClickListener, String icon2, View.OnClickListener onClickListener2) {
        removeRightBtn();
        mRightBtn.setOnClickListener(onClickListener);
        setButton(mRightBtn,mRightBtnIcon,icon);
        if(icon2!=null&&!icon2.isEmpty()) {
            mRightBtn2.setOnClickListener(onClickListener2);
            setButton(mRightBtn2,mRightBtnIcon2,icon2);
        }
    }

    /**
     * Shows icons and sets listeners exactly as onBridgeAddRightBtn does.
     */
    @Override
    public void onBridgeAddRightBadgeBtn(String icon,int badgeCount, View.OnClickListener onClickListener, String icon2,int badgeCount2, View.OnClickListener onClickListener2) {
        removeRightBtn();
        mRightBtn.setOnClickListener(onClickListener);
        setButton(mRightBtn,mRightBtnIcon,icon);
        if(icon2!=null&&!icon2.isEmpty()) {
            mRightBtn2.setOnClickListener(onClickListener2);
            setButton(mRightBtn2,mRightBtnIcon2,icon2);
        }
    }

    /**
     * The first button is shown whenever title is non-null, even if it is empty. The second is
     * shown only for a non-empty title2.
     */
    @Override
    public void onBridgeAddRightTextBtn(String title, View.OnClickListener onClickListener,String title2, View.OnClickListener onClickListener2){
        removeRightBtn();
        if(title!=null) {
            mRightBtn.setOnClickListener(onClickListener);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtnTitle.setVisibility(View.VISIBLE);
            mRightBtnTitle.setText(title);
        }
        if(title2!=null&&!title2.isEmpty()) {
            mRightBtn2.setOnClickListener(onClickListener2);
            mRightBtn2.setVisibility(View.VISIBLE);
            mRightBtnTitle2.setVisibility(View.VISIBLE);
            mRightBtnTitle2.setText(title2);
        }
    }

    /**
     * icon is an image URL. A cached file under BschStorage's name for that URL is decoded on the
     * spot. Otherwise a download is queued, and its listener decodes the file if it was written.
     * The button becomes visible at once in both cases, before any image arrives.
     */
    private void setButton(View btn,ImageView btnIcon,String icon) {
        if (icon != null) {
            btn.setVisibility(View.VISIBLE);
            btnIcon.setVisibility(View.VISIBLE);
            String fileName = BschStorage.Inst.imageUrlCacheName(icon);
            File f = new File(fileName);
            if (f.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                btnIcon.setImageBitmap(bitmap);
            } else {
                DownloadTask task = new DownloadTask();
                task.setUrl(icon);
                task.setFileName(fileName);
                task.setListener(task1 -> {
                    File f1 = new File(task1.getFileName());
                    if (f1.exists()) {
                        Bitmap bitmap1 = BitmapFactory.decodeFile(task1.getFileName());
                        btnIcon.setImageBitmap(bitmap1);
                    }
                });
                Downloader.Inst.addTask(task);
            }
        }
    }

    @Override
    public void onBridgeRemoveRightBtn() {
        removeRightBtn();
    }

    /**
     * INVISIBLE rather than GONE keeps the buttons' space in the layout. Clearing the listeners
     * means a hidden button cannot fire an old page's handler.
     */
    private void removeRightBtn() {
        mRightBtn.setOnClickListener(null);
        mRightBtn2.setOnClickListener(null);
        mRightBtn.setVisibility(View.INVISIBLE);
        mRightBtn2.setVisibility(View.INVISIBLE);
        mRightBtnIcon.setVisibility(View.INVISIBLE);
        mRightBtnIcon2.setVisibility(View.INVISIBLE);
        mRightBtnTitle.setVisibility(View.INVISIBLE);
        mRightBtnTitle2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBridgeSetTitle(String title) {
        // Hiding the drop icon turns off the title tap, because showTitleDrop checks this
        // visibility.
        dropDownIcon.setVisibility(View.GONE);
        mTitleTextView.setText(title);
    }

    @Override
    public void onBridgeSetTitleDrop(String param, String type, BschBridgeSetTitleDrop.BschBridgeSetTitleDropListener listener){
        try {
            dropDownIcon.setVisibility(View.VISIBLE);
            dropDownIcon.setImageResource(R.mipmap.leu_ic_arrows_down);
            setTitleDrop(param,type,listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type "5" opens a list popup at the right, and type "6" fills the centre title menu. Any
     * other type is ignored, and exceptions are printed and swallowed.
     */
    @Override
    public void onBridgeSetRightDrop(String items, String type, BschBridgeSetRightDrop.BschBridgeSetRightDropListener listener) {
        try {
            if ("5".equals(type)) {
                rightPopMenu(items, listener);
            } else if ("6".equals(type)) {
                centerPopMenu(items, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * items is a comma-separated list, and a new popup is built on each call. For "a,b,c", tapping
     * "b" reports position 1 to the page. The 20 dp horizontal offset is converted to pixels for
     * this screen.
     */
    private void rightPopMenu(String itemsStr, BschBridgeSetRightDrop.BschBridgeSetRightDropListener listener) {
        String[] array = itemsStr.split(",");
        ListPopup listPopup = (ListPopup) new ListPopup(this, Arrays.asList(array)).setDimView(mWebView).createPopup();
        listPopup.setOnItemClickListener( (adapter, itemView, position) -> listener.onSelectChanged(position));
        int offsetX=DensityUtil.dip2px(this, 20f);
        int offsetY=0;
        listPopup.showAtAnchorView(titleBar, 2, 4, offsetX , offsetY );
    }

    /**
     * The data popup is created once and then reused. Later calls only replace its data through
     * setNewData. hasAll is computed only at creation, from whether the text lacks the quoted
     * token "initial", so later item strings do not change it. A selection sends the group and
     * child positions to the page's listener, and a title change updates the title text.
     */
    private void centerPopMenu(String items, BschBridgeSetRightDrop.BschBridgeSetRightDropListener listener) {
        classStuSelectPopup = null;
        if (mCenterPopMenu == null) {
            mCenterPopMenu = (WebDataSelectPopup)new WebDataSelectPopup(this).setDimView(mWebView).setOnDismissListener(() -> {
                dropDownIcon.setVisibility(View.VISIBLE);
                dropDownIcon.setImageResource(R.mipmap.leu_ic_arrows_down);
            });

            boolean hasAll = !items.contains("\"initial\"");
            mCenterPopMenu.setOnDataChangedListener(hasAll, new WebDataSelectPopup.onDataChangedListener() {

                @Override
                public void onSelectPosition(int position, int childPosition) {
                    listener.onSelectChanged(position, childPosition);

                }

                @Override
                public void onSelectTitle(String titleName) {
                    mTitleTextView.setText(titleName);
                    dropDownIcon.setVisibility(View.VISIBLE);
                    dropDownIcon.setImageResource(R.mipmap.leu_ic_arrows_down);
                }
            });
            mCenterPopMenu.createPopup();
        }
        mCenterPopMenu.setNewData(items);

    }

    /**
     * The listener is stored before anything else. A type other than 0 or 1 opens nothing but
     * still replaces the previous listener. Type 0 offers album or camera through an action sheet,
     * and type 1 opens the video picker.
     */
    @Override
    public void onBridgeSelectFile(BschBridgePostFile.BschBridgePostFileListener listener, int type) {
        bschBridgePostFileListener = listener;
        if (type == 0) {
            BschActionSheet popupWindow = new BschActionSheet(WebAppActivity.this, new String[]{"从相册选择", "拍照"});
            popupWindow.setOnItemPopClickListener(position -> {
                switch (position) {
                    case 0:
                        MyUtil.addPhotos(WebAppActivity.this, 2, 9);
                        break;
                    case 1:
                        PhotoTaker.Inst.takePhoto(WebAppActivity.this, SELECT_PIC_BY_TACK_PHOTO);
                        break;
                    default:
                        break;
                }

            });
            popupWindow.show(mWebView);

        } else if (type == 1) {
            PhotoPicker.Inst.pickVideo(WebAppActivity.this, SELECT_PIC_BY_PICK_VIDEO);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Uses the extension registered for the MIME type. If there is none, it takes the URL's last
     * four characters and adds a dot if needed: ".../a.pdf" gives ".pdf", and ".../a.docx" gives
     * "docx", which becomes ".docx".
     */
    private String getFileExt(String url, String mimetype) {
        String fileExt = MimeTypeHelper.Inst.typeToExt(mimetype);
        if (TextUtils.isEmpty(fileExt)) {
            fileExt = url.substring(url.length() - 4);
            if (!fileExt.startsWith(".")) {
                fileExt = "." + fileExt;
            }
        }

        return fileExt;
    }
    /**
     * Holds the activity through a WeakReference and checks get() before each UI step. The fields
     * set in doInBackground are read later by onPostExecute.
     */
    private class DownloaderTask extends AsyncTask<String, Integer, Boolean> {
        private final WeakReference<WebAppActivity> mOwner;
        private String url;
        private String mimetype;
        private String fileExt;
        private String fileName;
        private int contentLength;

        DownloaderTask(WebAppActivity owner) {
            mOwner = new WeakReference<>(owner);
        }
        /**
         * The parameters arrive as url, user agent, content disposition, MIME type and length, and
         * only indexes 0, 3 and 4 are read. The same URL always maps to the same MD5-named file.
         * That file is reused without a download only when its size equals the reported length, so
         * a reported -1 always downloads again. A length outside int range, or any other
         * exception, returns false.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            Boolean ret;

            try {
                url = params[0];
                mimetype = params[3];
                fileExt = getFileExt(url, mimetype);
                contentLength = Integer.parseInt(params[4]);
                fileName = BschStorage.Inst.getDataRootDir() + MD5Util.getMD5String(url) + fileExt;
                File file = new File(fileName);
                if (file.exists() && file.length() == contentLength) {
                    ret = true;
                } else {
                    ret = download();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = false;
            }

            return ret;
        }

        /**
         * The output file is opened, and so truncated, before the connection is made. With a known
         * length, each read asks for at most the bytes remaining. With an unknown length (-1), the
         * loop runs until end of stream. For 10000 bytes, reads of 4096, 4096 and 1808 report 40,
         * 81 and 100 percent. A length of 0 skips the loop and leaves an empty file.
         */
        private boolean download() {
            FileOutputStream fos ;
            try {
                fos  = new FileOutputStream(fileName);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            InputStream is;
            try {
                URL httpUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);

                int contentLen = connection.getContentLength();

                byte[] buf = new byte[4096];
                is = connection.getInputStream();
                int read;
                int remain = contentLen;
                while (remain > 0 || contentLen < 0) {
                    int wantRead = 4096;
                    if (contentLen >= 0 && wantRead > remain) {
                        wantRead = remain;
                    }

                    read = is.read(buf, 0, wantRead);
                    if (read == -1) {
                        break;
                    }

                    remain -= read;
                    fos.write(buf, 0, read);
                    fos.flush();
                    publishProgress((contentLen-remain)*100 / contentLen);
                }

                publishProgress(100);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            try {
                if(is != null) {
                    is.close();
                }
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        /**
         * Clears the owner's reference, so the next download does not find a stale task.
         */
        @Override
        protected void onCancelled() {
            if (mOwner.get() != null) {
                mOwner.get().mDownloaderTask = null;
            }
        }

        @Override
        protected void onPreExecute() {
            if (mOwner.get() != null) {
                mOwner.get().showProgressDialog();
            }
        }

        /**
         * Closes the dialog and clears the task reference first. A null or false result only shows
         * a failure toast.
         */
        @Override
        protected void onPostExecute(Boolean downloadResult) {
            if (mOwner.get() != null) {
                mOwner.get().closeProgressDialog();
                mOwner.get().mDownloaderTask = null;

                if (downloadResult == null || !downloadResult) {
                    Toast.makeText(mOwner.get(), "下载失败", Toast.LENGTH_LONG).show();
                    return;
                }

                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An .apk is handed to UpdateManager for installation. Any other file is opened
                // with ACTION_VIEW and the server's MIME type. If no app can open it, the
                // exception is caught and a toast is shown.
                try {
                    if (fileExt.equals(".apk")) {
                        UpdateManager.Inst.installApk(fileName);
                    } else {
                        File file = new File(fileName);
                        Uri uri = Uri.fromFile(file);
                        String type = mimetype;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uri, type);
                        mOwner.get().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mOwner.get(), "没有打开该文件的应用程序", Toast.LENGTH_LONG).show();
                }
            }
        }

        /**
         * Skips updates once the dialog is gone, because dismissal sets mDialog to null.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mOwner.get() != null && mOwner.get().mDialog != null) {
                mOwner.get().mDialog.setProgress(values[0]);
            }
        }
    }

    /**
     * Creates the dialog only when none is showing. Its default maximum of 100 matches the
     * percentages from download(). Back cancels it but a touch outside does not. Cancelling
     * interrupts the task, and any dismissal clears mDialog through the dismiss listener.
     */
    private void showProgressDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(WebAppActivity.this);
            mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDialog.setMessage("正在下载，请等待...");
            mDialog.setIndeterminate(false);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnDismissListener(dialog -> mDialog = null);
            mDialog.setOnCancelListener(dialog ->
                mDownloaderTask.cancel(true)
            );

            mDialog.show();
        }
    }

    /**
     * mDialog is also nulled here directly, so callers see it cleared straight after the call.
     */
    private void closeProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker never notifies the page. Each branch passes
     * a list of file paths to the listener saved by onBridgeSelectFile. The camera and video
     * branches pass a single path. The album branch converts every selected LocalMedia into a path
     * and logs each one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
                bschBridgePostFileListener.onImageSelected(Arrays.asList(PhotoTaker.Inst.getPicturePath()));
            } else if (requestCode == SELECT_PIC_BY_PICK_VIDEO) {
                bschBridgePostFileListener.onImageSelected(Arrays.asList(PhotoPicker.Inst.getPicturePath(data)));
            } else if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                List<String> pics = new ArrayList<>();
                for (LocalMedia localMedia: selectList) {
                    String filePath = MyUtil.getLocalMediaPath(localMedia);
                    BschLog.logi(filePath);
                    pics.add(filePath);
                }
                bschBridgePostFileListener.onImageSelected(pics);
            }
        }
    }



}
