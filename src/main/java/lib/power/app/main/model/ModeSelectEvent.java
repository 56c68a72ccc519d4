/*
 * Plain event carrying a mode code, using the same codes as ModeChangedEvent.
 */
package lib.power.app.main.model;

/**
 * Carries a power mode code: 1 create, 2 smart, 3 long, 4 sleep.
 */
public class ModeSelectEvent {
    public int mode;

    public ModeSelectEvent(int mode) {
        this.mode = mode;
    }
}
