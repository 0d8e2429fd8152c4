/*
 * Marks an API method with the scope it needs; runtime retention lets Scopes.fromClass read it by
 * reflection.
 */
package com.lorbelia.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Scope {
    String value() default "";
}
