// Stand-in for the colour picker library: callback for a picked colour.
package com.madrapps.pikolo.listeners;

public abstract class SimpleColorSelectionListener {
    public abstract void onColorSelected(int color);
}
