/*
 * Declares a database helper type that has no operations.
 */
package com.elterel.modules.model.db;

public interface DBHelper {
}
