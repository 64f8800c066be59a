/*
 * Dagger factory with no dependencies: create returns one shared factory instance, while get
 * builds a new ImplDBHelper on each call.
 */
package com.elterel.modules.model.db;

import dagger.internal.Factory;

public final class ImplDBHelper_Factory implements Factory<ImplDBHelper> {
    private static final ImplDBHelper_Factory INSTANCE = new ImplDBHelper_Factory();

    @Override
    public ImplDBHelper get() {
        return new ImplDBHelper();
    }

    public static Factory<ImplDBHelper> create() {
        return INSTANCE;
    }
}
