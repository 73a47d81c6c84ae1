/*
 * STAND-IN for the doodle drawing library's stroke shapes (cn.hzw.doodle, served by no registry):
 * only the free-hand shape the doodle screen uses.
 */
package cn.hzw.doodle;

public enum DoodleShape {
    HAND_WRITE
}
