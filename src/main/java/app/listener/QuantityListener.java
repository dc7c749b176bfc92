package app.listener;

/**
 * Reports the old and new quantity at a list position.
 */
public interface QuantityListener {
    void onChange(int position, int oldVal, int newVal);
}
