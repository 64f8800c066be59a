package com.elterel.modules.model.bean;

/**
 * One class or student entry of the course table selector. No caller reads any of its fields, so
 * none are declared.
 */
public class ClassAndStuParentBean {
}
