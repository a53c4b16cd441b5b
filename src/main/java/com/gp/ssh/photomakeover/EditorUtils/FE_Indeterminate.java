package com.gp.ssh.photomakeover.EditorUtils;

/**
 * A progress view that keeps moving while the work has no known length.
 */
public interface FE_Indeterminate {

    // 1 is the normal speed, 2 twice as fast
    void setAnimationSpeed(float speed);
}
