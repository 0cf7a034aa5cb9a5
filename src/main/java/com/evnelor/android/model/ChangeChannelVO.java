/*
 * Three int arrays, one each for likes, follows and recoubs.
 */
package com.evnelor.android.model;

public class ChangeChannelVO {
    public int[] likes;
    public int[] follows;
    public int[] recoubs;
}
