/*
 * Contract for objects that expose an identifier through getI18NId.
 */
package co.lorvelin.pos.service;

public interface I18NTranslateble 
{
	String getI18NId();
}
