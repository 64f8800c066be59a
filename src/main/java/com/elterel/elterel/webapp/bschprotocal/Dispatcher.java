package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.elterel.utils.BschLog;
import com.tencent.smtt.sdk.WebView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Dispatcher {
    /**
     * Single shared instance; all fields below live on it and are shared by every caller.
     */
    Inst;

    /**
     * Prefix that marks a URL as a bridge request; the rest is the colon-separated command and its
     * arguments.
     */
    private static final String PROTOCOL_TAG = "bsch://";

    /**
     * Names that may appear as the first part of a request; each maps to one bridge class in the
     * constructor.
     */
    private static final String INTERFACE_NAME_HTTP_GET = "httpGet";
    private static final String INTERFACE_NAME_HTTP_POST = "httpPost";
    private static final String INTERFACE_NAME_POST_FILE = "postFile";
    private static final String INTERFACE_NAME_GET_SYSTEM_IFNO = "getSystemInfo";
    private static final String INTERFACE_NAME_ADD_RIGHT_BADGE_BTN = "addRightBadgeBtn";
    private static final String INTERFACE_NAME_ADD_RIGHT_BTN = "addRightBtn";
    private static final String INTERFACE_NAME_ADD_RIGHT_TEXT_BTN = "addRightTextBtn";
    private static final String INTERFACE_NAME_REMOVE_RIGHT_BTN = "removeRightBtn";
    private static final String INTERFACE_NAME_SET_TITLE = "setTitle";
    private static final String INTERFACE_NAME_SET_TITLE_DROP = "setTitleDrop";
    private static final String INTERFACE_NAME_SET_RIGHT_DROP = "setRightDrop";
    private static final String INTERFACE_NAME_OPEN_APP = "openApp";
    private static final String INTERFACE_NAME_PLAY_VIDEO = "playVideo";
    private static final String INTERFACE_NAME_SET_BADGE = "setBadge";
    private static final String INTERFACE_NAME_SCAN_QRCODE = "scanQRCode";

    /**
     * Host screen hooks: the onBBD setters receive toolbar changes read from commands, and
     * onBBDGetActivity supplies the Activity for file posting, app opening, video and QR scan.
     */
    public interface OnBBDispatcherListener {
        void onBBDAddRightBtn(String icon1, String icon2);
        void onBBDAddRightBadgeBtn(String icon1, int num1, String icon2, int num2);
        void onBBDAddRightTextBtn(String title1, String title2);
        void onBBDRemoveRightBtn();
        void onBBDSetTitleDrop(String title, String type);
        void onBBDSetRightDrop(String titles, String type);
        void onBBDSetTitle(String title);
        void onBBDSetBadge(int num);
        void onBBDSelectFile();
        Activity onBBDGetActivity();
    }

    /**
     * May be null; dispatch then still runs commands but skips every UI notification and
     * Activity-based action.
     */
    private OnBBDispatcherListener onBBDispatcherListener;

    /**
     * Command name to bridge class; each request creates a new instance reflectively, so every
     * bridge class needs an accessible no-argument constructor.
     */
    private Map<String, Class<?>> mIntfClassMap;

    /**
     * Last button command seen. Badge and text button commands are stored here too, so they are
     * subtypes of BschBridgeAddRightBtn. Read by doRightBtnClick and cleared by removeRightBtn.
     */
    private BschBridgeAddRightBtn mAddRightBtnBridge;
    /**
     * Last title drop command, read by doDropTitleSelected; a plain setTitle clears it.
     */
    private BschBridgeSetTitleDrop mSetTitleDropBridge;
    /**
     * Right drop commands keyed by their type, so several menus can coexist; a later command with
     * the same type replaces the earlier one.
     */
    private Map<String, BschBridgeSetRightDrop> mSetRightDropBridgeMap;
    /**
     * Last postFile command; doPostFile hands it the chosen files.
     */
    private BschBridgePostFile mPostFileBridge;

    /**
     * Fills the name table once; a new command needs a constant, a class and a put here, plus a
     * branch in dispatch if it touches the UI.
     */
    Dispatcher() {
        mIntfClassMap = new HashMap<>();
        mSetRightDropBridgeMap = new HashMap<>();

        mIntfClassMap.put(INTERFACE_NAME_HTTP_GET, BschBridgeHttpGet.class);
        mIntfClassMap.put(INTERFACE_NAME_HTTP_POST, BschBridgeHttpPost.class);
        mIntfClassMap.put(INTERFACE_NAME_POST_FILE, BschBridgePostFile.class);
        mIntfClassMap.put(INTERFACE_NAME_ADD_RIGHT_BTN, BschBridgeAddRightBtn.class);
        mIntfClassMap.put(INTERFACE_NAME_ADD_RIGHT_BADGE_BTN, BschBridgeAddRightBadgeBtn.class);
        mIntfClassMap.put(INTERFACE_NAME_ADD_RIGHT_TEXT_BTN, BschBridgeAddRightTextBtn.class);
        mIntfClassMap.put(INTERFACE_NAME_REMOVE_RIGHT_BTN, BschBridgeRemoveRightBtn.class);
        mIntfClassMap.put(INTERFACE_NAME_SET_TITLE, BschBridgeSetTitle.class);
        mIntfClassMap.put(INTERFACE_NAME_SET_TITLE_DROP, BschBridgeSetTitleDrop.class);
        mIntfClassMap.put(INTERFACE_NAME_SET_RIGHT_DROP, BschBridgeSetRightDrop.class);
        mIntfClassMap.put(INTERFACE_NAME_GET_SYSTEM_IFNO, BschBridgeGetSystemInfo.class);
        mIntfClassMap.put(INTERFACE_NAME_OPEN_APP, BschBridgeOpenApp.class);
        mIntfClassMap.put(INTERFACE_NAME_PLAY_VIDEO, BschBridgePlayVideo.class);
        mIntfClassMap.put(INTERFACE_NAME_SET_BADGE, BschBridgeSetBadge.class);
        mIntfClassMap.put(INTERFACE_NAME_SCAN_QRCODE, BschBridgeScanQRCode.class);
    }

    public boolean dispatch(final WebView webView, String requestStr) {
        try {
            BschLog.logi("request str: " + requestStr);
            boolean isBschProtocol = false;
            if(requestStr == null) {
                return isBschProtocol;
            }
            if(requestStr.startsWith(PROTOCOL_TAG)) {
                isBschProtocol = true; // 协议标志匹配，拦截
            } else {
                return isBschProtocol;
            }

            String[] params = requestStr.substring(PROTOCOL_TAG.length()).split(":");
            if(params.length < 1) {
                return isBschProtocol;
            }

            // Index 0 is the command name and stays raw. Only arguments are decoded, and only
            // after the split, so %3A in an argument becomes a colon without splitting it.
            for (int i = 1; i < params.length; i++) {
                params[i] = URLDecoder.decode(params[i], "utf-8");
            }

            String intfName = params[0];
            Class<?> clazz = mIntfClassMap.get(intfName);
            if (clazz != null) {
                // A fresh instance per request; it outlives this call only where a branch below
                // stores it in a field.
                IBschBridgeIntf inst = (IBschBridgeIntf) clazz.newInstance();
                // The callback calls the named page function with the given params and then runs a
                // JavaScript delete on that name.
                isBschProtocol = inst.execute(params, (callbackName, params1) -> {
                    doCallback(webView, callbackName, params1);
                    deleteCallback(webView, callbackName);
                });

                // The checks are separate ifs, not else-if. A badge or text button command is a
                // subtype, so it also matches here, and onBBDAddRightBtn fires before its own
                // notification.
                if(inst instanceof BschBridgeAddRightBtn) {
                    mAddRightBtnBridge = (BschBridgeAddRightBtn) inst;

                    if(onBBDispatcherListener != null) {
                        onBBDispatcherListener.onBBDAddRightBtn(mAddRightBtnBridge.getIconUrl1(), mAddRightBtnBridge.getIconUrl2());
                    }
                }

                if(inst instanceof BschBridgeAddRightBadgeBtn) {
                    mAddRightBtnBridge = (BschBridgeAddRightBadgeBtn) inst;
                    BschLog.logi("BschBridgeAddRightBadgeBtn set");
                    if(onBBDispatcherListener != null) {
                        onBBDispatcherListener.onBBDAddRightBadgeBtn(mAddRightBtnBridge.getIconUrl1(),
                                mAddRightBtnBridge.getBadge(), mAddRightBtnBridge.getIconUrl2(), mAddRightBtnBridge.getBadge2());
                    }
                }

                if(inst instanceof BschBridgeAddRightTextBtn) {
                    mAddRightBtnBridge = (BschBridgeAddRightTextBtn) inst;

                    if(onBBDispatcherListener != null) {
                        onBBDispatcherListener.onBBDAddRightTextBtn(mAddRightBtnBridge.getTitle1(), mAddRightBtnBridge.getTitle2());
                    }
                }

                // With no stored button, later doRightBtnClick calls do nothing.
                if(inst instanceof BschBridgeRemoveRightBtn) {
                    mAddRightBtnBridge = null;

                    if(onBBDispatcherListener != null) {
                        onBBDispatcherListener.onBBDRemoveRightBtn();
                    }
                }

                if(inst instanceof BschBridgeSetTitleDrop) {
                    mSetTitleDropBridge = (BschBridgeSetTitleDrop) inst;

                    if(onBBDispatcherListener != null) {
                        onBBDispatcherListener.onBBDSetTitleDrop(mSetTitleDropBridge.getTitle(), mSetTitleDropBridge.getType());
                    }
                }

                if(inst instanceof BschBridgeSetRightDrop) {
                    BschBridgeSetRightDrop mSetRightDropBridge = (BschBridgeSetRightDrop) inst;
                    // Keyed by the command's type so doRightPopSelected and doCenterPopSelected
                    // can find the right menu's function.
                    mSetRightDropBridgeMap.put(mSetRightDropBridge.getType(), mSetRightDropBridge);

                    if(onBBDispatcherListener != null) {
                        onBBDispatcherListener.onBBDSetRightDrop(mSetRightDropBridge.getItems(), mSetRightDropBridge.getType());
                    }
                }

                if(inst instanceof BschBridgeSetTitle) {
                    // After a plain title, a later doDropTitleSelected has no command to read and
                    // ends in its catch block without calling the page.
                    mSetTitleDropBridge = null;

                    if(onBBDispatcherListener != null) {
                        BschBridgeSetTitle setTitleBridge = (BschBridgeSetTitle) inst;
                        onBBDispatcherListener.onBBDSetTitle(setTitleBridge.getTitle());
                    }
                }

                if(inst instanceof BschBridgeSetBadge) {
                    if(onBBDispatcherListener != null) {
                        BschBridgeSetBadge setBadgeBridge = (BschBridgeSetBadge) inst;
                        onBBDispatcherListener.onBBDSetBadge(setBadgeBridge.getNum());
                    }
                }

                if(inst instanceof BschBridgePostFile) {
                    // The command gets the Activity before the host starts file selection; the
                    // picked files come back through doPostFile.
                    mPostFileBridge = (BschBridgePostFile) inst;

                    if(onBBDispatcherListener != null) {
                        mPostFileBridge.setActivity(onBBDispatcherListener.onBBDGetActivity());
                        onBBDispatcherListener.onBBDSelectFile();
                    }
                }

                // Open app, video and scan act only with a listener, since each needs the host's
                // Activity.
                if(inst instanceof BschBridgeOpenApp) {
                    BschBridgeOpenApp cmd = (BschBridgeOpenApp) inst;

                    if(onBBDispatcherListener != null) {
                        cmd.openApp(onBBDispatcherListener.onBBDGetActivity());
                    }
                }

                if(inst instanceof BschBridgePlayVideo) {
                    BschBridgePlayVideo cmd = (BschBridgePlayVideo) inst;

                    if(onBBDispatcherListener != null) {
                        cmd.play(onBBDispatcherListener.onBBDGetActivity());
                    }
                }

                if(inst instanceof BschBridgeScanQRCode) {
                    BschBridgeScanQRCode cmd = (BschBridgeScanQRCode) inst;

                    if(onBBDispatcherListener != null) {
                        cmd.scan(onBBDispatcherListener.onBBDGetActivity());
                    }
                }
            } else {
                // Unknown command names are not claimed as bridge requests.
                isBschProtocol = false;
            }
            return isBschProtocol;
        } catch (Exception e) {
            // Any failure reports the URL as a bridge request, for example a malformed percent
            // escape (URLDecoder throws), a failed instantiation or an error inside a command.
            return true;
        }
    }

    /**
     * Index 1 or 2 picks the first or second button's click function. Any other index, no stored
     * button or a null name does nothing. The function is called with no arguments and is not
     * deleted, so it fires on every click.
     */
    public void doRightBtnClick(int index, WebView webView) {
        if(mAddRightBtnBridge != null) {
            String clickFunctionName = null;
            if(index == 1) {
                clickFunctionName = mAddRightBtnBridge.getClickFunctionName1();
            } else if(index == 2) {
                clickFunctionName = mAddRightBtnBridge.getClickFunctionName2();
            }

            if(clickFunctionName != null) {
                doCallback(webView, clickFunctionName, null);
            }
        }
    }

    /**
     * Each value is quoted as a JS string literal and passed in this fixed order to the title drop
     * command's function. Exceptions are printed and swallowed, so the page gets no call.
     */
    public void doDropTitleSelected(String schId, String classId, String userId, String userName, String type, WebView webView) {
        try {
            String[] params = new String[5];
            params[0] = jsQuote(schId);
            params[1] = jsQuote(classId);
            params[2] = jsQuote(userId);
            params[3] = jsQuote(userName);
            params[4] = jsQuote(type);
            doCallback(webView, mSetTitleDropBridge.getCallFunctionName(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Wraps a value as a single-quoted JS string literal, escaping backslashes and quotes
    private static String jsQuote(String value) {
        // Example: O'Brien becomes 'O\'Brien', and a null value becomes 'null' through
        // String.valueOf.
        return "'" + String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    /**
     * Finds the right drop command registered under type and passes the chosen index as a bare
     * number: index 2 gives a call like fn(2).
     */
    public void doRightPopSelected(int index, String type, WebView webView) {
        try {
            BschBridgeSetRightDrop mSetRightDropBridge = mSetRightDropBridgeMap.get(type);
            String[] params = new String[1];
            params[0] = "" + index;
            doCallback(webView, mSetRightDropBridge.getCallFunctionName(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as doRightPopSelected, but row and col are joined unquoted. Row 1, col 3 gives
     * fn(1,3), which the page receives as two numeric arguments.
     */
    public void doCenterPopSelected(int row, int col, String type, WebView webView) {
        try {
            BschBridgeSetRightDrop mSetRightDropBridge = mSetRightDropBridgeMap.get(type);
            String[] params = new String[1];
            params[0] = ""+row + "," + col;
            doCallback(webView, mSetRightDropBridge.getCallFunctionName(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a prior postFile dispatch; the files go to the latest stored command.
     */
    public void doPostFile(List<String> imgFileNames) {
        mPostFileBridge.upload(imgFileNames);
    }

    /**
     * Builds javascript:{name(a,b);} by inserting params as raw JS source, so string values must
     * arrive already quoted, as jsQuote does. Example: cb with ["1", "'x'"] gives
     * javascript:{cb(1,'x');}, and null params give cb(). Each param has CRLF pairs removed and
     * must not be null.
     */
    public void doCallback(WebView webView, String callbackName, String[] params) {
        StringBuilder stringBuilder = new StringBuilder("javascript:{" + callbackName + "(");

        if(params != null) {
            for(String s : params) {
                stringBuilder.append(s.replaceAll("\r\n", ""));
                stringBuilder.append(",");
            }

            // Drops the comma after the last param; skipped for an empty array so the opening
            // parenthesis is kept.
            if(params.length > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }

        stringBuilder.append(");}");

        String callbackStr = stringBuilder.toString();
        BschLog.logi(callbackStr);
        // evaluateJavascript is available from API 19 (KITKAT), and its result is ignored; older
        // versions run the same javascript: URL through loadUrl.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(callbackStr, value -> {});
        } else {
            webView.loadUrl(callbackStr);
        }
    }

    /**
     * Runs delete on the name in the page so the callback is used once, with the same API-level
     * split as doCallback.
     */
    public void deleteCallback(WebView webView, String callbackName) {
        String callbackStr = "javascript:{delete " + callbackName + ";}";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(callbackStr, value -> {});
        } else {
            webView.loadUrl(callbackStr);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off the UI hooks in dispatch.
     */
    public void setOnBBDispatcherListener(OnBBDispatcherListener listener) {
        this.onBBDispatcherListener = listener;
    }
}
