/*
 * Field annotation kept at run time, so code can read the view id and the click flag by
 * reflection; click defaults to false.
 */
package com.lorvilia.ylwjpersonal.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field to the view with the given id; with click=true the activity also listens to its clicks.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    int id();

    boolean click() default false;
}
