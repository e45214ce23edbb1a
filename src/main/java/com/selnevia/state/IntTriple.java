package com.selnevia.state;

/**
 * A mutable group of three counters, each starting at zero.
 * speedLevel, shieldLevel and missileLevel are the dec-time, add-power and add-time levels of one
 * skill chip (itemup_buydectime, itemup_buyaddpower, itemup_buyaddtime).
 */
public final class IntTriple {
	
	public int speedLevel = 0, shieldLevel = 0, missileLevel = 0;
}
