/*
 * Holds a single string key for the activation transition.
 */
package ru.welsavia.aladdin.ui.navigation;

public class MasterTransition {
  public static final String ACTIVATION = "activation";
}
