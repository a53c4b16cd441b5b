/*
 * Mutable float pair that ImageEditor overwrites in place on touch events.
 */
package unnamed;

public class TouchPoint {
    public float x;
    public float y;

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
