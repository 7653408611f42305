package com.quavirex.sycapaylibrary.tams.TAMS.tams;

/**
 * RC4 state: the permutation and the two indices, carried from one ARC4Update to the next.
 */
public class Arc4Key {
    int[] state = new int[256];
    int x;
    int y;
}
