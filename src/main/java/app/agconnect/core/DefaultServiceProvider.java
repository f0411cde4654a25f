/*
 * A ServiceProvider subclass that adds no members of its own.
 */
package app.agconnect.core;

import app.agconnect.ServiceProvider;

public final class DefaultServiceProvider extends ServiceProvider {
}
