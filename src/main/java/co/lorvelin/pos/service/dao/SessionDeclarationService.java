/*
 * Declares the till session lifecycle for a license. A start float declaration opens a session,
 * the end float declaration is saved against the current open session, and endCurrentSession
 * closes it. Lookups cover declarations by type, current, last ended and all sessions, and the
 * expected cash for the open session.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.Session;
import co.lorvelin.pos.persistence.mybatis.model.SessionDeclaration;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.List;

public interface SessionDeclarationService {

	List<SessionDeclaration> get(int sessionId, DomainData.TillDeclarationType type);
	String getStaffNameWhoDeclaredFloat(int sessionId, DomainData.TillDeclarationType type);
	Session saveSeesionStartFloatDeclaration(List<SessionDeclaration> denominations, int licenseId, int staffId);
	Session getCurrentSession(int licenseId);
	void endCurrentSession(int licenseId);
	Session getLastEndedSession();
	boolean isSessionStarted(int licenseId);
	boolean isCurrentSessionEndFloatDeclared(int licenseId);
	/**
	 * Declares reflection-related checked exceptions, so callers must handle or rethrow each of
	 * them.
	 */
	void saveSeesionEndFloatDeclaration(List<SessionDeclaration> existingDeclarations, int licenseId,
			int staffId) throws NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, InstantiationException ;

	List<Session> getSessionList(int licenseId);
	BigDecimal getTotalCashForOpenSession(int licenseId);

}
