/*
 * One process-wide instance whose flag starts false, and the enum itself never changes it.
 */
package screen.orderprostu.screenrecorder.managers;

/** Whether a screen recording is running: no recorder is part of this program. */
public enum RecordScreenManager {
    INSTANCE;

    private boolean recording;

    public boolean isRecording() {
        return recording;
    }
}
