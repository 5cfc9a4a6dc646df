/*
 * Declares exactly three constants naming states: started, stopped and expired.
 */
package app.sound;

public enum TimerState2 {
    STARTED,
    STOPPED,
    EXPIRED;
}
