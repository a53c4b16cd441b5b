package com.google.android.gms.internal.ads;

/**
 * Stand-in for an interface of the ad SDK's internals, which can't be had here: a round that
 * works on two byte arrays. CipherRound, BitsliceRound, BitsliceTransform and StateMixer
 * implement it.
 */
public interface zzbp {
    void zza(byte[] first, byte[] second);
}
