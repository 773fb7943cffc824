/*
 * An ArrayAdapter subtype whose only added method is removeAt(int), built through a protected
 * constructor.
 */
package com.garrirex.diary;

import android.widget.ArrayAdapter;

public class SelectableArrayAdapter extends ArrayAdapter {

  public void removeAt(int index) {
    throw null;
  }
  
  protected SelectableArrayAdapter() {
    super(null, 0);
  }

}
