/*
 * Declares views whose content can be marked enabled or disabled.
 */
package com.amazon.mp3.view;

public interface IContentDisabledMarkableView {
    public void setContentEnabled(boolean enable);
}
