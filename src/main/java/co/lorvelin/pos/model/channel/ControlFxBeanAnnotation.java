/*
 * A method annotation kept at runtime so that reflection can read display settings for a property.
 * The models place it on setters. Elements left unset default to editable, visible, empty strings
 * and index 0.
 */
package co.lorvelin.pos.model.channel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ControlFxBeanAnnotation {
	
	boolean isEditable() default true;
	boolean isVisible() default true;
	
	String categoryI18N() default "";
	
	String itemI18N() default "";
	
	String toolTip() default "";
	
	int index() default 0;
}
