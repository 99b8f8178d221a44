/*
 * Callback for a row's "more" action, given the position of the tapped row.
 */
package me.wcy.music.adapter;

public interface OnMoreClickListener {
    void onMoreClick(int position);
}
