package com.valravik.share.component.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method to run again once the permissions asked for under the request code are all
 * granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionGrantedAction {
    /**
     * RUNTIME retention lets runGrantedAction find it; the marked method takes no arguments and
     * may be private.
     */
    int requestCode();
}
