/*
 * Groups four chip triples for one board, which can be reached by name or through chips in the
 * order speed, shield, missile, mine.
 */
package com.selnevia.state;

public final class ChipBoard {
	
	public IntTriple speed = new IntTriple(), shield = new IntTriple(), missile = new IntTriple(), mine = new IntTriple();
	public IntTriple[] chips = {speed, shield, missile, mine};
	boolean flag1 = false, flag2 = false, flag3 = false, flag4 = false;
	int count = 0;
	boolean flag5 = false, flag6 = false;
}
