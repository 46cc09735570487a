package widget;

/**
 * Listener that can be attached to a ScrollCanvas.
 */
public interface Callback {
}
