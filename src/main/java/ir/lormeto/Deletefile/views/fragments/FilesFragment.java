package ir.lormeto.Deletefile.views.fragments;

import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Page 1: the paths of the collected files of the categories picked on the dashboard.
 */
public class FilesFragment extends ListFragment {
    public void showFiles(ArrayList<String> paths) {
        setListAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, paths));
    }
}
