/*
 * Spring AspectJ aspect that logs, at error level and with its stack trace, each Exception thrown
 * from code in the service packages. Join points matched by test2 and executions in the model tree
 * packages are left out. After-throwing advice only observes, so the exception still reaches the
 * caller.
 */
package co.lorvelin.pos.service;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class AopExceptionManager {

	private static final Logger logger = LogManager.getLogger(AopExceptionManager.class);

	/**
	 * Logs once when the container initializes this aspect bean.
	 */
	@PostConstruct
	private void postConstruct() {
		logger.info("AOP Exception Manager initialized");
	}

	/**
	 * within is lexical: it matches join points whose code sits in the service package or its
	 * subpackages.
	 */
	@Pointcut("within(co.lorvelin.pos.service..*) && !execution(* co.lorvelin.pos.model.tree..*.*(..))")
	public void logRunTimeExceptionPointcut() {
	}

	@Pointcut("within(co.lorvelin.pos.model.tree..*)")
	public void executionPointcut() {
	}

	@Pointcut("this(co.lorvelin.pos.service.FbSyncServiceImpl)")
	public void test() {
	}

	@Pointcut("this(co.lorvelin.pos.service.FbSyncService)")
	public void test1() {
	}

	@Pointcut("execution(* co.lorvelin.pos.service.FbSyncServiceImpl(..))")
	public void test2() {
	}

	@Pointcut("execution(* *Mapper(..))")
	public void isMybatis() {
	}

	@Pointcut("!execution(* co.lorvelin.pos.service.springconfig..*.*(..))")
	public void isSpringConfigPackage() {
	}

	/**
	 * Binding the throwing parameter as Exception means an Error is not logged here.
	 */
	@AfterThrowing(pointcut = "!test2()&&logRunTimeExceptionPointcut()", throwing = "e")
	public void logRunTimeExceptionAdvice(JoinPoint jp, Exception e) {
		logger.error(e.getMessage(), e);
	}
}
