/*
 * Declares the Dagger component for fragments: it depends on AppComponent for shared bindings,
 * adds FragmentModule, and offers field injection for three fragment types plus access to the
 * bound Activity.
 */
package com.elterel.modules.di.component;

import android.app.Activity;

import com.elterel.modules.di.module.FragmentModule;
import com.elterel.modules.di.scope.FragmentScope;
import com.elterel.modules.ui.leavemessage.fragment.ChooseStuFragment;
import com.elterel.modules.ui.leavemessage.fragment.MessageFragment;
import com.elterel.modules.ui.parenthome.fragment.ParentHomeFragment;

import dagger.Component;

/**
 * Fragment 注射器
 */
@FragmentScope
@Component(dependencies = AppComponent.class,
        modules = FragmentModule.class)
public interface FragmentComponent {
    Activity getActivity();

    void inject(MessageFragment fragment);

    void inject(ParentHomeFragment fragment);

    void inject(ChooseStuFragment fragment);
}
