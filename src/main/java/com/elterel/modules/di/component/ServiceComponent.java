/*
 * Dagger component for services, depending on AppComponent and ServiceModule and exposing the
 * Service bound in that module.
 */
package com.elterel.modules.di.component;

import android.app.Service;

import com.elterel.modules.di.module.ServiceModule;
import com.elterel.modules.di.scope.ServiceScope;

import dagger.Component;

@ServiceScope
@Component(dependencies = AppComponent.class, modules = ServiceModule.class)
public interface ServiceComponent {

    Service getService();

}
