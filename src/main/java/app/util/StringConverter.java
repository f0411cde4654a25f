package app.util;

/**
 * Converts values to and from strings; the filters and sources implement it without members.
 */
public interface StringConverter<T> {
}
