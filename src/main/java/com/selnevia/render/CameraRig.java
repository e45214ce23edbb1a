package com.selnevia.render;

import com.threed.jpct.an;
import com.threed.jpct.ay;
import com.threed.jpct.e;

/**
 * Keeps two extra cameras placed relative to a given object. Only leftCamera is moved by the aim
 * methods.
 */
public final class CameraRig extends e {
    public e leftCamera = new e();
    public e rightCamera = new e();
    public int frames = 0;
    public int mode = 0;
    public ay leftOffset = new ay(0.0F, 0.0F, 0.0F);
    public ay rightOffset = new ay(0.0F, 0.0F, 0.0F);
    ay targetPos = new ay(0.0F, 0.0F, 0.0F);
    public int scaleFactor = 1;

    public void placeCameras(an target) {
        leftCamera.e(target);
        rightCamera.e(target);
        ay right = target.E();
        ay up = target.D();
        ay leftPos = leftCamera.a();
        ay rightPos = rightCamera.a();
        // Right and up offsets for both cameras are 15 along target.E() and -2 along target.D().
        right.a(15.0F);
        up.a(-2.0F);
        leftPos.g(right);
        leftPos.g(up);
        leftCamera.c(leftPos);
        leftCamera.d(target.B());

        rightPos.g(right);
        rightPos.g(up);
        rightCamera.c(leftPos);
        rightCamera.d(target.B());
    }

    // Eases the camera towards a point offset from the target, then looks at the target.
    public void aimBelow(an target) {
        ay pos = leftCamera.a();
        // start is taken before pos.a(9.0F), so diff is measured against the value from before
        // that call.
        ay start = new ay(pos);
        pos.a(9.0F);
        ay tgt = target.N();
        ay base = new ay(tgt);
        ay right = target.E();
        ay up = target.D();
        right.a(20.0F);
        up.a(-15.0F);
        base.g(right);
        base.g(up);
        base.g(pos);
        base.a(0.1F);
        ay diff = base.e(start);
        float dist = diff.b();
        // The move is skipped when dist is zero. Otherwise it gets dist * 4, so 2.5 becomes 10.
        if (dist != 0.0F) {
            leftCamera.a(diff.a(), dist * 4.0F);
        }
        leftCamera.b(target.N());
    }

    /**
     * Same steps as aimBelow, but with offsets 10 and -10 instead of 20 and -15. The crash camera
     * aims with it at the wreck or at missile2.
     */
    public void aimAtWreck(an target) {
        ay pos = leftCamera.a();
        ay start = new ay(pos);
        pos.a(9.0F);
        ay tgt = target.N();
        ay base = new ay(tgt);
        ay right = target.E();
        ay up = target.D();
        right.a(10.0F);
        up.a(-10.0F);
        base.g(right);
        base.g(up);
        base.g(pos);
        base.a(0.1F);
        ay diff = base.e(start);
        float dist = diff.b();
        if (dist != 0.0F) {
            leftCamera.a(diff.a(), dist * 4.0F);
        }
        leftCamera.b(target.N());
    }

    /**
     * Differs from aimBelow in two ways: up is a fixed world-axis offset instead of target.D(), and
     * dist is passed without the zero check or the factor of 4.
     */
    public void aimSpin(an target) {
        ay pos = leftCamera.a();
        ay start = new ay(pos);
        pos.a(9.0F);
        ay tgt = target.N();
        ay base = new ay(tgt);
        ay right = target.E();
        // Both offsets scale with scaleFactor. At 2, up is -11 and the right factor is 40.
        ay up = new ay(0.0D, -5.5D * scaleFactor * 1.0D, 0.0D);
        right.a(scaleFactor * 20 * 1.0F);
        base.g(right);
        base.g(up);
        base.g(pos);
        base.a(0.1F);
        ay diff = base.e(start);
        float dist = diff.b();
        leftCamera.a(diff.a(), dist);
        leftCamera.b(target.N());
    }
}
