package com.elterel.modules.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * 功能描述：PublicScope 全局作用域
 */
@Retention(RetentionPolicy.RUNTIME)//让注解的生命周期（存活时间）延长至运行时，可以在运行时通过反射获取注解。
@Scope //限定dagger2标签
public @interface PublicScope {
}
