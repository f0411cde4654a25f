package app.agconnect;

/**
 * What a ServiceRegistry.ServiceResolver is given to resolve a service.
 */
public interface ServiceContext {
}
