/*
 * Holds one shared instance of each service class in a static map that is filled once when the
 * class loads, and hands out an instance by service name. Every caller of a name gets the same
 * object, so any state held in that object is shared by all of them.
 */
package kd.bd.sbd;

import java.util.HashMap;
import java.util.Map;

import kd.bd.sbd.mservice.BaseDataSearchService;
import kd.bd.sbd.mservice.VDBVectorStoreService;
import kd.bd.sbd.mservice.VectorSearchService;
import kd.bd.sbd.mservice.VectorSyncService;

/**
 * bd/sbd 应用的服务工厂：按服务名返回服务对象（路由规则 {isv}.{cloudId}.{appId}.ServiceFactory）。
 */
public class ServiceFactory {

    private static final Map<String, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put("VDBVectorStoreService", new VDBVectorStoreService());
        SERVICES.put("VectorSyncService", new VectorSyncService());
        SERVICES.put("VectorSearchService", new VectorSearchService());
        SERVICES.put("BaseDataSearchService", new BaseDataSearchService());
    }

    /**
     * Names must match the keys exactly, case included, and any name that is not registered
     * returns null. Callers must cast the returned Object to the class they expect.
     */
    public static Object getService(String serviceName) {
        return SERVICES.get(serviceName);
    }
}
