/*
 * Declares the single entry point through which a component injects MainActivity.
 */
package com.drasatix.novaplusapp;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
