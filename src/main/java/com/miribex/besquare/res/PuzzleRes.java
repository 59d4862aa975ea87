/*
 * Declares PuzzleRes, a class with no fields or methods.
 */
package com.miribex.besquare.res;

public class PuzzleRes {
}
