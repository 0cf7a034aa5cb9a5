package app.auth.errors;

import app.auth.ComponentManager;

/**
 * Contract for an object that exposes one settable ComponentManager.
 */
public interface ComponentHolder {

  void setComponent(ComponentManager component);

  ComponentManager getComponent();
}
