/*
 * Holds country and language text in public fields, with no accessors.
 */
package co.lorvelin.pos.bean;

public class UserLocale {

	public String country;

	public String language;

}
