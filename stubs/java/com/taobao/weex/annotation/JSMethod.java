// Stand-in for the Weex SDK (com.taobao.weex, not served): marks a module or component method that a page may call.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    /** true: the call runs on the main thread; false: on the calling thread. */
    boolean uiThread() default true;
}
