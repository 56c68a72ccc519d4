/*
 * Plain data for the custom mode; fields keep their Java defaults of 0 and false until they are
 * set or read from JSON.
 */
package lib.power.app.main.model;

/**
 * The custom power mode, stored as JSON under "createMode".
 */
public class ModeConfig {
    public int brightness;
    /**
     * Screen-off timeout in milliseconds.
     */
    public int screenOffTime;
    public boolean bluetooth;
    public int touchTip;
    public int vibrate;
    public boolean voice;
}
