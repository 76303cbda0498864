/*
 * Declares the single entry point through which a component injects NovaApplication.
 */
package com.drasatix.novaplusapp;

public interface NovaApplication_GeneratedInjector {
  void injectNovaApplication(NovaApplication novaApplication);
}
