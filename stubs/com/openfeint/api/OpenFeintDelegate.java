/* Stand-in for the OpenFeint service's delegate: no events reach it. */
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
