// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: told the
// current row of each wheel whenever a wheel comes to rest on another row.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
