/*
 * Callback that CustomTitleBar runs when its back button is tapped.
 */
package com.lorvilia.ylwjpersonal.interfaces;

/**
 * Back button of the title bar.
 */
public interface IBackClickListener {
    public void OnBackClick();
}
