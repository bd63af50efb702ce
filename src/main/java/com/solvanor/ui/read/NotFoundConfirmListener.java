/*
 * Behaves exactly like SuccessConfirmListener: any click finishes the change-source screen.
 */
package com.solvanor.ui.read;

class NotFoundConfirmListener extends SuccessConfirmListener {
    NotFoundConfirmListener(ChangeSourceActivity activity) {
        super(activity);
    }
}
