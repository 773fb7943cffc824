/*
 * Selection listener that copies the chosen entry of the question_list2 string array into the
 * dialog's question2 field.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemListener2 implements AdapterView.OnItemSelectedListener {
        final SpaceDialog dialog;

        SpinnerItemListener2(SpaceDialog spaceDialog) {
            dialog = spaceDialog;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String[] values = dialog.context.getResources().getStringArray(R.array.question_list2);
            // The position indexes the array directly, so the spinner must list the same entries
            // in the same order.
            dialog.question2 = values[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
