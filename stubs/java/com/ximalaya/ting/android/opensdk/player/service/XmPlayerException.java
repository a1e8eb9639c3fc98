// Stand-in for the unserved audio platform SDK: a playback error.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayerException extends Exception {
}
