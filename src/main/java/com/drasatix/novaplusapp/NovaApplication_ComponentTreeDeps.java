/*
 * Empty final class with no fields, methods or behavior of its own.
 */
package com.drasatix.novaplusapp;

public final class NovaApplication_ComponentTreeDeps {}
