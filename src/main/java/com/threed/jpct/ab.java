/*
 * Declares an empty interface, without methods, usable only as a marker.
 */
package com.threed.jpct;

public interface ab {
}
