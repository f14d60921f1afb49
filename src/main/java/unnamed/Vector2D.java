/*
 * Turns a delta-x, delta-y pair into an angle in degrees through getAngle.
 */
package unnamed;

/**
 * Simple vector class to encapsulate delta-x and delta-y components
 */

public final class Vector2D {

    public float dx;
    public float dy;

    public Vector2D(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public final float getAngle() {
        float angle = 0;
        float quarterAngle = 90;

        // dx=1, dy=1 gives -45, dx=1, dy=-1 gives 45 and dy=0 gives 90; only the ratio is used, so
        // (-1,-1) also gives -45, and dx=dy=0 yields NaN.
        float md = dy / dx;

        if (md > 0) {
            angle = (float) (quarterAngle - Math.toDegrees((Math.atan(md))));
            angle = -angle;
        } else {
            angle = (float) (quarterAngle - (Math.toDegrees(Math.atan(-md))));
        }
        return angle;
    }
}
