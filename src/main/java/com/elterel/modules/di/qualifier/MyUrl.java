/*
 * Defines a runtime-retained javax.inject qualifier annotation that tells apart injected values of
 * the same type.
 */
package com.elterel.modules.di.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface MyUrl {
}
