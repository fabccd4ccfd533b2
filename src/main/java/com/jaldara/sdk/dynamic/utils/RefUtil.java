/*
 * Provides reflection helpers that read and write fields, call static methods and look up methods
 * by name, using setAccessible to reach non-public fields. The instance field helpers walk from
 * the object's runtime class up through its superclasses, so fields declared privately in a parent
 * are reachable.
 */
package com.jaldara.sdk.dynamic.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RefUtil {

    /**
     * Stops at the first class whose field of that name holds a non-null value. A null or missing
     * field moves the search up to the superclass, so a parent's field of the same name may be
     * returned. Gives null when nothing is found or either argument is null, and reflection errors
     * are swallowed.
     */
    public static Object getFieldValue(Object target,String fieldName) {
        Object result = null;
        if(target != null && fieldName != null){
        	Class<?> targetClass = target.getClass();   
        	do{
        	    try{
        	    	Field targetField = targetClass.getDeclaredField(fieldName);
        	    	targetField.setAccessible(true);
        	    	result = targetField.get(target);
        	    	if(result != null){
        	    		break;
        	    	}
        	    }catch(SecurityException e){
                } catch (NoSuchFieldException e) {
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                }finally{
                	// This also runs after break, but the loop ends there, so the extra step
                	// changes nothing.
                	targetClass = targetClass.getSuperclass();
                }
        	}while(targetClass != null);
        }
        
		return result;
    }
    
	/**
	 * Writes the first field of that name found walking up from the runtime class. A value of the
	 * wrong type raises IllegalArgumentException, which is swallowed while the search moves
	 * upward. The write is then quietly skipped unless a parent has a compatible field of that
	 * name.
	 */
	public static void setFieldValue(Object target,String fieldName,Object value){
    	if(target != null && fieldName != null){
    		Class<?> targetClass = target.getClass();   
    		do{
    			try{
    				Field targetField = targetClass.getDeclaredField(fieldName);
    				targetField.setAccessible(true);
    				targetField.set(target, value);
    				break;
    			}catch(SecurityException e){
    			} catch (NoSuchFieldException e) {
    			} catch (IllegalArgumentException e) {
    			} catch (IllegalAccessException e) {
    			}finally{
    				targetClass = targetClass.getSuperclass();
    			}
    		}while(targetClass != null);
    	}
    }
	
	/**
	 * Looks only at fields declared directly on clazz, not inherited ones. Errors are printed and
	 * give null, the same result as a field that holds null.
	 */
	public static Object getStaticFieldValue(Class<?> clazz, String fieldName){
		try {
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parameter types come from each argument's runtime class, so every value must be non-null and
	 * the public method must declare exactly those types. A method taking a primitive or a
	 * supertype such as Object is not matched. Exceptions reach the caller.
	 */
	public static Object invokeStaticMethod(String className, String methodName, Object[] paramValues) throws Exception {
		Class<?> targetClass = Class.forName(className);
		Class<?>[] paramTypes = new Class[paramValues.length];
		for(int i = 0; i < paramValues.length; i++){
			paramTypes[i] = paramValues[i].getClass();
		}
		Method method = targetClass.getMethod(methodName, paramTypes);
		return method.invoke(null, paramValues);
	}

    public static Method findMethod(Class<?> clz,String methodName){
        return findDeclaredMethod(clz, methodName, true);
    }
    
    public static Method findDeclaredMethod(Class<?> clz,String methodName){
        return findDeclaredMethod(clz, methodName, false);
    }
    
    /**
     * Returns the first method whose name matches and ignores parameters, so with overloads the
     * pick depends on the order reflection lists them. The public variant includes inherited
     * public methods; the declared variant covers only this class, at any access level.
     */
    private static Method findDeclaredMethod(Class<?> clz,String methodName,boolean isPublic){
        Method method = null;
        if(methodName != null && clz != null){
            Method[] methods ;
            if(isPublic) {
                methods = clz.getMethods();
            } else {
                methods = clz.getDeclaredMethods();
            }
            for(Method e : methods) {
                if(e.getName().equals(methodName)) {
                    method = e;
                    break;
                }
            }
        }
        return method;
    }
    
    
}
