package app.util.observe;

/**
 * Home of the validation checks; ValidationException drops this class's frames from its trace.
 */
public final class ValidationHelper {
}
