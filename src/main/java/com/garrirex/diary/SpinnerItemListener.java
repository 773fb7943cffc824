/*
 * Stores the category_list entry at the chosen spinner position in the dialog's question1; when
 * nothing is selected, question1 keeps its value.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    final SpaceDialog owner;

    SpinnerItemListener(SpaceDialog owner) {
        this.owner = owner;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position must index into category_list, so the spinner has to list that same array.
        String[] categories = owner.context.getResources().getStringArray(R.array.category_list);
        owner.question1 = categories[position];
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
