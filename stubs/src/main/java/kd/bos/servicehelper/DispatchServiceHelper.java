/*
 * Stand-in of the kd.bos platform service dispatch: the app's kd.{cloudId}.{appId}.ServiceFactory
 * gives the service object, whose method of that name is called in process.
 */
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kd.bos.exception.KDBizException;

public class DispatchServiceHelper {

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName,
        Object... paras) {
        Object service;
        try {
            service = Class.forName("kd." + cloudId + "." + appId + ".ServiceFactory")
                .getMethod("getService", String.class).invoke(null, serviceName);
        } catch (ReflectiveOperationException e) {
            throw new KDBizException("No service factory for " + cloudId + "." + appId + ": " + e);
        }
        if (service == null) {
            throw new KDBizException("No service " + serviceName + " in " + cloudId + "." + appId);
        }
        for (Method method : service.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == paras.length) {
                try {
                    return method.invoke(service, paras);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw new KDBizException(String.valueOf(e.getCause()));
                } catch (IllegalAccessException e) {
                    throw new KDBizException(e.toString());
                }
            }
        }
        throw new KDBizException("No method " + methodName + " in service " + serviceName);
    }
}
