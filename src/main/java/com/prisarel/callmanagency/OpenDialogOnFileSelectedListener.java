/*
 * Single-method callback interface that delivers a path and a file name.
 */
package com.prisarel.callmanagency;

public interface OpenDialogOnFileSelectedListener {
    void onSelected(String path, String filename);
}
