package com.fenvolia.common.tasker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter whose value is handed to the host as a variable. Name defaults to the getter's
 * name without "get", lower case.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TaskerVariable {
    String Label();

    String Name() default "";

    String HtmlLabel() default "";
}
