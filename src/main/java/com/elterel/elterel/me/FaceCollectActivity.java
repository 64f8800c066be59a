/*
 * Lets the logged-in user register a face. It shows the current face picture, activates and
 * initialises the face engine in image mode, and only then enables the collect button. A tap takes
 * a photo through PhotoTaker, and onActivityResult hands the bitmap to collect. collect crops it
 * to aligned dimensions, converts it to BGR bytes, detects faces and extracts a feature; upload
 * then compresses the image to JPEG and sends it with the feature bytes. engineReady and
 * featureStatus gate these steps, and destroyed keeps late callbacks away from a finished screen.
 */
package com.elterel.elterel.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.face.ErrorInfo;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceInfo;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.me.service.UserService;
import com.elterel.elterel.utils.PhotoTaker;
import com.elterel.modules.util.recognition.face.FaceListener;
import com.elterel.modules.util.recognition.face.RequestFeatureStatus;
import com.elterel.utils.DialogUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 人脸采集 (system module 1005). The ArcSoft face engine is activated first; that activation is a
 * licence check, and when it is refused the screen shows the failure and the collect button stays
 * disabled, so nothing is ever collected. With an active engine a photo is taken, exactly one face
 * must be found in it, and its feature and JPEG go to UserService.uploadFacePic.
 */
public class FaceCollectActivity extends BaseActivity {

    /** Application meta-data holding the ArcSoft app id and SDK key (absent means empty). */
    private static final String META_ARC_APP_ID = "com.elterel.face.ArcAppId";
    private static final String META_ARC_SDK_KEY = "com.elterel.face.ArcSdkKey";

    /**
     * Request code that onActivityResult matches to pick out the photo result.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, FaceCollectActivity.class);
        activity.startActivity(intent);
    }

    private ImageView faceImageView;
    private TextView statusTextView;
    private Button collectButton;

    private FaceEngine faceEngine;
    /**
     * Set only after both activation and init succeed; it guards takePhoto, onActivityResult and
     * the unInit call in onDestroy.
     */
    private boolean engineReady = false;
    /**
     * Starts as FAILED so the first tap is allowed; SEARCHING blocks further taps while a feature
     * is being extracted.
     */
    private int featureStatus = RequestFeatureStatus.FAILED;
    /**
     * Set in onDestroy and checked by the asynchronous callbacks (face picture load, activation
     * result, upload) before they touch views.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        faceImageView = (ImageView) findViewById(R.id.iv_face);
        statusTextView = (TextView) findViewById(R.id.tv_face_status);
        collectButton = (Button) findViewById(R.id.btn_collect);

        // Stays disabled until onActivated enables it after a successful init.
        collectButton.setEnabled(false);
        collectButton.setOnClickListener(v -> takePhoto());
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        // Loading the picture does not wait for activation, so the existing face can show even
        // when the engine is refused.
        loadCurrentFace();
        activateEngine();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // unInit is called only for an engine that finished init, because engineReady is set only
        // at that point.
        if (faceEngine != null && engineReady) {
            faceEngine.unInit();
        }
        engineReady = false;
        super.onDestroy();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_face_collect);
    }

    private void loadCurrentFace() {
        UserBaseInfo userInfo = BschAutho.Inst.getUserBaseInfo();
        if (userInfo == null) {
            return;
        }
        UserService.Inst.loadUserFacePic(userInfo, (args) -> {
            UserBaseInfo curInfo = BschAutho.Inst.getUserBaseInfo();
            // Shown only if the same user is still logged in.
            if (!destroyed && curInfo != null && curInfo.getId() == (int) args[0]) {
                // args[1] is cast to Bitmap and shown as it is; a null bitmap clears the image
                // view.
                faceImageView.setImageBitmap((Bitmap) args[1]);
            }
        });
    }

    /**
     * Activation may go to the network in the real SDK, so it runs off the main thread; the result
     * decides on the main thread whether collecting is possible at all.
     */
    private void activateEngine() {
        statusTextView.setText("正在激活人脸引擎...");
        // A new engine object is made on each onCreate, before the background activation starts.
        faceEngine = new FaceEngine();
        // Both values are read on the main thread before the thread starts; a key missing from the
        // meta-data gives an empty string.
        final String appId = metaValue(META_ARC_APP_ID);
        final String sdkKey = metaValue(META_ARC_SDK_KEY);
        new Thread(() -> {
            int activeCode = faceEngine.activeOnline(getApplicationContext(), appId, sdkKey);
            // The result is posted back to the UI thread because onActivated changes views.
            runOnUiThread(() -> onActivated(activeCode));
        }).start();
    }

    private void onActivated(int activeCode) {
        // The thread can finish after the screen is gone; then nothing is initialised and
        // engineReady stays false.
        if (destroyed) {
            return;
        }
        // Both a fresh activation and an already activated device count as success.
        if (activeCode != ErrorInfo.MOK && activeCode != ErrorInfo.MERR_ASF_ALREADY_ACTIVATED) {
            showRefused("人脸引擎激活失败（错误码 " + activeCode + "），无法采集人脸");
            return;
        }
        // Remembered for the app; activation is still asked for on every visit.
        ApplicationEnum.instance.mDataManager.setIsFaceActivateSP(true);

        // Image mode with the 0-degree orientation only, enabling just face detection and
        // recognition, the two features that detectFaces and extractFaceFeature use.
        int initCode = faceEngine.init(getApplicationContext(), FaceEngine.ASF_DETECT_MODE_IMAGE,
                FaceEngine.ASF_OP_0_ONLY, 16, 1,
                FaceEngine.ASF_FACE_DETECT | FaceEngine.ASF_FACE_RECOGNITION);
        if (initCode != ErrorInfo.MOK) {
            showRefused("人脸引擎初始化失败（错误码 " + initCode + "），无法采集人脸");
            return;
        }

        // From here on, takePhoto and onActivityResult go ahead.
        engineReady = true;
        collectButton.setEnabled(true);
        statusTextView.setText("请正对镜头，拍摄一张清晰的正脸照片");
    }

    /**
     * Used for both activation and init failures: the message goes to the status line and a toast,
     * and engineReady is cleared so later photo results are ignored.
     */
    private void showRefused(String msg) {
        engineReady = false;
        collectButton.setEnabled(false);
        statusTextView.setText(msg);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Looks the key up in the application's manifest meta-data and turns the value into text with
     * String.valueOf, so a number stored there also works; any lookup failure is printed and
     * yields an empty string.
     */
    private String metaValue(String key) {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object value = appInfo.metaData.get(key);
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void takePhoto() {
        // Never reached without an active engine: the button is enabled only after activation and
        // init succeed.
        if (!engineReady || featureStatus == RequestFeatureStatus.SEARCHING) {
            return;
        }
        PhotoTaker.Inst.takePhoto(this, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures, other request codes and results arriving without a ready engine are
        // all ignored.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && engineReady) {
            Bitmap photo = PhotoTaker.Inst.getPhotoBitmap();
            if (photo == null) {
                Toast.makeText(this, "未获取到照片", Toast.LENGTH_LONG).show();
                return;
            }
            collect(photo);
        }
    }

    private void collect(Bitmap photo) {
        // The engine wants a width that is a multiple of 4 and an even height.
        int width = photo.getWidth() & ~3;
        // E.g. a 1023x767 photo becomes 1020x766, since & ~3 clears the two low bits and & ~1 the
        // lowest one; a photo narrower than 4 pixels or only 1 pixel high ends at 0.
        int height = photo.getHeight() & ~1;
        if (width == 0 || height == 0) {
            Toast.makeText(this, "照片尺寸不正确", Toast.LENGTH_LONG).show();
            return;
        }
        // The crop keeps the top-left part and drops at most 3 columns on the right and 1 row at
        // the bottom; an already aligned photo is used without copying.
        Bitmap image = (width == photo.getWidth() && height == photo.getHeight())
                ? photo : Bitmap.createBitmap(photo, 0, 0, width, height);

        // extractFeature calls the listener directly on this thread, so featureStatus leaves
        // SEARCHING again before collect returns.
        featureStatus = RequestFeatureStatus.SEARCHING;
        statusTextView.setText("正在识别人脸...");
        extractFeature(image, new FaceListener() {
            @Override
            public void onFaceFeatureInfoGet(@Nullable FaceFeature faceFeature, Integer errorCode) {
                // A non-OK detect or extract code arrives here with a null feature, and the code
                // is shown so the user can retake.
                if (faceFeature == null || errorCode == null || errorCode != ErrorInfo.MOK) {
                    featureStatus = RequestFeatureStatus.FAILED;
                    statusTextView.setText("人脸特征提取失败（错误码 " + errorCode + "），请重新拍摄");
                    return;
                }
                featureStatus = RequestFeatureStatus.SUCCEED;
                upload(image, faceFeature);
            }

            @Override
            public void onFail(Exception e) {
                // The no-face and several-faces cases arrive here, and the exception message
                // becomes the status text.
                featureStatus = RequestFeatureStatus.FAILED;
                statusTextView.setText(e.getMessage());
            }
        });
    }

    /**
     * Finds the faces in the image and, when there is exactly one, extracts its feature.
     */
    private void extractFeature(Bitmap image, FaceListener listener) {
        // Detection and extraction both read this one BGR buffer, using the image's aligned width
        // and height.
        byte[] bgr = toBgr24(image);
        List<FaceInfo> faces = new ArrayList<>();
        int code = faceEngine.detectFaces(bgr, image.getWidth(), image.getHeight(), FaceEngine.CP_PAF_BGR24, faces);
        if (code != ErrorInfo.MOK) {
            listener.onFaceFeatureInfoGet(null, code);
            return;
        }
        if (faces.isEmpty()) {
            listener.onFail(new Exception("未检测到人脸，请重新拍摄"));
            return;
        }
        // Exactly one face is required, so the feature belongs to a single person.
        if (faces.size() > 1) {
            listener.onFail(new Exception("检测到多张人脸，请只拍摄本人"));
            return;
        }

        // extractFaceFeature fills this object in place from the one detected face.
        FaceFeature feature = new FaceFeature();
        code = faceEngine.extractFaceFeature(bgr, image.getWidth(), image.getHeight(),
                FaceEngine.CP_PAF_BGR24, faces.get(0), feature);
        listener.onFaceFeatureInfoGet(code == ErrorInfo.MOK ? feature : null, code);
    }

    private void upload(Bitmap image, FaceFeature feature) {
        UserBaseInfo userInfo = BschAutho.Inst.getUserBaseInfo();
        if (userInfo == null) {
            Toast.makeText(this, "未登录", Toast.LENGTH_LONG).show();
            return;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // A quality-90 JPEG of the cropped image; the same image is shown on success.
        image.compress(Bitmap.CompressFormat.JPEG, 90, stream);

        DialogInterface waitDlg = DialogUtils.Inst.showWait(this);
        // Callback args as used below: [0] the result code, 0 for success; [1] an optional error
        // message; [2] the user id of the upload; [3] the new face value for the cached user.
        UserService.Inst.uploadFacePic(userInfo.getId(), stream.toByteArray(), feature.getFeatureData(), (args) -> {
            // The dialog is cancelled before the destroyed check, so it is dismissed even when the
            // screen is already gone.
            waitDlg.cancel();
            if (destroyed) {
                return;
            }
            int code = (int) args[0];
            if (code == 0) {
                UserBaseInfo curInfo = BschAutho.Inst.getUserBaseInfo();
                // The face value is written only if the same user is still logged in and the reply
                // carries at least four args.
                if (curInfo != null && args.length > 3 && curInfo.getId() == (int) args[2]) {
                    curInfo.setFace((String) args[3]);
                }
                faceImageView.setImageBitmap(image);
                statusTextView.setText("人脸采集成功");
                Toast.makeText(this, "人脸采集成功", Toast.LENGTH_LONG).show();
            } else {
                // Falls back to a fixed message when no text came with the failure.
                String msg = args.length > 1 && args[1] != null ? (String) args[1] : "上传失败";
                statusTextView.setText(msg);
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Packs the pixels as B, G, R bytes, row after row. */
    private static byte[] toBgr24(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Three bytes per pixel with alpha dropped; e.g. a 4x2 image gives 8 pixels and 24 bytes.
        byte[] bgr = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // getPixels gives ARGB ints, so the low byte is blue, the next one green and bits
            // 16-23 red; e.g. 0xFF336699 becomes 0x99, 0x66, 0x33.
            bgr[i * 3] = (byte) (p & 0xFF);
            bgr[i * 3 + 1] = (byte) ((p >> 8) & 0xFF);
            bgr[i * 3 + 2] = (byte) ((p >> 16) & 0xFF);
        }
        return bgr;
    }
}
