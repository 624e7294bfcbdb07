/*
 * Runtime-retained annotation whose duration, factor and value default to 300, 0.3 and 1.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Timing {
    int duration() default 300;
    float factor() default 0.3f;
    int value() default 1;
}
