/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package co.lorvelin.pos.model.tree;

public interface NodeInspectorInterface {

}
