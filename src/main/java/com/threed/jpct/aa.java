/*
 * Declares a single no-argument method a() that returns a boolean.
 */
package com.threed.jpct;

public interface aa {
   boolean a();
}
