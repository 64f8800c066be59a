package com.elterel.modules.util.recognition.face;

/**
 * 请求特征状态
 */

public class RequestFeatureStatus {
    /**
     * 搜索中
     */
    public static final int SEARCHING = 0;
    /**
     * 成功
     */
    public static final int SUCCEED = 1;
    /**
     * 失败
     */
    public static final int FAILED = 2;

    /**
     * 非活体
     */
    public static final int NOT_ALIVE = 3;
}
