/*
 * Declares an empty service contract with no methods.
 */
package co.lorvelin.pos.service.dao;

public interface DashboardService {
}
