package com.elterel.elterel.module.model;

import java.util.List;

/**
 * A category of modules as shown in the module grid: id 0 is the frequently used group built by
 * the client, the others come from the server. collapse tells whether only the first row shows.
 */
public class ModuleCategoryItem {
    /**
     * 0 marks the frequently used group the client builds; server categories use other ids.
     */
    private int id;
    private String name;
    private boolean collapse;
    /**
     * May be null or empty; ModSettingActivity skips such categories.
     */
    private List<ModuleItem> app;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }

    public List<ModuleItem> getApp() {
        return app;
    }

    public void setApp(List<ModuleItem> app) {
        this.app = app;
    }
}
