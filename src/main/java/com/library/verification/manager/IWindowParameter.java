/*
 * Marker type with no methods; each manager casts it to its own parameter subtype.
 */
package com.library.verification.manager;

public interface IWindowParameter {
}
