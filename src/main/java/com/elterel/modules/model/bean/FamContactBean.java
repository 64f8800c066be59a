package com.elterel.modules.model.bean;

/**
 * One family contact of a class, as returned for the leave-message contact picker. No caller
 * reads any of its fields yet, so none are declared.
 */
public class FamContactBean {
}
