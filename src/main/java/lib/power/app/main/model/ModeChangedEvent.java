/*
 * Plain event holding the mode code it was created with.
 */
package lib.power.app.main.model;

/**
 * Carries a power mode code: 1 create, 2 smart, 3 long, 4 sleep.
 */
public class ModeChangedEvent {
    public int mode;

    public ModeChangedEvent(int mode) {
        this.mode = mode;
    }
}
