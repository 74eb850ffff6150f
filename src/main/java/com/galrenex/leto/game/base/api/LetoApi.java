/*
 * A runtime-retained class annotation; its names are the event names that ApiManager.register maps
 * to the annotated module class.
 */
package com.galrenex.leto.game.base.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明模块提供的接口名，ApiManager 按这些名字把事件分发到模块的同名方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LetoApi {
    String[] names();
}
