package com.elterel.modules.util.recognition.camera;

import android.hardware.Camera;

/**
 * 摄像头的监听
 */

public interface CameraListener {
    /**
     * 当摄像头被打开时触发
     *
     * @param camera       被打开的摄像头对象
     * @param cameraId     打开的摄像头Id
     * @param displayOrientation 显示的方向
     * @param isMirror     是否镜像
     */
    void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror);

    /**
     * 预览数据的回调
     * @param data    预览的数据
     * @param camera  摄像头对象
     */
    void onPreview(byte[] data, Camera camera);

    /**
     * 相机配置发生变化时
     * @param previewWidth   预览宽
     * @param previewHeight  预览高
     */
    void onCameraConfigurationChanged(int previewWidth, int previewHeight);

    /**
     * 当摄像头停止使用时触发
     */
    void onCameraClosed();

    /**
     * 当摄像头出现错误时触发
     * @param e 相机相关异常
     */
    void onCameraError(Exception e);
}
