/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.bravolin.base.ui;

public class AccountModifyDialog {
}
