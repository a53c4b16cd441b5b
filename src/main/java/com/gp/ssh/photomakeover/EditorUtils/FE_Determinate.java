package com.gp.ssh.photomakeover.EditorUtils;

/**
 * A progress view drawn against a known maximum.
 */
public interface FE_Determinate {

    void setMax(int max);
}
