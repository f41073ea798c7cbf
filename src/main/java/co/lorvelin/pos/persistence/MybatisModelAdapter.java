/*
 * Copies property values by reflection, pairing each declared setX method on one object with a
 * declared getX method on a list of source objects. The values go either into a newly created
 * instance or into an existing target.
 */
package co.lorvelin.pos.persistence;

import java.lang.reflect.Method;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MybatisModelAdapter {
	private static Logger logger=LogManager.getLogger(MybatisModelAdapter.class);
	
	public static <T> T createNewInstance(Class clz, Object... objs){
		Object object=null;
		try {
			// Needs an accessible no-argument constructor; if creation fails, the error is logged
			// and null is returned.
			object = clz.newInstance();
			
			for(Method setterMethod: clz.getDeclaredMethods()){
				if(setterMethod.getName().startsWith("set")){
					String methodName = "get"+setterMethod.getName().substring(3, setterMethod.getName().length());
					String errMsg = null;
					boolean matched=false;
					// Sources are tried in order, skipping nulls, and the first one whose getter
					// exists and whose set call succeeds wins. Getters are looked up only among
					// methods the source's own class declares, not inherited ones.
					for(Object obj:objs){
						if(obj==null) continue;
						try {
							Method getterMethod = obj.getClass().getDeclaredMethod(methodName);
							Object value = getterMethod.invoke(obj);
							setterMethod.invoke(object, value);
							matched=true;
							break;
						} catch (Exception e) {
							errMsg = e.getMessage();
						}
					}
					
					// An unmatched property is only logged, with the last failure message, and
					// keeps its default value.
					if(!matched){
						logger.info(objs+" Objects doesn't contains getter for field: "+methodName+". This property has been ignored during the maping. "+errMsg);
					}
				}
			}
		} catch (InstantiationException | IllegalAccessException e) {
			logger.error(e.getMessage(), e);
		}
		
		return (T) object;
	}
	
	/**
	 * Uses the same matching as createNewInstance, but writes into an existing target and logs
	 * without a failure message.
	 */
	public static void setProperties(Object target, Object... objs){
		for(Method method: target.getClass().getDeclaredMethods()){
			if(method.getName().startsWith("set")){
				String methodName = "get"+method.getName().substring(3, method.getName().length());
				boolean matched=false;
				for(Object obj:objs){
					if(obj==null) continue;
					try{
						Method getMethod = obj.getClass().getDeclaredMethod(methodName);
						Object result = getMethod.invoke(obj);
						method.invoke(target, result);
						matched = true;
						break;
					}catch(Exception e){
						//next object
					}
				}
				if(!matched){
					logger.info("Objects doesn't contains getter for field: "+methodName+". This property has been ignored during the maping.");
				}
			}
		}
	}
}
