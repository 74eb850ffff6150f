/*
 * Lets a component expose the game container that hosts it.
 */
package com.galrenex.leto.game.base.interfaces;

public interface ILetoContainerProvider {
    ILetoContainer getLetoContainer();
}
