/*
 * Injectable empty implementation of DBHelper; its constructor takes no arguments.
 */
package com.elterel.modules.model.db;

import javax.inject.Inject;

public class ImplDBHelper implements DBHelper {
    @Inject
    public ImplDBHelper() {
    }
}
