/*
 * Single-method callback interface that passes an arbitrary Object to implementers.
 */
package com.prisarel.callmanagency;

public interface OpenDialogOnNotifyEventListener {
    void onNotify(Object object);
}
