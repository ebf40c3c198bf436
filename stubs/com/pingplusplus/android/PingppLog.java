// Stand-in for Ping++'s PingppLog: the SDK's debug-log switch.
package com.pingplusplus.android;

public class PingppLog {
    public static boolean DEBUG = false;
}
