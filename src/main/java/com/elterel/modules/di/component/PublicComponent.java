/*
 * Declares a Dagger component in PublicScope that relies only on AppComponent, with no modules of
 * its own, and injects the two selection popups and ApplicationEnum.
 */
package com.elterel.modules.di.component;

import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.di.scope.PublicScope;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.elterel.modules.widget.ppw.ContactSelectPopup;

import dagger.Component;

@PublicScope
@Component(dependencies = {AppComponent.class})
public interface PublicComponent {
    /*class选择注射器*/
    void inject(ClassStuSelectPopup classStuSelectPopup);
    /*联系人选择注射器*/
    void inject(ContactSelectPopup contactSelectPopup);
    /*注射器*/
    void inject(ApplicationEnum applicationEnum);
}
