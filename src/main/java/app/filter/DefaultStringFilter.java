/*
 * A concrete StringFilter with an empty body; all its behaviour comes from the inherited interface
 * methods.
 */
package app.filter;

public class DefaultStringFilter implements StringFilter {
}
