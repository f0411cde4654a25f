/*
 * Declares StringConverter fixed to String and adds no methods of its own.
 */
package app.filter;

import app.util.StringConverter;

public interface StringFilter extends StringConverter<String>{
}
