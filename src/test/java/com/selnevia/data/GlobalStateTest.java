/*
 * Checks that GlobalState.reset zeroes the position and offsets while modeA, modeB and modeC end
 * up as 100, 101 and 102.
 */
package com.selnevia.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GlobalStateTest {

	@Test
	public void resetZeroesPositionAndOffsetsButKeepsTheModeIds() {
		// The fields are static, so they are set to non-zero values here to give reset something
		// to clear.
		GlobalState.position[0] = 1.5D; GlobalState.position[2] = -3.0D;
		GlobalState.offsetX = 4.0D; GlobalState.offsetY = 5.0D; GlobalState.offsetZ = 6.0D;
		GlobalState.reset();
		assertArrayEquals(new double[3], GlobalState.position, 0.0D);
		assertArrayEquals(new double[3], new double[] {GlobalState.offsetX, GlobalState.offsetY, GlobalState.offsetZ}, 0.0D);
		assertArrayEquals(new int[] {100, 101, 102}, new int[] {GlobalState.modeA, GlobalState.modeB, GlobalState.modeC});
	}
}
