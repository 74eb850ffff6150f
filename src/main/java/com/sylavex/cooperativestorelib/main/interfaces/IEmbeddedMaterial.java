/*
 * Declares an empty class with no fields or methods.
 */
package com.sylavex.cooperativestorelib.main.interfaces;

public class IEmbeddedMaterial {
}
