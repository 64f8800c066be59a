/*
 * Collects package name, version name, phone brand and model, OS version and screen width and
 * height into a map, serialises it to JSON with fastjson, and passes it to the page callback as a
 * single argument.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.BschApplication;
import com.elterel.utils.DeviceUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class BschBridgeGetSystemInfo extends BschBridge {
    public BschBridgeGetSystemInfo(Activity activity, WebView webView, BschBridgeListener bridgeListener){
        super(activity, webView, bridgeListener);
    }

    public void execute(String callback){
        String pkgName = DeviceUtils.getAppProcessName(BschApplication.inst(),
                DeviceUtils.getAppProcessId());

        String version = DeviceUtils.getVersionName(BschApplication.inst());

        String phoneBrand = DeviceUtils.getPhoneBrand();

        String phoneModel = DeviceUtils.getPhoneModel();

        String osVersion = DeviceUtils.getBuildVersion();

        int screenWidth = DeviceUtils.deviceWidth(BschApplication.inst());

        int screenHeight = DeviceUtils.deviceHeight(BschApplication.inst());

        HashMap<String, Object> map = new HashMap<>();
        map.put("pkgName", pkgName);
        map.put("version", version);
        map.put("phoneBrand", phoneBrand);
        map.put("phoneModel", phoneModel);
        map.put("osVersion", osVersion);
        map.put("screenWidth", screenWidth);
        map.put("screenHeight", screenHeight);
        String jsonStr = JSONObject.toJSONString(map);

        String[] callbackParams = new String[1];
        // The JSON is wrapped as eval('(...)') so the callback receives an object; the parentheses
        // make eval read the braces as an object literal, not a block, giving for example
        // cb(eval('({"screenWidth":1080,...})')).
        callbackParams[0] = "eval('(" + jsonStr + ")')";

        doCallback(callback, callbackParams);
    }
}
