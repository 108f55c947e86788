/*
 * One mutable global flag that tests toggle to silence logging.
 */
package com.sohu.upload.consts;

/**
 * Switches AppLogger's output on or off.
 */
public class LogConfig {
    public static boolean DEBUG = true;
}
