/*
 * Holds one car's tuning numbers, level bounds, label and seven cost tables. The instance
 * initializer sets default tuning, which LevelState.setUpBoards overrides for each car.
 */
package com.selnevia.state;

public final class CarConfig {
	
	public float range, maxSpeed, maxSpeedNow, scale, accelTime, accelTimeNow, radius, minSpeed, minSpeedNow;
	{
		range = 500F; maxSpeed = 200F; maxSpeedNow = 200F; scale = 1.0F; accelTime = 5.0F; accelTimeNow = 5.0F; radius = 100F; minSpeed = 10F; minSpeedNow = 10F;
	}
	
	/**
	 * levelCount is computed once, 9 - 0 = 9; changing minLevel or maxUpgradeLevel later does not update
	 * it.
	 */
	public int minLevel = 0, level = 0, maxUpgradeLevel = 9, levelCount = maxUpgradeLevel - minLevel;
	public String label = null;
	
	/**
	 * Each table has ten entries, one per level from 0 to 9; the first five share one price and
	 * the last five a higher one, such as 588 then 1688.
	 */
	public int[] tierOneCosts = {588, 588, 588, 588, 588, 1688, 1688, 1688, 1688, 1688},
				 tierTwoCosts = {882, 882, 882, 882, 882, 2532, 2532, 2532, 2532, 2532},
				 tierThreeCosts = {1323, 1323, 1323, 1323, 1323, 3798, 3798, 3798, 3798, 3798},
				 tierFourCosts = {1985, 1985, 1985, 1985, 1985, 5697, 5697, 5697, 5697, 5697},
				 tierFiveCosts = {2978, 2978, 2978, 2978, 2978, 8546, 8546, 8546, 8546, 8546},
				 tierSixCosts = {5956, 5956, 5956, 5956, 5956, 17092, 17092, 17092, 17092, 17092},
				 tierSevenCosts = {5956, 5956, 5956, 5956, 5956, 17092, 17092, 17092, 17092, 17092};
}
