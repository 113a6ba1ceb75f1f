/*
 * Host callbacks to switch pager page with chosen categories, and toggle the toolbar.
 */
package ir.lormeto.Deletefile.listeners;

import java.util.ArrayList;

public interface PageChangeListener {
    void onPageChanged(int page, ArrayList<Integer> selectedCategories);

    void hideToolbar(boolean hide);
}
