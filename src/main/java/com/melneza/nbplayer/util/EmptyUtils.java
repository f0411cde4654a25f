/*
 * Declares a final class with no members, so it has no behavior.
 */
package com.melneza.nbplayer.util;

public final class EmptyUtils {}
