package com.selnevia.state;

/**
 * A mutable group of three counters, each starting at zero.
 */
public final class IntTriple {
	
	public int primaryCount = 0, secondaryCount = 0, tertiaryCount = 0;
}
