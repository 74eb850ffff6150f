/*
 * Holds a mutable selection flag, false by default, that subclasses such as NewsTabEntity inherit.
 */
package com.sylavex.cooperativestorelib.main.entity;

public class SelectedEntity {
    public boolean isSelected;

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
