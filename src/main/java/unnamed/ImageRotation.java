/*
 * Declares four constants naming rotation steps, with no fields or behaviour.
 */
package unnamed;

public enum ImageRotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270;
}
