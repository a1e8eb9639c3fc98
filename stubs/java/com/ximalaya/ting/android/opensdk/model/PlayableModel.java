// Stand-in for the unserved audio platform SDK: the base type of what the player plays.
package com.ximalaya.ting.android.opensdk.model;

public class PlayableModel {
}
