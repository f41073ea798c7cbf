/*
 * Marker annotation for methods, kept at runtime so code can detect it by reflection.
 */
package co.lorvelin.pos.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface NotExecuteByService {

}
