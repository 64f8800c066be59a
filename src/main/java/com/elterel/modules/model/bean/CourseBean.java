/*
 * Serializable course entry exposed as public fields, with no getters or null handling.
 */
package com.elterel.modules.model.bean;

import java.io.Serializable;

public class CourseBean implements Serializable {

    public String id;
    public String name;
    public int week;
    public int start;
    public int classId;
}
