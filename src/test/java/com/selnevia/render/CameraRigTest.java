package com.selnevia.render;

import static org.junit.Assert.assertEquals;

import com.threed.jpct.ai;
import com.threed.jpct.an;
import com.threed.jpct.ay;
import org.junit.Test;

public class CameraRigTest {

	/** A unit box at (100, 0, 0), turned a quarter about Y so its z axis points along world x. */
	private static an turnedBoxAt100() {
		an box = ai.b(null);
		box.e(new ay(100.0F, 0.0F, 0.0F));
		box.b((float) (Math.PI / 2));
		return box;
	}

	private static void assertAt(float x, float y, float z, ay actual) {
		assertEquals(x, actual.b, 1e-3F);
		assertEquals(y, actual.c, 1e-3F);
		assertEquals(z, actual.d, 1e-3F);
	}

	@Test
	public void placeCamerasPutsTheCamerasBesideTheObjectAlongItsAxes() {
		CameraRig rig = new CameraRig();
		rig.placeCameras(turnedBoxAt100());
		// 15 along the object's z axis (now world x) and -2 along its y axis.
		assertAt(115.0F, -2.0F, 0.0F, rig.leftCamera.a());
		assertAt(115.0F, -2.0F, 0.0F, rig.rightCamera.a());
	}

	@Test
	public void aimBelowEasesFourTenthsOfTheWayToItsPointBesideTheTarget() {
		CameraRig rig = new CameraRig();
		// Target point: centre + 20 along the object's z axis - 15 along its y axis = (120, -15, 0).
		rig.aimBelow(turnedBoxAt100());
		assertAt(48.0F, -6.0F, 0.0F, rig.leftCamera.a());
		rig.aimBelow(turnedBoxAt100());
		assertAt(76.8F, -9.6F, 0.0F, rig.leftCamera.a());
	}

	@Test
	public void aimSpinUsesAWorldUpOffsetScaledByScaleFactorAndATenthStep() {
		CameraRig rig = new CameraRig();
		rig.scaleFactor = 2;
		an tipped = ai.b(null);
		tipped.e(new ay(100.0F, 0.0F, 0.0F));
		// A quarter about X: the object's z axis points along world -y, its y axis along world z.
		tipped.a((float) (Math.PI / 2));
		// Target point: centre + 40 along the z axis + world (0, -11, 0) = (100, -51, 0).
		rig.aimSpin(tipped);
		assertAt(10.0F, -5.1F, 0.0F, rig.leftCamera.a());
	}
}
