package v4;

/**
 * Stand-in for the Play services measurement context an EventHandlerProxy is built with.
 */
public interface ServiceContext {
}
