/*
 * Callback with one argument-free method, onClickButton, for implementers to fill in.
 */
package gao.ghqlibrary.interfaces;

public interface OnClickButtonListener {

    void onClickButton();

}
