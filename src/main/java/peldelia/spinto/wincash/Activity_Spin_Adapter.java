/*
 * Base adapter that leaves the rest of Activity_WheelViewAdapter to subclasses and returns null
 * from getEmptyItem.
 */
package peldelia.spinto.wincash;

import android.view.View;
import android.view.ViewGroup;

public abstract class Activity_Spin_Adapter implements Activity_WheelViewAdapter {

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }
}
