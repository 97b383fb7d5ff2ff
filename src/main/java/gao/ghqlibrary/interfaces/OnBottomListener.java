/*
 * Callback with one argument-free method, onBottom, that implementers fill in.
 */
package gao.ghqlibrary.interfaces;

public interface OnBottomListener {
    void onBottom();
}
