/*
 * Marks a field with its one-byte tag; runtime retention lets QRCode find and order such fields by
 * reflection.
 */
package com.fenrevo.iotvideo.utils.qrcode;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface QRField {
    byte value();
}
