/*
 * Member-less marker allowed only on parameters; with no retention given it is not visible to
 * runtime reflection.
 */
package com.elterel.modules.util.socialhelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
public @interface ParamsRequired {
}
