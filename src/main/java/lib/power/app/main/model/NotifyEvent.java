/*
 * Event carrying one refresh flag that is set when it is created.
 */
package lib.power.app.main.model;

public class NotifyEvent {
    public boolean refresh;

    public NotifyEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
