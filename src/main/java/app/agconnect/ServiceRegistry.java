package app.agconnect;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务注册表。
 */
public final class ServiceRegistry {

    public static final Map<String, ServiceResolver> SERVICES = new HashMap<>();

    /**
     * 获取现有的服务。
     *
     * @return 服务列表。
     */
    public static Map<String, ServiceResolver> getServices() {
        return SERVICES;
    }

    /**
     * 注册一个服务。
     *
     * @param serviceName 服务名称。
     * @param serviceResolver 服务解析程序。
     */
    public static void register(String serviceName, ServiceResolver serviceResolver) {
        SERVICES.put(serviceName, serviceResolver);
    }

    /**
     * 服务解析器。
     */
    public interface ServiceResolver {
        /**
         * 解析一项服务。
         *
         * @param serviceContext 服务上下文。
         * @return 解析结果。
         */
        String resolve(ServiceContext serviceContext);
    }

}
