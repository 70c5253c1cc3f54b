/*
 * Holds the cosine constants that FDCT's 8-point transform shares by implementing this interface.
 */
package com.renmelin.toothin.util.dct;

public interface DCT
{				/* Constants for DCT */  
    /**
     * Ck equals cos(k·π/16), so C4 is 1/√2, and C(8−k) equals sin(k·π/16).
     */
    final double C1 = 0.98078528;
    final double C2 = 0.923879532;
    final double C3 = 0.831469612;
    final double C4 = 0.707106781;
    final double C5 = 0.555570233;
    final double C6 = 0.382683432;
    final double C7 = 0.195090322;
}
