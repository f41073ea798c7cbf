/*
 * Checked exception that carries only a message.
 */
package co.lorvelin.pos.persistence;

public class GeneratorOutOfRangeException extends Exception {

	public GeneratorOutOfRangeException(String msg) {

		super(msg);
	}

}
