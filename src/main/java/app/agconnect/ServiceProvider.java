/*
 * An abstract provider type exposing a shared DefaultServiceProvider instance and a no-argument
 * Action callback.
 */
package app.agconnect;

import app.agconnect.core.DefaultServiceProvider;

public abstract class ServiceProvider {

  public static final ServiceProvider DEFAULT = new DefaultServiceProvider();

  public interface Action {
    void run();
  }

}
