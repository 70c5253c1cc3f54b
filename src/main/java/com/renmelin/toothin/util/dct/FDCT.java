/*
 * Computes a two-dimensional 8×8 forward DCT on a block of doubles and returns a new block. It
 * runs one 8-point transform over each row and then the same transform over each column of that
 * result. Both passes use the butterfly form with the DCT constants.
 */
package com.renmelin.toothin.util.dct;

public class FDCT implements DCT
{
    public static double[][] fDctTransform(double ablk[][]) {
        // Works on a copy, so the caller's array is left unchanged. The input must be at least
        // 8×8, or the copy throws ArrayIndexOutOfBoundsException.
        double blk[][] = new double[8][8];
        double s0, s1, s2, s3, s4, s5, s6, s7; 
        double ss0, ss1;
        double tmp0, tmp1; 

        int i, j;
        for (i = 0; i < 8; ++i) {
            for (j = 0; j < 8; ++j) {
                blk[i][j] = ablk[i][j];
            }
        }
        // This is the row pass. Sums of mirrored pairs (0+7, 1+6 and so on) feed the even outputs,
        // and their differences feed the odd outputs.
        for (i = 0; i <= 7; ++i) { 
            s0 = blk[i][0] + blk[i][7]; s7 = blk[i][0] - blk[i][7];
            s1 = blk[i][1] + blk[i][6]; s6 = blk[i][1] - blk[i][6];
            s2 = blk[i][2] + blk[i][5]; s5 = blk[i][2] - blk[i][5];
            s3 = blk[i][3] + blk[i][4]; s4 = blk[i][3] - blk[i][4];

            tmp0 = s0 + s3; ss0 = s0 - s3;
            tmp1 = s1 + s2; ss1 = s1 - s2;

            // Each pass scales by 1/2, so the DC term ends up as the block sum divided by 8. For a
            // block of all 128s, each row gives 1024·C4/2 ≈ 362.04, and the columns then give
            // 8·362.04·C4/2 = 1024.
            blk[i][0] = C4 * (tmp0 + tmp1)/2;
            blk[i][4] = C4 * (tmp0 - tmp1)/2;
            blk[i][2] = (C2 * ss0 + C6 * ss1)/2;
            blk[i][6] = (C6 * ss0 - C2 * ss1)/2;

            // The odd outputs mix all four differences with the odd cosines and their signs.
            blk[i][1] = (C1 * s7 + C3 * s6 + C5 * s5 + C7 * s4)/2;
            blk[i][3] = (C3 * s7 - C7 * s6 - C1 * s5 - C5 * s4)/2;
            blk[i][5] = (C5 * s7 - C1 * s6 + C7 * s5 + C3 * s4)/2;
            blk[i][7] = (C7 * s7 - C5 * s6 + C3 * s5 - C1 * s4)/2;
        }
        // This is the column pass. It must run after the row pass, since it reads the row results
        // stored in place in blk.
        for (j = 0; j <= 7; ++j) { 
            s0 = blk[0][j] + blk[7][j]; s7 = blk[0][j] - blk[7][j];
            s1 = blk[1][j] + blk[6][j]; s6 = blk[1][j] - blk[6][j];
            s2 = blk[2][j] + blk[5][j]; s5 = blk[2][j] - blk[5][j];
            s3 = blk[3][j] + blk[4][j]; s4 = blk[3][j] - blk[4][j];

            tmp0 = s0 + s3; ss0 = s0 - s3;
            tmp1 = s1 + s2; ss1 = s1 - s2;

            blk[0][j] = C4 * (tmp0 + tmp1)/2;
            blk[4][j] = C4 * (tmp0 - tmp1)/2;
            blk[2][j] = (C2 * ss0 + C6 * ss1)/2;
            blk[6][j] = (C6 * ss0 - C2 * ss1)/2;

            blk[1][j] = (C1 * s7 + C3 * s6 + C5 * s5 + C7 * s4)/2;
            blk[3][j] = (C3 * s7 - C7 * s6 - C1 * s5 - C5 * s4)/2;
            blk[5][j] = (C5 * s7 - C1 * s6 + C7 * s5 + C3 * s4)/2;
            blk[7][j] = (C7 * s7 - C5 * s6 + C3 * s5 - C1 * s4)/2;
        }
        return blk;
    }//end of fDctTransform()
}
