/*
 * Single-method callback interface that hands implementers a new path string.
 */
package com.prisarel.callmanagency;

public interface OpenDialogOnPathChangedListener {
    void onChanged(String newPath);
}
