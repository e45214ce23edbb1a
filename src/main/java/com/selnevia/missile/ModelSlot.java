package com.selnevia.missile;

import com.threed.jpct.an;

public final class ModelSlot {
	
	/**
	 * model stays null until assigned; visible starts true, the other flags false.
	 */
	public an model = null;
	
	boolean visible = true;
	boolean dirty = false;
	boolean locked = false;
	boolean paused = false;
	
	/**
	 * GameRenderer pauses the slot through context, which is the slot itself.
	 */
	public ModelSlot context = this;
	
	public void setPaused(boolean on) {
		paused = on;
	}
}
