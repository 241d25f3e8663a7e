package screen.orderprostu.screenrecorder.managers;

/**
 * Tells whether a screen recording is running. No recorder is part of this program, so it stays
 * false here.
 */
public enum RecordScreenManager {
    INSTANCE;

    private boolean recording;

    public boolean isRecording() {
        return recording;
    }
}
