/*
 * Final checked exception with no members of its own, so only the implicit no-argument constructor
 * exists.
 */
package co.lorvelin.pos.service.error;

public final class PosServiceException extends Exception 
{
	 
}
