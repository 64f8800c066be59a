/*
 * Robolectric tests for web modules in WebAppActivity. The tests call BschBridge methods directly,
 * as a page script would, and check the title bar, the server's recorded requests and the
 * JavaScript the app evaluates back. One test runs a local JDK HttpServer that streams without a
 * length, to check the bridge's icon loading and the page's downloads. Another encodes a QR
 * picture with ZXing and returns it to the scanner's image picker, expecting the decoded URL to
 * open in the web view.
 */
package com.elterel.elterel.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elterel.bschautho.BschAutho;
import com.elterel.elterel.MainActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.webapp.bschprotocal.BschBridge;
import com.elterel.testing.AppTest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;
import com.zxingscan.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

/** Web modules in the web view, the page's calls to the app's JS bridge, and the QR scanner. */
public class WebAppTest extends AppTest {

    @Test
    public void aWebModulesPageReachesTheAppThroughTheBridge() {
        MainActivity main = startLoggedIn("parent01", "123456");
        // The module list loads after login. Switching tabs before it has entries would leave
        // nothing to tap.
        waitFor(() -> !ModuleService.Inst.getMyModule().isEmpty());
        main.findViewById(R.id.btm_tab_btn_mod).performClick();
        idleFor(600);
        tapText(main.getWindow().getDecorView(), "校园网站");
        WebAppActivity web = follow(WebAppActivity.class);

        android.webkit.WebView webView = find(web.findViewById(R.id.webView), android.webkit.WebView.class);
        ShadowWebView shadow = shadowOf(webView);
        String url = server.base() + "web/bridge.html";
        // The module opens the fake server's bridge page.
        assertEquals(url, shadow.getLastLoadedUrl());
        // The page has loaded: the app injects its bridge script.
        shadow.getWebViewClient().onPageFinished(webView, url);
        assertTrue(shadow.getLastEvaluatedJavascript().contains("window.BschJsBridge"));

        // What the page's script calls through window.BschJsBridge.
        BschBridge bsch = (BschBridge) shadow.getJavascriptInterface("bsch");
        bsch.setTitle("校园新闻");
        bsch.addRightTextBtnInner("刷新", "_bschcb_1", "", "");
        // The page passes callback names. The reply to this POST comes back as evaluated
        // JavaScript calling _bschcb_2.
        bsch.httpPostInter(server.base() + "web/echo", "page=bridge", "_bschcb_2", "json", "false");
        idleFor(10);
        assertEquals("校园新闻", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("刷新", ((TextView) web.findViewById(R.id.right_btn_title)).getText().toString());
        assertTrue(web.findViewById(R.id.right_btn).isShown());

        waitFor(() -> shadow.getLastEvaluatedJavascript().contains("_bschcb_2("));
        // The echo endpoint records each request. The first one must carry the session's ticket
        // and the posted params.
        JSONObject echo = server.store.table("webRequests").getJSONObject(0);
        assertEquals(BschAutho.Inst.getTicket(), echo.getString("ticket"));
        assertEquals("bridge", echo.getJSONObject("params").getString("page"));

        // A link to another site opens in the phone's browser; the page's own site stays here.
        android.webkit.WebViewClient client = shadow.getWebViewClient();
        // false keeps a page from the module's own server inside the web view.
        assertFalse(client.shouldOverrideUrlLoading(webView, server.base() + "web/notice.html"));
        while (nextStarted() != null) {
        }
        // true means the app handled the link itself. The browser intent it started carries the
        // URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://news.example/today.html"));
        assertEquals("http://news.example/today.html", nextStarted().getDataString());
    }

    @Test
    public void filesSentWithoutALengthArriveWhole() throws Exception {
        // The icon's server streams it (chunked, no Content-Length), as many servers do.
        byte[] png = java.nio.file.Files.readAllBytes(picture("icon.png").toPath());
        // Port 0 lets the system pick a free port.
        HttpServer icons = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        icons.createContext("/", exchange -> {
            // A response length of 0 makes the JDK server use chunked transfer, so no
            // Content-Length is sent.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        icons.start();
        try {
            openModule(startLoggedIn("parent01", "123456"), "校园网站");
            WebAppActivity web = follow(WebAppActivity.class);
            ShadowWebView shadow = shadowOf(find(web.findViewById(R.id.webView), android.webkit.WebView.class));
            String site = "http://127.0.0.1:" + icons.getAddress().getPort();
            ((BschBridge) shadow.getJavascriptInterface("bsch")).addRightBtnInner(site + "/add.png", "_bschcb_1", "", "");
            ImageView icon = web.findViewById(R.id.right_btn_icon);
            waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
            // The decoded bitmap must be 300 pixels wide, the width the test expects of the served
            // icon.
            assertEquals(300, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

            // A file the page links to, sent the same way, opens whole.
            while (nextStarted() != null) {
            }
            // A content length of -1 means the length is unknown.
            shadow.getDownloadListener().onDownloadStart(site + "/plan.png", "", "", "image/png", -1);
            Intent[] opened = new Intent[1];
            waitFor(() -> (opened[0] = nextStarted()) != null);
            // The opened file must be exactly as long as the bytes served.
            assertEquals(png.length, new File(opened[0].getData().getPath()).length());
        } finally {
            // Stops the icon server even when an assertion fails.
            icons.stop(0);
        }
    }

    @Test
    public void theScannerDecodesAQrPictureAndTheWebViewOpensIt() throws Exception {
        MainActivity main = startLoggedIn("teacher01", "123456");
        main.findViewById(R.id.btm_tab_btn_me).performClick();
        idleFor(100);
        while (nextStarted() != null) {
        }
        main.findViewById(R.id.scan_btn).performClick();
        CaptureActivity scanner = follow(CaptureActivity.class);

        // The camera is a device: the user picks a picture of the code instead.
        String text = server.base() + "web/scanned.html";
        File picture = qrPicture(text, new File(scanner.getCacheDir(), "qr.png"));
        // The scanner starts an image picker, captured here so the QR picture can be returned as
        // its result.
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The decoded text is a URL, which the app opens in WebAppActivity.
        WebAppActivity web = follow(WebAppActivity.class);
        assertEquals(text, shadowOf(find(web.findViewById(R.id.webView), android.webkit.WebView.class)).getLastLoadedUrl());
    }

    /**
     * Encodes the text as a 300×300 QR matrix and paints set cells black and the rest white. It
     * saves the result as PNG and returns the same file.
     */
    private static File qrPicture(String text, File file) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
