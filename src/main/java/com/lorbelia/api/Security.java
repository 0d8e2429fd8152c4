/*
 * Runtime method annotation giving the access level a call needs; Scopes.fromClass compares its
 * numeric level against a requested Access.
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
public @interface Security {
	public enum Access {
    	PIN(1), PASS(2);
        public final int level;
        Access(int level) {
        	this.level = level;
        }
    }
    /**
     * Unannotated methods are also treated as allowed at any level.
     */
    Access value() default Access.PIN;
}
