/*
 * Mutable holder for one module tile: its identity, integration mode, icon sources, addresses,
 * built-in tag, edit status and unread count. BuildInModuleMan creates instances for
 * class-statistics system modules and for the more tile. When launching a screen, it reads the
 * built-in tag and pkdAddress from the item.
 */
package com.elterel.elterel.module.model;

import android.graphics.Bitmap;

import com.elterel.utils.DSerializableObj;

public class ModuleItem extends DSerializableObj {
    public static final int EDIT_STATUS_NONE            = 0; // 非编辑状态
    /**
     * Other markers for editStatus besides EDIT_STATUS_NONE. The setter accepts any int without
     * checking it against these values.
     */
    public static final int EDIT_STATUS_ADD             = 1;
    public static final int EDIT_STATUS_DELETE          = 2;

    private int         id;
    private String      appKey;
    private int         category;
    /**
     * Raw ModuleIntegMode code kept as an int, so getIntegMode converts it on every call.
     */
    private int         integMode;
    private String      name;
    /**
     * The icon can come from a resource id, a file name, a decoded Bitmap or a URL, and this class
     * stores all four without choosing among them.
     */
    private int         iconSource;
    private String      iconFileName;
    private Bitmap      iconBitmap;
    private String      iconUrl;
    private String      webAddress;
    private String      pkdAddress;
    private String      version;

    /**
     * Tag of a BuildInModuleItem. BuildInModuleMan.startBuildin matches it to choose a screen, and
     * a null value matches no branch.
     */
    private String      buildInTag;
    private int         editStatus = EDIT_STATUS_NONE;
    private int         msgCount = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Returns null when the stored code is not 0 to 3. An item that never had setIntegMode called
     * reports BuildIn, because the int field defaults to 0.
     */
    public ModuleIntegMode getIntegMode() {
        return ModuleIntegMode.byCode(integMode);
    }

    /**
     * Takes the raw code rather than the enum, for example ModuleIntegMode.Web.code(), which is 1.
     */
    public void setIntegMode(int integMode) {
        this.integMode = integMode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconSource() {
        return iconSource;
    }

    public void setIconSource(int iconSource) {
        this.iconSource = iconSource;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getWebAddress() {
        return webAddress;
    }

    public void setWebAddress(String webAddress) {
        this.webAddress = webAddress;
    }

    public String getPkdAddress() {
        return pkdAddress;
    }

    public void setPkdAddress(String pkdAddress) {
        this.pkdAddress = pkdAddress;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBuildInTag() {
        return buildInTag;
    }

    public void setBuildInTag(String buildInTag) {
        this.buildInTag = buildInTag;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }
}
