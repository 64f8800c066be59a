/*
 * Declares a runtime-retained javax.inject scope annotation for scoped dependency bindings.
 */
package com.elterel.modules.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Retention(RetentionPolicy.RUNTIME)
@Scope
public @interface ServiceScope {
}
