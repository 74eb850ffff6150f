/*
 * Replacement (stubs/) for AndroidAutoSize (me.jessyan.autosize): activities marked with it keep the system density.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
