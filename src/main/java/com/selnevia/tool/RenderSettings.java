/*
 * Public static fields, shared by every caller, hold frame timing, a 45 field of view and camera
 * vectors.
 */
package com.selnevia.tool;

import com.threed.jpct.ay;

public final class RenderSettings {  
   
	public static long lastUpdateTime = 0L;
	public static int frameCount = 0;
	//相機設定
	public static int fieldOfView = 45;
	public static ay cameraPosition = new ay(0.0F, 0.0F, 0.0F);
	public static ay cameraTarget = new ay(0.0F, 0.0F, 0.0F);
	public static float cameraSpeed = 0;

}
