package co.lorvelin.pos.persistence;

/**
 * This is marker interface.
 */
public interface TableColumnInterface {
	
}
