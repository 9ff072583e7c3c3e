/*
 * Runtime method annotation giving the observed path and a 1 to 5 rate, which the factory reads.
 */
package tech.be.blend.filealtobs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ObsConfig {
	String value();
	int rate() default 3;
}
