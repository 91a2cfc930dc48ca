/*
 * Gives the about screen its view by inflating the about layout. attachToRoot is false because the
 * fragment manager adds the returned view to the container itself.
 */
package alledor.cocktailnews.Fragment;

import alledor.cocktailnews.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a short text about the app.
 */
public class AboutAppFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_app, container, false);
    }
}
