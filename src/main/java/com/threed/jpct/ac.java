/*
 * Declares two no-argument void methods, c() and b(), for implementers.
 */
package com.threed.jpct;

public interface ac {
   void c();

   void b();
}
