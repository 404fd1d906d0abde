package peldelia.spinto.wincash;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item views of an Activity_WheelView.
 */
public interface Activity_WheelViewAdapter {
    /**
     * Counting round the reel divides by this value, so a wheel that is given a current item needs
     * it to be above zero.
     */
    int getItemsCount();

    /**
     * Returns the view of the item at index, reusing convertView when it is not null.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Returns the view shown where a wheel that is not cyclic has no item, or null to show
     * nothing there.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
