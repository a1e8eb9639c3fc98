// Stand-in for the unserved audio platform SDK: an audio ad (the stand-in player plays none).
package com.ximalaya.ting.android.opensdk.model.advertis;

public class Advertis {
}
