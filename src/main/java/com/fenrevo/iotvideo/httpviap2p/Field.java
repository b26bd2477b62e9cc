/*
 * Marks an interface-method parameter whose argument HttpViaP2PProxy writes into the request's
 * data object under this annotation's value as the key.
 */
package com.fenrevo.iotvideo.httpviap2p;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Field {
    String value();
}
