/*
 * Holds one static, mutable flag for JUnit test mode, false by default.
 */
package co.lorvelin.pos.model.utils;

public class PropertySettings {
       public static boolean isJUnitTestMode=false;
      
}
