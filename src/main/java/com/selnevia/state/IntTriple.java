package com.selnevia.state;

/**
 * A mutable group of three counters, each starting at zero.
 * decTimeLevel, addPowerLevel and addTimeLevel are the upgrade levels of one
 * skill chip (itemup_buydectime, itemup_buyaddpower, itemup_buyaddtime).
 */
public final class IntTriple {
	
	public int decTimeLevel = 0, addPowerLevel = 0, addTimeLevel = 0;
}
